/*
 * Lists traffic-police and quick-claim offices for the app's current city in two switchable tabs.
 * loadLists queries CarDataDao for the tab titles in flw_main and for the two organisation lists,
 * then posts message 2 to JjxxHandler. initViews must run first so the views exist. Choosing
 * another city goes through Act_City with request code 0. Afterwards the lists reload, or a prompt
 * appears when the city has no flow data. The tab buttons swap which ListView is visible and which
 * button is highlighted.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.Act_City;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.PlaceAdapter;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.data.AppUtil;

import java.util.ArrayList;

public class Act_sgcl_jjxx extends Act_Base implements View.OnClickListener {

    ListView jjListView;
    ListView quickListView;
    TextView titleText;
    TextView cityText;
    private ImageView backIcon;
    String tab1Title;
    String tab2Title;
    LinearLayout tabLinear;
    Button tab1Button;
    Button tab2Button;

    /**
     * Raw lists from CarDataDao.getDealerOrgs, one for each organisation type.
     */
    ArrayList jjList;
    ArrayList quickList;
    private ArrayList nameList;
    PlaceAdapter quickAdapter;
    PlaceAdapter jjAdapter;
    String codeKey;

    /**
     * Message 2 from loadLists is expected to fill the adapters. Both lists are already loaded
     * by then, so the handler can bind them straight away.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new JjxxHandler(this);

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sgcl_jjxx);
        codeKey = this.getIntent().getStringExtra("codekey");
        // Views must be looked up before loadLists, because the handler it triggers fills
        // those views.
        initViews();
        loadLists();
        trackEvent("op_control", "事故处理-交警信息");
    }

    /**
     * 加载交警和快处理赔的信息
     */
    private void loadLists() {
        // 获取title
        nameList = CarDataDao.queryRows(this,
                "select kcname,jjdname from flw_main where cityname='"
                        + String.valueOf(this.app.cityName).replace("'", "''") + "'");
        // The query doubles single quotes in the city name so it stays inside the SQL literal. It
        // assumes at least one flw_main row for the city, since get(0) throws on an empty result.
        // The row's first column, kcname, becomes tab1Title and the second, jjdname, becomes
        // tab2Title.
        String[] titles = (String[]) nameList.get(0);
        tab1Title = titles[0];
        tab2Title = titles[1];

        // 交警联系方式
        jjList = CarDataDao.getDealerOrgs(this, this.app.cityName, "交警巡警");
        // 快处理联系方式
        quickList = CarDataDao.getDealerOrgs(this, this.app.cityName,
                "快处理赔");

        // Sent only after both lists are assigned, both on first load and on every reload after a
        // city change.
        handler.sendEmptyMessage(2);

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.mian_top_title);
        cityText = (TextView) findViewById(R.id.mian_top_city);
        backIcon = (ImageView) findViewById(R.id.mian_top_left);
        backIcon.setImageResource(R.drawable.arrow_left_gray);
        jjListView = (ListView) findViewById(R.id.lv_jjxx);
        quickListView = (ListView) findViewById(R.id.lv_quick);

        tab1Button = (Button) findViewById(R.id.act_sgcl_jjxx_button1);
        tab2Button = (Button) findViewById(R.id.act_sgcl_jjxx_button2);
        tabLinear = (LinearLayout) findViewById(R.id.act_sgcl_jjxx_linear);

    }

    /**
     * 切换城市后重新加载，所选城市无数据时弹出提示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result code 0 and a non-null Intent proceeds; nothing is read from
        // the Intent itself.
        if (requestCode != 0 || resultCode != 0 || data == null) {
            return;
        }

        // Checks app.cityName as it stands after Act_City returns, not a value taken from data.
        if (!CarDataDao.hasCityFlow(this, app.cityName)) {
            showNoDataDialog();
        } else {
            loadLists();
        }

    }

    // 1:交警 2：快处理
    void switchTab(int type) {
        // Type 1 highlights button 1 but puts tab2Title in the header; any other value highlights
        // button 2 and shows tab1Title.
        if (type == 1) {
            tab1Button.setTextColor(getResources().getColor(R.color.white));
            tab1Button.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            tab2Button.setTextColor(getResources().getColor(R.color.orange));
            tab2Button.setBackgroundColor(getResources().getColor(
                    R.color.light_gray));
            titleText.setText(tab2Title);
        } else {
            tab2Button.setTextColor(getResources().getColor(R.color.white));

            tab2Button.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            tab1Button.setTextColor(getResources().getColor(R.color.orange));
            tab1Button.setBackgroundColor(getResources().getColor(
                    R.color.light_gray));
            titleText.setText(tab1Title);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mian_top_menu:
                finish();
                break;
            case R.id.mian_top_right:
                // 选择城市
                trackEvent("op_control", "事故处理-选择城市列表");
                Intent intent = new Intent();
                intent.setClass(this, Act_City.class);
                // Request code 0 is what onActivityResult expects.
                startActivityForResult(intent, 0);
                break;
            case R.id.act_sgcl_jjxx_button1: {
                trackEvent("op_control", "事故处理-交警信息列表");
                // Exactly one of the two lists is visible after each tab click.
                jjListView.setVisibility(View.VISIBLE);
                quickListView.setVisibility(View.GONE);
                switchTab(1);
            }
            break;
            case R.id.act_sgcl_jjxx_button2: {
                trackEvent("op_control", "事故处理-快处理赔列表");
                quickListView.setVisibility(View.VISIBLE);
                jjListView.setVisibility(View.GONE);
                switchTab(2);
            }
            break;
            default:
                break;
        }

    }

    /**
     * 交警查询提示框
     */
    private void showNoDataDialog() {
        // screenWidth is passed so the confirm dialog can size itself to the screen.
        AppUtil.showConfirmDialog(this, getString(R.string.prompt),
                getString(R.string.feedback_text2),
                getString(R.string.leave_msg), getString(R.string.cancel),
                screenWidth);
    }
}
