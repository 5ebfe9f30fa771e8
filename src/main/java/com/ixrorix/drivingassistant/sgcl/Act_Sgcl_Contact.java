/*
 * Edits the contacts for the accident named by the "sgId" extra. The first contact fills three
 * text fields, and the others come from AppDatabase.getOtherLinkmen into a list with a footer view
 * that takes an add-contact listener. Save writes the first contact only if its phone is
 * non-empty, then writes every entry of contacts through saveLinkman and closes.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.ContactAdapter;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Act_Sgcl_Contact extends Act_Base implements View.OnClickListener{
    
    private EditText nameEdit,phoneEdit,remarksEdit;
    private Button saveButton;
    private TextView titleText;
    
    private String name,phone,remark,sgId;
    private Context context=this;
    
    ListView listView;
    
    ArrayList contacts=new ArrayList();
    ContactAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_layout);
        initViews();
        
    }
    private void initViews() {
    	titleText=(TextView) findViewById(R.id.part_top_text_title);
    	titleText.setText("添加事故联系人");
    	sgId=this.getIntent().getStringExtra("sgId");
    	saveButton=(Button) findViewById(R.id.dialog_contact_btn);
    	nameEdit=(EditText) findViewById(R.id.dialog_contact_jjname);
    	phoneEdit=(EditText) findViewById(R.id.dialog_contact_jjphone);
    	remarksEdit=(EditText) findViewById(R.id.dialog_contact_jjremarks);
    	listView=(ListView) findViewById(R.id.dialog_contact_listview);
    	saveButton.setOnClickListener(this);
    	loadContacts();
    }
    public void loadContacts(){
    	// The array is read as name, phone and remark at indexes 0 to 2; a null or empty result
    	// leaves the fields blank.
    	String[] item=AppDatabase.getFirstLinkman(this, sgId);
    	if(item!=null){
    		if(item.length!=0){
    			nameEdit.setText(item[0]);
    			phoneEdit.setText(item[1]);
    			remarksEdit.setText(item[2]);
    		}
    	}
    	contacts=AppDatabase.getOtherLinkmen(this, sgId);
    	adapter=new ContactAdapter(this, contacts);
    	View footerView=this.getLayoutInflater().inflate(R.layout.listview_bottom_contact, null);
    	// The footer is added before setAdapter, which older platform versions require for footers
    	// to appear.
    	listView.addFooterView(footerView);
    	// The footer's listener gets this activity.
    	footerView.setOnClickListener(new AddContactClickListener(this));
    	listView.setAdapter(adapter);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_contact_btn:
			name=nameEdit.getText().toString();
			phone=phoneEdit.getText().toString();
			remark=remarksEdit.getText().toString();
			// An empty phone skips only the first contact; the other entries are still written.
			if(!StringUtils.isEmpty(phone)){
				AppDatabase.saveFirstLinkman(context, sgId, name, phone, remark);
			}
			for(int i=0;i<contacts.size();i++){
				HashMap contact=(HashMap) contacts.get(i);
				// String.valueOf turns a missing key into the text "null", which is then saved as
				// is.
				String sname=String.valueOf(contact.get("name"));
				String sphone=String.valueOf(contact.get("phone"));
				String sremark=String.valueOf(contact.get("remark"));
				AppDatabase.saveLinkman(context, sgId, sname, sphone, sremark);
			}
			// The screen closes after saving with no result code set.
			finish();
			break;
		case R.id.part_top_text_left:
			finish();
			break;
		default:
			break;
		}
	}
}
