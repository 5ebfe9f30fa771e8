/*
 * Shows the insurance options to choose from, using the InsuranceConfig and car info passed in the
 * intent as "insCfg" and "carinfo". onCreate calls loadInsuranceItems, which runs
 * LoadInsuranceRunnable on a worker thread and shows a cancelable progress dialog. initAdapter
 * then binds insuranceItems to an InsuranceItemAdapter in insure mode with a PriceCallback.
 * requestCalculation starts a QueryPriceThread for a chosen set of items. applyCachedPrices copies
 * values from the JSON held in Act_ins_pre.insCache onto the item tree by matching names.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.InsuranceConfig;
import com.ixrorix.drivingassistant.model.InsuranceItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_picc_calculate extends Act_Base {
	private ListView calculateList;
	private InsuranceItemAdapter adapter;
	InsuranceConfig insCfg;
	ArrayList insuranceItems;
	HashMap carInfo;
	ProgressDialog progressDialog;
	Handler handler = new CalculateHandler(this);
	String planJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_picc_calculate);
		insCfg = (InsuranceConfig) getIntent().getSerializableExtra("insCfg");
		carInfo = (HashMap) getIntent().getSerializableExtra("carinfo");
		
		calculateList = (ListView) findViewById(R.id.lvCalculate);
		calculateList.setDividerHeight(0);
		
		TextView tvTitle = (TextView) findViewById(R.id.part_top_text_title);
		tvTitle.setText("选择险种");
		
		loadInsuranceItems();
	}
	
	private void loadInsuranceItems() {
		new Thread(new LoadInsuranceRunnable(this)).start();
		progressDialog = ProgressDialog.show(this, null, "请稍后...", true, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.part_top_text_left) {
			this.finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// adapter is only set by initAdapter, so a result arriving before the items load is
		// dropped.
		if (adapter != null)
			adapter.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs the price query off the UI thread with the extra parameters and selected items; the new
	 * dialog replaces whatever progressDialog held before.
	 */
	void requestCalculation(HashMap extraParams, ArrayList insurances) {
		new QueryPriceThread(this, extraParams, insurances).start();
		progressDialog = ProgressDialog.show(this, null, "请稍后...", true, true);
	}
	
	/**
	 * Must run after insuranceItems is filled, and after onCreate has found calculateList; until
	 * then adapter stays null.
	 */
	void initAdapter() {
		adapter = new InsuranceItemAdapter(this, insuranceItems);
		adapter.setMode(InsuranceItemAdapter.MODE_INSURE);
		adapter.setSubmitCallback(new PriceCallback(this));
		calculateList.setAdapter(adapter);
	}

	/**
	 * Each top-level group's children are matched with the group name as the first part of their
	 * path.
	 */
	void applyCachedPrices() {
		for (InsuranceItem item : (ArrayList<InsuranceItem>) insuranceItems) {
			ArrayList children = item.getChildren();
			applyPriceData(Act_ins_pre.insCache, children, item.getGroupName());
		}
	}
	
	/**
	 * Walks the children depth-first and builds each item's path as parentName + "_" + name, so
	 * group "A", child "B" and grandchild "C" give "A_B", then "A_B_C". Every "Datas" entry whose
	 * cx_name equals the path marks the item selected and copies its fields. The try covers the
	 * whole loop, so a JSONException stops the remaining items of this level but not the levels
	 * above.
	 */
	private void applyPriceData(JSONObject result, ArrayList children, String parentName) {
		try {
			JSONArray list = result.getJSONArray("Datas");
			for (InsuranceItem item : (ArrayList<InsuranceItem>) children) {
				String path = item.getName();
				if (parentName!=null) path=parentName+"_"+path;
				for (int i=0; i<list.length(); i++) {
					JSONObject data = (JSONObject) list.get(i);
					// Entries without cx_name fall back to an empty name and match only an item
					// whose path is empty.
					String cx_name = "";
					if (data.has("cx_name")) {
						cx_name = data.getString("cx_name");
					}
					if (cx_name.equals(path)) {
						item.setSelected(1);
						// The waiver is only rewritten when the item currently has it at 1:
						// cx_bjmp then replaces it, and a missing cx_bjmp turns it off.
						if (item.getDeductibleWaiver() == 1) {
							if (data.has("cx_bjmp")) {
								int free = data.getInt("cx_bjmp");
								item.setDeductibleWaiver(free);
							} else {
								item.setDeductibleWaiver(0);
							}
						}
						// cx_be becomes the amount only if the item has amount options, an amount
						// text or the entry has img_url; otherwise its amount is kept.
						if (item.getAmountOptions() != null) {
							if (data.has("cx_be")) item.setAmount(data.getString("cx_be"));
						}
						if (item.getAmountText() != null) {
							if (data.has("cx_be")) item.setAmount(data.getString("cx_be"));
						}
						if (data.has("img_url")) {
							if (data.has("cx_be")) item.setAmount(data.getString("cx_be"));
							String urls = data.getString("img_url");
							item.setImageUrls(urls);
							// img_url is comma-separated and only its first two parts are used, so
							// "a.jpg,b.jpg,c.jpg" sets first a.jpg and second b.jpg; an empty
							// string sets only the raw value.
							if (urls.length()>0) {
								String[] url = urls.split(",");
								if (url.length>0) item.setFirstImageUrl(url[0]);
								if (url.length>1) item.setSecondImageUrl(url[1]);
							}
						}
					}
				}
				// Recursion happens for every child, matched or not, with the full path as the
				// next prefix.
				ArrayList itemChildren = item.getChildren();
				if (itemChildren != null) {
					applyPriceData(result, itemChildren, path);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
