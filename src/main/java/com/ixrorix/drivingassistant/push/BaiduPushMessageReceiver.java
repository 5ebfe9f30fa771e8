package com.ixrorix.drivingassistant.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Baidu push callbacks. Every callback logs its arguments, and only bind and unbind
 * change stored state.
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = BaiduPushMessageReceiver.class
			.getSimpleName();

	/**
	 * 绑定请求的结果回调。绑定成功时保存返回的 user id、app id、channel id 和 request id。
	 *
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// The ids are stored and bind_flag is set to "ok" only when errorCode is 0. On failure the
		// previously saved values stay as they were.
		if (errorCode == 0) {
			// 绑定成功
			PrefsUtil.put(context, "baidu_push_userid", userId);
			PrefsUtil.put(context, "baidu_push_appid", appid);
			PrefsUtil.put(context, "baidu_push_channelId", channelId);
			PrefsUtil.put(context, "baidu_push_requestId", requestId);
			PushPrefs.saveBindFlag(context, true);
		}
		updateContent(context, responseString);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		// 自定义内容获取方式,mykey对应透传消息推送时自定义内容中设置的键
		if (!TextUtils.isEmpty(customContentString)) {
			// customContentString is either empty or JSON. Malformed JSON only prints a stack
			// trace and the message is still passed on.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		updateContent(context, messageString);
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 从自定义内容中读取 tourl，有地址时打开对应页面
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				// toUrl stays empty when tourl is missing or JSON null, and then nothing is
				// opened.
				String toUrl = "";
				if (!customJson.isNull("tourl")) {
					toUrl = customJson.getString("tourl");
				}
				if (!StringUtils.isEmpty(toUrl)) {
					// In the foreground the URL opens directly in Act_Web. Otherwise Act_Splash is
					// started with mode 1 and the same url extra.
					if (AppUtil.isAppForeground(context)) {
						Intent intent = new Intent();
						intent.setClass(context, Act_Web.class);
						// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", toUrl);
						intent.putExtra("m_title", "推送内容");
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, Act_Splash.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("mode", 1);
						intent.putExtra("url", toUrl);
						context.startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		// Unlike the other callbacks, this passes the raw custom content rather than the log
		// string.
		updateContent(context, customContentString);
	}

	/**
	 * setTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + successTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + successTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
		updateContent(context, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示解绑定成功
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
		// bind_flag becomes "not" only when errorCode is 0.
		if (errorCode == 0) {
			// 解绑定成功，设置未绑定flag
			PushPrefs.saveBindFlag(context, false);
		}
		updateContent(context, responseString);
	}

	/**
	 * content is ignored. bindStatus is reassigned to its own string value, so it keeps whatever
	 * it held, except that a null value would become "null".
	 */
	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		String logText = "" + PushPrefs.bindStatus;
		PushPrefs.bindStatus = logText;
	}
}
