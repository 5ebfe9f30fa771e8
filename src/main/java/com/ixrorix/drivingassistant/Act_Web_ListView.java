/*
 * Shows a list of news items for the channel code and title passed in the Intent, and fetches the
 * items on a worker thread. The activity is itself the Runnable: startLoading and loadMore each
 * start a new Thread on it. run calls ApiClient.fetchNewsPage, stores the result in items, and
 * then sends message 0 (no data) or 1 (data) to handler, which is built with this activity. The
 * channel id sent with every request comes from the current city through CarDataDao.
 */
package com.ixrorix.drivingassistant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.adapter.DrivingInfoAdapter;
import com.ixrorix.drivingassistant.cui.XListView;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.database.CarDataDao;

import java.util.ArrayList;

/**
 * @ClassName : Act_Web_ListView
 * @Description : 【WebList】
 *
 */
public class Act_Web_ListView extends Act_Base implements Runnable {
    private TextView titleView;

    /**
     * City id looked up from app.cityName in initViews; every fetch sends it.
     */
    private int channelId;
    /**
     * Written by the worker thread in run, before the handler message is sent.
     */
    ArrayList items;
    private String title;
    int code = 0;
    /**
     * Page index sent with each request; it starts at 0, and nothing in this class changes it.
     */
    int page = 0;
    int loadKind = 2;
    XListView listView;
    DrivingInfoAdapter adapter;
    /**
     * Set only when a fetch returns a non-empty list.
     */
    int itemCount;

    @SuppressLint("HandlerLeak")
    Handler handler = new WebListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_listview);
        initViews();
        startLoading();
    }

    // 初始化控件
    private void initViews() {
        channelId = CarDataDao.getCityId(this, app.cityName);
        code = getIntent().getIntExtra("code", 0);
        title = getIntent().getStringExtra("title");

        titleView = (TextView) findViewById(R.id.part_top_text_title);
        titleView.setText(title);

        listView = (XListView) findViewById(R.id.xlistview);
        adapter = new DrivingInfoAdapter(this, screenWidth);
        listView.setAdapter(adapter);

        // 设置xListView的属性
        listView.setPullLoadEnable(false);
        // Pull-to-load-more is turned off; list refresh events go to WebListRefreshListener.
        listView.setListViewListener(new WebListRefreshListener(this));
    }

    @Override
    public void run() {
        // Asks for 20 items of the current page; this runs off the UI thread, so it touches no
        // views.
        items = ApiClient.fetchNewsPage(this, code, page, 20, channelId, title);
        // A null result and an empty result both send 0; only a non-empty list updates itemCount
        // and sends 1.
        if (items == null || items.isEmpty()) {
            handler.sendEmptyMessage(0);
        } else {
            itemCount = items.size();
            handler.sendEmptyMessage(1);
        }
    }

    // 点击响应
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;
            default:
                break;
        }
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the loading dialog; the back press itself is still handled by the base class.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 请求数据
    private void startLoading() {
        // With no network, only a toast is shown and no thread is started.
        if (!AppUtil.isNetworkAvailable(Act_Web_ListView.this)) {
            showToast(R.string.network_unavailable);
        } else {
            loadingDialog.show();
            (new Thread(Act_Web_ListView.this)).start();
        }
    }

    // 重新请求数据（不显示加载框）
    final void loadMore() {
        // Same request as startLoading, but without the loading dialog.
        if (!AppUtil.isNetworkAvailable(Act_Web_ListView.this)) {
            showToast(R.string.network_unavailable);
        } else {
            (new Thread(Act_Web_ListView.this)).start();
        }
    }
}
