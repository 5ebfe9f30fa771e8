/*
 * Lists the extra contacts saved for the accident named by the "sgId" extra, loaded once from
 * AppDatabase.getOtherLinkmen into a ContactAdapter. Row taps go to a ContactItemClickListener
 * holding this activity, and showConfirmDialog asks before passing the number on to DialCallback.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.ContactAdapter;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class Act_Sgcl_AfterContact extends Act_Base implements View.OnClickListener{

	private TextView titleText;
	
    ArrayList<HashMap<String,Object>> contacts=new ArrayList<HashMap<String,Object>>();
    
    private ListView listView;
    private ContactAdapter adapter;
    
    private String sgId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_after_layout);
        initViews();
        
    }
    private void initViews() {
    	sgId=getIntent().getStringExtra("sgId");
    	// The list is read once in onCreate and is not reloaded while the activity stays open.
    	contacts=AppDatabase.getOtherLinkmen(this, sgId);
    	listView=(ListView) findViewById(R.id.dialog_contact_after_listview);
    	titleText=(TextView) findViewById(R.id.part_top_text_title);
    	titleText.setText("事故联系人");
    	adapter=new ContactAdapter(this, contacts);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new ContactItemClickListener(this));
    }
    
    /**
     * phoneNumber reaches only the DialCallback, which the dialog holds; the width is set to 80%
     * of screenWidth after show().
     */
    final void showConfirmDialog(final String contactDetail, final String phoneNumber) {

		final Dialog alertDialog = new ConfirmDialog(this, contactDetail,
				getString(R.string.ok), getString(R.string.cancle), 0,
				new DialCallback(this, phoneNumber));
		alertDialog.show();
		LayoutParams p = alertDialog.getWindow().getAttributes();
		p.width = (int) (screenWidth * 0.8);
		alertDialog.getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The top-left back view just closes the screen, with no result set.
		case R.id.part_top_text_left:
			this.finish();
			break;
		default:
			break;
		}
	}
}
