/*
 * Stand-in for ShareSDK's WeChat utils (not the real SDK): the screen WeChat opens with a message. There is no
 * WeChat on this device; an intent made like WeChat's carries "_wxapi_command_type" 3 (get message from WeChat) or
 * 4 (show message from WeChat), the latter with app data in "_wxappextendobject_extInfo". The screen hands the
 * message to the matching method and closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
		if (type == 3 || type == 4) {
			WXMediaMessage msg = new WXMediaMessage();
			if (intent.hasExtra("_wxappextendobject_extInfo")) {
				WXAppExtendObject obj = new WXAppExtendObject();
				obj.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
				msg.mediaObject = obj;
			}
			if (type == 3) {
				onGetMessageFromWXReq(msg);
			} else {
				onShowMessageFromWXReq(msg);
			}
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
