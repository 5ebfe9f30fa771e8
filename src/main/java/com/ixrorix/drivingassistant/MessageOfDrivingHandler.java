/*
 * Applies the result of a driving-message load to the activity's list, on the handler's thread.
 * The loading dialog is dismissed first, and in the first mode a success builds the category tabs
 * and starts the content load. In the content mode, the city label is refreshed. A featured item
 * flagged with topFlag 1 is shown as a list header with its title and picture. The load-more
 * switch and adapter data are then set according to whether the load was a refresh or a load-more.
 */
package com.ixrorix.drivingassistant;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Same two-mode, two-load-kind flow as the emergency handler, plus an optional header for topFlag
 * 1.
 */
class MessageOfDrivingHandler extends Handler {
    final Act_Message_of_Driving activity;

    MessageOfDrivingHandler(Act_Message_of_Driving activity) {
        this.activity =activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        switch (activity.loadMode) {
            case 0:
                if(msg.what == 1) {
                    // After the first success, the category tabs are built before the content load.
                    activity.loadMode = 1;
                    activity.initCategoryTabs();
                    activity.startLoading();
                } else if (msg.what == 2) {
                    activity.showToast(R.string.network_unavailable);
                }
                break;
            case 1:
                activity.cityNameView.setText(activity.app.cityName);
                // Removing the header before adding it keeps a repeated success from attaching the
                // same header twice.
                if (msg.what == 1 && activity.topFlag == 1) {
                    if (activity.listView.getHeaderViewsCount() > 0) {
                        activity.listView.removeHeaderView(activity.headerView);
                    }
                    activity.listView.addHeaderView(activity.headerView);
                    activity.headerTextView.setText(activity.topTitle);
                    // The picture area is the screen width by two thirds of it, so 720 wide gives
                    // 720 by 480, and the image is stretched to fill it.
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(activity.screenWidth, activity.screenWidth*2/3);
                    activity.headerBg.setLayoutParams(param);
                    activity.headerBg.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageUtil.displayImage(activity.topPicture,activity.headerBg,R.drawable.gridview_loading,0);
                } else if (msg.what == 2) {
                    activity.showToast(R.string.network_unavailable);
                } else if (activity.loadKind == 2) {
                    // Any other refresh result drops the header so an old one is not left showing.
                    if (activity.listView.getHeaderViewsCount() > 0) {
                        activity.listView.removeHeaderView(activity.headerView);
                    }
                }

                switch (activity.loadKind) {
                    case 2:
                        // Only what 0 is singled out here; a no-network result of 2 still reaches
                        // the item-count check below.
                        if (msg.what == 0) {
                            if (activity.listView.getHeaderViewsCount() > 0) {
                                activity.listView.removeHeaderView(activity.headerView);
                            }
                            activity.listView.setPullLoadEnable(false);
                        } else {
                            // Exactly 20 items keeps load-more on; for example, 7 turns it off,
                            // and MessageRefreshListener then ignores pull-up as well.
                            if(activity.itemCount == 20) {
                                activity.listView.setPullLoadEnable(true);
                            } else {
                                activity.listView.setPullLoadEnable(false);
                            }
                        }

                        // Refresh passes 1 as the middle argument and load-more passes 0, with the
                        // current category code.
                        activity.adapter.setData(activity.messages,1,activity.categoryCode);
                        activity.listView.stopRefresh();
                        //记录刷新时间
                        activity.listView.setRefreshTime(StringUtils.getCurrentTime());
                        break;
                    case 3:
                        if(activity.itemCount == 20) {
                            activity.listView.setPullLoadEnable(true);
                        } else {
                            activity.listView.setPullLoadEnable(false);
                        }
                        activity.adapter.setData(activity.messages,0,activity.categoryCode);
                        // Both indicators are stopped, since the load may have come from either
                        // gesture.
                        activity.listView.stopRefresh();
                        activity.listView.stopLoadMore();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
