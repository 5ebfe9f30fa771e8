/*
 * Runs an accident-handling walkthrough as a swipeable pager with one page per flow step. On
 * creation it either reloads a stored record and its steps (mode 1 with an sgid extra) or creates
 * and saves a new record with its steps. buildPages then inflates a layout per step by its name,
 * and each setup method reads the shared field v that buildPages has just set. setupIndicator
 * attaches the adapter and dots, and updatePageState keeps the dots, title, arrows and done label
 * in line with curPage. Finishing a step marks it operated, marks the record unsynced, writes
 * unsynced records to JSON and starts MyService; results from child activities and a "flow"
 * broadcast refresh the pages or open follow-up dialogs.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.DrivingassistantApp;
import com.ixrorix.drivingassistant.MyService;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.FlowStepAdapter;
import com.ixrorix.drivingassistant.adapter.PhotoGridAdapter;
import com.ixrorix.drivingassistant.cs.Act_cs_main;
import com.ixrorix.drivingassistant.cui.AccidentTypeDialog;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.cui.ImageTipDialog;
import com.ixrorix.drivingassistant.cui.MyGridView;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.model.AccidentReport;
import com.ixrorix.drivingassistant.model.FlowStep;
import com.ixrorix.drivingassistant.photoview.CameraActivity;
import com.ixrorix.drivingassistant.uc.Act_uc_boxian_list;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Act_Sgcl_Flow extends Act_Base
{
	private ViewPager viewPager;
	private TextView topTitle, titleText,doneText;
	private ImageButton arrowLeft, arrowRight;
	private ImageView pointViews[];
	private PagerAdapter pagerAdapter;
	private List pageViews;
	/**
	 * Page view currently being built; every setupXxxView method finds its children through this
	 * field, so it must be assigned before each of them runs.
	 */
	private View v;
	/**
	 * Flow steps that drive both the page list and the titles; cast to FlowStep on every read.
	 */
	ArrayList steps=new ArrayList();
	ArrayList checkSteps=new ArrayList();
	AccidentReport report=new AccidentReport();
	FlowStepAdapter contactListAdapter;
	/**
	 * pageCount is the step count taken in buildPages and sizes the dot indicator.
	 */
	private int mode, pageCount;
	/**
	 * Index of the visible page, changed by the arrow buttons and by swipes.
	 */
	int curPage;
	String city,type;
	ListView listView;
	private Button callButton;
	private PhotoGridAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sgcl_flow);
		trackEvent("op_page", "事故处理-有人伤亡流程处理");	
		initViews();
	}

	private void initViews() {
		// The tip dialog is shown on every entry, stretched to 80% of the screen width (1080 px
		// gives 864 px).
		final ImageTipDialog dialog=new ImageTipDialog(this);
		dialog.show();
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width=(int) (screenWidth*0.8);
		dialog.getWindow().setAttributes(lp);
		topTitle=(TextView) findViewById(R.id.part_top_text_title);
		doneText = (TextView) findViewById(R.id.sgcl_flow_done);
		topTitle.setText("事故处理");
		titleText=(TextView) findViewById(R.id.act_sgcl_flow_title);
		arrowLeft=(ImageButton) findViewById(R.id.sgcl_flow_arrow_left);
		arrowRight=(ImageButton) findViewById(R.id.sgcl_flow_arrow_right);
		
		String token=AppDatabase.queryToken(this,  deviceId);
		boolean loginflag=StringUtils.toBoolean(String.valueOf(PrefsUtil.get(this, "flag", false)));
		mode=getIntent().getIntExtra("mode", 0);
		// The login prompt is shown only outside mode 1, with no stored token, and while the
		// "flag" preference is false; the flag is stored before the dialog, so the prompt does not
		// repeat while it stays true.
		if (mode != 1) 
		{
			if (StringUtils.isEmpty(token)&&!loginflag) 
			{
				PrefsUtil.put(this, "flag", true);
				AppUtil.showDialog(this, getString(R.string.unlogin_sgcl), getString(R.string.logining), getString(R.string.now_unlogin), 2, screenWidth);
			}
		}

		city=getIntent().getStringExtra("city");
		type=getIntent().getStringExtra("type");
		curPage=getIntent().getIntExtra("index", 0);

		viewPager=(ViewPager) findViewById(R.id.main_viewpager);
		pageViews=new ArrayList();

		String sgid=getIntent().getStringExtra("sgid");
		// Reload needs both a non-empty sgid and mode 1; mode 1 without an sgid falls through and
		// creates a fresh record. On reload the steps are fetched with empty id and time
		// arguments.
		if (!StringUtils.isEmpty(sgid)&&mode==1) 
		{
			report=AppDatabase.getServiceRecord(this, sgid);
			steps=CarDataDao.getFlowSteps(this, city, type, "", "");
		}
		else
		{
			createReport();
		}		

		// Order matters: buildPages fills pageViews and pageCount, setupIndicator needs pageCount
		// for the dots, and updatePageState needs pointViews.
		buildPages();
		setupIndicator();
		viewPager.setCurrentItem(curPage);
		updatePageState(curPage);	
	}

	private void buildPages()
	{
		pageCount=steps.size();
		for(int i=0;i<pageCount;i++)
		{
			String title=((FlowStep) steps.get(i)).getName();
			String description=((FlowStep) steps.get(i)).getDescription();			

			// Building stops at the first step with an empty name, so later steps get no page.
			if(StringUtils.isEmpty(title))
				break;			

			// The layout is picked by exact step name. The emergency-call and police-report pages
			// share view_sgcl01, and any name not matched here gets the view_sgcl05 contact page.
			if(title.equals("拨打急救电话"))
			{
				v=getLayoutInflater().inflate(R.layout.view_sgcl01, null);
				// Views are inserted at the step index, so pageViews order follows steps.
				pageViews.add(i, v);
				setupEmergencyView(title, description);
			}
			else if(title.equals("事故报警"))
			{
				v=getLayoutInflater().inflate(R.layout.view_sgcl01, null);
				pageViews.add(i, v);
				setupAccidentView(title, description);
			}
			else if(title.equals("拨打保险报案"))
			{
				v=getLayoutInflater().inflate(R.layout.view_sgcl03, null);
				pageViews.add(i, v);
				setupInsuranceView(title, description);
			}
			else if(title.equals("现场拍照"))
			{
				v=getLayoutInflater().inflate(R.layout.view_sgcl04, null);
				pageViews.add(i, v);
				setupPhotoView(title, description);
			}			
			else if(title.equals("记录对方信息"))
			{
				v=getLayoutInflater().inflate(R.layout.view_sgcl06, null);
				pageViews.add(i, v);
				setupMemoView(title, description);
			}
			else
			{
				v=getLayoutInflater().inflate(R.layout.view_sgcl05, null);
				pageViews.add(i, v);
				setupContactView(title, description);
			}			
		}
	}	

	// Creates and stores a new accident record together with its flow steps
	private void createReport()
	{	
		// Area rule: a city other than "全国" and other than the located city is used as is; the
		// located city gives app.district instead; "全国" leaves it empty. With located city A and
		// district D, city A gives D, city B gives B.
		String area="";
		if(!StringUtils.isEqual(city, "全国")&&!StringUtils.isEqual(city, app.locatedCity))
			area=city;
		else if(StringUtils.isEqual(city, app.locatedCity))
			area=app.district;
		// Position is stored as "latitude,longitude" text.
		String position=String.valueOf(app.latitude)+","+String.valueOf(app.longitude);
		String uuid=DeviceInfo.randomUuid();
		String currentTime=DeviceInfo.getCurrentTime();
		report.setId(uuid);
		report.setTime(currentTime);
		report.setArea(area);
		report.setPosition(position);
		report.setType(type);
		report.setCity(city);
		report.setRemark("-");
		// A new record starts with state -1 and "-" as remark and report number.
		report.setState(-1);
		report.setReportNo("-");
		AppDatabase.saveServiceRecord(this, report);

		// Steps are built for the new uuid and time and saved under that uuid; setupContactView
		// reads them back through getSteps.
		steps=CarDataDao.getFlowSteps(this, city, type, uuid, currentTime);
		AppDatabase.saveSteps(this, steps, uuid);
	}

	private void setupEmergencyView(final String title,final String description){

		TextView id1TextView=(TextView) v.findViewById(R.id.view_sgcl01_title);
		TextView id2TextView=(TextView) v.findViewById(R.id.view_sgcl01_title01);
		// The emergency page always shows and dials 120; no report number is passed to the dial
		// callback.
		id1TextView.setText("120");
		id2TextView.setText(description);
		callButton=(Button) v.findViewById(R.id.view_sgcl01_phone);
		callButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {         
				showCallConfirm(title, "120", "");
			}
		});
	}

	private void setupAccidentView(final String title,final String description){

		TextView id1TextView=(TextView) v.findViewById(R.id.view_sgcl01_title);
		TextView id2TextView=(TextView) v.findViewById(R.id.view_sgcl01_title01);
		id1TextView.setText("122");
		id2TextView.setText(description);
		callButton=(Button) v.findViewById(R.id.view_sgcl01_phone);
		callButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {         
				showCallConfirm(title, "122", "");
			}
		});
	}
	
	final void showCallConfirm(String title,final String num, final String reportNO){
		// The confirm dialog hands the number and report number to PhoneDialCallback.
		ConfirmDialog dialog=new ConfirmDialog(this,title,getString(R.string.call),getString(R.string.cancle),0,new PhoneDialCallback(this, num, reportNO));
		dialog.show();
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width=(int) (screenWidth*0.8);
		dialog.getWindow().setAttributes(lp);
		
	}

	private TextView insurance;
	/**
	 * Filled from companyInfo: index 0 is the company name and index 1 its phone; they stay null
	 * when no company info is stored.
	 */
	String insuranceMessage,phoneString,insuranceString;
	private void setupInsuranceView(final String title,final String description){

		insurance=(TextView) v.findViewById(R.id.view_sgcl03_insurance);
		TextView insuranceSetting=(TextView) v.findViewById(R.id.view_sgcl03_insurance_setting);
		TextView titleTextView=(TextView) v.findViewById(R.id.view_sgcl03_title);
		titleTextView.setText(description);
		Button phoneButton=(Button) v.findViewById(R.id.view_sgcl03_phone);

		insuranceSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Company info is reloaded into the app-wide static each time this page is built; when it
		// is null the label keeps its layout text.
		DrivingassistantApp.companyInfo=AppDatabase.getCompanyInfo(this);
		if(DrivingassistantApp.companyInfo!=null)
		{
			insuranceString=DrivingassistantApp.companyInfo[0];
			phoneString=DrivingassistantApp.companyInfo[1];
			insuranceMessage="需要拨打["+insuranceString+"] 的服务电话:"+phoneString;
			if(!StringUtils.isEmpty(insuranceString))
			{
				insurance.setText(insuranceString);
			}			
		}
		phoneButton.setOnClickListener(new InsuranceClickListener(this, title));

		insuranceSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent chooseCity=new Intent(getApplicationContext(),Act_uc_boxian_list.class);
				// Request code 1; onActivityResult reloads company info and the label after the
				// list returns.
				startActivityForResult(chooseCity, 1);			
			}
		});
	}


	private void setupPhotoView(final String title,final String description){	

		MyGridView gridview=(MyGridView) v.findViewById(R.id.view_sgcl04_photos);
		TextView titleTextView=(TextView) v.findViewById(R.id.view_sgcl04_title);
		titleTextView.setText(description);


		// Five slots, one per folder "事故相册/example0" to "example4"; each slot takes the path of
		// the first file whose name starts with the record id, or "" when none exists.
		ArrayList items=new ArrayList() ;
		for (int i = 0; i < 5; i++) 
		{
			items.add("");
		}

		for (int i = 0; i < 5; i++) {
			List list=FileUtils.listFilesWithPrefix(new File(FileUtils.getStorageDir(this, "事故相册/example"+i)), report.getId());
			if(list!=null&&!list.isEmpty()){
				items.set(i, ((File)list.get(0)).getPath());
			}
			else {
				items.set(i, "");
			}
		}

		// Thumbnails are sized at a sixth of the screen width, so 1080 px gives 180 px.
		photoAdapter=new PhotoGridAdapter(this,screenWidth/6);
		gridview.setAdapter(photoAdapter);

		photoAdapter.setPaths(items);
		gridview.setVerticalSpacing(20);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {

				Intent i = new Intent(Act_Sgcl_Flow.this,CameraActivity.class);
				i.putExtra("sgId", report.getId());
				i.putExtra("curIndex", position);
				// Request code 2; on return the five folders are rescanned and the grid paths
				// replaced.
				startActivityForResult(i, 2);
			}
		});
		
		Button btn=(Button) v.findViewById(R.id.view_sgcl04_take_picture);
		btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {   
				finishCase(title);
			}
		});
		
	}
	
	/**
	 * Shared completion sequence: mark the step operated, delete the cached "sgclJson" log file,
	 * set this record's sync state to 0, write every unsynced record through saveOrders, clear the
	 * image JSON, then start MyService. The setupMemoView confirm button repeats it with a memo
	 * save first.
	 */
	final void finishCase(String title){
		AppDatabase.markStepOperated(this, report.getId(), title);
		File file=FileUtils.getLogFile(this, "sgclJson");
		if(file.exists())
		{
			file.delete();
		}

		AppDatabase.updateSyncState(this,0, report.getId());
		JsonDataHelper.saveOrders(this,AppDatabase. getUnsyncedRecords(this));
		AppUtil.clearImageJson(this);
		startService(new Intent(this,MyService.class));
	}

	private void setupContactView(final String title, final String description) 
	{
		listView=(ListView) v.findViewById(R.id.view_sgcl05_listview);
		LinearLayout ll=(LinearLayout) v.findViewById(R.id.view_sgcl05_lipei);
		Button button=(Button) v.findViewById(R.id.view_sgcl05_lianxi);
		TextView id1TextView = (TextView) v.findViewById(R.id.view_sgcl05_title);
		Button b=(Button) v.findViewById(R.id.view_sgcl05_notice);

		button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(getApplicationContext(),Act_Sgcl_Contact.class);
				i.putExtra("sgId", report.getId());
				startActivityForResult(i, 0);
			}
		});


		b.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v)
			{
				
				ImageTipDialog dialog=new ImageTipDialog(Act_Sgcl_Flow.this);
				dialog.show();
				WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
				lp.width=(int) (screenWidth*0.8);
				dialog.getWindow().setAttributes(lp);
				
				TextView tv=(TextView) dialog.findViewById(R.id.id5_scene);
				tv.setText(getString(R.string.last_ninety)+report.getReportNo());
				tv.setOnClickListener(new ShowSceneDialogClickListener(Act_Sgcl_Flow.this));
			}
		});
		
		// The evaluation panel is shown only when the accident type equals the fast_center string.
		if(StringUtils.isEqual(type, getString(R.string.fast_center))){

			ll.setVisibility(View.VISIBLE);
			ll.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v)
				{
					// The evaluation screen gets fixed evaluator and number texts plus the current
					// time as Date.toString text.
					Date date=new Date(System.currentTimeMillis());
					Intent i=new Intent(Act_Sgcl_Flow.this,Act_Evaluate.class);
					Bundle bundle=new Bundle();
					bundle.putString("evaluator", "临时评估人");
					bundle.putString("evaluateTime", date.toString());
					bundle.putString("evaluateNumber", "临时评估序号");
					i.putExtra("bundle", bundle);
					startActivity(i);
				}
			});
		}

		id1TextView.setText(description);
		// Steps are reread from the database for this record and the final entry is dropped, so
		// the checklist shows all but the last step.
		checkSteps=AppDatabase.getSteps(this, report.getId());
		// Removing at size() - 1 needs at least one stored step; an empty list would throw here.
		checkSteps.remove(checkSteps.size()-1);
		contactListAdapter=new FlowStepAdapter(this, 0, checkSteps);
		listView.setAdapter(contactListAdapter);

		Button btn=(Button) v.findViewById(R.id.view_sgcl05_btn);
		btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {   
				finishCase(title);
			}
		});
	}

	private EditText memoText;
	private void setupMemoView(final String title, String description)
	{

		final EditText editText=(EditText) v.findViewById(R.id.view_sgcl06_memo_text);
		Button confirm=(Button) v.findViewById(R.id.view_sgcl06_btn);
		// The focus listener only swaps the hint; typing is routed through the memo activity by
		// the click listener below.
		editText.setOnFocusChangeListener(memolistener);
		memoText=editText;
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 3; a returned "text" extra replaces the memo field contents.
				startActivityForResult(new Intent(Act_Sgcl_Flow.this,Act_Sgcl_Flow_Memo.class), 3);
			}
		});
		TextView id1TextView=(TextView) v.findViewById(R.id.view_sgcl06_title);
		id1TextView.setText(description);
		confirm.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {   
				String memoString=editText.getText().toString().trim();
				// The trimmed memo is stored with updateLxfs before the step is marked operated.
				AppDatabase.updateLxfs(Act_Sgcl_Flow.this, memoString, report.getId());
				AppDatabase.markStepOperated(Act_Sgcl_Flow.this, report.getId(), title);
				
				File file=FileUtils.getLogFile(Act_Sgcl_Flow.this, "sgclJson");
				if(file.exists())
				{
					file.delete();
				}
				
				AppDatabase.updateSyncState(Act_Sgcl_Flow.this,0, report.getId());
				JsonDataHelper.saveOrders(Act_Sgcl_Flow.this,AppDatabase. getUnsyncedRecords(Act_Sgcl_Flow.this));
				AppUtil.clearImageJson(Act_Sgcl_Flow.this);
				startService(new Intent(Act_Sgcl_Flow.this,MyService.class));
			}
		});
	}

	/**
	 * Hides the hint while the field has focus and restores the input_memo hint when focus leaves.
	 */
	private View.OnFocusChangeListener memolistener=new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText=(EditText) v;
			if(hasFocus)
				editText.setHint("");
			else {
				editText.setHint(getString(R.string.input_memo));
			}
		}
	};


	/**
	 * Serves the prebuilt page views; instantiateItem returns the view itself, so isViewFromObject
	 * can compare by identity.
	 */
	private class ViewPageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}     

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container,final int position){
			container.addView((View)pageViews.get(position));	
			return pageViews.get(position);   
		}

		@Override
		public void destroyItem(ViewGroup container,int position, Object object) {
			container.removeView((View)object);
		}
	}


	private void setupIndicator() {

		// One dot per page, with the first highlighted; updatePageState then moves the highlight
		// to curPage.
		pointViews=new ImageView[pageCount];
		ViewGroup group=(ViewGroup) findViewById(R.id.act_sgcl_flow_point);
		for(int i=0;i<pageCount;i++){
			ImageView imageview=new ImageView(this);
			imageview.setPadding(10, 10, 10, 10);
			pointViews[i]=imageview;
			if(i==0){
				pointViews[i].setBackgroundResource(R.drawable.point_current);
			}else{
				pointViews[i].setBackgroundResource(R.drawable.point_normal);
			}
			group.addView(pointViews[i]);
		}

		pagerAdapter=new ViewPageAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(curPage);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}

			// Swipes keep curPage in step with the pager, so the arrow buttons move on from the
			// swiped page.
			public void onPageSelected(int arg0) {

				curPage=arg0;
				updatePageState(curPage);				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sgcl_flow_arrow_left:

			// At page 0 the left arrow leaves curPage unchanged.
			if(curPage>0)
				curPage--;
			viewPager.setCurrentItem(curPage);
			break;

		case R.id.sgcl_flow_arrow_oncall:

			Intent intent = new Intent();
			// Customer service opens only with a network connection; otherwise a toast is shown
			// and nothing starts.
			if(AppUtil.isNetworkAvailable(this)){
				intent.setClass(this,Act_cs_main.class);
				startActivity(intent);
			} else {
				showToast(getString(R.string.network_unavailable));
				return;
			}
			break;
		case R.id.sgcl_flow_done:
			// Done marks the last step's name as operated through finishCase, then closes the
			// activity.
			String stepTitle = ((FlowStep) steps.get(pageCount - 1)).getName();
			finishCase(stepTitle);
			finish();
			break;
		case R.id.sgcl_flow_arrow_right:

			if(curPage<pageCount)
				curPage++;
			viewPager.setCurrentItem(curPage);
			break;

		case R.id.part_top_text_left:

			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data) ;
		switch (requestCode) {
		case 1:
			// resultCode 0 equals Activity.RESULT_CANCELED, which is also returned when a child
			// finishes without setting a result, so this refresh also runs after a plain back
			// press.
			if(resultCode==0)
			{
				DrivingassistantApp.companyInfo=AppDatabase.getCompanyInfo(this);
				if(DrivingassistantApp.companyInfo!=null)
				{
					insuranceString=DrivingassistantApp.companyInfo[0];
					phoneString=DrivingassistantApp.companyInfo[1];
					insuranceMessage="需要拨打["+insuranceString+"] 的服务电话:"+phoneString;
					if(!StringUtils.isEmpty(insuranceString))
					{
						insurance.setText(insuranceString);
					}			
				}
			}
			break;
		case 3:
			// The memo activity returns code 0 with an intent, so the null check tells a saved
			// memo from a back press that carries no data.
			if(resultCode==0&&data!=null)
			{
				memoText.setText(data.getStringExtra("text"));
			}
			break;
		case 2:
			// Same five-folder scan as setupPhotoView, applied to the existing adapter.
			if(resultCode==0)
			{
				ArrayList items=new ArrayList() ;
				for (int i = 0; i < 5; i++) 
				{
					items.add("");
				}

				for (int i = 0; i < 5; i++) {
					List list=FileUtils.listFilesWithPrefix(new File(FileUtils.getStorageDir(this, "事故相册/example"+i)), report.getId());
					if(list!=null&&!list.isEmpty()){
						items.set(i, ((File)list.get(0)).getPath());
					}
					else {
						items.set(i, "");
					}
				}
				photoAdapter.setPaths(items);
			}
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The "flow" receiver is registered in onStart and removed in onStop, so broadcasts arrive
		// only while the activity is started.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("flow");
		registerReceiver(flow, localIntentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(flow);
	}

	private BroadcastReceiver flow = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String title=intent.getStringExtra("title");
			String number=intent.getStringExtra("number");
			boolean isCalling=intent.getBooleanExtra("isCalling", false);
			String reportNO=intent.getStringExtra("reportNO");

			// Acts only when isCalling is true and a report number is present; the report number
			// goes to showTypeDialog's phone parameter.
			if(isCalling) 
			{
				if(!StringUtils.isEmpty(reportNO))
				{
					showTypeDialog(title, reportNO);
				}				
			}	
		}
	};

	final void showTypeDialog(String title,String phone){
		// On submit the chosen type is written to the record, the record is saved again, and
		// Act_Report opens with the record id in a bundle.
		AccidentTypeDialog dialog=new AccidentTypeDialog(this, "提示","请选择事故类型", title, phone, new AccidentTypeDialog.DialogCallback() {

			@Override
			public void onSubmit(String title,String type,String phone)
			{
				report.setType(type);
				AppDatabase.saveServiceRecord(Act_Sgcl_Flow.this, report);
				Intent intent=new Intent(Act_Sgcl_Flow.this,Act_Report.class);
				Bundle bundle=new Bundle();
				bundle.putString("sgid", report.getId());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		dialog.show();
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width=(int) (screenWidth*0.8);
		dialog.getWindow().setAttributes(lp);
		
	}
	
	/**
	 * On the last page the title01 image and right arrow hide and the done label shows; with 5
	 * pages, page 4 shows done. The left arrow hides only on page 0, and the title comes from
	 * getTitle rather than getName.
	 */
	final void updatePageState(int curPage)
	{
		ImageView id2=(ImageView) findViewById(R.id.act_sgcl_flow_title01);
		if(curPage==pageCount-1)
			id2.setVisibility(View.GONE);
		else {
			id2.setVisibility(View.VISIBLE);
		}

		String content=((FlowStep) steps.get(curPage)).getTitle();
		for(int i=0;i<pointViews.length;i++)
		{
			pointViews[curPage].setBackgroundResource(R.drawable.point_current);
			if(curPage!=i)
				pointViews[i].setBackgroundResource(R.drawable.point_normal);
		}		
		titleText.setText(content);

		if(curPage==0){
			arrowLeft.setVisibility(View.GONE);
		}else{
			arrowLeft.setVisibility(View.VISIBLE);
		}
		if(curPage==pageCount-1){
			arrowRight.setVisibility(View.GONE);
			doneText.setVisibility(View.VISIBLE);
		}else{
			arrowRight.setVisibility(View.VISIBLE);
			doneText.setVisibility(View.GONE);
		}
	}
}
