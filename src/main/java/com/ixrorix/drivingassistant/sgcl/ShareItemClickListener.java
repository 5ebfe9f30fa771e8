/*
 * Keeps at most one share text selected. Tapping the selected row clears it, and tapping any other
 * row makes that row the only selection. The selected text, if any, is then copied into
 * contentEdit and the adapter is redrawn.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareHandler shareHandler;

    ShareItemClickListener(ShareHandler handler) {
        this.shareHandler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // selectedList must already have an entry at position; ShareHandler adds one per text
        // before setting this listener.
        if (shareHandler.shareActivity.selectedList.get(position)) {
            shareHandler.shareActivity.selectedList.set(position, false);
        } else {
            // Selecting rebuilds the flags as one entry per text in shareTexts, with only position true.
            shareHandler.shareActivity.selectedList.clear();
            for (int i = 0; i < shareHandler.shareActivity.shareTexts.size(); i++) {
                if (i != position) {
                    shareHandler.shareActivity.selectedList.add(false);
                } else {
                    shareHandler.shareActivity.selectedList.add(true);
                }
            }
        }
        // With one true flag the edit box gets that text. When the tap cleared the selection,
        // contentEdit keeps its previous text.
        for (int i = 0; i < shareHandler.shareActivity.selectedList.size(); i++) {
            if (shareHandler.shareActivity.selectedList.get(i)) {
                shareHandler.shareActivity.contentEdit.setText(shareHandler.shareActivity.shareTexts.get(i));
            }
        }
        shareHandler.shareActivity.textAdapter.setSelectedList(shareHandler.shareActivity.selectedList);
        shareHandler.shareActivity.textAdapter.notifyDataSetChanged();
    }
}
