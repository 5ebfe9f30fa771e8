/*
 * Toggles a single selection in the certificate slot list and hands the flags to the adapter.
 */
package com.ixrorix.drivingassistant.uc;

import com.ixrorix.drivingassistant.callback.IndexCallback;

class CertificateToggleListener implements IndexCallback {
    final Act_uc_Certificate activity;

    CertificateToggleListener(Act_uc_Certificate act_uc_Certificate) {
        this.activity = act_uc_Certificate;
    }

    @Override
    public void onItemSelected(int position) {
        // Tapping a selected slot only clears it. Otherwise the list is rebuilt with six entries
        // and only the tapped one true, e.g. position 3 gives false, false, false, true, false,
        // false.
        if ((Boolean) this.activity.slotSelected.get(position)) {
            this.activity.slotSelected.set(position, false);
        } else {
            this.activity.slotSelected.clear();
            for (int i = 0; i < 6; i++) {
                if (i != position) {
                    this.activity.slotSelected.add(false);
                } else {
                    this.activity.slotSelected.add(true);
                }
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.adapter.setSelectedList(this.activity.slotSelected);
    }
}
