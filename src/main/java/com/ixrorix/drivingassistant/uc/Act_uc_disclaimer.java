/*
 * Shows the sync and push settings stored in the appconfig table, and sends the push settings when
 * the screen is left. loadSettings reads sync_state, sync_set, push_set and push_time into three
 * SlideSwitch controls and a time label. Each switch reports changes through its own listener, and
 * tapping the time label opens a TimeRangeDialog. On the top-left control or the back key,
 * sendSettings starts SendRegisterInfoRunnable on a new thread when the network is available;
 * otherwise a toast shows and the screen closes.
 */
package com.ixrorix.drivingassistant.uc;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.cui.SlideSwitch;
import com.ixrorix.drivingassistant.cui.TimeRangeDialog;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

public class Act_uc_disclaimer extends Act_Base implements View.OnClickListener {
    private TextView titleText;
    private SlideSwitch syncSwitch;
    private SlideSwitch syncSetSwitch;
    private SlideSwitch pushSwitch;
    TextView pushTimeView;
    // 同步状态
    String syncState;
    // 同步环境
    String syncSet;
    // 推送状态
    String pushSet;
    /**
     * Refreshed by sendSettings just before the sending thread starts.
     */
    String token;
    LinearLayout conditionLayout;
    private String pushTime;
    Handler handler;

    public Act_uc_disclaimer() {
        // Built with the activity object, so it exists before onCreate.
        handler = new DisclaimerHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uc_disclaimer);
        initViews();
        // The views are found in initViews, so it must run before loadSettings fills them from
        // appconfig.
        loadSettings();
        trackEvent("op_page", "用户中心-系统设置");
    }

    private void initViews() {
        this.titleText = ((TextView) findViewById(R.id.part_top_text_title));
        this.titleText.setText(R.string.userinfo_disclaimer);
        this.conditionLayout = ((LinearLayout) findViewById(R.id.Linear_condition_TB));
        this.syncSwitch = ((SlideSwitch) findViewById(R.id.switch_isTB));
        this.syncSwitch.setSwitchListener(new SyncStateSwitchListener(this));
        this.syncSetSwitch = ((SlideSwitch) findViewById(R.id.switch_conditionTB));
        this.syncSetSwitch.setSwitchListener(new NetStatusSwitchListener(this));
        this.pushTimeView = ((TextView) findViewById(R.id.setting_time));
        this.pushSwitch = ((SlideSwitch) findViewById(R.id.switchButton));
        this.pushSwitch.setSwitchListener(new PushSwitchListener(this));
    }

    private void loadSettings() {
        this.syncState = AppDatabase.queryFirstValue(this,
                "select itemvalue from appconfig where itemname = 'sync_state'");
        // Only "1" and "-1" are acted on, and any other stored value leaves the switch and the
        // condition layout as laid out. sync_set is read only when sync is on.
        if (this.syncState.equals("1")) {

            this.conditionLayout.setVisibility(View.VISIBLE);

            this.syncSwitch.setChecked(true);
            this.syncSet = AppDatabase.queryFirstValue(this,
                    "select itemvalue from appconfig where itemname = 'sync_set'");
            // sync_set "1" checks the switch and "2" unchecks it; any other value leaves it alone.
            if (this.syncSet.equals("1"))
                this.syncSetSwitch.setChecked(true);
            else if (this.syncSet.equals("2"))
                this.syncSetSwitch.setChecked(false);
        } else if (this.syncState.equals("-1")) {

            this.conditionLayout.setVisibility(View.GONE);

            this.syncSwitch.setChecked(false);
        }
        this.pushSet = AppDatabase.queryFirstValue(this,
                "select itemvalue from appconfig where itemname = 'push_set'");
        if (this.pushSet.equals("1")) {
            this.pushSwitch.setChecked(true);
        } else if (this.pushSet.equals("-1")) {
            this.pushSwitch.setChecked(false);
        }

        this.pushTime = AppDatabase.queryFirstValue(this,
                "select itemvalue from appconfig where itemname = 'push_time'");
        // push_time holds "start-end" in hours. When start is not below end the range crosses
        // midnight, so "22-7" shows 每日22:00-次日7:00 while "8-20" shows 每日8:00-每日20:00.
        String[] times = this.pushTime.split("-");
        if (Integer.parseInt(times[0]) >= Integer.parseInt(times[1]))
            this.pushTimeView.setText("每日" + times[0] + ":00-次日" + times[1] + ":00");
        else {
            this.pushTimeView.setText("每日" + times[0] + ":00-每日" + times[1] + ":00");
        }
        // The raw range string is also kept in preferences under "device02".
        PrefsUtil.put(this, "device02", this.pushTime);
    }

    private void sendSettings() {
        // The push settings are read from the database rather than from the current switch states.
        String[] items = AppDatabase.getPushSettings(this);
        // The token is looked up again for the current deviceId on each send.
        this.token = AppDatabase.queryToken(this, this.deviceId);

        new Thread(new SendRegisterInfoRunnable(this, items)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_time:
                TimeRangeDialog dialog = new TimeRangeDialog(this, new PushTimeListener(this));
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = ((int) (0.8D * this.screenWidth));
                // The dialog takes 80% of the screen width and 40% of its height, so 1080 by 1920
                // gives 864 by 768.
                attributes.height = ((int) (0.4D * this.screenHeight));
                dialog.getWindow().setAttributes(attributes);
                break;
            case R.id.part_top_text_left:
                if (!AppUtil.isNetworkAvailable(this)) {
                    showToast(R.string.network_unavailable);
                    finish();
                } else {
                    sendSettings();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the settings are sent only when logged in. Otherwise a toast shows and the
        // screen closes. The default back handling then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (!AppUtil.isNetworkAvailable(this)) {
                showToast(R.string.network_unavailable);
                finish();
            } else {
                // The check is on network availability alone, and the settings go out only when a
                // network is available.
                sendSettings();
            }
        // super is called for every key, so back still gets its default handling after the send
        // starts or after finish is called.
        return super.onKeyDown(keyCode, event);
    }
}
