/*
 * Item-click handler for the insurer list. It returns the tapped corpList entry as the extra corp
 * with result code 2, then closes the screen.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CorpClickListener implements AdapterView.OnItemClickListener {
    final Act_ins_corp owner;

    CorpClickListener(Act_ins_corp owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The entry must be Serializable, or this cast throws.
        owner.intent.putExtra("corp", (Serializable)owner.corpList.get(i));
        owner.setResult(2, owner.intent);
        owner.finish();
    }
}
