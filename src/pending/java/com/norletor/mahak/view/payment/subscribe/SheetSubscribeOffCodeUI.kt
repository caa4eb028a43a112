/*
 * Declares the off-code sheet as a plain SheetTextInputUI with nothing added.
 */
package com.norletor.mahak.view.payment.subscribe

import com.norletor.mahak.view.general.SheetTextInputUI

class SheetSubscribeOffCodeUI : SheetTextInputUI()
