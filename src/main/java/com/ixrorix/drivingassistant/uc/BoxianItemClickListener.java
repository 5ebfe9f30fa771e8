package com.ixrorix.drivingassistant.uc;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.model.BrandItem;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Saves the chosen insurer locally, and starts an upload only when the stored user info is not
 * empty.
 */
class BoxianItemClickListener implements AdapterView.OnItemClickListener {
    final Act_uc_boxian_list activity;

    BoxianItemClickListener(Act_uc_boxian_list act_uc_boxian_list) {
        this.activity = act_uc_boxian_list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final String name = ((BrandItem) this.activity.insuranceList.get(position)).getName();
        String code = ((BrandItem) this.activity.insuranceList.get(position)).getCode();
        AppDatabase.saveCompanyInfo(this.activity, name, code);
        this.activity.token = AppDatabase.queryToken(this.activity, this.activity.currentCity);
        if (!StringUtils.isEmpty(this.activity.token)) {
            new InsuranceUploadThread(this, name).start();
        }
        // The toast and finish happen right away, without waiting for the upload.
        this.activity.showToast("你已选择了" + name);
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
