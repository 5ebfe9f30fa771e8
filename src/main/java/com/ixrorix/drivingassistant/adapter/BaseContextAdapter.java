/*
 * Base for list adapters that keeps the Context and a LayoutInflater made from it for building row
 * views.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 带 Context 与 LayoutInflater 的适配器基类。
 */
public abstract class BaseContextAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;

	public BaseContextAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}
