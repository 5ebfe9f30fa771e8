/*
 * Bottom popup that lets the user pick Alipay or WeChat and pays for one order. The caller sets
 * the order number, product id and listener, then calls showPaySheet. The row listeners store
 * payType, and the confirm button closes the popup and calls startPay. From there, background
 * tasks and PayHandler pass control back and forth: CreateOrderTask, then dispatchPay, then the
 * WeChat request or AliPayTask, then queryPayStatus and QueryStatusTask, and finally the listener.
 * The tasks read the sheet's package-private fields directly, and they reach the main thread only
 * through handler.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySheet {
    /**
     * Set when the sheet sends a WeChat payment; WXPayEntryActivity hands it the answer and clears it.
     */
    public static PaySheet instance;
    /**
     * Shared with PayHandler, which dismisses the dialog and sets the field to null on each
     * message.
     */
    ProgressDialog progressDialog;
    final IWXAPI wxApi;

    Context context;
    PayCallback payListener;
    String orderNo;
    /**
     * Holds "1", "-1" or "0" once a payment returns; it is empty until then.
     */
    String payResult = "";
    int productId;
    int payType; // -1: none, 0: alipay, 1: weixin

    private PopupWindow payWindow;
    private ImageView aliPayCheck;
    private ImageView weiXinCheck;

    public static PaySheet create(Context context) {
        return new PaySheet(context);
    }

    public enum PayResult {
        PaySheetSuccess,
        PaySheetCancel,
        PaySheetFailed
    }

    public interface PayCallback {
        void onResult(PayResult result);
    }

    /**
     * payType starts at -1, so startPay refuses to pay until a row is tapped.
     */
    public PaySheet(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        this.context = context;
        payType = -1;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayListener(PayCallback payListener) {
        this.payListener = payListener;
    }

    /**
     * Builds a new popup on every call and replaces payWindow, so dismissPaySheet closes only the
     * most recent one.
     */
    public void showPaySheet() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.pay_sheet_layout, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        payWindow = popupWindow;

        popupWindow.setFocusable(true);

        TextView tvCancel = (TextView) contentView.findViewById(R.id.apach_tv);

        tvCancel.setOnClickListener(new CancelClickListener(this, popupWindow));

        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The popup is anchored to the Activity's content view, so the context must be an
        // Activity.
        View parent = ((Activity) context).findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new DismissListener(this));

        RelativeLayout rlAliPay = (RelativeLayout) contentView.findViewById(R.id.rlAlipay);
        RelativeLayout rlWeixin = (RelativeLayout) contentView.findViewById(R.id.rlWeixin);

        aliPayCheck = (ImageView) contentView.findViewById(R.id.ivAliPay);
        weiXinCheck = (ImageView) contentView.findViewById(R.id.ivWeiXin);

        // Each showing resets the choice, even when the same sheet is shown again.
        payType = -1;

        rlAliPay.setOnClickListener(new AliPayClickListener(this));
        rlWeixin.setOnClickListener(new WeiXinClickListener(this));

        Button bPay = (Button) contentView.findViewById(R.id.bPay);
        bPay.setOnClickListener(new ConfirmClickListener(this));
    }

    public void dismissPaySheet() {
        payWindow.dismiss();
    }

    /**
     * With payType -1, neither icon is changed.
     */
    final void refreshCheckIcons() {
        if (payType == 0) {
            aliPayCheck.setImageResource(R.drawable.picc_pay_check);
            weiXinCheck.setImageResource(R.drawable.picc_pay_uncheck);
        } else if (payType == 1) {
            aliPayCheck.setImageResource(R.drawable.picc_pay_uncheck);
            weiXinCheck.setImageResource(R.drawable.picc_pay_check);
        }
    }

    final void startPay() {
        if (payType == -1) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else {
            // The task's reply is handled on the handler's thread, which runs this click. So the
            // dialog field is set before PayHandler reads it, even though the thread starts first.
            new Thread(new CreateOrderTask(this)).start();
            progressDialog = ProgressDialog.show(context, null, "请稍后..", true, false);
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds it, so the sheet must be
     * created on a thread with a Looper, such as the main thread.
     */
    public Handler handler = new PayHandler(this);

    /**
     * The payInfo string is a JSON object for WeChat and is passed to the Alipay SDK unchanged for
     * Alipay.
     */
    final void dispatchPay(String payInfo) {
        if (payType == 1) {
            PayReq payReq = parseWxPayReq(payInfo);
            sendWxReq(payReq);
        } else if (payType == 0) {
            payByAlipay(payInfo);
        }
    }

    /**
     * Returns null if the text is not JSON or if any of the six keys is missing.
     */
    private PayReq parseWxPayReq(String payInfo) {
        PayReq req = null;
        try {
            JSONObject json = new JSONObject(payInfo);
            req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = json.getString("partnerid");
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

    private void sendWxReq(PayReq req) {
        // The static reference lets the WeChat result activity find this sheet and post message 2
        // to its handler.
        instance = this;
        wxApi.sendReq(req);
    }

    private void payByAlipay(final String payInfo) {
        new Thread(new AliPayTask(this, payInfo)).start();
    }

    /**
     * result is the "1", "-1" or "0" that PayHandler just stored; the query's reply comes back as
     * message 3.
     */
    final void queryPayStatus(String result) {
        new Thread(new QueryStatusTask(this, result)).start();
        progressDialog = ProgressDialog.show(context, null, "请稍后...", true, false);
    }
}
