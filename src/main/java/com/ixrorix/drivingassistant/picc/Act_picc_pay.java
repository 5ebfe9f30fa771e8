/*
 * Collects a delivery name, phone, address and payment method for an insurance order and merges
 * them into payParams with the photo and id extras from the intent. After hasInputError passes,
 * the pay button runs this activity's run() on a worker thread with action 1, which creates the
 * order and, on success, requests payment info for the chosen method and posts it to
 * OrderPayHandler. handleOrder sends an order string to the WeChat SDK or to PayRunnable depending
 * on payType. Action 3 confirms payment using the orderResult saved by action 1 and payCode.
 * finishActivitiesAfterWeb closes the screens above the web page in activityStack.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.OrderResult;
import com.ixrorix.drivingassistant.model.PayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_picc_pay extends Act_Base implements Runnable {
	private EditText nameEdit, phoneEdit, addressEdit;
	private ImageView alipayCheck, weixinCheck;
	/**
	 * -1 means nothing chosen; the payment rows set 0 for Alipay and 1 for WeChat, and
	 * hasInputError refuses to submit while it is -1.
	 */
	private int payType = -1;
	private HashMap payParams = null;
	private OrderResult orderResult;
	String payCode;

	// IWXAPI这个是与微信app绑定的api， 到时候用来调用itent跳转到微信界面，执行支付动作
	private IWXAPI wxApi = null;
	public Handler handler = new OrderPayHandler(this);

	/**
	 * Set only in sendWxPay, just before the request goes to WeChat.
	 */
	public static Act_picc_pay instance;
	/**
	 * Chooses what run() does: 1 creates the order and requests payment, 3 confirms payment. After
	 * a successful order run() sets it to 2, which is also the message code sent.
	 */
	Integer action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_picc_pay);
		TextView tvTitle = (TextView) findViewById(R.id.part_top_text_title);
		tvTitle.setText("购买车险");

		nameEdit = (EditText) findViewById(R.id.etName);
		phoneEdit = (EditText) findViewById(R.id.etPhone);
		addressEdit = (EditText) findViewById(R.id.etAddress);
		alipayCheck = (ImageView) findViewById(R.id.ivAlipayCheck);
		weixinCheck = (ImageView) findViewById(R.id.ivWeiXinCheck);


		// Keys sent to createIndent; an extra missing from the intent is stored as null.
		payParams = new HashMap();
		payParams.put("sfzImgz", getIntent().getStringExtra("sfzImgz"));
		payParams.put("sfzImgf", getIntent().getStringExtra("sfzImgf"));
		payParams.put("jszImg", getIntent().getStringExtra("jszImg"));
		payParams.put("xszImg", getIntent().getStringExtra("xszImg"));
		payParams.put("cxid", getIntent().getStringExtra("cxid"));

		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.part_top_text_left) {
			this.finish();
		} else if (v.getId() == R.id.rlalipay) {
			alipayCheck.setImageDrawable(this.getResources().getDrawable(R.drawable.picc_pay_check));
			weixinCheck.setImageDrawable(this.getResources().getDrawable(R.drawable.picc_pay_uncheck));
			payType = 0;
		}
		if (v.getId() == R.id.rlweixin) {
			alipayCheck.setImageDrawable(this.getResources().getDrawable(R.drawable.picc_pay_uncheck));
			weixinCheck.setImageDrawable(this.getResources().getDrawable(R.drawable.picc_pay_check));
			payType = 1;
		}
		// Name and phone are sent twice, as delivery fields and as bbxr/phone.
		if (v.getId() == R.id.bPay) {
			if (!hasInputError()) {
				payParams.put("ems_name", nameEdit.getText().toString());
				payParams.put("ems_phone", phoneEdit.getText().toString());
				payParams.put("ems_address", addressEdit.getText().toString());
				payParams.put("bbxr", nameEdit.getText().toString());
				payParams.put("phone", phoneEdit.getText().toString());
				submitOrder();
			}
		}
	}

	private void submitOrder() {
		loadingDialog.show();
		// Set before the thread starts so that run() reads 1.
		action = 1;
		new Thread(this).start();
	}

	/**
	 * Returns true and toasts the first problem found, in the order name, phone, address, payment
	 * method; an empty field shows its own hint as the message.
	 */
	private boolean hasInputError() {
		boolean hasError = true;
		if (nameEdit.getText().toString().length()<=0) {
			Toast.makeText(this, nameEdit.getHint(), Toast.LENGTH_SHORT).show();
		} else if (phoneEdit.getText().toString().length()<=0) {
			Toast.makeText(this, phoneEdit.getHint(), Toast.LENGTH_SHORT).show();
		} else if (addressEdit.getText().toString().length()<=0) {
			Toast.makeText(this, addressEdit.getHint(), Toast.LENGTH_SHORT).show();
		} else if (payType==-1) {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		} else {
			hasError = false;
		}
		return hasError;
	}

	@Override
	public void run() {
		OrderResult result = null;
		switch (action) {
			case 1:
				String token = AppDatabase.queryToken(this, deviceId);
				result = ApiClient.createIndent(payParams, token);
				
				Message msg = new Message();
				orderResult = result;
				// Result code 1 means the order exists: payment info is then requested on this
				// same worker thread and sent as message 2. Any other code sends the OrderResult
				// itself as message 1.
				if (result.getResultCode() == 1) {
					String method = "";
					if (payType==0) {
						method = "alipay";
					}
					if (payType==1) {
						method = "weixin";
					}
					PayInfo payinfo = ApiClient.requestPayment(result.getOrderNo(), result.getOrderId(), method, token);
					action = 2;
					msg.obj = payinfo;
					msg.what = action;
				} else {
					msg.obj = result;
					msg.what = action;
				}
				handler.sendMessage(msg);
				break;
			case 3:
				token = AppDatabase.queryToken(this, deviceId);
				// Needs orderResult from an earlier action 1 run and payCode set beforehand.
				ApiClient.confirmPayment(orderResult.getOrderId(), orderResult.getOrderNo(), payCode, token);
				break;
		}
	}

	/**
	 * payType 1 parses the string as WeChat JSON, 0 passes it unchanged to the Alipay runnable,
	 * and any other value does nothing.
	 */
	final void handleOrder(final String order) {
		if (payType==1) {
			sendWxPay(parseWxOrder(order));
		} else if (payType==0) {
			startAlipay(order);
		}
	}
	
	/**
	 * Any missing key or invalid JSON makes this return null, and that null is what sendWxPay then
	 * sends.
	 */
	private PayReq parseWxOrder(String orderInfo) {
		PayReq req = null;
		try {
			JSONObject data = new JSONObject(orderInfo);
			req = new PayReq();
			req.appId	= "YOUR_WX_APP_ID";
			req.partnerId	= data.getString("partnerid");
			req.prepayId	= data.getString("prepayid");
			req.packageValue	= data.getString("package");
			req.nonceStr	= data.getString("noncestr");
			req.timeStamp	= data.getString("timestamp");
			req.sign	= data.getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
			req = null;
		}
		return req;
	}

	private void sendWxPay(PayReq req) {
		// WXPayEntryActivity hands WeChat's answer to the screen that asked for it.
		instance = this;
		wxApi.sendReq(req);
	}

	/**
	 * Runs PayRunnable on its own thread, away from the UI thread.
	 */
	private void startAlipay(String orderInfo) {
		new Thread(new PayRunnable(this, orderInfo)).start();
	}
	
	// Finishes every activity that was opened after the web page
	final void finishActivitiesAfterWeb() {
		ArrayList finished = new ArrayList();
		// skipIndex stays 0 until the web page is met, so only later activities are finished: for
		// [Home, Web, Calc, Pay] the web page is at 1 and Calc and Pay close. If the web page sits
		// at index 0, nothing closes. They are removed after the loop, because removing during
		// iteration would throw ConcurrentModificationException.
		int skipIndex = 0;
		for (Activity act : (LinkedList<Activity>) activityStack) {
			if (act.getClass() == Act_picc_web.class) {
				skipIndex = activityStack.indexOf(act);
			} else {
				if (skipIndex != 0) {
					act.finish();
					finished.add(act);
				}
			}
		}
		activityStack.removeAll(finished);
	}
}
