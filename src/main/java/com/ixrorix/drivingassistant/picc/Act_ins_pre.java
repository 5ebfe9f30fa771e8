/*
 * Lets the user choose an area, an insurer, a buy type, a car type and a car origin, then passes
 * the choices to Act_ins_carinfo as an InsuranceConfig. The area and insurer come back from
 * Act_ins_city and Act_ins_corp through onActivityResult, and the other three are set directly in
 * onClick. Each change clears the levels below it and calls refreshViews, which rebuilds
 * visibility and highlights from the selection fields alone. When the intent carries a cxid, both
 * pickers are disabled and loadPreData runs PreDataTask on a background thread behind a progress
 * dialog.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.InsuranceCorp;
import com.ixrorix.drivingassistant.model.City;
import com.ixrorix.drivingassistant.model.InsuranceConfig;
import com.ixrorix.drivingassistant.model.Province;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;

import org.json.JSONObject;

/**
 * Insurance selection screen. Choices cascade: area, then insurer, then buy type, car type and car
 * origin. Every change redraws the whole screen through refreshViews.
 */
public class Act_ins_pre extends Act_Base implements View.OnClickListener {
	
	/**
	 * Set only by loadPreData, so it stays null when no cxid was passed.
	 */
	ProgressDialog progressDialog;
	Handler handler = new PreDataHandler(this);
	
	private RelativeLayout areaLayout, corpLayout, submitLayout;
	private LinearLayout buyTypeLayout, carTypeLayout, carProdLayout;
	private Button newBuyButton, renewalButton, normalButton, newCarButton, transferButton, domeButton, importButton,
		submitButton;
	private TextView areaText, insText, buyTypeText, carTypeText, carProdText;
	private ImageView areaIcon, insuIcon;
	
	private Province province;
	private City city;
	private InsuranceCorp corp;
	
	/**
	 * Current selections, where null means not chosen yet; refreshViews treats each non-null value
	 * as permission to reveal the next level, and a non-empty cxid from the intent locks the area
	 * and insurer pickers.
	 */
	String provName, cityName, insName, buyType, carType, carProd, corpCode, cxid;
	private String cityCode;
	
	/**
	 * Static, so it outlives a single screen; onCreate sets it back to null each time, so a value
	 * left by an earlier screen is not reused.
	 */
	public static JSONObject insCache = null;
	
	/**
	 * Puts every level back to hidden and unselected. refreshViews calls this first and then reveals
	 * only the levels the current selections allow, so no stale highlight or row stays visible.
	 */
	private void resetViews() {
		corpLayout.setVisibility(View.GONE);
		
		buyTypeLayout.setVisibility(View.GONE);
		carTypeLayout.setVisibility(View.GONE);
		carProdLayout.setVisibility(View.GONE);
		
		insText.setText("请选择");
		
		newBuyButton.setBackgroundColor(getResources().getColor(R.color.white));
		newBuyButton.setTextColor(getResources().getColor(R.color.black));
		renewalButton.setBackgroundColor(getResources().getColor(R.color.white));
		renewalButton.setTextColor(getResources().getColor(R.color.black));
		normalButton.setBackgroundColor(getResources().getColor(R.color.white));
		normalButton.setTextColor(getResources().getColor(R.color.black));
		newCarButton.setBackgroundColor(getResources().getColor(R.color.white));
		newCarButton.setTextColor(getResources().getColor(R.color.black));
		transferButton.setBackgroundColor(getResources().getColor(R.color.white));
		transferButton.setTextColor(getResources().getColor(R.color.black));
		domeButton.setBackgroundColor(getResources().getColor(R.color.white));
		domeButton.setTextColor(getResources().getColor(R.color.black));
		importButton.setBackgroundColor(getResources().getColor(R.color.white));
		importButton.setTextColor(getResources().getColor(R.color.black));
		
		submitLayout.setVisibility(View.INVISIBLE);
		
		buyTypeText.setVisibility(View.GONE);
		carTypeText.setVisibility(View.GONE);
		carProdText.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		// Paired with unregister in onDestroy, so registration lasts exactly as long as this
		// activity.
		Act_picc_web.register(this);
		
		setContentView(R.layout.act_ins_pre);
		
		setTitleText("保险选择");
		
		areaLayout = findViewById(R.id.rlArea);
		areaLayout.setOnClickListener(this);
		corpLayout = findViewById(R.id.rlCorp);
		corpLayout.setOnClickListener(this);
		
		areaText = findViewById(R.id.tvArea);
		insText = findViewById(R.id.tvIns);
		
		areaIcon = findViewById(R.id.ivArea);
		insuIcon = findViewById(R.id.ivInsu);
		
		newBuyButton = findViewById(R.id.bNewBuy);
		renewalButton = findViewById(R.id.bRenewal);
		normalButton = findViewById(R.id.bNormal);
		newCarButton = findViewById(R.id.bNewCar);
		transferButton = findViewById(R.id.bTransfer);
		domeButton = findViewById(R.id.bDome);
		importButton = findViewById(R.id.bImport);
		
		buyTypeLayout = findViewById(R.id.llBuyType);
		carTypeLayout = findViewById(R.id.llCarType);
		carProdLayout = findViewById(R.id.llCarProd);
		
		submitLayout = findViewById(R.id.submit);
		submitButton = findViewById(R.id.bSubmit);
		submitButton.setText("下一步");
		submitButton.setOnClickListener(this);
		
		buyTypeText = findViewById(R.id.tvBuyType);
		carTypeText = findViewById(R.id.tvCarType);
		carProdText = findViewById(R.id.tvCarProd);
		
		// Read before the first refreshViews so the picker arrows are already hidden when a cxid
		// is present.
		cxid = getIntent().getStringExtra("cxid");
		insCache = null;
		
		// Draws the empty state first; with no selections only the area row is active.
		refreshViews();
		
		if (cxid != null)
			loadPreData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 地区选择返回
		if (requestCode == 1 && resultCode == 1) {
			// A new area invalidates the insurer and every later choice, so they are cleared
			// before redrawing; because the result code must be 1, a picker closed without a
			// choice leaves the state untouched.
			province = (Province)data.getSerializableExtra("prov");
		    city = (City)data.getSerializableExtra("city");
			
		    provName = province.getName();
		    cityName = city.getName();
		    cityCode = city.getCode();
		    insName = null;
		    
		    buyType = null;
		    carType = null;
		    carProd = null;
		    
		    refreshViews();
	    } else if (requestCode == 2 && resultCode == 2) {
			// An insurer change keeps the area but clears buy type, car type and car origin, since
			// the descriptions shown with them are built from the insurer name.
			corp = (InsuranceCorp)data.getSerializableExtra("corp");
			
			corpCode = corp.getCode();
			insName = corp.getName();
			
			buyType = null;
			carType = null;
			carProd = null;
			
			refreshViews();
		}
	}
	
	/**
	 * Rebuilds the screen top to bottom from the selection fields: area enables the insurer row,
	 * insurer enables buy type and its description texts, buy type enables car type, car type
	 * enables car origin, and car origin enables submit. Buttons are highlighted by comparing the
	 * stored value with their current text, so a changed button label changes which stored value
	 * it matches.
	 */
	final void refreshViews() {
		resetViews();
		
		// With a cxid the selections are fixed, so the arrow icons that suggest a picker are
		// hidden; onClick also ignores taps on those two rows.
		if (StringUtils.isEmpty(cxid)) {
			areaIcon.setVisibility(View.VISIBLE);
			insuIcon.setVisibility(View.VISIBLE);
		} else {
			areaIcon.setVisibility(View.GONE);
			insuIcon.setVisibility(View.GONE);
		}
		
		if (provName != null && cityName != null) {
			areaText.setText(provName + "-" + cityName);
			corpLayout.setVisibility(View.VISIBLE);
		}
		
		if (insName != null) {
			insText.setText(insName);
			
			buyTypeLayout.setVisibility(View.VISIBLE);
			
			// CAR_INFO is re-read on every redraw once an insurer is set; a missing or empty field
			// leaves that description hidden, as resetViews left it.
			String carInfo = JsonDataHelper.readFileText(this, "CAR_INFO");
			
			String ins_buy_type_desc = JsonDataHelper.getJsonStringField(carInfo, "ins_buy_type_desc"),
					ins_car_type_desc = JsonDataHelper.getJsonStringField(carInfo, "ins_car_type_desc"),
					ins_car_prod_desc = JsonDataHelper.getJsonStringField(carInfo, "ins_car_prod_desc");
			
			if (!StringUtils.isEmpty(ins_buy_type_desc)) {
				// The placeholder _%@_ is replaced by the insurer name, so a description "Buy _%@_
				// cover" with insName "X" reads "Buy X cover".
				buyTypeText.setText(ins_buy_type_desc.replace("_%@_", insName));
				buyTypeText.setVisibility(View.VISIBLE);
			}
			
			if (!StringUtils.isEmpty(ins_car_type_desc)) {
				carTypeText.setText(ins_car_type_desc.replace("_%@_", insName));
				carTypeText.setVisibility(View.VISIBLE);
			}
			
			if (!StringUtils.isEmpty(ins_car_prod_desc)) {
				carProdText.setText(ins_car_prod_desc.replace("_%@_", insName));
				carProdText.setVisibility(View.VISIBLE);
			}
		}
		
		if (buyType != null) {
			Button bt = null;
			
			if (buyType.equals(newBuyButton.getText().toString())) {
				bt = newBuyButton;
			} else if (buyType.equals(renewalButton.getText().toString())) {
				bt = renewalButton;
			}
			
			if (bt != null) {
				bt.setBackgroundColor(getResources().getColor(R.color.orange));
				bt.setTextColor(getResources().getColor(R.color.white));
			}
			
			// Renewal needs no car type or origin: submit is shown and the method returns before
			// those rows can appear, and resetViews already hid them. The test uses this literal
			// rather than renewalButton's text, so the two have to match.
			if (buyType.equals("续保")) {
				submitLayout.setVisibility(View.VISIBLE);
				return;
			}
			
			carTypeLayout.setVisibility(View.VISIBLE);
		}
		
		if (carType != null) {
			Button bt = null;
			
			if (carType.equals(normalButton.getText().toString())) {
				bt = normalButton;
			} else if (carType.equals(newCarButton.getText().toString())) {
				bt = newCarButton;
			} else if (carType.equals(transferButton.getText().toString())) {
				bt = transferButton;
			}
			
			if (bt != null) {
				bt.setBackgroundColor(getResources().getColor(R.color.orange));
				bt.setTextColor(getResources().getColor(R.color.white));
			}
			
			// Any non-null car type, even one matching no button, reveals the car origin row.
			carProdLayout.setVisibility(View.VISIBLE);
		}
		
		if (carProd != null) {
			Button bt = null;
			
			if (carProd.equals(domeButton.getText().toString())) {
				bt = domeButton;
			} else if (carProd.equals(importButton.getText().toString())) {
				bt = importButton;
			}
			
			if (bt != null) {
				bt.setBackgroundColor(getResources().getColor(R.color.orange));
				bt.setTextColor(getResources().getColor(R.color.white));
			}
			
			submitLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.rlArea:
			// Both pickers are reachable only without a cxid; otherwise the tap does nothing.
			if (StringUtils.isEmpty(cxid))
				startActivityForResult(new Intent(this, Act_ins_city.class), 1);
			break;
		case R.id.rlCorp:
			if (StringUtils.isEmpty(cxid)) {
				Intent intent = new Intent(this, Act_ins_corp.class);
				// The insurer list comes from the City returned by the area picker; the insurer
				// row becomes visible only once an area name is present.
				intent.putExtra("corpList", city.getCorpList());
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.bNewBuy:
		case R.id.bRenewal:
			// A new buy type clears the lower levels, so car type and origin always start
			// unselected after it.
			buyType = ((Button)v).getText().toString();
			
			carType = null;
			carProd = null;
			refreshViews();
			break;
		case R.id.bNormal:
		case R.id.bNewCar:
		case R.id.bTransfer:
			// A new car type clears only the origin below it.
			carType = ((Button)v).getText().toString();
			
			carProd = null;
			refreshViews();
			break;
		case R.id.bDome:
		case R.id.bImport:
			carProd = ((Button)v).getText().toString();
			
			refreshViews();
			break;
		case R.id.bSubmit:
			// The config carries every field as it stands; after a renewal, carType and carProd
			// are still null.
			InsuranceConfig cfg = new InsuranceConfig();
			
			cfg.setProvName(provName);
			cfg.setCityName(cityName);
			cfg.setInsName(insName);
			cfg.setBuyType(buyType);
			cfg.setCarType(carType);
			cfg.setCarProd(carProd);
			cfg.setCityCode(cityCode);
			cfg.setCorpCode(corpCode);
			cfg.setCxid(cxid);
			
			Intent intent = new Intent(this, Act_ins_carinfo.class);
			intent.putExtra("insCfg", cfg);
			startActivity(intent);
			break;
		case R.id.part_top_text_left:
			finish();
			break;
		}
	}
	
	private void loadPreData() {
		// The thread starts before the dialog appears; the dialog is indeterminate and cancelable,
		// and cancelling it does not stop the thread.
		new Thread(new PreDataTask(this)).start();
		
		progressDialog = ProgressDialog.show(this, null, "请稍后...", true, true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Act_picc_web.unregister(this);
	}
}
