/*
 * Handles a tap on the insurer list. The tapped entry's name and phone are stored locally, and an
 * upload thread starts only when the device has a token. The activity then closes. The token is
 * read again from the database on each tap and written into the activity before the check.
 */
package com.ixrorix.drivingassistant.uc;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorix.drivingassistant.model.BrandItem;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.StringUtils;

class BoxianItemClickListener implements AdapterView.OnItemClickListener {
    final Act_uc_boxian_list activity;

    BoxianItemClickListener(Act_uc_boxian_list act_uc_boxian_list) {
        this.activity = act_uc_boxian_list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position must index insuranceList in the same order the adapter shows its rows, or a
        // different company's name and phone are saved.
        final String name = ((BrandItem) this.activity.insuranceList.get(position)).getName();
        String tel = ((BrandItem) this.activity.insuranceList.get(position)).getTel();
        AppDatabase.saveCompanyInfo(this.activity, name, tel);
        this.activity.token = AppDatabase.queryToken(this.activity, this.activity.deviceId);
        if (!StringUtils.isEmpty(this.activity.token)) {
            new InsuranceUploadThread(this, name).start();
        }
        this.activity.showToast("你已选择了" + name);
        // No result data is attached, so the choice is recorded only by saveCompanyInfo above.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
