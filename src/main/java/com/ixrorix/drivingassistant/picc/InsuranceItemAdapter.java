/*
 * Turns a tree of insurance items into one flat, scrollable form and then validates and submits
 * what the user entered. The constructor and refresh flatten the tree into visibleItems. getView
 * binds each row as one of three kinds: a question input, a top-level heading, or a selectable
 * coverage row with amount options, photos and a deductible toggle. Device and invoice photos go
 * through camera or gallery, then a crop, and the crop result is stored on currentItem according
 * to photoTarget. submit runs validate, then buildUploadList and collectParams, and hands both
 * results to submitCallback; either result is null when an upload was started instead.
 */
package com.ixrorix.drivingassistant.picc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.DataLoadCallback;
import com.ixrorix.drivingassistant.callback.ResultCallback;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.PhotoPicker;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.InsuranceConfig;
import com.ixrorix.drivingassistant.model.InsuranceItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Registered as the listener of photoStore in the constructor, so licence-photo results arrive
 * through onSuccess and onFailure.
 */
public class InsuranceItemAdapter extends BaseAdapter implements ResultCallback{

	Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's root items; initItems writes the level, key and child keys into these same
	 * objects.
	 */
	private ArrayList sourceItems;
	/**
	 * The flat list in display order; every position used by getCount, getItem and getView indexes
	 * into it.
	 */
	private ArrayList visibleItems;
	/**
	 * Read when a request 10 result arrives, so it must point at the camera's output file before
	 * that result comes back.
	 */
	File photoFile;
	
	private String imagePath;
	/**
	 * 1 selects the device photo and 2 the invoice photo; any other value makes choosePhotoSource
	 * return without a dialog and makes the crop result go unused.
	 */
	int photoTarget = -1;
	private int retryCount = 0;
	/**
	 * Passed to FileUtils.getDeviceCutPhotoFile to pick the crop output file for the current photo
	 * kind.
	 */
	String imageType;
	InsuranceItem currentItem;
	ProgressDialog uploadDialog;
	private InsuranceConfig insCfg;
	private Uri cropUri;
	private File cropFile;
	
	/**
	 * When true, buildUploadList starts a file upload and returns null instead of the coverage
	 * list.
	 */
	boolean needsUpload = false;
	
	/** 报价流程 */
	public static int MODE_QUOTE = 1;
	/** 买保险流程 */
	public static int MODE_INSURE = 2;
	/** 当前属于 报价还是买保流程 */
	private Integer mode = MODE_QUOTE;
	/** 拍照流程 */
	private Integer photoMode = 0;
	/**
	 * Slot 3 of this picker holds the licence photo in getView, validate and collectParams.
	 */
	PhotoPicker photoStore;
	/** 点击“下一步”还是“提交算价” */
	private boolean hasNext = false;
	private Integer selectedIndex = -1;
	/** 提交结果回调函数 */
	private DataLoadCallback submitCallback;

	/**
	 * Built with this adapter so the handler can reach the adapter's state.
	 */
	Handler messageHandler;
	Uri pendingUri;
	
	/**
	 * initItems runs at the end, so the list is already flat after construction. setMode,
	 * setHasNext, setPhotoMode and setInsCfg only affect later binding and validation.
	 */
	public InsuranceItemAdapter(Context context, ArrayList items) {
		messageHandler = new UploadResultHandler(this);
		this.context = context;
		this.sourceItems = items;
		this.visibleItems = new ArrayList();
		this.inflater = LayoutInflater.from(context);
		
		needsUpload = false;
		hasNext = true;
		selectedIndex = -1;
		photoMode = 0;

		photoStore = new PhotoPicker(context);
		photoStore.setListener(this);
		
		initItems();
	}


	public void setMode(Integer mode) {
		this.mode = mode;
	}


	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}


	public void setPhotoMode(Integer photoMode) {
		this.photoMode = photoMode;
	}
	
	public void setInsCfg(InsuranceConfig config)
	{
		this.insCfg = config;
	}
	
	/**
	 * Clearing first is required; initItems only appends and inserts, so skipping the clear would
	 * list every item twice. notifyDataSetChanged makes the view rebind all rows.
	 */
	public void refresh() 
	{
		
		visibleItems.clear();
		
		initItems();
		
		notifyDataSetChanged();
	}
			
	/**
	 * Roots get level 0 and a key equal to their title, and each root's children are inserted
	 * right after it. Then every checked item gets its own children inserted after it. Example:
	 * root titled A with child b (checked) that has child c gives A, b, c with keys A, A_b, A_b_c
	 * and levels 0, 1, 2. Checked items are collected before inserting, so grandchildren added in
	 * this pass are not expanded further.
	 */
	private void initItems()
	{	
		//root item
		for (InsuranceItem root : (ArrayList<InsuranceItem>)this.sourceItems) { 
			root.setLevel(0);
			root.setKey(root.getTitle());
			
			visibleItems.add(root);
		}
		
		//expand all children
		for (InsuranceItem root : (ArrayList<InsuranceItem>)this.sourceItems) {
			expandChildren(root);
		}
		
		//重新拼接用户已选险种的子项
		ArrayList userInsurance = new ArrayList();
		for (InsuranceItem item : (ArrayList<InsuranceItem>)visibleItems) {
			if(item.getChecked() == 1) userInsurance.add(item);
		}
		
		for (InsuranceItem root : (ArrayList<InsuranceItem>)userInsurance) 
		{
			ArrayList subItems = buildChildren(root);	
			if(subItems != null)
			{
				int rootPos = visibleItems.indexOf(root);
				visibleItems.addAll(rootPos + 1, subItems);
			}	
			
		}	

	}
	
	/** 创建险种的下一级子项列表 */
	private ArrayList buildChildren(InsuranceItem item)
	{
		ArrayList children = null;
		if(item.getImgUrl() != null && (item.getInvoicePhoto() != null || item.getDevicePhoto() != null) )
		{
			needsUpload = true;
		}
		if(item.getChildren() != null && item.getChildren().size() != 0)
		{
			children = new ArrayList();
			
			for (InsuranceItem child : (ArrayList<InsuranceItem>)item.getChildren()) {
				child.setKey(item.getKey() + "_" + child.getName());
				child.setLevel(item.getLevel() + 1);
				children.add(child);
			}
			
		}
		
		return children;
	}
	
	/** 将险种的下一级子项插入到列表中 */
	void expandChildren(InsuranceItem item)
	{
		
		if(item.getImgUrl() != null && (item.getInvoicePhoto() != null || item.getDevicePhoto() != null) )
		{
			needsUpload = true;
		}
		if(item.getChildren() != null && item.getChildren().size() != 0)
		{
			ArrayList children = new ArrayList();
			
			for (InsuranceItem child : (ArrayList<InsuranceItem>)item.getChildren()) {
				child.setKey(item.getKey() + "_" + child.getName());
				child.setLevel(item.getLevel() + 1);
				children.add(child);
			}
			
			int pos = visibleItems.indexOf(item);
			visibleItems.addAll(pos + 1, children);
		}
	}
	
	/**
	 * Removes only the item's direct children from visibleItems; rows at deeper levels stay. Any
	 * photo item clears needsUpload.
	 */
	final void collapseChildren(InsuranceItem item) 
	{
		if(item.getImgUrl() != null)
		{
			needsUpload = false;
		}
		if(item.getChildren() != null && item.getChildren().size() != 0)
		{
			visibleItems.removeAll(item.getChildren());
		}
	}
	

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.act_picc_item, null);
			
			ViewHolder holder = new ViewHolder();
			
			holder.content = (LinearLayout)convertView.findViewById(R.id.llContent);
			holder.input = (RelativeLayout)convertView.findViewById(R.id.rlInput);
			
			holder.mainIns = (RelativeLayout)convertView.findViewById(R.id.rlMainIns);
			
			holder.title = (RelativeLayout)convertView.findViewById(R.id.rlTitle);
			holder.desc = (TextView)convertView.findViewById(R.id.tvDesc);
			
			holder.moneys = (FlowLayout)convertView.findViewById(R.id.flMoneys);
			
			holder.newDevice = (LinearLayout)convertView.findViewById(R.id.llNewDevice);
			
			holder.cxBe = (RelativeLayout)convertView.findViewById(R.id.rlCxBe);
			
			
			holder.inputEdit = (EditText)convertView.findViewById(R.id.etInput);
			holder.submit = (RelativeLayout)convertView.findViewById(R.id.submit);
			holder.submitButton = (Button)convertView.findViewById(R.id.bSubmit);
			
			holder.switchButton = (ToggleButton)convertView.findViewById(R.id.bSwitch);
			holder.mainInsText = (TextView)convertView.findViewById(R.id.tvMainIns);
			holder.cxTitle = (TextView)convertView.findViewById(R.id.tvCxTitle);
			holder.exam = (TextView)convertView.findViewById(R.id.tvExam);
			holder.bjmpButton = (Button)convertView.findViewById(R.id.bBjmp);
			
			holder.cxBeInput = (EditText)convertView.findViewById(R.id.etCxBe);
			
			holder.datePicker = (Button)convertView.findViewById(R.id.bDatePicker);
			
			holder.deviceList = (RelativeLayout)convertView.findViewById(R.id.rlDeviceList);
			holder.invoceList = (RelativeLayout)convertView.findViewById(R.id.rlInvoceList);
			holder.deviceImage = (ImageView)convertView.findViewById(R.id.ivDeviceList);
			holder.invoceImage = (ImageView)convertView.findViewById(R.id.ivInvoceList);
			
			holder.xsz = (RelativeLayout)convertView.findViewById(R.id.rlXsz);
			holder.xszImage =(ImageView)convertView.findViewById(R.id.ivXsz);
			
			convertView.setTag(holder);
						
		}
		
		 final ViewHolder holder = (ViewHolder) convertView.getTag();
		 
		//reset visibility
		holder.content.setVisibility(View.VISIBLE);
		holder.input.setVisibility(View.GONE);
		holder.mainIns.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);
		holder.desc.setVisibility(View.VISIBLE);
		holder.moneys.setVisibility(View.VISIBLE);
		holder.newDevice.setVisibility(View.VISIBLE);
		holder.cxBe.setVisibility(View.VISIBLE);
		
		holder.inputEdit.setVisibility(View.VISIBLE);
		holder.submit.setVisibility(View.GONE);
		holder.submitButton.setVisibility(View.VISIBLE);
		
		holder.switchButton.setVisibility(View.VISIBLE);
		holder.mainInsText.setVisibility(View.VISIBLE);
		holder.cxTitle.setVisibility(View.VISIBLE);
		holder.bjmpButton.setVisibility(View.VISIBLE);
		holder.cxBeInput.setVisibility(View.VISIBLE);
		
		holder.deviceList.setVisibility(View.VISIBLE);
		holder.invoceList.setVisibility(View.VISIBLE);
		holder.deviceImage.setVisibility(View.VISIBLE);
		holder.deviceImage.setVisibility(View.VISIBLE);
		holder.xsz.setVisibility(View.GONE);
		
		// Clears the white shape that level-2 coverage rows set, so it does not carry over to
		// other rows.
		holder.content.setBackgroundColor(Color.TRANSPARENT);
		holder.content.setBackgroundDrawable(null);
		
		 LinearLayout content = holder.content;
		 RelativeLayout input = holder.input;
		 
		 RelativeLayout mainIns = holder.mainIns;
		 RelativeLayout title = holder.title;
		 TextView desc = holder.desc;
		 
		 FlowLayout moneys = holder.moneys;
		 
		 LinearLayout newDevice = holder.newDevice;
		 
		 RelativeLayout cxbe = holder.cxBe;
		 
		 final InsuranceItem item =(InsuranceItem) visibleItems.get(position);
		 
		 if(item.getFieldKey() != null)//question
		 {
			 content.setVisibility(View.GONE);
			 input.setVisibility(View.VISIBLE);
			 
			 EditText edit = holder.inputEdit;
			 edit.setTag(item);
			 edit.setHint(item.getHint());
			 // The empty string clears text left over from the item this recycled view showed
			 // before.
			 if(item.getInputValue() != null) edit.setText(item.getInputValue());
			 else
				 edit.setText("");

			 edit.addTextChangedListener(new TextChangedWatcher(this, edit));
			 
			 //如果是最后一项，则增加“下一步”或者“提交算价”的功能
			 if(position == visibleItems.size() - 1)
			 {
				 RelativeLayout submit = holder.submit;
				 submit.setVisibility(View.VISIBLE);
				 Button button = holder.submitButton;
				 
				 //流程不同，按钮文字不同
				 if(hasNext)
				 {
					 button.setText("下一步");
				 }
				 else
				 {
					 button.setText("提交算价");
				 }
				 
				 //点击提交或者提交算价
				 button.setOnClickListener(new FormSubmitClickListener(this));
				 
			 }
			 else
			 {
				 RelativeLayout submit = holder.submit;
				 submit.setVisibility(View.GONE);
			 }
			 
			 //如果有行驶证照片要上传 在此添加
			 if(photoMode == 1 && position == visibleItems.size() - 1)
			 {
					// getPath(3) is the licence photo slot; decodeFile returns null when no file
					// is there, and the placeholder image is kept.
					Bitmap xsz = BitmapFactory.decodeFile(photoStore.getPath(3));
					if(xsz != null)
					{
						holder.xszImage.setImageBitmap(xsz);
					}

					holder.xsz.setVisibility(View.VISIBLE);
					holder.xszImage.setOnClickListener(new LicencePhotoClickListener(this));

			 }
			 
			 
			 if(!StringUtils.isEmpty(item.getExamUrl()))
			 {
				 // The tag carries the example URL for ExampleClickListener to read.
				 TextView exam = holder.exam;
				 exam.setVisibility(View.VISIBLE);
				 exam.setTag(item.getExamUrl());
				 exam.setOnClickListener(new ExampleClickListener(this));
				 
			 }
			 else
			 {
				 TextView exam = holder.exam;
				 exam.setVisibility(View.GONE);
				 exam.setOnClickListener(null);
			 }
			 
			 if(!StringUtils.isEmpty(item.getInputType()) && item.getInputType().equals("date"))
			 {
				 Button datePicker = holder.datePicker;
				 datePicker.setVisibility(View.VISIBLE);
				 datePicker.setTag(item);
				 datePicker.setOnClickListener(new DateClickListener(this));
			 }
			 else
			 {
				 Button datePicker = holder.datePicker;
				 datePicker.setVisibility(View.GONE);

			 }
			 
			 if(!StringUtils.isEmpty(item.getInputType()) && item.getInputType().equals("integer"))
			 {
				 // Neither input type is reset on rebind, so a recycled row keeps
				 // the input type from its last integer or decimal item.
				 edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			 }
			 
			 if(!StringUtils.isEmpty(item.getInputType()) && item.getInputType().equals("decimal"))
			 {
				 edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			 }
		 }
		 else if(item.getLevel() == 0)//main insurance
		 {
			title.setVisibility(View.GONE);
			desc.setVisibility(View.GONE);
			moneys.setVisibility(View.GONE);
			newDevice.setVisibility(View.GONE);
			cxbe.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(0, 0, 0, 0);		
			content.setLayoutParams(params);	
			
			holder.mainInsText.setText(item.getTitle());
			
		}
		else//another insurance
		{
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// The indent is ten dp per level: level 1 gets 10 dp and level 2 gets 20 dp, with 2 dp
			// above and below.
			int margin = item.getLevel() * 10;
			params.setMargins(AppUtil.dpToPx(context, margin), AppUtil.dpToPx(context, 2), 0, AppUtil.dpToPx(context, 2));		
			content.setLayoutParams(params);
			
			content.setVisibility(View.VISIBLE);
			mainIns.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			
			if(item.getLevel() == 2)
			{		
				content.setBackgroundColor(Color.WHITE);
				content.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picc_child_ins_shape));
			}
		
			ToggleButton switchButton = holder.switchButton;
			switchButton.setTag(item);
			switchButton.setOnCheckedChangeListener(new CheckedChangeListener(this, switchButton));
			 
			TextView cxTitle = holder.cxTitle;
			cxTitle.setTag(item);//set tag
			
			//有提示信息时，标题可以点击
			if(item.getTip() != null){
				cxTitle.setOnClickListener(new TipClickListener(this));
			}

			
			Button bjmp = holder.bjmpButton;
			
			EditText be = holder.cxBeInput;
			
			if(item.getChecked() == 1)//checked
			{ 
				
				switchButton.setChecked(true);
				
				// A deductible value of -1 hides the toggle. Otherwise setCheckIcon shows the tick
				// icon for 1 and the other icon for any other value.
				if(item.getBjmp() == -1)
				{ 
					bjmp.setVisibility(View.GONE);
				} 
				else
				{
					
					bjmp.setVisibility(View.VISIBLE);
					bjmp.setTag(item);
					bjmp.setOnClickListener(new ToggleClickListener(this));
					
					setCheckIcon(bjmp, item.getBjmp());
				}
				
				if(item.getDesc() != null)
				{
					desc.setVisibility(View.VISIBLE);
					desc.setText(item.getDesc());
				}
				else
				{
					desc.setVisibility(View.GONE);
				}
				
			
				// removeAllViews is needed because a recycled FlowLayout still holds the previous
				// item's buttons. Each option becomes a button labelled with the amount and a "万"
				// suffix. The option equal to the item's amount is drawn as selected; for example,
				// an amount of 50 highlights the button labelled "50万".
				if(item.getMoneyOptions() != null)
				{
					moneys.setVisibility(View.VISIBLE);
					moneys.removeAllViews();
					
					for(int i=0; i<item.getMoneyOptions().size(); i++)
					{
						String money = (String) item.getMoneyOptions().get(i);
						
						FlowLayout.LayoutParams params2 = new FlowLayout.LayoutParams(
								FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						
						int padding = AppUtil.dpToPx(context, 5);
						
						
						params2.setMargins(AppUtil.dpToPx(context, 10), padding, 0, padding);
						
						Button button = new Button(context);
						button.setPadding(padding, 0, padding, 0);
						
						button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picc_money_shape_normal));
						button.setTextColor(Color.BLACK);
						button.setText(money + "万");
						button.setTag(item);
						
						button.setLayoutParams(params2);
						button.setOnClickListener(new ButtonClickListener(this));
						
						moneys.addView(button);
						
						//if has money , shows
						if(item.getBe() != null && item.getBe().equals(money))
						{
							button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picc_money_shape_select));
							button.setTextColor(Color.WHITE);
						}
					}
				}
				else
				{
					moneys.setVisibility(View.GONE);
				}
				
				// Photo items always show the amount field, even when no amount has been entered
				// yet.
				boolean needsDevice = false;
				
				if(item.getImgUrl() != null)
				{
					needsDevice = true;
					newDevice.setVisibility(View.VISIBLE);
					cxbe.setVisibility(View.VISIBLE);

					be.setHint("请输入设备总金额");
					
					RelativeLayout deviceList = holder.deviceList;
					RelativeLayout invoceList = holder.invoceList;
					ImageView deviceImage = holder.deviceImage;
					ImageView invoceImage = holder.invoceImage;
					
					// Values starting with "http" load through ImageUtil with the add-photo
					// placeholder; any other value is decoded as a local file path.
					if(item.getDevicePhoto() != null)
					{
						if(!item.getDevicePhoto().startsWith("http")){
							Bitmap device = BitmapFactory.decodeFile(item.getDevicePhoto());
							deviceImage.setImageBitmap(device);
						}
						else {
							ImageUtil.displayImage(item.getDevicePhoto(), deviceImage,R.drawable.pic_add, 0);
						}
					}
					if(item.getInvoicePhoto() != null)
					{
						if(!item.getInvoicePhoto().startsWith("http")){
							Bitmap invoce = BitmapFactory.decodeFile(item.getInvoicePhoto());
							invoceImage.setImageBitmap(invoce);
						}
						else {
							ImageUtil.displayImage(item.getInvoicePhoto(), invoceImage,R.drawable.pic_add, 0);
						}
					}

					deviceList.setTag(item);
					invoceList.setTag(item);
					
					deviceList.setOnClickListener(new DevicePhotoClickListener(this));
					invoceList.setOnClickListener(new InvoicePhotoClickListener(this));
					
				}
				else
				{
					newDevice.setVisibility(View.GONE);
					cxbe.setVisibility(View.GONE);
				}
				
				// Existing text is filled in only when the amount is non-empty and not "0", so "0"
				// leaves the hint visible.
				if(item.getBe() != null || needsDevice)
				{
					
					cxbe.setVisibility(View.VISIBLE);
					
					be.setTag(item);
					if(item.getBe() != null && item.getBe().length() != 0 && !item.getBe().equals("0"))
						be.setText(item.getBe());
					
					be.addTextChangedListener(new AfterTextWatcher(this, be));

				}
				
				// This check must come after the block above: items with money options choose by
				// button, so the free-text amount field is hidden even when it was just shown.
				if(item.getMoneyOptions() != null)
				{
					cxbe.setVisibility(View.GONE);
				}
				
			} 
			else
			{
				
				switchButton.setChecked(false);
				bjmp.setVisibility(View.GONE);
				desc.setVisibility(View.GONE);
				moneys.setVisibility(View.GONE);
				newDevice.setVisibility(View.GONE);
				cxbe.setVisibility(View.GONE);
				
			}
			
			cxTitle.setText(item.getName());
			
			// The last coverage row always gets the quote-submit action, whatever hasNext holds.
			if(position == visibleItems.size() - 1)
			{
				RelativeLayout submit = holder.submit;
				submit.setVisibility(View.VISIBLE);
				Button button = holder.submitButton;
				button.setText("提交算价");
				button.setOnClickListener(new QuoteSubmitClickListener(this));
			}
			else
			{
				RelativeLayout submit = holder.submit;
				submit.setVisibility(View.GONE);
			}
			 
		}
			
			
		
		return convertView;
	}

	/**
	 * Caches each inflated row's subviews so findViewById runs once per inflated view, not once
	 * per bind.
	 */
	final static class ViewHolder
	{
		LinearLayout content;
		RelativeLayout input;
		RelativeLayout mainIns;
		RelativeLayout title;
		TextView desc;
		FlowLayout moneys;
		LinearLayout newDevice;
		RelativeLayout cxBe;
		EditText inputEdit;
		RelativeLayout submit;
		Button submitButton;
		ToggleButton switchButton;
		TextView mainInsText;
		TextView cxTitle;
		TextView exam;
		Button datePicker;
		Button bjmpButton;
		EditText cxBeInput;
		RelativeLayout deviceList;
		RelativeLayout invoceList;
		ImageView deviceImage;
		ImageView invoceImage;
		
		RelativeLayout xsz;
		ImageView xszImage;
	}

	final void showTip(InsuranceItem selectedItem) 
	{
		AlertDialog.Builder tipDialog = new AlertDialog.Builder(context);
		
		tipDialog.setMessage(selectedItem.getTip());
		tipDialog.setTitle(selectedItem.getName());
		tipDialog.setPositiveButton("确定", new DismissClickListener(this));
		tipDialog.create().show();
	}

	/**
	 * Every child of the button's parent must be a Button, or the cast fails. All buttons are
	 * drawn unselected first, then the tapped one is highlighted. The label minus "万" is stored;
	 * for example, "50万" is stored as "50".
	 */
	void selectMoneyButton(Button button) 
	{
		ViewGroup parent = (ViewGroup)button.getParent();
		for(int i=0; i<parent.getChildCount(); i++)
		{
			Button bt = (Button)parent.getChildAt(i);
			bt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picc_money_shape_normal));
			bt.setTextColor(Color.BLACK);
		}
		
		button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picc_money_shape_select));
		button.setTextColor(Color.WHITE);
		
		InsuranceItem item = (InsuranceItem)button.getTag();
		item.setMoney(button.getText().toString().replace("万", ""));
	}

	/**
	 * photoTarget must be set before this call, because it chooses both imageType and where
	 * onActivityResult stores the crop. currentItem is remembered here so the later crop result
	 * can reach this item.
	 */
	final void choosePhotoSource(InsuranceItem selectedItem) 
	{
		if (photoTarget == 1) {
			imageType = "deviceList";
		} else if (photoTarget == 2) {
			imageType = "invoceList";
		} else {
			return;
		}

		currentItem = selectedItem;

		String[] items=new String[]{"拍照", "从相册选择"};
		new AlertDialog.Builder(context)
		.setTitle("选择照片")
		.setItems(items, new PhotoChoiceListener(this))
		.show();

	}
	
	/**
	 * Uses request code 10, which onActivityResult treats as a camera result. The context must be
	 * an Activity for the cast to succeed.
	 */
	void startCamera(Uri outPutFileUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutFileUri);
		((Activity)context).startActivityForResult(intent, 10);
	}
	
	/**
	 * Uses request code 11, which onActivityResult treats as a gallery pick.
	 */
	final void pickImage() { 
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
		intent.addCategory(Intent.CATEGORY_OPENABLE); 
		intent.setType("image/*");
		((Activity)context).startActivityForResult(intent, 11);
	}

	/**
	 * Results that are not OK return at once, so a cancelled camera, gallery or crop changes no
	 * state. photoStore sees every OK result before this adapter's own request codes are handled.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode != Activity.RESULT_OK) return;
		
		photoStore.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10://拍照
			if(resultCode == Activity.RESULT_OK){
				imagePath = photoFile.getPath();
			}
			// The camera and gallery branches both end in startCrop, so a photo reaches the item
			// only after the crop (code 12) completes.
			cropFile = FileUtils.getDeviceCutPhotoFile(context, imageType);
			startCrop(imagePath, cropFile);
			break;
		case 11://从相册选择
			if(data!= null){
				Uri uri = data.getData();
				// Resolves the content Uri to a file path, falling back to a second resolver when
				// the first gives an empty result.
				String fileName = FileUtils.resolveFilePath(uri, context);
				if(StringUtils.isEmpty(fileName)){
					fileName = FileUtils.getFilePathFromUri((Activity)context,uri);
				}
				imagePath = fileName;
				cropFile = FileUtils.getDeviceCutPhotoFile(context, imageType);
				startCrop(imagePath, cropFile);
			}

			break;

		case 12://裁剪
			// Setting needsUpload means the next submit uploads files instead of returning the
			// coverage list directly.
			needsUpload = true;

			if(photoTarget == 1)
			{
				currentItem.setDevicePhoto(cropFile.getAbsolutePath());
				notifyDataSetChanged();
			}
			if(photoTarget == 2)
			{
				currentItem.setInvoicePhoto(cropFile.getAbsolutePath());
				notifyDataSetChanged();
			}

			break;
			
		default:
			break;
		}
	}

	/**
	 * The crop writes a 1:1 JPEG to cutFile through the output extra. return-data is false, so the
	 * image is not returned in the result intent, and the code-12 branch reads the path from
	 * cropFile.
	 */
	public void startCrop(String path, File cutFile) {

		cropUri = Uri.fromFile(cutFile);
		Uri inUri = Uri.fromFile(new File(path));
		Intent intent = new Intent("com.android.camera.action.CROP");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.setDataAndType(inUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		((Activity)context).startActivityForResult(intent, 12);
	}

	/**
	 * A single pass over the visible rows; the first failure shows a toast with the reason and
	 * returns false. Quote mode checks only questions: each needs a value, and the licence-photo
	 * check repeats for every question. Insure mode checks only checked items: photo items need
	 * both photos and an amount, amount items need a non-empty value other than "0", and a child's
	 * amount may not exceed its parent's.
	 */
	public boolean validate()
	{
		
		boolean hasIns = false;
		
		for (InsuranceItem item : (ArrayList<InsuranceItem>)visibleItems) 
		{
			
			//判断所有的问题
			if(mode == MODE_QUOTE && item.getFieldKey() != null)//validate questions
			{
				String value = item.getInputValue();
				if(StringUtils.isEmpty(value))
				{
					Toast.makeText(context, item.getHint(), Toast.LENGTH_SHORT).show();
					return false;
				}

				if(photoMode == 1 && photoStore.getPath(3).equals("")){
					Toast.makeText(context, "请添加行驶证照片", Toast.LENGTH_SHORT).show();
					return false;
				}

				if(item.getFieldKey().equals("cx_qcpz")){
					// A value equal to the configured default counts as unanswered; insCfg
					// must be set before validate runs in quote mode.
					if(value.equals(insCfg.getDefaultValue())){
						Toast.makeText(context, item.getHint(), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
			
			//判断是否选择了险种
			if(mode == MODE_INSURE && item.getChecked() == 1)
			{
			
				hasIns = true;
				
				//如果有图片选项，则要单独看其是否已添加图片和设备总金额
				if(item.getImgUrl() != null)
				{
					if(item.getDevicePhoto() == null)
					{			
						Toast.makeText(context, item.getName() + "需要设备清单照片", Toast.LENGTH_SHORT).show();
						return false;
					}
					if(item.getInvoicePhoto() == null)
					{			
						Toast.makeText(context, item.getName() + "需要设备发票照片", Toast.LENGTH_SHORT).show();
						return false;
					}
					if(item.getBe() == null || item.getBe().length() <= 0)
					{			
						Toast.makeText(context, item.getName() + "未输入设备总金额", Toast.LENGTH_SHORT).show();
						return false;
					}	
				}
				else
				{
					//1.选择了保险金额
					if(item.getMoneyOptions() != null)
					{
						if(item.getBe() == null || item.getBe().length() <= 0 || item.getBe().equals("0"))
						{			
							Toast.makeText(context, item.getName() + "未选择投保金额", Toast.LENGTH_SHORT).show();
							return false;
						}
					}
					//2.输入了保险金额
					else if(item.getBe() != null)
					{
						if(item.getBe().length() <= 0 || item.getBe().equals("0"))
						{			
							Toast.makeText(context, item.getName() + "未输入投保金额", Toast.LENGTH_SHORT).show();
							return false;
						}
					}
					
					//判断子险种投保金额是否大于上级险种的投保金额
					InsuranceItem mainItem = findParentItem(item);
					if(mainItem == null) continue;
					
					// Amounts are parsed as decimal numbers; an item without an amount is not
					// compared.
					if(mainItem.getBe() != null && mainItem.getBe().length() > 0 && item.getBe() != null && Double.valueOf(mainItem.getBe()) < Double.valueOf(item.getBe()))
					{			
						Toast.makeText(context, item.getName() + "的投保金额不能大于" + mainItem.getName() + "的投保金额", Toast.LENGTH_LONG).show();
						return false;
					}
				}
				
			}

		}
		
		// Only insure mode requires a checked item; quote mode never sets hasIns.
		if(!hasIns && mode == MODE_INSURE)
		{
			Toast.makeText(context, "请至少选择一种险种", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
	
	/** 按key找上级险种；key不分级时返回险种本身 */
	private InsuranceItem findParentItem(InsuranceItem item)
	{
		String key = item.getKey();
		String[] names = key.split("_");
		if(names.length > 1)
		{
			String parentName = names[names.length - 2];
			
			String name;
			for (InsuranceItem parent : (ArrayList<InsuranceItem>) visibleItems) {
				name = parent.getName();
				
				if(name != null && name.equals(parentName)) return parent;
			}
			
			return null;
		}
		
		return item;
		
	}
	
	/**
	 * 提交或者下一步
	 */
	public void submit()
	{
		if(validate())
		{
			ArrayList items = buildUploadList();// 获取所选险种列表，需要上传文件时为null
			HashMap fields  = collectParams();// 获取所有问答参数
			if(this.submitCallback != null)
				this.submitCallback.onDataLoaded(fields, items);
		}
	}
	
	/**	
	 * 获取所有填写的问题参数
	 */
	public HashMap collectParams()
	{
		HashMap result = new HashMap();
		
		for (InsuranceItem item : (ArrayList<InsuranceItem>)visibleItems) 
		{	
			if(item.getFieldKey() != null) //是问题
			{
				result.put(item.getFieldKey(), item.getInputValue());
			}
		}
		
		if(photoMode == 1)
		{
			if(photoStore.isNeedUpdate(3)){
				photoStore.startUpload(3);//直接上传
				result = null;
			}
			else result.put("cx_bjpicurl",photoStore.getCertUrl(3));
		}

		return result;
	}
	
	/**	
	 * 获取所有被选中的险种
	 */
	public ArrayList buildUploadList()
	{
		if(needsUpload)//有文件需要上传
		{
			//上传第一个找到的文件
			for (InsuranceItem item : (ArrayList<InsuranceItem>)visibleItems) 
			{
				if(item.getChecked() == 1 && item.getImgUrl() != null)
				{
					uploadItem(item, 0);
					// The dialog is indeterminate and cannot be cancelled by the user, so it stays
					// until code holding uploadDialog dismisses it.
					uploadDialog = ProgressDialog.show(context, null, "正在上传文件..", true, false);
					break;
				}
			}
			
			return null;
		}
		else
		{
			ArrayList result = new ArrayList();
			
			for (InsuranceItem item : (ArrayList<InsuranceItem>)visibleItems) 
			{
				if(item.getFieldKey() == null &&  item.getChecked() == 1)
				{
					if(item.getImgUrl() != null)
					{
						HashMap param = new HashMap();
						param.put("img_url",item.getImgUrl());
						param.put("cx_be",item.getBe());
						param.put("cx_name",item.getKey());
						param.put("cx_bjmp",item.getBjmp()+"");

						result.add(param);
					}
					else if(item.getBe() != null)
					{
						HashMap param = new HashMap();
						param.put("cx_be",item.getBe());
						param.put("cx_name",item.getKey());
						param.put("cx_bjmp",item.getBjmp()+"");

						result.add(param);
					}
					else {
						HashMap param = new HashMap();
						param.put("cx_name",item.getKey());
						param.put("cx_bjmp",item.getBjmp()+"");

						result.add(param);
					}
				}
			}
			
			return result;
		}
	}

	/**
	 * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
	 * the icon's minimum size before it is placed on the right side.
	 */
	public void setCheckIcon(Button bt,int checked)
	{
		if(checked == 1) {
			Drawable icon = context.getResources().getDrawable(R.drawable.pic_ture);
			icon.setBounds(0,0,icon.getMinimumWidth(),icon.getMinimumHeight());
			bt.setCompoundDrawables(null,null,icon,null);
		}
		else {
			Drawable icon = context.getResources().getDrawable(R.drawable.pic_sc);
			icon.setBounds(0,0,icon.getMinimumWidth(),icon.getMinimumHeight());
			bt.setCompoundDrawables(null,null,icon,null);
		}
	}
	
	public void setSubmitCallback(DataLoadCallback callback)
	{
		this.submitCallback = callback;
	}

	
	/**
	 * currentItem is set before the thread starts, so the upload steps and their results refer to
	 * this item.
	 */
	void uploadItem(final InsuranceItem item, final int step)
	{
		this.currentItem = item;
		new ImageUploadThread(this,step, item).start();
	}


	/**
	 * Produces a 14-digit local-time string in year-month-day-hour-minute-second order; a new
	 * formatter is made on each call.
	 */
	public static String currentTimestamp(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * Rebinds all rows so the result of the photo step is shown.
	 */
	@Override
	public void onSuccess(int flag,String obj){
		notifyDataSetChanged();
	}

	@Override
	public void onFailure(int flag,String errorMsg)
	{
		// Reruns submit, which validates again and rebuilds both lists.
		submit();
	}


	/**
	 * The path is parsed as a Uri and handed to any app that can show images.
	 */
	void viewImage(String path){
		// 设置intent的Action属性
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 图片的MIME类型
		String type = "image/*";
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.parse(path), type);
		// 跳转
		context.startActivity(intent);

	}

	/**
	 * The context must be an Activity so its FragmentManager can host the picker; the chosen date
	 * goes to the listener bound to selectedItem.
	 */
	final void showDatePicker(InsuranceItem selectedItem) {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		datePickerFragment.setListener(new DatePickedListener(this,selectedItem));
		datePickerFragment.show(((Activity)context).getFragmentManager(),"");
    }
}
