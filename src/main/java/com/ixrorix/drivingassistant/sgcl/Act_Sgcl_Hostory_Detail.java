/*
 * Shows one accident record, picked by the "sgid" extra: its time, address, contacts, recorded
 * steps, the after-accident steps taken from the "sgclAfter" JSON file, and its photos. When mode
 * is 1, photos come from stored image URLs and a share button appears. The share path runs through
 * ShareDialog, confirmShare and share, then either a background ShareRunnable or, for type 4, the
 * Act_Share_Sgcl screen, while shareTo posts through ShareSDK platforms. In other modes,
 * thumbnails are decoded from photoPaths and added to the grid through ThumbnailTask's progress
 * updates. Child screens started with request codes 0, 1 and 2 return result 0 to refresh
 * contacts, steps and photos, close the share dialog, or restyle the after-accident steps.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.ContactAdapter;
import com.ixrorix.drivingassistant.adapter.FlowStepAdapter;
import com.ixrorix.drivingassistant.adapter.ImageGridAdapter;
import com.ixrorix.drivingassistant.adapter.NetPhotoGridAdapter;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.cui.MyGridView;
import com.ixrorix.drivingassistant.cui.MyListview;
import com.ixrorix.drivingassistant.cui.ShareDialog;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.ImageItem;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.model.FlowStep;
import com.ixrorix.drivingassistant.model.StepItem;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

import java.util.ArrayList;
import java.util.List;

public class Act_Sgcl_Hostory_Detail extends Act_Base implements
		View.OnClickListener {

	private TextView timeText, addressText,shareButton;
	private MyListview partyList, stepList;
	private FlowStepAdapter partyAdapter;
	private FlowStepAdapter stepAdapter;
	private MyGridView photoGrid;
	private TextView titleText;
	private ImageGridAdapter photoAdapter;
	ArrayList<FlowStep> steps = new ArrayList<FlowStep>();
	private MyListview contactList;
	ApiResult result;
	/**
	 * From the "mode" extra, defaulting to 0. A value of 1 enables sharing and network photos;
	 * onActivityResult rebuilds the party list only for -1.
	 */
	int mode;
	String shareText = "";
	ShareDialog shareDialog;
	/**
	 * File paths that ThumbnailTask decodes in index order.
	 */
	List photoPaths = new ArrayList();
	ArrayList selectedPhotos = new ArrayList();
	String type;
	private String city;
	private ArrayList imageUrls = new ArrayList();
	String sgid;
	String headImg;
	/**
	 * Set to false only when the Weibo client is valid in shareTo position 0; positions 1 to 3 set
	 * it to true, and any other case leaves it unchanged.
	 */
	boolean shareInApp = true;
	/**
	 * After-accident step references. When this list is empty, the after button is styled as a
	 * link and is the only state in which that button acts.
	 */
	ArrayList stepRefs = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostory_child);
		ShareSDK.initSDK(this);
		initViews();
	}

	private void initViews() {

		shareButton = (TextView) this.findViewById(R.id.part_top_text_right);
		timeText = (TextView) this.findViewById(R.id.hostory_child_time);
		addressText = (TextView) this.findViewById(R.id.hostory_child_address);
		titleText = (TextView) this.findViewById(R.id.part_top_text_title);
		partyList = (MyListview) this.findViewById(R.id.hostory_child_listview);
		stepList = (MyListview) this.findViewById(R.id.hostory_child_listview01);
		contactList = (MyListview) this.findViewById(R.id.hostory_child_contact);
		photoGrid = (MyGridView) this.findViewById(R.id.hostory_child_photos);
		mode = this.getIntent().getIntExtra("mode", 0);
		type=this.getIntent().getStringExtra("type");
		city=this.getIntent().getStringExtra("city");
		String time = this.getIntent().getStringExtra("time");
		String address = this.getIntent().getStringExtra("address");
		sgid = this.getIntent().getStringExtra("sgid");
		titleText.setText(R.string.hostory_sgcl_detail);
		timeText.setText(time);
		addressText.setText(address);
		if (mode == 1) {
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setText(R.string.share);
		}

		ArrayList users = AppDatabase.getLinkmanList(this, sgid);

		ContactAdapter contactAdapter = new ContactAdapter(this, users);
		contactList.setAdapter(contactAdapter);

		steps = AppDatabase.getSteps(this, sgid);

		// The type of the last recorded step picks the adapter style: type 1 gives style 0, and
		// anything else gives style 1. The steps list must not be empty, or get(size - 1) throws.
		int fromPage=steps.get(steps.size()-1).getType();

		if(fromPage==1){
			partyAdapter = new FlowStepAdapter(this,0,steps);
		}else{
			partyAdapter = new FlowStepAdapter(this,1,steps);
		}
		partyList.setAdapter(partyAdapter);
		partyList.setOnItemClickListener(new DetailItemClickListener(this));
		
		// With fr 0, the after button is restyled only when there are no steps; fr 1, used after
		// the flow screen returns, also resets the styling once steps exist.
		refreshAfterSteps(0);

		showPhotos();
	}

	private void refreshAfterSteps(int fr){
		
		//事故后流程
		String afterJson = StringUtils.clean(JsonDataHelper.readFileText(this, "sgclAfter"));
		String afterMode=AppDatabase.getAfterSgType(this, sgid);

		// The after mode stored for this record is used as the key into the JSON text, and that
		// field's value is parsed into ordered step references.
		stepRefs = JsonDataHelper.parseStepSortList(JsonDataHelper.getJsonStringField(afterJson, afterMode));
		if(stepRefs.size()==0){
			TextView afterBtn=(TextView)this.findViewById(R.id.hostory_child_after);
			afterBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			afterBtn.setTextColor(getResources().getColor(R.color.orange));
		}else if(fr==1){
			TextView afterBtn=(TextView)this.findViewById(R.id.hostory_child_after);
			afterBtn.getPaint().setFlags(0);
			afterBtn.setTextColor(getResources().getColor(R.color.word_title));
		}
		
		ArrayList afterSteps=new ArrayList();
		for(int i=0;i<stepRefs.size();i++){
			
			FlowStep flowStep=new FlowStep();
			StepItem item=(StepItem)stepRefs.get(i);
			String stepId=item.getStepId();
			
			// Each title is looked up by step id inside the JSON's "stepObject" field, and every
			// built step gets type 0.
			flowStep.setTitle(JsonDataHelper.parseStepDetail(JsonDataHelper.getJsonStringField(afterJson, "stepObject"), stepId).getTitle());
			flowStep.setType(0);
			afterSteps.add(flowStep);
		}
		stepAdapter = new FlowStepAdapter(this,0,afterSteps);
		stepList.setAdapter(stepAdapter);
		stepList.setOnItemClickListener(new FlowItemClickListener(this,afterMode));
		
	}
	
	private void showPhotos() {

		if (mode == 1) {
			
			// The grid cell size is a quarter of the screen width; for example, 1080 gives 270.
			imageUrls = AppDatabase.getImageUrls(this, sgid, 1);
			if(imageUrls.size()>0){
				NetPhotoGridAdapter photoAdapter2=new NetPhotoGridAdapter(this,screenWidth/4,imageUrls);
				photoGrid.setAdapter(photoAdapter2);
				// Cleared before refilling, so calling showPhotos again after onActivityResult
				// does not duplicate URLs.
				selectedPhotos.clear();
				for(int i = 0; i < imageUrls.size(); i++) {
					selectedPhotos.add((String) imageUrls.get(i));
				}

			}
		} else {
			// A new adapter is built on every call, so returning from a child screen reloads the
			// thumbnails from scratch.
			photoAdapter = new ImageGridAdapter(this);
			photoGrid.setAdapter(photoAdapter);

			new Thread(new ImageLoadTask(this)).start();
			
		}
		
		photoGrid.setHorizontalSpacing(20);
		photoGrid.setVerticalSpacing(20);
		photoGrid.setOnItemClickListener(new PhotoClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.part_top_text_left:
			// Result 0 tells the calling screen to refresh; the back key sets the same result in
			// onKeyDown.
			this.setResult(0);
			this.finish();
			break;
		case R.id.part_top_text_right:
			// Sharing needs mode 1 and a network connection. Without a token the login screen
			// opens instead of the share dialog.
			if(mode==1){
				String token=AppDatabase.queryToken(this,deviceId);
				if(AppUtil.isNetworkAvailable(this)){
					if(StringUtils.isEmpty(token)){
						this.startActivity(new Intent(this,Act_uc_login.class));
					}else{
						shareDialog = new ShareDialog(this, 0, new PositionListener(this));
						shareDialog.show();
						WindowManager.LayoutParams params = shareDialog.getWindow()
								.getAttributes();
						params.width = (int) (screenWidth * 0.8);
						shareDialog.getWindow().setAttributes(params);
					}
				}else{
					showToast(R.string.network_unavailable);
				}
			}
			break;
		case R.id.hostory_child_after:
			// This acts only while no after-accident steps exist. Two accident types first ask for
			// a subtype; any other type stores "mutiFastAccident" and opens the flow directly
			// under request code 2.
			if(stepRefs.size()==0){
				if(StringUtils.isEqual(type, this.getString(R.string.someone))){
					showTypeDialog("有人伤亡", "有人死亡");
				} else if(StringUtils.isEqual(type, this.getString(R.string.nobody_sw))){
					showTypeDialog("单车事故", "多车事故");
				} else{
					AppDatabase.updateAfterSgType(this, "mutiFastAccident", sgid);
					Intent intent = new Intent(this, Act_SgclAfter_Flow.class);
					intent.putExtra("sgId", sgid);
					intent.putExtra("mode", "mutiFastAccident");
					this.startActivityForResult(intent, 2);
				}
			}
			break;
		}
	}

	final void openFlow(int index){
		Intent intent = new Intent();
		intent.putExtra("index", index);
		intent.putExtra("type", type);
		intent.putExtra("sgid", sgid);
		intent.putExtra("city",city);
		intent.putExtra("mode", 1);
		intent.setClass(this, Act_Sgcl_Flow.class);
		// Request code 0, so a result of 0 from the flow screen reloads contacts, steps and photos
		// in onActivityResult.
		this.startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		case 0:
			
			// Because control falls into case 1, a result of 0 for request 0 also closes an open
			// share dialog.
			if(resultCode==0){

				ArrayList users = AppDatabase.getLinkmanList(this, sgid);
				ContactAdapter contactAdapter = new ContactAdapter(this, users);
				contactList.setAdapter(contactAdapter);
				steps = AppDatabase.getSteps(this, sgid);

				if (mode == -1) {
					partyAdapter = new FlowStepAdapter(this,1,steps);
					partyList.setAdapter(partyAdapter);
				}
				showPhotos();
			}
			// 不 break，继续执行 case 1
			
		case 1:
			
			if(resultCode==0 && shareDialog!=null && shareDialog.isShowing()){
				shareDialog.dismiss();
			}
			break;
		case 2://处理后续
			if(resultCode==0){
				// fr 1 lets refreshAfterSteps clear the link styling now that steps may exist.
				refreshAfterSteps(1);
			}
			break;
		}
	}

	/**
	 * Adds each image and notifies the adapter once per image. It is reached from
	 * onProgressUpdate, so it runs on the main thread.
	 */
	private void publishThumbnails(ImageItem... progresses) {

		for (ImageItem progress : progresses) {
			photoAdapter.addImage(progress);
			photoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * For each path, the photo is decoded downsampled, cut to a square thumbnail a quarter of the
	 * screen wide, given rounded corners and published as progress. An exception on one photo is
	 * printed and the loop moves on to the next path.
	 */
	class ThumbnailTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			for (int i = 0; i < photoPaths.size(); i++) {
				try {

					BitmapFactory.Options ops = new BitmapFactory.Options();
					// Asks the decoder to shrink each side by about ten times before the thumbnail
					// step; the platform rounds this factor down to a power of two.
					ops.inSampleSize = 10;

					Bitmap temp = BitmapFactory.decodeFile(
							(String) photoPaths.get(i), ops);
					Bitmap bmp = ThumbnailUtils.extractThumbnail(temp,
							screenWidth / 4, screenWidth / 4);
					// The full decode is recycled once the thumbnail has been taken from it; only
					// the thumbnail is used after this point.
					temp.recycle();
					Bitmap circleImg = ImageUtil.toRoundedCorners(bmp);

					if (circleImg != null) {
						publishProgress(new ImageItem[]{new ImageItem(circleImg, (String) photoPaths
								.get(i))});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Object... progresses) {

			// The cast holds because publishProgress receives an ImageItem array, and that same
			// array arrives here as the varargs parameter.
			addThumbnails((ImageItem[]) progresses);
		}

		public void addThumbnails(ImageItem... progresses) {

			publishThumbnails(progresses);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mode != 1) {
			
			// Outside mode 1, each grid child is cast to ImageView and its drawable's callback is
			// cleared.
			int itemCount = photoGrid.getChildCount();

			for (int index = 0; index < itemCount; index++) {
				((ImageView) photoGrid.getChildAt(index)).getDrawable()
						.setCallback(null);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			this.setResult(0);
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	final void confirmShare(int type){
		
		// With no image URLs, sharing goes ahead with flag -1. Otherwise the user is asked about
		// including photos, and ConfirmListener carries the target type.
		if(imageUrls==null || imageUrls.isEmpty()){
			share(type,-1);
		}else{
			ConfirmDialog dialog = new ConfirmDialog(this, 
					"是否分享事故图片",
					getString(R.string.yes), getString(R.string.no), 
					0, new ConfirmListener(this,type));
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = (int) (screenWidth * 0.8);
			dialog.getWindow().setAttributes(params);
		}
	}
	
	final void share(int type,int flag){
		
		// When the city is "全国" the text leaves the city name out. this.type is the accident type
		// extra, not the share target, and it must be non-null for equals.
		if(StringUtils.isEqual(city, "全国")){
			if(this.type.equals(this.getString(R.string.someone))){
				shareText = "我撞人了  求安慰";
			}else{
				shareText = "我撞车了  求安慰";
			}
		}else{
			if(this.type.equals(this.getString(R.string.someone))){
				shareText = "我在" + city + "撞人了  求安慰";
			}else{
				shareText = "我在" + city + "撞车了  求安慰";
			}
		}
		
		String token=AppDatabase.queryToken(this, deviceId);
		String[] userInfo=AppDatabase.getUserHeadAndName(this);
		headImg=userInfo[0];
		// Target 4 opens the share screen under request code 1, whose result 0 closes the share
		// dialog. Other targets run ShareRunnable on a new thread with the flag and token.
		if(type!=4){

			loadingDialog.show();
			new Thread(new ShareRunnable(this,flag,token,type)).start();
		}else{
			Intent intent = new Intent(this, Act_Share_Sgcl.class);
			intent.putExtra("title", shareText);
			intent.putExtra("sgid", sgid);
			this.startActivityForResult(intent, 1);
		}
	}
	
	Handler handler = new DetailHandler(this);
	private PlatformActionListener shareListener = new ShareActionListener(this);
	Handler shareHandler = new ShareResultHandler(this);

	/**
	 * Positions 0 to 3 go to Weibo, WeChat Moments, WeChat and QZone; any other position sends
	 * nothing. The logo bitmap is attached as image data for positions 1 to 3.
	 */
	final void shareTo(int position, String shareUrl, String text) {
		Platform.ShareParams sp = new Platform.ShareParams();

		Bitmap iconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);

		switch (position) {
		case 0:
			sp.setTitle(this.getString(R.string.app_name));
			sp.setText(text + shareUrl);
			SinaWeibo sina = new SinaWeibo(this);
			if(sina.isClientValid()){
				shareInApp = false;
			}
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.share(sp);
			weibo.setPlatformActionListener(shareListener);

			break;
		case 1:
			shareInApp = true;
			sp.setShareType(4);
			sp.setTitle(text);
			sp.setText(text);
			sp.setUrl(shareUrl);
			sp.setImageData(iconBitmap);
			Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
			weixin.share(sp);
			weixin.setPlatformActionListener(shareListener);
			break;
		case 2:
			shareInApp = true;
			sp.setShareType(4);
			sp.setTitle(this.getString(R.string.app_name));
			sp.setText(text);
			sp.setUrl(shareUrl);
			sp.setImageData(iconBitmap);
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.share(sp);
			wechat.setPlatformActionListener(shareListener);
			break;
		case 3:
			shareInApp = true;
			sp.setTitle(this.getString(R.string.app_name));
			sp.setText(text);
			sp.setSite(text);
			sp.setSiteUrl(shareUrl);
			sp.setTitleUrl(shareUrl);
			sp.setImageData(iconBitmap);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.share(sp);
			qzone.setPlatformActionListener(shareListener);
			break;
		}
	}
	
	private void showTypeDialog(String leftText,String rightText) {
		
		String msg = "请选择事故类型";
		final int viewType = 0;

		// AccidentModeListener receives the user's choice between the two labels given by onClick,
		// shown with view type 0.
		ConfirmDialog optionDialog = new ConfirmDialog(this, msg, leftText, rightText,
				viewType, new AccidentModeListener(this));
		optionDialog.show();
		WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
		params.width = (int) (screenWidth * 0.8);
		optionDialog.getWindow().setAttributes(params);


	}
}
