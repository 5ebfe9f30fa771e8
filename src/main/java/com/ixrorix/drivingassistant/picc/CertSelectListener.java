/*
 * Adapter callback that passes a certificate value, once the adapter reports it ready, to the
 * activity's uploadCertificate.
 */
package com.ixrorix.drivingassistant.picc;

class CertSelectListener implements CertAdapter.CertInfoListener {
    final Act_ins_cert owner;

    CertSelectListener(Act_ins_cert owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoReady(String value) {
        owner.uploadCertificate(value);
    }
}
