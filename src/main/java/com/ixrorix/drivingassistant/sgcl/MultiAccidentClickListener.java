/*
 * After the case is closed, type someone opens a dialog offering 受伤 or 死亡, and type nobody_sw one
 * offering 单车事故 or 多车事故. Any other type goes straight to the after-accident flow.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * Finishes the given case, then picks a follow-up by the flow's type.
 */
class MultiAccidentClickListener implements View.OnClickListener {
    final Act_Sgcl_Flow flowActivity;
    private final String caseId;

    MultiAccidentClickListener(Act_Sgcl_Flow flowActivity, String caseId) {
        this.flowActivity = flowActivity;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View view) {
        // finishCase runs in every branch, including the one that leaves this activity.
        flowActivity.finishCase(caseId);
        if (StringUtils.isEqual(flowActivity.type, flowActivity.getString(R.string.someone))) {
            flowActivity.showTypeDialog("受伤", "死亡");
        } else if (StringUtils.isEqual(flowActivity.type, flowActivity.getString(R.string.nobody_sw))) {
            flowActivity.showTypeDialog("单车事故", "多车事故");
        } else {
            // The fallback stores mutiFastAccident under report.getId(), starts Act_SgclAfter_Flow
            // with the same mode and sgId, then finishes this activity so back navigation skips
            // it.
            AppDatabase.updateAfterSgType(flowActivity,
                    "mutiFastAccident", flowActivity.report.getId());
            Intent intent = new Intent(flowActivity,
                    Act_SgclAfter_Flow.class);
            intent.putExtra("sgId", flowActivity.report.getId());
            intent.putExtra("mode",
                    "mutiFastAccident");
            flowActivity.startActivity(intent);
            flowActivity.finish();
        }
    }
}
