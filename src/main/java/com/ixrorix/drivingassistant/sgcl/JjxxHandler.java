/*
 * Updates Act_sgcl_jjxx from message codes on the looper of the thread that built it. Codes 1 and
 * -1 show a submit toast; code 2 lays out the screen from the already loaded jjList and quickList.
 * For code 2 it uses which list is empty to decide whether the tab bar and each list view are
 * shown. It builds PlaceAdapter instances with the app's latitude and longitude and sets the title
 * or tab labels. Other codes are ignored.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixrorix.drivingassistant.adapter.PlaceAdapter;
import com.ixrorix.drivingassistant.data.StringUtils;

class JjxxHandler extends Handler {
    final Act_sgcl_jjxx jjxxActivity;

    JjxxHandler(Act_sgcl_jjxx act_sgcl_jjxx) {
        this.jjxxActivity = act_sgcl_jjxx;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                jjxxActivity.showToast("提交成功");
                break;
            case -1:
                jjxxActivity.showToast("提交失败");
                break;
            case 2:
                // The city label is refreshed on every code 2, before either list is checked.
                jjxxActivity.cityText.setText(jjxxActivity.app.cityName);
                // With no jj entries, the tab bar and jj list are hidden. The quick list alone is
                // shown under tab1Title, or a toast appears when it is empty too.
                if (jjxxActivity.jjList.size() == 0) {
                    jjxxActivity.tabLinear.setVisibility(View.GONE);
                    jjxxActivity.jjListView.setVisibility(View.GONE);
                    if (jjxxActivity.quickList.size() == 0) {
                        jjxxActivity.showToast("没有信息");
                    } else {
                        jjxxActivity.quickAdapter = new PlaceAdapter(jjxxActivity, jjxxActivity.quickList,
                                jjxxActivity.app.latitude, jjxxActivity.app.longitude);
                        jjxxActivity.quickListView.setVisibility(View.VISIBLE);
                        jjxxActivity.quickListView.setAdapter(jjxxActivity.quickAdapter);
                        jjxxActivity.titleText.setText(jjxxActivity.tab1Title);
                    }
                } else {
                    // The jj adapter is set before the quick list is checked, so the jj list has
                    // its data in both branches below.
                    jjxxActivity.jjAdapter = new PlaceAdapter(jjxxActivity, jjxxActivity.jjList,
                            jjxxActivity.app.latitude, jjxxActivity.app.longitude);
                    jjxxActivity.jjListView.setAdapter(jjxxActivity.jjAdapter);
                    // With only jj entries, the tab bar and quick list are hidden and the title
                    // becomes tab2Title.
                    if (jjxxActivity.quickList.size() == 0) {
                        jjxxActivity.tabLinear.setVisibility(View.GONE);
                        jjxxActivity.quickListView.setVisibility(View.GONE);
                        jjxxActivity.titleText.setText(jjxxActivity.tab2Title);
                    } else {
                        jjxxActivity.quickAdapter = new PlaceAdapter(jjxxActivity, jjxxActivity.quickList,
                                jjxxActivity.app.latitude, jjxxActivity.app.longitude);
                        jjxxActivity.tabLinear.setVisibility(View.VISIBLE);
                        jjxxActivity.jjListView.setVisibility(View.VISIBLE);
                        jjxxActivity.quickListView.setVisibility(View.VISIBLE);
                        jjxxActivity.quickListView.setAdapter(jjxxActivity.quickAdapter);

                        // With both lists filled, tab1Button carries tab2Title and tab2Button
                        // carries tab1Title, matching the titles used when only one list has
                        // entries.
                        jjxxActivity.tab1Button.setText(jjxxActivity.tab2Title);
                        jjxxActivity.tab2Button.setText(jjxxActivity.tab1Title);
                        // codeKey "1" hides the quick list and switches to tab 1; "2" hides the jj
                        // list and switches to tab 2. Any other value leaves both lists visible.
                        if (StringUtils.isEqual(jjxxActivity.codeKey, "1")) {
                            jjxxActivity.quickListView.setVisibility(View.GONE);
                            jjxxActivity.switchTab(1);
                        } else if (StringUtils.isEqual(jjxxActivity.codeKey, "2")) {
                            jjxxActivity.jjListView.setVisibility(View.GONE);
                            jjxxActivity.switchTab(2);
                        }
                    }
                }
                break;
        }
    }
}
