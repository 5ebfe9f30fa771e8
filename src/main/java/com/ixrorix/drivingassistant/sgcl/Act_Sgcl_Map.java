/*
 * Shows saved accident reports as markers on a Baidu map. Each marker image is drawn from one
 * popup layout, filled with that report's type, date and hour. onCreate binds the MapView and
 * calls initMap. initMap sets the zoom, reads the reports and animates to the first report. It
 * then adds the markers and finally re-centres on the position held in the base class's app
 * object. The pause, resume and destroy callbacks are forwarded to the MapView, and onDestroy also
 * recycles the last marker bitmap.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.AccidentReport;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

public class Act_Sgcl_Map extends Act_Base implements View.OnClickListener {
    private MapView mapview;
    private BaiduMap baiduMap;
    private TextView accTypeTxt;
    private TextView accDateTxt;
    private TextView accTimeTxt;
    /**
     * Reassigned for every plotted report, so it ends up holding the descriptor of the last marker
     * added; onDestroy recycles only that one.
     */
    private BitmapDescriptor marker;
    /**
     * Coordinates of the first report in the list, used only for the animated camera move.
     */
    private double latitude;
    private double longitude;

    ArrayList<AccidentReport> records;
    /**
     * Result of ImageUtil.prepareViewForCapture on the popup; every marker bitmap is taken from
     * this view after its three text views are rewritten.
     */
    private View view;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);


        // 获取地图控件引用
        mapview = (MapView) findViewById(R.id.bmapView);

        initMap();

    }

    private void initMap() {
        TextView titleTxt = (TextView)findViewById(R.id.part_top_text_title);
        titleTxt.setText(getString(R.string.hostory_sgcl));

        baiduMap = mapview.getMap();

        // 设置缩放等级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        // Zoom 14 is the starting level before any report is read; the move to the first report
        // uses zoom 16.
        baiduMap.setMapStatus(msu);

        // Each report's location is read below as "latitude,longitude" text, split on the
        // comma.
        records = AppDatabase.getServiceRecords(this);

        // 标记点上显示的弹出视图
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the popup is never attached to the screen and serves
        // only as a bitmap source.
        View popView = inflater.inflate(R.layout.popup_view01, null);
        accTypeTxt = (TextView) popView.findViewById(R.id.popup_view_type);
        accDateTxt = (TextView) popView.findViewById(R.id.popup_view_time);
        accTimeTxt = (TextView) popView.findViewById(R.id.popup_view_hour);
        view = ImageUtil.prepareViewForCapture(popView, this);

        for (int i = 0; i < records.size(); i++) {

            AccidentReport report = records.get(i);
            String[] each = report.getLocation().split(",");
            // Only the first report moves the camera, and it does so even if its values fail the
            // positive check below; a first location of "0,0" still centres the map there.
            if (i == 0) {
                latitude = Double.valueOf(each[0]);
                longitude = Double.valueOf(each[1]);
                MapStatusUpdate msu1 = MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(latitude, longitude),
                        16f);
                baiduMap.animateMapStatus(msu1);
            }
            // A marker is added only when both parts are strictly positive; for example,
            // "-33.9,151.2" or "0,116.4" gets no marker.
            if (Double.valueOf(each[0]) > 0 && Double.valueOf(each[1]) > 0) {
                LatLng lng = new LatLng(Double.valueOf(each[0]),
                        Double.valueOf(each[1]));
                accTypeTxt.setText(report.getType());
                String date = StringUtils.formatDate(report.getTime());
                String hour = StringUtils.formatHour(report.getTime());
                accDateTxt.setText(date);
                accTimeTxt.setText(hour);
                // fromView snapshots the view at this moment, so each marker keeps the texts just
                // set even though the same view is reused for the next report.
                marker = BitmapDescriptorFactory.fromView(view);
                MarkerOptions option = new MarkerOptions().position(lng)
                        .icon(marker).zIndex(i).draggable(true);
                baiduMap.addOverlay(option);
            }

        }
        // Runs right after the animated move to the first report, re-centring on
        // app.latitude/app.longitude at the zoom already set.
        MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLng(new LatLng(
                app.latitude, app.longitude));
        baiduMap.setMapStatus(msu2);
        // 监听图标被点击事件
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back text only closes the screen; act_map_btn opens the history list and closes this
        // map, so the two screens replace each other.
        switch (view.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;
            case R.id.act_map_btn:
                Intent intent = new Intent();
                intent.setClass(this, Act_Sgcl_Hostory.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapview.onDestroy();
        super.onDestroy();

        // marker stays null when no report passed the positive-coordinate check, so nothing was
        // created to recycle.
        if (marker != null)
        {
            marker.recycle();
        }

    }

}
