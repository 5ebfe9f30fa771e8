/*
 * Hides an EditText's hint while it has focus and restores it when focus leaves, keeping the hint
 * text in the view's tag in between.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.EditText;

class HintFocusListener implements View.OnFocusChangeListener {
    final Act_Sgcl_Flow flowActivity;

    HintFocusListener(Act_Sgcl_Flow flowActivity) {
        this.flowActivity = flowActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText) view;
        if (hasFocus) {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            // Reads the tag saved on focus gain, so a focus loss must follow a focus gain on the
            // same view.
            editText.setHint(editText.getTag().toString());
        }
    }
}
