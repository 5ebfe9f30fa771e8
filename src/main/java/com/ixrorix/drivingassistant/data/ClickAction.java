/*
 * Runs the action picked by an integer code when a dialog is confirmed: 2 and 3 open the login
 * screen, 1 logs an analytics event and dials the number in data, and 0 stops the service and ends
 * the process. Other codes and cancel do nothing.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.content.Intent;

import com.ixrorix.drivingassistant.Act_main;
import com.ixrorix.drivingassistant.MyService;
import com.ixrorix.drivingassistant.callback.ConfirmCallback;
import com.ixrorix.drivingassistant.uc.Act_uc_login;
import com.umeng.analytics.MobclickAgent;

/** 确认回调：按动作类型处理用户点击 */
class ClickAction implements ConfirmCallback {

	private final Context context;
	private final int action;
	private final String data;

	ClickAction(int action, Context context, String data) {
		this.action = action;
		this.context = context;
		this.data = data;
	}

	@Override
	public void onConfirm() {
		switch (action) {
		case 2:
		case 3: // 进入登录页
			context.startActivity(new Intent(context, Act_uc_login.class));
			break;
		case 1: // 事故处理-事故报警拨号
			MobclickAgent.onEvent(context, "op_control","事故处理-主页事故报警点击");
			AppUtil.dial(context, data);
			break;
		case 0: // 退出应用
			context.stopService(new Intent(context, MyService.class));
			Act_main.exitApp();
			MobclickAgent.onKillProcess(context);
			// Exit comes last because no code after it runs.
			System.exit(0);
			break;
		}
	}

	@Override
	public void onCancel() {

	}

}
