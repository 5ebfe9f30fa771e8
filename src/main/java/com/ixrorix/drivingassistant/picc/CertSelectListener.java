package com.ixrorix.drivingassistant.picc;

/**
 * Uploads the selected value right away.
 */
class CertSelectListener implements ValueSelector.SelectCallback {
    final Act_ins_cert owner;

    CertSelectListener(Act_ins_cert owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String value) {
        owner.uploadCertificate(value);
    }
}
