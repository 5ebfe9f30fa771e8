/*
 * Loading dialog with a spinning icon and a message line, built entirely in the constructor from
 * its own layout. Outside-touch behaviour and window attributes are left at their defaults.
 * Because the message view is bound in the constructor, setMessage works before and while the
 * dialog is shown.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

/**
 * 进度条对话框（带文字描述）
 */
public class LoadingTextDialog extends Dialog{
	private Context context;
	/**
	 * Bound in the constructor and written by setMessage.
	 */
	private TextView messageView;
	private LayoutInflater inflater;

	public LoadingTextDialog(Context context) {
		super(context, R.style.loadDialog);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view  = inflater.inflate(R.layout.loading_dialog01, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.loading01_icon);
		messageView = (TextView) view.findViewById(R.id.loading01_text);
		AnimationSet anim = (AnimationSet) AnimationUtils
				.loadAnimation(context, R.anim.loading_anim);
		imageView.setAnimation(anim);
		anim.start();         // 转动动画
		setContentView(view);
	}
	
	/**
	 * Only updates the bound text view, so it can be called at any time after construction,
	 * including while the dialog is visible.
	 */
	public void setMessage(String text){    // 设置信息
		messageView.setText(text);
	}
}
