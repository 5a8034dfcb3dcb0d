/*
 * Confirm button of the gift popup: dismisses the dialog and submits the recharge with the checked
 * radio button id, which is the chosen gift's couponType.
 */
package com.galtarex.pay;

import android.app.Dialog;
import android.view.View;

class GiftConfirmClickListener implements View.OnClickListener {
    final GiftSchemeListener scheme;

    GiftConfirmClickListener(GiftSchemeListener scheme) {
        this.scheme=scheme;
    }

    @Override
    public void onClick(View v)
    {
        Dialog dialog = scheme.buyCoinActivity.giftDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        scheme.buyCoinActivity.submitRecharge(scheme.amount,String.valueOf(scheme.buyCoinActivity.giftRadioGroup.getCheckedRadioButtonId()));
    }
}
