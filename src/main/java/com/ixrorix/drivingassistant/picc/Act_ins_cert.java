/*
 * Uploads certificates for the record whose id arrives as the cxid intent extra. A CertAdapter
 * shows the list and gets a CertSelectListener. The top-right text view is made visible as the
 * upload button and gets an UploadClickListener. uploadCertificate runs a CertSubmitTask with the
 * given text on a new thread and shows a progress dialog, and handler is a CertHandler built
 * around this activity.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

public class Act_ins_cert extends Act_Base {
    private ListView listView;
    private TextView uploadButton;
    CertAdapter adapter;

    Intent intent;
    String cxId;

    ProgressDialog progressDialog;

    Handler handler = new CertHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the act_picc_calculate layout, whose list has the id lvCalculate.
        setContentView(R.layout.act_picc_calculate);

        setTitleText("证件上传");

        intent = getIntent();
        cxId = intent.getStringExtra("cxid");

        uploadButton = (TextView) findViewById(R.id.part_top_text_right);
        uploadButton.setVisibility(View.VISIBLE);
        uploadButton.setText("上传");
        uploadButton.setOnClickListener(new UploadClickListener(this));

        adapter = new CertAdapter(this);
        adapter.setCxid(cxId);
        adapter.setInfoListener(new CertSelectListener(this));

        listView = (ListView) findViewById(R.id.lvCalculate);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the adapter without checking the request or result code.
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    final void uploadCertificate(String certInfo) {
        new Thread(new CertSubmitTask(this, certInfo)).start();
        // Shown after the thread starts; it can be cancelled, so the user may dismiss it before
        // the upload ends.
        progressDialog = ProgressDialog.show(this, null, "正在上传..", true, true);
    }
}
