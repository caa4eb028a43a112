/*
 * Holds one wallet bill entry decoded with kotlinx.serialization, mapping the JSON keys typechange
 * and created_at onto type and createdAt.
 */
package com.norletor.mahak.model

import android.content.Context
import com.norletor.mahak.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletBill constructor(
    val id: Long,
    val title: String? = null,
    val pic: String? = null,
    val amount: Int,
    @SerialName("typechange")
    val type: Int,
    @SerialName("created_at")
    val createdAt: Long
) {

    /**
     * Only CHARGE picks the charge label; CONSUME and any other type value fall through to the
     * consume label.
     */
    fun getTitle(context: Context): String {
        return if(type == Type.CHARGE) context.getString(R.string.wallet_billing_type_charge) else context.getString(R.string.wallet_billing_type_consume)
    }

    object Type {
        const val CHARGE = 1
        const val CONSUME = 2
    }
}
