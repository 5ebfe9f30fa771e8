/*
 * Emergency phone book with four kinds of numbers: the fixed 122 line, an insurer read from
 * AppDatabase, one 4S-shop contact, one tow-truck contact, and a list of other emergency contacts.
 * The contacts are loaded through JsonDataHelper under the keys connectJJ, connect4S and connectTC
 * each time the screen resumes, so dialog edits show up on return. Clicking the 4S or tow row
 * opens an add dialog or an edit dialog, depending on fourSState/tcState as set by showContacts.
 * connectKey is set before each of these clicks to name the category being worked on. The insurer
 * is shown on create and refreshed when the insurer list screen returns.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.PhoneBookAdapter;
import com.ixrorix.drivingassistant.model.ContactItem;
import com.ixrorix.drivingassistant.cui.BaoxianEditDialog;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.uc.Act_uc_boxian_list;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;

public class Act_Sgcl_Phone_Book extends Act_Base {
    ListView listView;
    TextView titleText;
    TextView baoxianNameText;
    TextView baoxianPhoneText;
    TextView fourSNameText;
    TextView fourSPhoneText;
    TextView tcNameText;
    TextView tcPhoneText;
    ImageView baoxianImage;
    ImageView fourSImage;
    ImageView tcImage;
    /**
     * Both start empty; the insurer dial button checks baoxianPhone and shows a toast while it is
     * still empty.
     */
    String baoxianName = "";
    String baoxianPhone = "";
    ArrayList<ContactItem> jjList;
    /**
     * Raw lists, so entries are cast to ContactItem when read in showContacts.
     */
    ArrayList fourSList;// 4s联系人
    ArrayList tcList;// 拖车联系人
    ArrayList<ContactItem> contactList;
    PhoneBookAdapter adapter;
    /**
     * Only 0 and 1 are ever assigned, by showContacts; onClick opens the add dialog for 0 and the
     * edit dialog for 1.
     */
    int fourSState;// 0-未设置 1-已设置
    int tcState;// 0-未设置 1-已设置
    String connectKey;// 当前编辑的联系人类别
    BaoxianEditDialog dialog;

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sgcl_phone_book);

        initViews();
        showInsurer();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate rebuilds the adapter and listeners after
        // every return to the screen, picking up contacts saved in between.
        showContacts();
    }

    final void showContacts() {
        jjList = JsonDataHelper.loadContacts(this, "connectJJ");
        fourSList = JsonDataHelper.loadContacts(this, "connect4S");
        tcList = JsonDataHelper.loadContacts(this, "connectTC");

        adapter = new PhoneBookAdapter(jjList, this,
                new ContactSelectListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new ContactLongClickListener(this));
        listView.setOnItemClickListener(new ContactClickListener(this));

        // 4S店
        if (fourSList.size() == 0) {
            fourSNameText.setText("未设置");
            fourSPhoneText.setText("");
            fourSImage.setImageResource(R.drawable.addphone_true);
            // State 0 makes the row click open the add dialog instead of the edit dialog.
            fourSState = 0;
        } else {
            ContactItem item4S = (ContactItem) fourSList.get(0);
            fourSNameText.setText(item4S.getName());
            fourSPhoneText.setText(item4S.getPhone());
            fourSImage.setImageResource(R.drawable.arrowphone);
            fourSState = 1;
        }

        // 拖车
        if (tcList.size() == 0) {
            tcNameText.setText("未设置");
            tcPhoneText.setText("");
            tcImage.setImageResource(R.drawable.addphone_true);
            tcState = 0;
        } else {
            ContactItem itemTC = (ContactItem) tcList.get(0);
            tcNameText.setText(itemTC.getName());
            tcPhoneText.setText(itemTC.getPhone());
            tcImage.setImageResource(R.drawable.arrowphone);
            tcState = 1;
        }

    }

    /**
     * 初始化参数
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView1);
        titleText = (TextView) findViewById(R.id.part_top_text_title);
        titleText.setText("紧急电话薄");
        baoxianNameText = (TextView) findViewById(R.id.act_sgcl_phone_baoxian_name);
        baoxianPhoneText = (TextView) findViewById(R.id.act_sgcl_phone_baoxian_phone);
        fourSNameText = (TextView) findViewById(R.id.act_sgcl_phone_4S_name);
        fourSPhoneText = (TextView) findViewById(R.id.act_sgcl_phone_4S_phone);
        tcNameText = (TextView) findViewById(R.id.act_sgcl_phone_TC_name);
        tcPhoneText = (TextView) findViewById(R.id.act_sgcl_phone_TC_phone);
        baoxianImage = (ImageView) findViewById(R.id.act_sgcl_phone_baoxian_image);
        fourSImage = (ImageView) findViewById(R.id.act_sgcl_phone_4S_image);
        tcImage = (ImageView) findViewById(R.id.act_sgcl_phone_TC_image);

        // Placeholders until onResume replaces them with the loaded lists.
        jjList = new ArrayList();
        fourSList = new ArrayList();
        tcList = new ArrayList();
        contactList = new ArrayList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_sgcl_phone_book_image1:
                // The add image above the list stores new entries under connectJJ.
                connectKey = "connectJJ";
                showAddDialog();
                break;
            case R.id.part_top_text_left:
                finish();
                break;
            case R.id.act_sgcl_phone_122:
                trackEvent("op_control", "首页-拨打电话122的点击");
                AppUtil.dial(this, "122");
                break;
            case R.id.act_sgcl_phone_baoxian:
                // The insurer number comes from the field set by showInsurer, whereas the 4S and
                // tow buttons read their number back from the TextView, which is "" when unset.
                if (!StringUtils.isEmpty(baoxianPhone)) {
                    AppUtil.dial(this, baoxianPhone);
                } else {
                    showToast("您还没有设置");
                }
                break;
            case R.id.Linear_sgcl_baoxian:
                Intent intent = new Intent(this, Act_uc_boxian_list.class);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
                break;
            case R.id.act_sgcl_phone_4S:
                String phone = fourSPhoneText.getText().toString();
                if (!StringUtils.isEmpty(phone)) {
                    AppUtil.dial(this, phone);
                } else {
                    showToast("您还没有设置");
                }
                break;
            case R.id.Linear_sgcl_4S:
                connectKey = "connect4S";
                if (fourSState == 0) {
                    showAddDialog();
                } else if (fourSState == 1) {
                    // Index 0 is passed because only the first entry of the category is displayed
                    // and edited.
                    showEditDialog(fourSNameText.getText().toString(),
                            fourSPhoneText.getText().toString(), 0);
                }
                break;
            case R.id.act_sgcl_phone_TC:
                String phone1 = tcPhoneText.getText().toString();
                if (!StringUtils.isEmpty(phone1)) {
                    AppUtil.dial(this, phone1);
                } else {
                    showToast("您还没有设置");
                }
                break;
            case R.id.Linear_sgcl_TC:
                connectKey = "connectTC";
                if (tcState == 0) {
                    showAddDialog();
                } else if (tcState == 1) {
                    showEditDialog(tcNameText.getText().toString(),
                            tcPhoneText.getText().toString(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除联系人
     *
     * @param position 下标
     */
    public void showDeleteDialog(int position) {
        // The list position is handed to ContactDeleteListener, which runs only if the user
        // confirms.
        ConfirmDialog dialog = new ConfirmDialog(this, "是否删除", "是", "否", 0,
                new ContactDeleteListener(this, position));
        dialog.show();
        // 调节 dialog 的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the screen width held by Act_Base, applied after show(); for
        // example, a 1080 px screen gives 864 px.
        params.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 添加联系人
     */
    public void showAddDialog() {
        // Overwrites the shared dialog field, so only the most recently opened add or edit dialog
        // is referenced.
        dialog = new BaoxianEditDialog(this, new ContactSaveListener(this));
        dialog.show();
        // 调节 dialog 的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 编辑已设置的联系人
     *
     * @param name  姓名
     * @param phone 号码
     */
    public void showEditDialog(String name, String phone, int index) {
        // Opens prefilled with the current name and phone; PhoneBookSaveListener gets the index of
        // the entry being replaced.
        dialog = new BaoxianEditDialog(this,
                new PhoneBookSaveListener(this, index), name, phone);
        dialog.show();
        // 调节 dialog 的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is numerically Activity.RESULT_CANCELED, so the refresh also runs when the
        // list screen closes without setting a result.
        if (requestCode != 1 || resultCode != 0) {
            return;
        }
        showInsurer();
    }

    public void showInsurer() {
        // Index 0 is used as the company name and index 1 as its phone; a null result means no
        // insurer is stored.
        String[] info = AppDatabase.getCompanyInfo(this);
        if (info != null) {
            baoxianName = info[0];
            baoxianPhone = info[1];
            baoxianNameText.setText(baoxianName);
            baoxianPhoneText.setText(baoxianPhone);
            baoxianImage.setImageResource(R.drawable.arrowphone);
        } else {
            // When there is no insurer, the texts and fields keep their earlier values; on first
            // load baoxianPhone stays "" and dialling shows the toast.
            baoxianImage.setImageResource(R.drawable.addphone);
        }
    }
}
