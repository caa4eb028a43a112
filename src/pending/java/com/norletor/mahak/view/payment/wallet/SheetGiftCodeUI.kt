/*
 * Declares a gift-code sheet as SheetTextInputUI driven by GiftCodeInputSpec, passing listener and
 * callback through.
 */
package com.norletor.mahak.view.payment.wallet

import android.content.Context

import com.norletor.mahak.view.general.SheetTextInputUI

class SheetGiftCodeUI(context: Context, listener: GiftCodeSheetListener, callback: GiftCodeSheetCallback) :
    SheetTextInputUI(context, GiftCodeInputSpec, listener, callback)
