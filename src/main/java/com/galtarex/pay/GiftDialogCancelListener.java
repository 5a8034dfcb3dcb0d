/*
 * Cancel handler for the gift popup with an empty body, so cancelling sends no recharge request.
 */
package com.galtarex.pay;

import android.content.DialogInterface;

class GiftDialogCancelListener implements DialogInterface.OnCancelListener {
    final GiftSchemeListener scheme;

    GiftDialogCancelListener(GiftSchemeListener scheme) {
        this.scheme=scheme;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
