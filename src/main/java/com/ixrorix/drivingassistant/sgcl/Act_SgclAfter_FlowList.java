/*
 * Shows one entry of a claims-process description. initViews parses the "jsonResult" intent extra
 * for the part keyed by the "point" extra into a FlowListResult. It picks the adapter mode by
 * whether the result has head text, then sets the list's height to the sum of its rows so the
 * whole list is laid out at once.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.FlowListAdapter;
import com.ixrorix.drivingassistant.model.FlowListResult;
import com.ixrorix.drivingassistant.cui.MyListview;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

public class Act_SgclAfter_FlowList extends Act_Base implements View.OnClickListener{

	private String jsonResult,point;
    private MyListview listView;
    private LinearLayout headContent;
    private TextView titleText,warnText;
    private FlowListResult result;
    
    private FlowListAdapter adapter;
    
    private ArrayList items=new ArrayList();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sgcl_after_flowlist);
        initViews();
    }
	
	private void initViews() {
		titleText=(TextView) findViewById(R.id.part_top_text_title);
		warnText=(TextView) findViewById(R.id.act_sgcl_after_flow_list_warn);
		headContent=(LinearLayout) findViewById(R.id.listitem_three_head_content);
		listView=(MyListview) findViewById(R.id.act_sgcl_after_flow_listview);
		jsonResult=getIntent().getStringExtra("jsonResult");
		point=getIntent().getStringExtra("point");
		// Both inputs come from the intent, so the result depends entirely on what the starting
		// activity put there.
		result=JsonDataHelper.parseLipeiDetail(jsonResult,point);
		items=result.getItems();
		// Empty head text hides the header block and builds the adapter with 1; otherwise the
		// header shows and the adapter gets 0.
		if(StringUtils.isEmpty(result.getHeadText())){
			adapter = new FlowListAdapter(Act_SgclAfter_FlowList.this, items,1);
			headContent.setVisibility(View.GONE);
		}else{
			adapter = new FlowListAdapter(Act_SgclAfter_FlowList.this, items,0);
			headContent.setVisibility(View.VISIBLE);
		}
		titleText.setText("事故事后");
		warnText.setText(result.getWarnText());
		listView.setAdapter(adapter);
		// This must follow setAdapter, because setListViewHeight reads the adapter and returns
		// early without one.
		setListViewHeight(listView);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.part_top_text_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	
    // Sizes the list to the summed height of all its rows
    public static void setListViewHeight(ListView listView) {
    	ListAdapter listAdapter =listView.getAdapter(); 
    	if (listAdapter == null) { 
        	return; 
        } 
        // The sum starts at 50 px. Each row comes from getView with no recycled view and is
        // measured unconstrained; e.g. three 100 px rows with a 2 px divider give 50+300+3*2=356.
        int totalHeight =50; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
        	View listItem = listAdapter.getView(i, null, listView); 
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight(); 
        } 
 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight +listView.getDividerHeight() * (listAdapter.getCount());
        listView.setLayoutParams(params); 
    } 
}
