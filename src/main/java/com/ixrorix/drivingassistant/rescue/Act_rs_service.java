/*
 * Lists rescue service packages fetched from the server and takes payment for one of them.
 * onCreate hides both package rows and starts a background fetch, and ServiceHandler fills the
 * rows on the main thread. Tapping a package opens a pay popup, which needs a stored user row. Its
 * Alipay or WeChat listener records the package and pay type, and createOrder then runs a
 * background task that creates the order and requests payment data. The handler passes that data
 * to the chosen SDK and, once the outcome arrives, runs a third task that reports the pay status.
 * All three tasks share run(), and taskMode selects which one runs.
 */
package com.ixrorix.drivingassistant.rescue;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.GoodsInfo;
import com.ixrorix.drivingassistant.model.GoodsItem;
import com.ixrorix.drivingassistant.model.OrderResult;
import com.ixrorix.drivingassistant.model.PayInfo;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.uc.Act_uc_login;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_rs_service extends Act_Base implements Runnable {

    private ImageButton backButton;

    private LinearLayout service1Layout;
    private LinearLayout service2Layout;
    private TextView phoneNumView;
    private TextView locationView;
    private Button bindServerButton;
    private Button updateServerButton;
    /**
     * onCreate registers the app id on this API object before any request is sent through it.
     */
    final IWXAPI wxApi= WXAPIFactory.createWXAPI(this, null);
    /**
     * sendWxPay sets this just before a WeChat request, so the paying activity can be reached
     * statically. It stays null until the first WeChat payment.
     */
    public static Act_rs_service instance = null;
    /**
     * The pay listeners set this to "alipay" or "weixin". It is read by run case 1 when it
     * requests payment data, and by startPayment, which does nothing for any other value.
     */
    String payType;
    /**
     * Created with the activity, so background threads post their results here instead of touching
     * views. The what values are: 0 for package info, 1 for a failed order, 2 for payment data, 4
     * for an Alipay result and 5 for a WeChat response.
     */
    public Handler handler=new ServiceHandler(this);
    /**
     * ServiceHandler sets this only when the fetch returns status 1. The pay listeners index into
     * its items.
     */
    GoodsInfo serviceInfo;
    /**
     * Chooses the branch of run(): 0 fetches, 1 creates an order and 3 confirms payment. The new
     * thread reads it, so it must be set before start().
     */
    Integer taskMode;
    GoodsItem selectedItem;
    int payButton; // the button that opened the pay popup: bind_server_btn buys service 1, update_server_btn service 2
    /**
     * Kept from run case 1, whether or not the order succeeded, so that openOrderPage and the
     * confirm task can read the order's id, code and amount later.
     */
    private OrderResult orderResult;
    /**
     * ServiceHandler sets this to "1", "0" or "-1" from the payment outcome, and run case 3 sends
     * it.
     */
    String payStatus;
    /**
     * Rows of the local userinfo table for the current deviceId; each row is a String array in the
     * query's column order.
     */
    private ArrayList userRows;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.part_top_text_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rs_service_layout);
        backButton = (ImageButton) findViewById(R.id.part_top_text_left);
        bindServerButton = (Button) findViewById(R.id.bind_server_btn);
        updateServerButton = (Button) findViewById(R.id.update_server_btn);
        service1Layout = (LinearLayout) findViewById(R.id.service1);
        service2Layout = (LinearLayout) findViewById(R.id.service2);
        service1Layout.setVisibility(View.GONE);
        service2Layout.setVisibility(View.GONE);
        wxApi.registerApp("YOUR_WX_APP_ID");
        loadServiceInfo();

        TextView textView = (TextView) findViewById(R.id.part_top_text_title);
        textView.setText("救援服务");
    }

    /**
     * Both package buttons open the same popup. The id passed along decides which package is
     * bought later.
     */
    public void onBtnView(View view) {
        switch(view.getId()) {
            case R.id.bind_server_btn:
                showPayPopup(R.id.bind_server_btn);
                break;
            case R.id.update_server_btn:
                showPayPopup(R.id.update_server_btn);
                break;
            default:
                break;
        }
    }

    /**
     * Without a local user row for deviceId, this opens the login screen instead of the popup.
     * Otherwise it shows a full-screen popup at the bottom of the button's window and wires its
     * close, back and two payment controls. It also pre-fills the phone number from the user row
     * and the location from app.district.
     */
    private void showPayPopup(int buttonId) {
        userRows = AppDatabase.queryRows(this, "select telnum,getjztime,buycartime,sex,age,nickname,u_type,head_img from userinfo where uid = '" + deviceId + "'");
        if (userRows.size() == 0) {
            this.startActivity(new Intent(this, Act_uc_login.class));
        } else {
            // Read by the pay listeners: bind_server_btn maps to package 0 and any other id to
            // package 1.
            payButton = buttonId;
            View vPop = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_dia_chqu, null);
            PopupWindow lPopupWindow = new PopupWindow(vPop, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            lPopupWindow.setFocusable(true);//能否得到焦点
            vPop.findViewById(R.id.apach_tv).setOnClickListener(new DismissPopupListener(this, lPopupWindow));
            vPop.findViewById(R.id.pay_back_btn).setOnClickListener(new BackPopupListener(this, lPopupWindow));
            lPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            lPopupWindow.showAtLocation((View) findViewById(buttonId), Gravity.BOTTOM, 0, 0);
            lPopupWindow.setOnDismissListener(new PopupDismissListener(this));
            RelativeLayout alipayIcon = (RelativeLayout) vPop.findViewById(R.id.alipay_icon);
            RelativeLayout wechatIcon = (RelativeLayout) vPop.findViewById(R.id.wechat_icon);
            alipayIcon.setOnClickListener(new AlipayPayClickListener(this, lPopupWindow));
            wechatIcon.setOnClickListener(new WechatPayClickListener(this, lPopupWindow));
            phoneNumView = (TextView) vPop.findViewById(R.id.pay_num_et);
            locationView = (TextView) vPop.findViewById(R.id.pay_num_location);
            // Column 0 of the first row is telnum, as ordered in the query above.
            String[] telRow = (String[]) userRows.get(0);
            phoneNumView.setText(StringUtils.displayValue(telRow[0]));
            locationView.setText(app.district);
        }
    }
    /**
     * Returns true only when both the phone and location fields are non-empty. Otherwise it toasts
     * about the first empty field and returns false. Whitespace-only text counts as non-empty.
     */
    final boolean checkInput() {
        String num = phoneNumView.getText().toString();
        if (num.length() <= 0) {
            Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String location = locationView.getText().toString();
            if (location.length() <= 0) {
                Toast.makeText(this, "救援地址不能为空", Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * ServiceHandler dismisses this dialog on any message, so the fetch result always ends the
     * loading state.
     */
    private  void loadServiceInfo(){
        loadingDialog.show();
        taskMode = 0;
        new Thread(this).start();
    }
    /**
     * selectedItem, payType and the popup fields must already be set, because run case 1 reads all
     * of them from the background thread.
     */
    final void createOrder(){
        loadingDialog.show();
        taskMode = 1;
        new Thread(this).start();
    }

    /**
     * Network and database work runs here, off the main thread. Cases 0 and 1 post their result to
     * handler; case 3 posts nothing.
     */
    @Override
    public void run() {
        switch (taskMode) {
            case 0:
                GoodsInfo homeInfo = ApiClient.fetchHomeInfo(this);
                Message infoMsg=new Message();
                infoMsg.obj =homeInfo ;
                infoMsg.what = taskMode;
                handler.sendMessage(infoMsg);
                break;
            case 1:
                // The stored token for deviceId authorises both the order request and the payment
                // request.
                String token = AppDatabase.queryToken(this, deviceId);
                HashMap order = new HashMap();
                order.put("com_id", selectedItem.getId());
                order.put("phone", phoneNumView.getText().toString());
                order.put("address", locationView.getText().toString());
                OrderResult result = ApiClient.createIndent(order, token);
                Message orderMsg = new Message();
                orderResult = result;
                // Only status 1 goes on to payment, sent as message 2 with the PayInfo. A null
                // result or any other status sends message 1 with the OrderResult, so the handler
                // can show why it failed.
                if (result != null && result.getStatus() == 1) {
                    // 支付点单
                    PayInfo payInfo = ApiClient.requestPayment(result.getOrderCode(), result.getIndentId(), payType, token);
                    // This only tags the message; run has no case 2.
                    taskMode = 2;
                    orderMsg.obj = payInfo;
                    orderMsg.what = taskMode;
                } else {
                    orderMsg.obj = result;
                    orderMsg.what = taskMode;
                }
                handler.sendMessage(orderMsg);
                break;
            // Reports payStatus for the order kept in orderResult. Nothing is posted back, so the
            // UI does not change.
            case 3:
                String confirmToken = AppDatabase.queryToken(this, deviceId);
                ApiClient.confirmPayment(orderResult.getIndentId(), orderResult.getOrderCode(), this.payStatus, confirmToken);
                break;
        }
    }

    /**
     * Shows one package row per item, up to two: no items hides both rows, one item shows only the
     * first, and two or more show both. With three items the loop stops after index 1, so the
     * third is never displayed. The description is set only when there are items.
     */
    void showServiceInfo(GoodsInfo info) {
        if (info.getItems() == null || info.getItems().size() == 0) {
            this.service1Layout.setVisibility(View.GONE);
            this.service2Layout.setVisibility(View.GONE);
        } else {
            if (info.getItems().size() == 1) {
                this.service1Layout.setVisibility(View.VISIBLE);
                this.service2Layout.setVisibility(View.GONE);
            } else {
                this.service1Layout.setVisibility(View.VISIBLE);
                this.service2Layout.setVisibility(View.VISIBLE);
            }
            TextView descView = (TextView) this.findViewById(R.id.comm_desc);
            descView.setText(info.getDescription());
            for(int i=0; i < info.getItems().size() && i <= 1; i ++) {
                GoodsItem item = info.getItems().get(i);
                LinearLayout itemLayout = null;
                if (i == 0) {
                    itemLayout = this.service1Layout;
                    ImageView icoView = (ImageView) itemLayout.findViewById(R.id.rs_ico);
                    icoView.setImageResource(R.drawable.rs_ico_01);
                }else{
                    if(i == 1){
                        itemLayout = this.service2Layout;
                        ImageView icoView = (ImageView) itemLayout.findViewById(R.id.rs_ico);
                        icoView.setImageResource(R.drawable.rs_ico_02);
                    }
                }
                // itemLayout is always set here, because the loop bound keeps i at 0 or 1.
                TextView titleView = (TextView) itemLayout.findViewById(R.id.rs_title);
                TextView priceView = (TextView) itemLayout.findViewById(R.id.rs_price);
                titleView.setText(item.getTitle());
                priceView.setText(String.format("¥ %s", item.getPrice()));
            }
        }
    }
    /**
     * Sends the server's payment string down the path for payType. For WeChat it is parsed into a
     * PayReq; for Alipay it is handed unchanged to a background pay task.
     */
    final void startPayment(String payInfo) {
        if (payType.equals("weixin")) {
            sendWxPay(buildWxPayRequest(payInfo));
        } else if (payType.equals("alipay")) {
            launchAlipay(payInfo);
        }
    }
    /**
     * payInfo must be a JSON object with string fields partnerid, prepayid, package, noncestr,
     * timestamp and sign. Malformed JSON or a missing field is logged and returns null.
     */
    private PayReq buildWxPayRequest(String payInfo) {
        PayReq req = null;
        try {
            JSONObject json = new JSONObject(payInfo);
            req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId= json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            req = null;
        }
        return req;
    }
    private  void sendWxPay(PayReq req) {
        instance = this;
        wxApi.sendReq(req);
    }
    /**
     * PayTask.pay blocks until the payment ends, so it runs on its own thread and reports back
     * through handler as message 4.
     */
    private void launchAlipay(String payInfo) {
        new Thread(new AlipayPayTask(this, payInfo)).start();
    }
    /**
     * Passes the kept order's id, amount and code under the extra keys that Act_rs_order reads.
     */
    final void openOrderPage(){
        Intent intent = new Intent(this, Act_rs_order.class);
        intent.putExtra("indentId", orderResult.getIndentId());
        intent.putExtra("indentMoney", orderResult.getIndentMoney());
        intent.putExtra("oldcode", orderResult.getOrderCode());
        startActivity(intent);
    }
}
