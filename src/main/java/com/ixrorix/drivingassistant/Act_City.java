/*
 * City picker screen. It shows the located city and district taken from the application object,
 * falling back to "全国" when either is empty, and lists all cities from CarDataDao through
 * LetterIndexAdapter. Choosing the current-city row stores the located city into app.cityName and
 * closes the screen. The list's item-click listener is set twice: once in initViews and again in
 * loadCities. Because loadCities runs second, the CityItemClickListener is the one that stays
 * active.
 */
package com.ixrorix.drivingassistant;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.adapter.LetterIndexAdapter;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.CityItem;

import java.util.ArrayList;

/**
 * 选择城市
 * 
 * @ClassName: Act_City
 * 
 */
public class Act_City extends Act_Base implements View.OnClickListener {

	private TextView titleView;
	private TextView cityView;
	private TextView districtView;
	private ListView cityListView;

	/**
	 * Replaced as a whole by the list that loadCities gets from CarDataDao.
	 */
	ArrayList<CityItem> cities = new ArrayList<CityItem>();// 城市集合

	private LetterIndexAdapter cityAdapter;
	private String cityName = "";
	private String districtName = "";
	/**
	 * Read from the starting Intent. It is null when the caller passes no "callbackFunName" extra.
	 */
	String callbackFunName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city);
		trackEvent("op_page","城市选择界面");
		initViews();
		loadCities();
	}

	private void initViews() {
		
		// Copies the located city and district from app state. cityName is the value the
		// current-city row writes back as the choice.
		cityName = app.locatedCity;
		districtName = app.district;
		
		callbackFunName = getIntent().getStringExtra("callbackFunName");
		titleView = (TextView) findViewById(R.id.part_top_text_title);
		titleView.setText(R.string.select_city);

		cityView = (TextView) findViewById(R.id.act_city_cur_city);
		cityView.setOnClickListener(this);

		districtView = (TextView) findViewById(R.id.act_city_cur_adr);
		// StringUtils.isEmpty decides between the real name and the "全国" fallback, for the
		// district here and for the city below.
		if(!StringUtils.isEmpty(districtName)){
			districtView.setText(districtName);
		}
		else{
			districtView.setText("全国");
		}
		if(!StringUtils.isEmpty(cityName)){
			cityView.setText(cityName);
		}
		else{
			cityView.setText("全国");
		}
				
		cityListView = (ListView) findViewById(R.id.act_city_listview);
		// This listener lasts only until loadCities installs CityItemClickListener, because
		// loadCities runs after initViews.
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//存储城市名
				app.cityName = cityName;
				//选择城市后返回页面：
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部栏左边按钮
		case R.id.part_top_text_left:
			finish();
			break;
			// Tapping the current-city row picks the located city: it copies cityName into
			// app.cityName and closes without setting a result.
			case R.id.act_city_cur_city:
				//选择按钮
				
				//存储城市名
				app.cityName = cityName;
				
				//选择城市后返回页面：
				finish();
				
			break;
		}
	}

	/**
	 * Runs after initViews, so cityListView already exists when the adapter and the final item
	 * listener are attached.
	 */
	private void loadCities() {
		// 获取所有的城市
		cities = CarDataDao.getCities(this);
		cityAdapter = new LetterIndexAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}
	
}
