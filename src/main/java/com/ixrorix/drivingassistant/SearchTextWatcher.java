/*
 * Shows the search button on the emergency-knowledge screen only while the search box holds text.
 */
package com.ixrorix.drivingassistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixrorix.drivingassistant.data.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final Act_Emergency_knowledge activity;

    SearchTextWatcher(Act_Emergency_knowledge activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        if (StringUtils.isEmpty(s.toString())) {
            activity.searchButton.setVisibility(View.GONE);
        } else {
            activity.searchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {
        // The button is hidden before every edit, and onTextChanged shows it again if the new text
        // is not empty. For example, deleting the last character leaves it hidden.
        activity.searchButton.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
