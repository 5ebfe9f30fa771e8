/*
 * Lists the vehicle information items of an insurance quote for editing. Items are parsed from the
 * stored CAR_INFO text, filled from saved values when the config has a cache, and filtered against
 * the InsuranceConfig from the intent and the current segment. The two segment buttons set segMode
 * to 0 or 1 and rebuild the list in place. submitInfo starts a CarInfoRequestThread and shows a
 * progress dialog. The activity registers with Act_picc_web in onCreate and unregisters in
 * onDestroy.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.CarType;
import com.ixrorix.drivingassistant.model.InsuranceConfig;
import com.ixrorix.drivingassistant.model.InsuranceItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_ins_carinfo extends Act_Base {
    private String carInfo;
    private ListView listView;
    private InsuranceItemAdapter adapter;
    /**
     * The same list object is handed to the adapter, so segment switches clear and refill it
     * instead of replacing it.
     */
    private ArrayList infoList;
    InsuranceConfig insCfg;
    private Button segLeftButton, segRightButton;
    /**
     * 0 for the left segment, 1 for the right; loadItems reads it to decide which items to keep.
     */
    private Integer segMode;

    ProgressDialog progressDialog;

    /**
     * Built around this activity; handler, progressDialog and insCfg are package-private, so other
     * classes in this package can reach them.
     */
    Handler handler = new CarinfoResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Act_picc_web.register(this);

        setContentView(R.layout.act_ins_carinfo);

        setTitleText("车辆信息");

        segMode = 0;

        listView = (ListView) findViewById(R.id.lvCalculate);
        listView.setDividerHeight(0);
        infoList = new ArrayList();
        // loadItems also reads insCfg from the intent, so it must run before insCfg is used
        // below.
        infoList.addAll(loadItems());
        adapter = new InsuranceItemAdapter(this, infoList);
        adapter.setMode(InsuranceItemAdapter.MODE_QUOTE);
        adapter.setPhotoMode(0);
        // When the configured buy type equals this literal, the adapter gets setHasNext(false).
        if ("续保".equals(insCfg.getBuyType())) {
            adapter.setHasNext(false);
        }
        adapter.setInsCfg(insCfg);
        adapter.setSubmitCallback(new CarInfoSubmitListener(this));
        listView.setAdapter(adapter);

        segLeftButton = (Button) findViewById(R.id.bSegLeft);
        segRightButton = (Button) findViewById(R.id.bSegRight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    private ArrayList loadItems() {
        ArrayList list = new ArrayList();
        // Re-read from the intent on every call, including each segment switch.
        insCfg = (InsuranceConfig) getIntent().getSerializableExtra("insCfg");

        carInfo = JsonDataHelper.readFileText(this, "CAR_INFO");
        carInfo = StringUtils.clean(carInfo);

        ArrayList src = JsonDataHelper.parseInsuranceList(this, carInfo);

        // Saved values are applied before filtering, so any item that passes the filter keeps
        // them.
        if (insCfg.getInsCache() != null) {
            applySavedValues(Act_ins_pre.insCache, src);
        }

        // Keep only the items whose car type restrictions match the current configuration
        for (InsuranceItem item : (ArrayList<InsuranceItem>) src) {
            // An item is kept only if every restriction below holds, and a restriction is skipped
            // when either the item's list or the config value is null. For example, buyTypes [A,
            // B] with config buy type B passes, but imports that lack the config's carProd drop
            // the item.
            Boolean flag = true;
            CarType val = item.getCarType();
            if (val == null) {
                list.add(item);
                continue;
            }

            if (val.getBuyTypes() != null && insCfg.getBuyType() != null) {
                flag = flag && val.getBuyTypes().contains(insCfg.getBuyType());
            }

            Boolean bf = true;
            if (val.getCarTypes() != null && insCfg.getCarType() != null) {
                bf = val.getCarTypes().contains(insCfg.getCarType());
            }
            flag = flag && bf;

            bf = true;
            if (val.getImports() != null && insCfg.getCarProd() != null) {
                bf = val.getImports().contains(insCfg.getCarProd());
            }
            flag = flag && bf;

            bf = true;
            // Items restricted to an input type are hidden in segment 1 (photo) only.
            if (val.getInputTypes() != null && segMode == 1) {
                bf = false;
            }
            flag = flag && bf;

            if (flag) {
                // cx_qcpz is prefilled with the certificate number only when there is no cache, so
                // saved values are never overwritten here.
                if (item.getFieldKey().equals("cx_qcpz") &&
                        insCfg.getInsCache() == null) {
                    item.setValue(insCfg.getCertNo());
                }
                list.add(item);
            }
        }
        return list;
    }

    private void applySavedValues(JSONObject json, ArrayList list) {
        if (json != null) {
            try {
                for (InsuranceItem item : (ArrayList<InsuranceItem>) list) {
                    if (json.has(item.getFieldKey())) {
                        // Only keys present in the JSON are applied; other items keep their parsed
                        // values.
                        item.setValue(json.getString(item.getFieldKey()));
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, so earlier items stay filled and later ones stay
                // untouched.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;

            case R.id.bSegLeft:
                segLeftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.segmented_shap_left));
                segLeftButton.setTextColor(getResources().getColor(R.color.white));
                segRightButton.setBackgroundDrawable(null);
                segRightButton.setTextColor(getResources().getColor(R.color.black));
                // segMode must be set before loadItems, which filters on it; the adapter's photo
                // mode is then set to match before refresh.
                segMode = 0;
                infoList.clear();
                infoList.addAll(loadItems());
                adapter.setPhotoMode(0);
                adapter.refresh();
                break;

            case R.id.bSegRight:
                segRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.segmented_shap_right));
                segRightButton.setTextColor(getResources().getColor(R.color.white));
                segLeftButton.setBackgroundDrawable(null);
                segLeftButton.setTextColor(getResources().getColor(R.color.black));
                // Mirrors the left button with segMode 1, which drops items that declare input
                // types.
                segMode = 1;
                infoList.clear();
                infoList.addAll(loadItems());
                adapter.setPhotoMode(1);
                adapter.refresh();
                break;

            default:
                break;
        }
    }

    void submitInfo(HashMap params, ArrayList insuranceList) {
        // The request runs on its own thread; the dialog shown next is indeterminate and can be
        // cancelled by the user.
        new CarInfoRequestThread(this, params, insuranceList).start();
        progressDialog = ProgressDialog.show(this, null, "请稍后...", true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Act_picc_web.unregister(this);
    }
}
