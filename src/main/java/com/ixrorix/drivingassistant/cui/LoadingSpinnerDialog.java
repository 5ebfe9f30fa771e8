/*
 * Spinner-only loading dialog that builds its whole view in the constructor. It inflates the
 * loading layout, starts the rotating animation on its icon, then centres the window with no
 * background dimming. Nothing waits for onCreate, so the view exists as soon as the object is
 * created, and an outside touch closes it.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixrorix.drivingassistant.R;

/**
 * 自定义的进度条对话框
 */
public class LoadingSpinnerDialog extends Dialog{
	private Context context;
	private LayoutInflater inflater;

	public LoadingSpinnerDialog(Context context) {
		super(context, R.style.loadDialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
		inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view  = inflater.inflate(R.layout.loading_dialog, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.loading_icon);
		// The cast requires the root of loading_anim to be an animation set; any other root throws
		// ClassCastException here.
		AnimationSet anim = (AnimationSet) AnimationUtils
				.loadAnimation(context, R.anim.loading_anim);
		imageView.setAnimation(anim);
		anim.start();         // 转动动画
		setContentView(view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// 0.0f turns off the dimming behind the dialog.
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);
		
	}
}
