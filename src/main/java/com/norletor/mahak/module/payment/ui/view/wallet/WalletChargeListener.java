/*
 * Callbacks from the wallet charge view: pay, cancel, and selecting a WalletCharge.
 */
package com.norletor.mahak.module.payment.ui.view.wallet;

import com.norletor.mahak.model.WalletCharge;

public interface WalletChargeListener {
    void onPayClicked();
    void onCancel();
    void onChargeSelected(WalletCharge charge);
}
