/*
 * Opens the detail screen of the accident whose map marker was tapped.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/** 标注点进入该事故详情 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final Act_Sgcl_Map activity;

    MarkerClickListener(Act_Sgcl_Map activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // The marker's z-index is read as the record's position, so markers must be added with a
        // z-index equal to their index in records.
        int position = arg0.getZIndex();
        Intent intent = new Intent(activity, Act_Sgcl_Hostory_Detail.class);
        // 点击后跳转到详情
        intent.putExtra("mode", activity.records.get(position).getMode());
        intent.putExtra("time", activity.records.get(position).getTime());
        intent.putExtra("address", activity.records.get(position).getAddress());
        intent.putExtra("sgid", activity.records.get(position).getSgid());
        intent.putExtra("contact", activity.records.get(position).getContact());
        intent.putExtra("type", activity.records.get(position).getType());
        intent.putExtra("city", activity.records.get(position).getCity());

        // Started without a result, unlike the list's path, which uses request code 0.
        activity.startActivity(intent);
        // Returning true reports the click as handled by this listener.
        return true;
    }
}
