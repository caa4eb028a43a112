/*
 * Models a deep link as an intent type, an action type, an action id and optional payment fields,
 * built from explicit values or from a URI's path segments. handleDeepLink routes a link by intent
 * type, either to a payment handler supplied by the caller or to ActionDispatcher as an
 * "actionType:actionId" string. toLink appends the same fields as path segments, in the order
 * create(uri) reads them, to a base URL stored in shared preferences.
 */
package com.norletor.mahak.model

import android.content.Context
import android.net.Uri
import app.action.ActionDispatcher
import ui.AppContextHolder

data class DeepLink(

    val intentType: String?,
    val actionType: Long?,
    val actionId: String?,
    val paymentStatus: Int? = null,
    val paymentOrder: Int? = null

) {
    companion object {
        fun create(actionType: Long, actionId: String) =
            DeepLink(intentType = IntentType.DEEP_LINK, actionType = actionType, actionId = actionId)

        /**
         * Segments map by position: for the path /payment/3/42/0/7 the result is PAYMENT,
         * actionType 3, actionId "42", status 0 and order 7. Missing or non-numeric segments
         * become null, and a null segment list gives an all-null link.
         */
        fun create(uri: Uri) =
            uri.pathSegments?.run {
                DeepLink(
                    intentType = getOrNull(0),
                    actionType = getOrNull(1)?.toLongOrNull(),
                    actionId = getOrNull(2),
                    paymentStatus = getOrNull(3)?.toIntOrNull(),
                    paymentOrder = getOrNull(4)?.toIntOrNull(),
                )
            } ?: DeepLink(null, null, null)
    }

    object IntentType {
        const val DEEP_LINK = "deep"
        const val PAYMENT = "payment"
    }

    object PaymentStatus{
        const val SUCCESS = 0
        const val FAILED = 2
    }

    /**
     * Handle [DeepLink]
     */
    fun handleDeepLink(context: Context, handlePaymentIntent: (DeepLink) -> Unit) {
        // A null intentType or any other value does nothing.
        when (intentType) {
            IntentType.PAYMENT -> {
                handlePaymentIntent(this)
            }

            IntentType.DEEP_LINK -> {
                // A null actionType or actionId returns without dispatching; for example, type 5
                // and id "12" dispatch "5:12".
                ActionDispatcher.execute(context, "${actionType ?: return}:${actionId ?: return}") {}
            }
        }
    }

    /**
     * Convert [DeepLink] to its uri form
     */
    fun toLink(): String {
        val mSharedPreferences = AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        // Without a stored base URL the link is the empty string.
        val sURL : String = mSharedPreferences.getString("surl", null) ?: return ""
        val uri = Uri.parse(sURL)
        val builder = uri.buildUpon()
        // Each missing required field stops the appending and returns the URI built so far, so
        // later fields are dropped even when they are set.
        builder.appendPath(intentType ?: return builder.build().toString())
        builder.appendPath(actionType?.toString() ?: return builder.build().toString())
        builder.appendPath(actionId ?: return builder.build().toString())
        if (paymentStatus!=null) {
            builder.appendPath(paymentStatus.toString())
        }
        if (paymentOrder!=null) {
            builder.appendPath(paymentOrder.toString())
        }
        return builder.build().toString()
    }
}
