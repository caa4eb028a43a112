/*
 * Routes payment action ids to the matching screen. handle picks a launcher by actionId, and each
 * launcher starts its activity and returns true. Any other id starts nothing and is reported as
 * handled only when it equals the PAYMENT id.
 */
package com.norletor.mahak.module.payment.ui.core

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.payment.ui.view.donate.ActivityDonate
import com.norletor.mahak.module.payment.ui.view.physical.ActivityPhysicalProduct
import com.norletor.mahak.module.payment.ui.view.subscribe.ActivitySubscribe

class ActionHandlerPayment : ActionHandler() {

    private fun launchDonate(context: Context): Boolean {
        ActivityDonate.start(context)
        return true
    }

    private fun launchPhysicalProduct(context: Context, productId: Long): Boolean {
        ActivityPhysicalProduct.start(context, productId)
        return true
    }

    private fun launchSubscribe(context: Context): Boolean {
        ActivitySubscribe.start(context)
        return true
    }

    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (Any?) -> Unit
    ): Boolean {
        return when (actionId) {
            Action.SUBSRIPTION.id -> launchSubscribe(context)

            Action.DONATE.id -> launchDonate(context)

            // actionValue carries the product id as text: "42" opens product 42, and text that is
            // not a plain decimal number makes toLong throw NumberFormatException.
            Action.PHYSICAL_PRODUCT.id -> launchPhysicalProduct(context, actionValue.toLong())

            else -> {
                // No screen starts here. The PAYMENT id still returns true, and every other
                // unmatched id returns false.
                actionId == Action.PAYMENT.id
            }
        }
    }

}
