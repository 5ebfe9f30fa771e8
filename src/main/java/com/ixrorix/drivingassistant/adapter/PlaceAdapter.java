/*
 * Lists DealerOrg places with distance, address, phones and a picture, and opens routes to them.
 * The constructor picks the mode: with a network and a nonzero position it builds copies with a
 * computed distance and sorts them; otherwise it keeps the caller's list and flags it unsorted.
 * Each row's four listeners call back into startRoute and showToast through the package-visible
 * fields.
 */
package com.ixrorix.drivingassistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.DealerOrg;

import java.util.ArrayList;
import java.util.Collections;

public class PlaceAdapter extends BaseAdapter
{
	/**
	 * Screen width in pixels, read once in the constructor and used to size each row's image and
	 * circle area.
	 */
	private int screenWidth;
	/**
	 * True when no distances were computed; rows then show fixed text instead of a distance, and
	 * the recommend tag is left as inflated.
	 */
	private Boolean unsorted;
	ArrayList<DealerOrg> places;
	double latitude;
	double longitude;
	Context context;

	public PlaceAdapter(Context context, ArrayList<DealerOrg> places, double lati, double longi)
	{
		this.context = context;
		if (!AppUtil.isNetworkAvailable(context))
		{
			this.places = places;
			unsorted = true;
		}else
		{

			this.latitude = lati;
			this.longitude = longi;
			// A zero latitude or longitude counts as no position fix, so no distances are
			// computed.
			if (this.latitude == 0 || this.longitude == 0)				
			{
				this.places = places;
				unsorted = true;
			}
			else
			{
				unsorted = false;
				// Builds new DealerOrg copies holding only location, image URL, address, name,
				// phone and the distance, leaving the caller's objects unchanged.
				this.places = new ArrayList<DealerOrg>();
				for (int i = 0; i < places.size(); i++)
				{
					DealerOrg place = new DealerOrg();
					// Location must be "latitude,longitude"; fewer than two parts or non-numeric
					// text makes the constructor throw.
					String[] strs = places.get(i).getLocation().split(",");
					Double lati1 = Double.valueOf(strs[0]);
					Double longi1 = Double.valueOf(strs[1]);
					int dis = (int) DistanceUtil.getDistance(new LatLng(latitude, longitude),
							new LatLng(lati1, longi1));
					place.setDistance(dis);
					place.setLocation(places.get(i).getLocation());
					place.setImageUrl(places.get(i).getImageUrl());
					place.setAddress(places.get(i).getAddress());
					place.setName(places.get(i).getName());
					place.setPhone(places.get(i).getPhone());
					this.places.add(place);
					// Sorting runs after each add, so the list is in DealerOrg's natural order
					// once the loop ends.
					Collections.sort(this.places);
				}
			}
		}
		DisplayMetrics dmMetrics = DeviceInfo.getDisplayMetrics(context);
		screenWidth = dmMetrics.widthPixels;
	}

	@Override
	public int getCount()
	{
		return places.size();
	}

	@Override
	public Object getItem(int position)
	{
		return places.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlaceViewHolder holder;
		if (convertView == null)
		{
			// The PlaceViewHolder constructor stores itself as the view's tag, which the next line
			// reads back.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jjxx_adapter, parent, false);
			holder = new PlaceViewHolder(convertView);
		}
		holder = (PlaceViewHolder) convertView.getTag();
		// The circle area is a third of the screen wide and the image two thirds; both are
		// screenWidth * 100 / 320 high, e.g. 360 by 337 px on a 1080 px wide screen.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(screenWidth * 1 / 3,
				screenWidth * 100 / 320);
		holder.circleLayout.setLayoutParams(lParams);
		if (unsorted) 
		{
			holder.distance.setText("未能获取");
		}else
		{
			holder.distance.setText(StringUtils.formatDistance(places.get(position).getDistance()
					.intValue()));
			// Only the first row in sorted order gets the recommend tag.
			if (position == 0)
			{
				holder.recommend.setVisibility(View.VISIBLE);
			} else
			{
				holder.recommend.setVisibility(View.GONE);
			}
		}
		holder.address.setText(places.get(position).getAddress());
		holder.name.setText(places.get(position).getName());
		String phone = places.get(position).getPhone();
		// Exactly one number hides the second phone icon, and any other count shows it; both phone
		// listeners index into this same array.
		String[] phones = phone.split(",");
		if ( phones.length == 1)
		{
			holder.phoneIcon2.setVisibility(View.GONE);
		}else
		{
			holder.phoneIcon2.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams((screenWidth
				* 2 / 3), (screenWidth * 100 / 320));
		iParams.setMargins(10, 10, 0, 10);
		holder.addressIcon.setLayoutParams(iParams);
		if (StringUtils.isEmpty(places.get(position).getImageUrl()))
		{
			holder.addressIcon.setImageResource(R.drawable.map_default);
		}else
		{
			ImageUtil.displayImage(places.get(position).getImageUrl(), holder.addressIcon, R.drawable.map_default, 0);
		}
		holder.addressIcon.setOnClickListener(new PlaceRouteClickListener(this, position));
		holder.addressLayout.setOnClickListener(new PlaceMapClickListener(this, position));
		holder.phoneIcon1.setOnClickListener(new FirstPhoneClickListener(this, phones));
		holder.phoneIcon2.setOnClickListener(new SecondPhoneClickListener(this, phones));
		return convertView;
	}

	class PlaceViewHolder
	{
		TextView name;
		TextView address;
		TextView recommend;
		TextView distance;
		ImageView addressIcon;
		ImageView phoneIcon1;
		ImageView phoneIcon2;
		LinearLayout circleLayout;
		LinearLayout addressLayout;

		public PlaceViewHolder(View convertView)
		{
			this.name = ((TextView) convertView.findViewById(R.id.tv_name));
			this.address = ((TextView) convertView.findViewById(R.id.tv_address));
			this.recommend = ((TextView) convertView.findViewById(R.id.tv_tuijian));
			this.distance = ((TextView) convertView.findViewById(R.id.tv_instance));
			this.addressIcon = ((ImageView) convertView.findViewById(R.id.imag_address));
			this.phoneIcon1 = ((ImageView) convertView.findViewById(R.id.imag_phone1));
			this.phoneIcon2 = ((ImageView) convertView.findViewById(R.id.imag_phone2));
			this.circleLayout = ((LinearLayout) convertView.findViewById(R.id.linear_circle));
			this.addressLayout = ((LinearLayout) convertView.findViewById(R.id.linear_address));
			convertView.setTag(this);
		}
	}

	final void showToast(String msg)
	{
		// context must be an Activity here, because its layout inflater builds the custom toast
		// view.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);
		Toast toast = new Toast(context);
		toast.setView(layout);
		TextView toastText = (TextView) layout
				.findViewById(R.id.mytoast_text);
		toastText.setText(msg);
		toast.show();
	}

	/**
	 * Routes from the stored position to the given point. The Baidu app route runs only when both
	 * stored coordinates are positive; otherwise a toast appears and nothing else is tried. An
	 * exception from it leads to the converted-coordinate navigation intent, and if that also
	 * fails, to Baidu's web route.
	 */
	public void startRoute(Double lati, Double longi)
	{
		LatLng ll1 = new LatLng(latitude, longitude);
		LatLng ll2 = new LatLng(lati,longi);
		RouteParaOption para = new RouteParaOption();
		para.startPoint(ll1).endPoint(ll2)
				.busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
		try
		{
			if (latitude > 0 && longitude > 0)
			{
				BaiduMapRoutePlan.setSupportWebRoute(false);
				BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
			}else
			{
				showToast("暂时没有获取相关你的相关位置，请稍候再试");
			}
		} catch (Exception ex)
		{
			// Baidu Maps unavailable: convert the target coordinates and try Amap navigation
			double lon = longi - 0.0065D;
			double lat = lati - 0.006D;
			double z = Math.sqrt(lon * lon + lat * lat) - 0.00002D
					* Math.sin(lat * 52.35987755982988D);
			double theta = Math.atan2(lat, lon) - 0.000003D
					* Math.cos(lon * 52.35987755982988D);
			// The shifted and rotated values become the lat and lon in the navigation URI; the
			// start point is not passed.
			double olon = z * Math.cos(theta);
			double olat = z * Math.sin(theta);
			try
			{
				Intent intent = new Intent(
						"android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=示例应用&lat="
								+ olat + "&lon=" + olon + "&dev=0"));
				// Limiting the intent to this package makes startActivity throw when that app is
				// absent, which leads on to the web-route attempt.
				intent.setPackage("com.autonavi.minimap");
				context.startActivity(intent);
			} catch (Exception ex1)
			{
				try
				{
					BaiduMapRoutePlan.setSupportWebRoute(true);
					BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
				} catch (Exception ex2)
				{
					showToast("暂时没有获取相关你的相关位置，请稍候再试");
				}
			}
		}
	}

	
}
