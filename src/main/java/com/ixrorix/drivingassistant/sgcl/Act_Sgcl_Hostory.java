/*
 * Shows the accident-handling history list, reading records from the local database into a
 * scrollable list with a count and an edit mode for selecting and deleting entries. On creation it
 * may show a one-time login prompt. It then either starts a background fetch with the stored
 * token, when the network is up and a token exists, or builds the list from the database straight
 * away. Deletion removes the ids in selectedIds from three database tables and from two JSON
 * files, then reloads the list. A receiver for the "hostory" broadcast action is registered in
 * onStart and removed in onStop.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.HistoryGroupAdapter;
import com.ixrorix.drivingassistant.cui.ChoiceDialog;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.cui.MyListview;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.AccidentReport;
import com.ixrorix.drivingassistant.model.ApiResult;

import java.io.File;
import java.util.ArrayList;

public class Act_Sgcl_Hostory extends Act_Base implements View.OnClickListener {

	private MyListview listView;
	private TextView countText;
	private TextView titleText;
	private TextView rightText;
	private ImageButton rightButton;
	private ScrollView scrollView;
	
	/**
	 * Receives its records from showList, deleteSelected and onActivityResult, each of which
	 * replaces records wholesale with a fresh database query instead of changing the existing
	 * list.
	 */
	HistoryGroupAdapter adapter;
	ArrayList<AccidentReport> records=new ArrayList<AccidentReport>();
	/**
	 * One Boolean per entry in records, matched by index; deleteSelected writes
	 * checkedStates.set(i) for every record, so this list must be at least as long as records or
	 * that call throws.
	 */
	ArrayList<Boolean> checkedStates=new ArrayList<Boolean>();
	/**
	 * 1 while the list is in selection mode, entered with the edit button, and 0 otherwise; the
	 * value is handed to the adapter, which redraws on notifyDataSetChanged.
	 */
	int editMode;
	/**
	 * Record ids passed to the delete calls in deleteSelected; each element is cast to String
	 * there.
	 */
	ArrayList selectedIds=new ArrayList();
	ApiResult response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sgcl_hostory);
		initViews();
	}

	private void initViews() {
		
		AppUtil.clearCache(this);
		// The stored preference goes through String.valueOf and StringUtils.toBoolean, with false
		// as the default, so a preference that was never saved counts as unset.
		boolean flag=StringUtils.toBoolean(String.valueOf(PrefsUtil.get(this, "flagHostry", false)));
		
		String token=AppDatabase.queryToken(this,deviceId);
		// The prompt appears only with no token for deviceId and the flag unset; the flag is
		// saved first, so later visits stay silent even when the dialog is dismissed.
		if (StringUtils.isEmpty(token) && !flag) {
			PrefsUtil.put(this, "flagHostry", true);
			showUnloginDialog();
		}
		
		listView=(MyListview)this.findViewById(R.id.act_sgcl_hostory_listview);
		countText=(TextView)this.findViewById(R.id.act_sgcl_hostory_count);
		titleText=(TextView)this.findViewById(R.id.part_top_text_title);
		rightText=(TextView)this.findViewById(R.id.part_top_text_right);
		rightButton=(ImageButton)this.findViewById(R.id.part_top_text_right_btn);
		scrollView=(ScrollView)this.findViewById(R.id.act_sgcl_hostory_scroll);
		rightText.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.edit);
		titleText.setText(this.getString(R.string.hostory_sgcl));
		
		// The adapter is attached while it is still empty; records and check states reach it later
		// through showList or the fetch path.
		adapter=new HistoryGroupAdapter(this,deviceId);
		listView.setAdapter(adapter);
		scrollView.smoothScrollTo(0, 0);
		
		// Both a network connection and a stored token are needed for the fetch; the loading
		// dialog is shown before the thread starts, and without either one only local data is
		// shown.
		if(AppUtil.isNetworkAvailable(this) && !StringUtils.isEmpty(token)) {
			loadingDialog.show();
			new Thread(new RecordFetchTask(this,token)).start();
		} else {
			showList();
		}
		
	}
	
	/**
	 * 删除 selectedIds 中的记录并刷新列表
	 */
	final void deleteSelected(){
		
		// Every check mark is cleared first; the database rows for all selected ids are then
		// deleted before the JSON files are edited once per id.
		scrollView.smoothScrollTo(0, 0);
		for(int i=0;i<records.size();i++){
			checkedStates.set(i, false);
		}
		AppDatabase.deleteServiceRecords(this, selectedIds);
		AppDatabase.deleteSteps(this, selectedIds);
		AppDatabase.deleteImages(this, selectedIds);
		for(int i=0;i<selectedIds.size();i++){
			
			// The file text is read before the file is deleted, so each removal call works from
			// the text held in memory. Each pass reads the file as the previous pass left it.
			String imgJson=JsonDataHelper.readFileText(this, "ImgJsonUrl");
			File f=FileUtils.getLogFile(this, "ImgJsonUrl");
			if(f.exists()){
				f.delete();
			}
			JsonDataHelper.removeImageUrlsBySgId(this, imgJson, (String) selectedIds.get(i));
			String stepJson=JsonDataHelper.readFileText(this, "sgclJson");
			File f1=FileUtils.getLogFile(this, "sgclJson");
			if(f1.exists()){
				f1.delete();
			}
			JsonDataHelper.removeOrderById(this,stepJson, (String) selectedIds.get(i), "sgclJson");
		}
		// The list is reloaded from the database instead of being pruned in place; the count text
		// and the adapter then reflect what actually remains.
		records=AppDatabase.getServiceRecords(this);
		countText.setText(String.valueOf(records.size()));
		adapter.setRecords(records);
	}
	
	final void showList(){

		records=AppDatabase.getServiceRecords(this);
		// With zero records both header controls are hidden, so edit mode cannot be entered on an
		// empty list.
		if(records!=null && records.size()==0){
			rightText.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		countText.setVisibility(View.VISIBLE);
		countText.setText(String.valueOf(records.size()));
		// One false is appended per record without clearing the list first, so repeated calls keep
		// adding entries. For example, 3 records give 3 entries, and a second call makes 6. The
		// list therefore never falls shorter than records.
		for(int i=0;i<records.size();i++){
			checkedStates.add(false);
		}
		adapter.setRecords(records);
		adapter.setCheckedStates(checkedStates);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		
	}
	
	/**
	 * Both helpers are built in field initializers, so they exist before onCreate runs and each
	 * receives this activity.
	 */
	Handler handler=new HistoryHandler(this);
	
	private BroadcastReceiver receiver=new HistoryReceiver(this);
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// Registered in onStart and unregistered in onStop, so "hostory" broadcasts reach the
		// receiver only while the activity is started.
		IntentFilter filter=new IntentFilter();
		filter.addAction("hostory");
		this.registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id=v.getId();
		switch(id){
		case R.id.part_top_text_left:
			this.finish();
			break;
		case R.id.part_top_text_right_btn:
			editMode=1;
			rightButton.setVisibility(View.GONE);
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(this.getString(R.string.delete));
			break;
		case R.id.part_top_text_right:
			//删除
			showDeleteDialog();
			editMode=0;
			rightText.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
			break;
		case R.id.act_sgcl_hostory_maps:
		case R.id.act_sgcl_hostory_maps_txt:
			// The map screen replaces this one, because finish follows startActivity.
			Intent intent=new Intent();
			intent.setClass(this, Act_Sgcl_Map.class);
			this.startActivity(intent);
			this.finish();
			break;
		}
	}
	
	/*
	* 删除记录
	*/
	public void showDeleteDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this,
				this.getString(R.string.delete_hostory_sgcl),
				getString(R.string.ok), getString(R.string.cancle), 0, new HistoryDeleteListener(this));
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is set after show, at 80% of screenWidth; for example, 1080 gives 864.
		params.width = (int) (screenWidth * 0.8);
		dialog.getWindow().setAttributes(params);
	}
	
	/**
	 * 本地删除确认对话框
	 */
	
	final void showUnloginDeleteDialog() {
		String msg = getString(R.string.unlogin_delete_local);
		String leftText = getString(R.string.ok);
		String rightText = getString(R.string.cancel);

		ChoiceDialog optionDialog = new ChoiceDialog(this,
				getString(R.string.prompt), msg, leftText, rightText, new HistoryRefreshListener(this));
		optionDialog.show();
		WindowManager.LayoutParams params = optionDialog.getWindow()
				.getAttributes();
		params.width = (int) (screenWidth * 0.8);
		optionDialog.getWindow().setAttributes(params);
		// The records in selectedIds are deleted only when the user confirms (HistoryRefreshListener).

	}
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 reloads from the database after a result of 0; code 1 redoes the
		// fetch-or-local choice, as in initViews.
		switch(requestCode){
		case 0:
			if(resultCode==0){
				
				// The database is queried again after the cache is cleared, and the adapter is
				// notified explicitly because its record list was replaced.
				AppUtil.clearCache(this);
				records=AppDatabase.getServiceRecords(this);
				adapter.setRecords(records);
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			
			if(resultCode==0){
				
				String token=AppDatabase.queryToken(this,deviceId);
				
				if(AppUtil.isNetworkAvailable(this) && !StringUtils.isEmpty(token)) {
					loadingDialog.show();
					new Thread(new RecordFetchRetryTask(this,token)).start();
				} else {
					showList();
				}
			}
			
		}
	}
	
	/**
	 * Dialog type 1 with LoginRedirectListener. initViews shows it at most once, because of the
	 * saved flag.
	 */
	private void showUnloginDialog() {

		String msg = this.getString(R.string.unlogin_sgcl);
		String leftText = this.getString(R.string.logining);
		String rightText = this.getString(R.string.now_unlogin);

		ConfirmDialog optionDialog = new ConfirmDialog(this, msg, leftText,
				rightText, 1, new LoginRedirectListener(this));
		optionDialog.show();
		WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
		params.width = (int) (screenWidth * 0.8);
		optionDialog.getWindow().setAttributes(params);
		
		
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		this.unregisterReceiver(receiver);
	}
}
