/*
 * Walks the user through a post-accident step sequence read from a bundled JSON text. initViews
 * reads the "sgclAfter" file, picks the field named by the "mode" intent extra and parses it into
 * a step list. buildPages then inflates one page per step and gives them to a ViewPager.
 * updateStepView is where the display is brought in line with a position: it sets currentIndex,
 * the title, the step text, the arrows and done text, the neighbouring-step indicators and the
 * current page's description and list. onCreate must run initViews before buildPages.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.StringListAdapter;
import com.ixrorix.drivingassistant.model.StepDetail;
import com.ixrorix.drivingassistant.model.StepItem;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.cui.InsuranceDialog;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Act_SgclAfter_Flow extends Act_Base implements View.OnClickListener{
    
	/**
	 * One inflated view_sgcl_after01 page per step, in the same order as steps; it stays null when
	 * there are no steps.
	 */
	List<View> pageViews;
	
    private PagerAdapter pagerAdapter;
    
    private ViewPager viewPager;
    private LinearLayout leftStepLayout,rightStepLayout;
    private Button callButton;
    
    /**
     * currentIndex is the zero-based page position, seeded from the "index" extra (0 when absent)
     * and reset by updateStepView; stepCount equals steps.size().
     */
    private int currentIndex,stepCount;
    /**
     * mode names the top-level field of the step file to use; modeData holds that field's text.
     */
    private String mode,modeData;
    /**
     * dataJson keeps the whole cleaned file text because updateStepView later reads its
     * "stepObject" field; sgId comes from the intent extra of the same name.
     */
    String dataJson,sgId;
    private TextView titleText,flowTitleText,currentStepText,totalStepText,doneText;
    
    private ImageButton leftArrow,rightArrow;
    private ImageView bg01Image,bg02Image;
    
    /**
     * Replaced in initViews by the parsed step list; its size fixes stepCount and the page
     * count.
     */
    private ArrayList steps = new ArrayList();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls resolve against it.
        setContentView(R.layout.act_sgcl_after_flow);
        initViews();
        buildPages();
    }
    
    /**
     * Must run before buildPages, which reads stepCount and uses viewPager, steps and dataJson set
     * here.
     */
    private void initViews() {
    	titleText=(TextView) findViewById(R.id.part_top_text_title);
    	flowTitleText=(TextView) findViewById(R.id.act_sgcl_after_flow_title);
    	doneText=(TextView) findViewById(R.id.sgcl_after_done);
    	currentStepText=(TextView) findViewById(R.id.act_sgcl_after_flow_current);
    	totalStepText=(TextView) findViewById(R.id.act_sgcl_after_flow_total);
    	leftStepLayout=(LinearLayout) findViewById(R.id.act_sgcl_after_flow_rep);
    	rightStepLayout=(LinearLayout) findViewById(R.id.act_sgcl_after_flow_next);
    	leftArrow=(ImageButton) findViewById(R.id.sgcl_after_arrow_left);
    	rightArrow=(ImageButton) findViewById(R.id.sgcl_after_arrow_right);
    	bg01Image=(ImageView) findViewById(R.id.act_sgcl_after_flow_bg01);
    	bg02Image=(ImageView) findViewById(R.id.act_sgcl_after_flow_bg02);
    	callButton=(Button) findViewById(R.id.sgcl_after_call);
    	titleText.setText("事故事后");
    	// The raw file text goes through StringUtils.clean before any field is looked up in it.
    	dataJson=JsonDataHelper.readFileText(this, "sgclAfter");
    	dataJson=StringUtils.clean(dataJson);
    	mode=getIntent().getStringExtra("mode");
        currentIndex=getIntent().getIntExtra("index", 0);
        sgId=getIntent().getStringExtra("sgId");
        // The step list comes only from the field the "mode" extra names, so different modes give
        // different step sequences from the same file.
        modeData=JsonDataHelper.getJsonStringField(dataJson,mode);
        steps=JsonDataHelper.parseStepSortList(modeData);
    	viewPager = (ViewPager) findViewById(R.id.act_sgcl_after_flow_viewpager);
    	// stepCount decides both how many pages buildPages inflates and which indicator layouts
    	// updateStepView picks.
    	stepCount=steps.size();
    	totalStepText.setText("共"+stepCount+"步");
    }
    
    private void buildPages() {
    	// With zero steps nothing is inflated and the pager gets no adapter, so updateStepView,
    	// which indexes pageViews and steps, is never reached.
    	if(stepCount>0){
    		pageViews = new ArrayList<View>();
    		for(int i=0;i<stepCount;i++){
    			
    			// Every page uses the same layout; its content is filled only when updateStepView
    			// runs for that position.
    			View view=this.getLayoutInflater().inflate(R.layout.view_sgcl_after01, null);
    			
    			pageViews.add(i, view);
    			
    		}
    	}else{
    		return;
    	}
    	// The adapter must exist before setCurrentItem can move to currentIndex.
    	initViewPager();
    	viewPager.setCurrentItem(currentIndex);
    	// The explicit call fills the starting page; when currentIndex is 0 the pager is already
    	// on that item and reports no page change.
    	updateStepView(currentIndex);
    }
    
    private void showCallPopup(View rlayoutHead){
    	View contentView = LayoutInflater.from(Act_SgclAfter_Flow.this).inflate(R.layout.popup_view02, null);
        final LinearLayout csButton = (LinearLayout) contentView.findViewById(R.id.popup_view02_btn01);
        final LinearLayout otherPartyButton = (LinearLayout) contentView.findViewById(R.id.popup_view02_btn02);
        final LinearLayout policeButton = (LinearLayout) contentView.findViewById(R.id.popup_view02_btn03);
        final LinearLayout insuranceButton = (LinearLayout) contentView.findViewById(R.id.popup_view02_btn04);

        // Full-width, wrap-height and focusable, so the popup takes input while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

        // measure(0,0) passes unspecified specs, so the not-yet-shown content reports its natural
        // size for placement.
        contentView.measure(0,0);
    	int popupWidth = contentView.getMeasuredWidth();
    	int popupHeight = contentView.getMeasuredHeight();
    	int[] location = new int[2];
    	
    	// A non-null background is what lets outside touches dismiss the popup on older platform
    	// versions.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setOutsideTouchable(true);
    	popupWindow.setFocusable(true);
    	// location receives the anchor's top-left screen point; e.g. anchor x=100, width 200 and
    	// popup width 300 give x=100+100-150=50, and y is the anchor's top minus popupHeight, so
    	// the popup's bottom meets the anchor's top.
    	rlayoutHead.getLocationOnScreen(location);
    	// Centered horizontally above the anchor view
        popupWindow.showAtLocation(rlayoutHead, Gravity.NO_GRAVITY, (location[0] + rlayoutHead.getWidth() / 2) - popupWidth / 2, location[1]-popupHeight);
        // Each of the four option rows gets its own listener, each given this activity.
        csButton.setOnClickListener(new CsMainClickListener(this));
        otherPartyButton.setOnClickListener(new CallClickListener(this));
        policeButton.setOnClickListener(new DialContactClickListener(this));
        insuranceButton.setOnClickListener(new InsuranceDialogClickListener(this));
    }
    
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Any returning activity result, whatever its request or result code, reopens the
		// insurance dialog.
		super.onActivityResult(requestCode, resultCode, data);
		showInsuranceDialog();
    }
    
    final void showInsuranceDialog() {
    	
    	// The dialog is built with screenWidth and an InsuranceSelectCallback holding this
    	// activity.
    	final Dialog insuranceDialog=new InsuranceDialog(this, screenWidth, 
				new InsuranceSelectCallback(this));
		insuranceDialog.show();
		// Window size is changed after show(); e.g. a 1080x1920 screen gives an 864x1152 dialog.
		LayoutParams p = insuranceDialog.getWindow().getAttributes();
		p.width = (int) (screenWidth * 0.8);
		p.height = (int) (screenHeight * 0.6);
		insuranceDialog.getWindow().setAttributes(p);
    	        
    }
    
    /**
     * Asks for confirmation with message; phone goes to the callback, which dials it on
     * confirm.
     */
    final void showConfirmDialog(final String message,final String phone){
     	// Only the width is set, to 80% of screenWidth after show(); height stays as the dialog
     	// lays itself out.
     	final Dialog confirmDialog=new ConfirmDialog(this, message, getString(R.string.ok), getString(R.string.cancle), 0, 
    			new ReportEventCallback(Act_SgclAfter_Flow.this,phone));
    	confirmDialog.show();
    	LayoutParams p = confirmDialog.getWindow().getAttributes();
    	p.width=(int)(screenWidth*0.8);
    	confirmDialog.getWindow().setAttributes(p);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The top-left back view and the done text both finish with result code 0.
		case R.id.part_top_text_left:
			this.setResult(0);
			this.finish();
			break;
		case R.id.sgcl_after_done:
			this.setResult(0);
			this.finish();
			break;
		// Left arrow lowers currentIndex but not below 0, then asks the pager to show that page.
		case R.id.sgcl_after_arrow_left:
			if(currentIndex>0){
				currentIndex=currentIndex-1;
			}
			viewPager.setCurrentItem(currentIndex);
			break;
		case R.id.sgcl_after_arrow_right:
			// Right arrow raises currentIndex while it is below stepCount, then moves the pager to
			// it.
			if(currentIndex<stepCount){
				currentIndex=currentIndex+1;
			}
			viewPager.setCurrentItem(currentIndex);
			break;
		case R.id.sgcl_after_call:
			// The call button is the popup's anchor, so the popup opens centred above it.
			showCallPopup(callButton);
			break;
		default:
			break;
		}
	}
    
    private void initViewPager(){
		// Called only from buildPages, after pageViews has one view per step.
		pagerAdapter = new FlowPagerAdapter(Act_SgclAfter_Flow.this);
		viewPager.setAdapter(pagerAdapter);
		// FlowPageChangeListener, holding this activity, is registered for page changes.
		viewPager.setOnPageChangeListener(new FlowPageChangeListener(Act_SgclAfter_Flow.this));
    }
    
    final void updateStepView(int position){
    	// A swipe comes here too: the arrows then step on from the page shown.
    	currentIndex=position;
    	// pageViews and steps share indexes, so position must be within 0..stepCount-1.
    	View curPageView=pageViews.get(position);
    	
    	StepItem item=(StepItem) steps.get(position);
    	// The sort list supplies only the step id; title, descriptions and spot list come from the
    	// matching entry inside the file's "stepObject" field.
    	String stepId=item.getStepId();
    	String itemsJson=JsonDataHelper.getJsonStringField(dataJson,"stepObject");
    	
    	StepDetail stepItem=JsonDataHelper.parseStepDetail(itemsJson,stepId);
    	
    	flowTitleText.setText(stepItem.getTitle());
    	
    	// The label is 1-based: position 0 shows step 1.
    	currentStepText.setText("第"+(position+1)+"步");
    	// On the first step the left arrow is removed and its background only hidden, since
    	// INVISIBLE keeps its space.
    	if(position==0){
			leftArrow.setVisibility(View.GONE);
			bg01Image.setVisibility(View.INVISIBLE);
		}else{
			leftArrow.setVisibility(View.VISIBLE);
			bg01Image.setVisibility(View.VISIBLE);
		}
		// On the last step the done text replaces the right arrow; with one step, position 0 is
		// both first and last, so neither arrow shows.
		if(position==stepCount-1){
			rightArrow.setVisibility(View.GONE);
			bg02Image.setVisibility(View.INVISIBLE);
			doneText.setVisibility(View.VISIBLE);
		}else{
			rightArrow.setVisibility(View.VISIBLE);
			bg02Image.setVisibility(View.VISIBLE);
			doneText.setVisibility(View.GONE);
		}
    	
		// Indicators for the previous and following steps beside the current one
    	switch(position){
		case 0:
			leftStepLayout.setVisibility(View.GONE);
			rightStepLayout.setVisibility(View.VISIBLE);
			rightStepLayout.removeAllViews();
			// Only step counts 3 to 5 add a right indicator; any other count leaves the layout
			// visible but emptied.
			switch(stepCount){
			case 3:
				View right02View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right02, null);
				Button count02=(Button) right02View.findViewById(R.id.sgcl_after_step_right02_count);
				count02.setText("2");
				rightStepLayout.addView(right02View);
				break;
			case 4:
				View right03View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right03, null);
				Button count03=(Button) right03View.findViewById(R.id.sgcl_after_step_right03_count);
				count03.setText("2");
				rightStepLayout.addView(right03View);
				break;
			case 5:
				View right04View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right04,null);
				Button count04=(Button) right04View.findViewById(R.id.sgcl_after_step_right04_count);
				count04.setText("2");
				rightStepLayout.addView(right04View);
				break;
			default:
				break;
			}
			break;
		case 1:
			leftStepLayout.setVisibility(View.VISIBLE);
			leftStepLayout.removeAllViews();
			View left01View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_left01, null);
			Button count01=(Button) left01View.findViewById(R.id.sgcl_after_step_left01_count);
			count01.setText("1");
			leftStepLayout.addView(left01View);
			rightStepLayout.setVisibility(View.VISIBLE);
			rightStepLayout.removeAllViews();
			switch(stepCount){
			case 3:
				View right01View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right01, null);
				Button count11=(Button) right01View.findViewById(R.id.sgcl_after_step_right01_count);
				count11.setText("3");
				rightStepLayout.addView(right01View);
				break;
			case 4:
				View right02View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right02, null);
				Button count12=(Button) right02View.findViewById(R.id.sgcl_after_step_right02_count);
				count12.setText("3");
				rightStepLayout.addView(right02View);
				break;
			case 5:
				View right03View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right03,null);
				Button count13=(Button) right03View.findViewById(R.id.sgcl_after_step_right03_count);
				count13.setText("3");
				rightStepLayout.addView(right03View);
				break;
			default:
				break;
			}
			break;
		case 2:
			leftStepLayout.setVisibility(View.VISIBLE);
			leftStepLayout.removeAllViews();
			View left02View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_left02, null);
			Button count21=(Button) left02View.findViewById(R.id.sgcl_after_step_left02_count);
			count21.setText("2");
			leftStepLayout.addView(left02View);
			// stepCount-1==2 means position 2 is the last step, so nothing follows it.
			if(stepCount-1==2){
				rightStepLayout.setVisibility(View.GONE);
			}else{
				rightStepLayout.setVisibility(View.VISIBLE);
				rightStepLayout.removeAllViews();
				switch(stepCount){
				case 4:
					View right01View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right01, null);
					Button count31=(Button) right01View.findViewById(R.id.sgcl_after_step_right01_count);
					count31.setText("4");
					rightStepLayout.addView(right01View);
					break;
				case 5:
					View right02View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right02, null);
					Button count32=(Button) right02View.findViewById(R.id.sgcl_after_step_right02_count);
					count32.setText("4");
					rightStepLayout.addView(right02View);
					break;
				default:
					break;
				}
			}
			break;
		case 3:
			leftStepLayout.setVisibility(View.VISIBLE);
			leftStepLayout.removeAllViews();
			View left03View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_left03, null);
			Button count41=(Button) left03View.findViewById(R.id.sgcl_after_step_left03_count);
			count41.setText("3");
			leftStepLayout.addView(left03View);
			if(stepCount-1==3){
				rightStepLayout.setVisibility(View.GONE);
			}else{
				// At position 3, only a five-step flow has a following step to show.
				if(stepCount==5){
					rightStepLayout.setVisibility(View.VISIBLE);
					rightStepLayout.removeAllViews();
					View right01View=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_right01, null);
					Button count51=(Button) right01View.findViewById(R.id.sgcl_after_step_right01_count);
					count51.setText("5");
					rightStepLayout.addView(right01View);
				}
			}
			break;
		case 4:
			leftStepLayout.setVisibility(View.VISIBLE);
			leftStepLayout.removeAllViews();
			View view=this.getLayoutInflater().inflate(R.layout.sgcl_after_step_left04, null);
			Button count=(Button) view.findViewById(R.id.sgcl_after_step_left04_count);
			count.setText("4");
			leftStepLayout.addView(view);
			if(stepCount-1==4){
				rightStepLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
    	
    	// These views are looked up in the current page only, so a page's list and description are
    	// filled when it becomes current.
    	ListView listView=(ListView) curPageView.findViewById(R.id.view_sgcl_after01_listview);
    	ImageView imgs=(ImageView) curPageView.findViewById(R.id.view_sgcl_after01_imgs);
		TextView warn=(TextView) curPageView.findViewById(R.id.view_sgcl_after01_warn);
		LinearLayout linear=(LinearLayout) curPageView.findViewById(R.id.Linear_sgcl_after);
		// Both lists are parsed from JSON strings held by the step detail.
		ArrayList descList=JsonDataHelper.parseDescList(stepItem.getDescJson());
		ArrayList items=JsonDataHelper.parseSpotList(stepItem.getSpotJson());
		StringListAdapter adapter=new StringListAdapter(this, items);
	
		// A null description list leaves the image and block as they were.
		if(descList!=null){
			if(descList.size()!=0){
				imgs.setVisibility(View.VISIBLE);
				linear.setVisibility(View.VISIBLE);
				StringBuffer desBuffer=new StringBuffer();
				// Lines are joined with newlines and no trailing one; e.g. ["a","b"] becomes
				// "a\nb".
				for(int i=0;i<descList.size();i++){
					if(i==descList.size()-1){
						desBuffer.append((String) descList.get(i));
					}else{
						desBuffer.append((String) descList.get(i)).append("\n");
					}
				}
				warn.setText(desBuffer.toString());
			}else{
				// An empty list keeps the image's space but removes the description block from
				// layout.
				imgs.setVisibility(View.INVISIBLE);
				linear.setVisibility(View.GONE);
			}
		}
    	listView.setAdapter(adapter);
    	// The click listener gets the same items list the adapter shows, so row positions match.
    	listView.setOnItemClickListener(new PointItemClickListener(Act_SgclAfter_Flow.this,items));
    }
}
