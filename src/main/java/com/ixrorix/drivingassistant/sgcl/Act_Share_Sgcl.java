/*
 * Screen for sharing an accident record. It reads the record id and title from the launching
 * Intent and starts LoadShareListTask on a new thread. On send it starts SubmitShareTask with the
 * user's head image and token. ShareSDK is initialised before the views are set up. title, content
 * and imgsFlag are read from the UI on the click, before the submit thread starts.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.ShareAdapter;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

public class Act_Share_Sgcl extends Act_Base {
    private EditText titleEdit;
    private TextView titleText;
    private CheckBox imgsCheckBox;
    private TextView rightText;
    ArrayList<String> shareTexts;
    ListView textListView;
    private ArrayList pendingList = new ArrayList<>();
    EditText contentEdit;
    String title;
    String content;
    String sgId;
    ApiResult detail;
    /**
     * Only 1 or -1 are assigned, mirroring the image checkbox at each click on it.
     */
    int imgsFlag = 1; // 1-分享图片 -1-不分享图片
    ArrayList<Boolean> selectedList = new ArrayList<Boolean>();
    Handler handler = new ShareHandler(this);

    ShareAdapter textAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_sgcl);

        ShareSDK.initSDK(this);
        initViews();
    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.act_share_sgcl_title);
        contentEdit = (EditText) findViewById(R.id.act_share_sgcl_content);
        titleText = (TextView) findViewById(R.id.part_top_text_title);
        rightText = (TextView) findViewById(R.id.part_top_text_right);
        textListView = (ListView) findViewById(R.id.act_share_sgcl_listview);
        imgsCheckBox = (CheckBox) findViewById(R.id.act_share_sgcl_imgs);

        titleText.setText(getString(R.string.hostory_sgcl_detail));
        rightText.setText(getString(R.string.button_send));

        // The "sgid" and "title" extras come from the launching screen; the title only prefills
        // the editable field.
        sgId = getIntent().getStringExtra("sgid");
        title = getIntent().getStringExtra("title");
        titleEdit.setText(title);
        // The share list is loaded off the UI thread.
        new Thread(new LoadShareListTask(this)).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;
            case R.id.part_top_text_right:
                title = titleEdit.getText().toString();
                content = contentEdit.getText().toString();
                // The title is required and stops the send with a toast; an empty content becomes
                // "-", so the submitted content is never empty.
                if (StringUtils.isEmpty(title)) {
                    showToast("请填写事故标题");
                    return;
                }

                if (StringUtils.isEmpty(content)) {
                    content = "-";
                }

                if (AppUtil.isNetworkAvailable(this)) {
                    // The token is looked up by the deviceId held in Act_Base.
                    String token = AppDatabase.queryToken(this, deviceId);
                    String[] head = AppDatabase.getUserHeadAndName(this);
                    // Only the first element of the returned array is used, passed as the head
                    // image.
                    String headImg = head[0];

                    // The loading dialog is shown on the UI thread before the submit thread
                    // starts.
                    loadingDialog.show();
                    new Thread(new SubmitShareTask(this, headImg, token)).start();

                } else {
                    showToast(R.string.network_unavailable);
                }
                break;

            case R.id.act_share_sgcl_imgs:
                // The checkbox state is read at the moment of the click, so imgsFlag follows the
                // last toggle.
                if (imgsCheckBox.isChecked()) {
                    imgsFlag = 1;
                } else {
                    imgsFlag = -1;
                }
                break;
            default:
                break;
        }
    }

}
