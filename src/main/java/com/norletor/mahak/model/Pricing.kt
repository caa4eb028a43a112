/*
 * Holds a product's price data, decoded by kotlinx.serialization from snake_case keys and passed
 * between Android components through a hand-written Parcelable. When changeToman is nonzero, the
 * derived getters divide amounts by 10 with integer division and format them with one shared
 * thousands-grouping formatter. writeToParcel and Creator must keep the same field order. The
 * companion reads the id and type from a dash-separated productCode, and decides access from
 * state, with expiry times in seconds.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.text.DecimalFormat

@Serializable
data class Pricing(
    val title: String?,
    val desc: String?,
    @SerialName("pic_product") val pic: String?,
    val price: Int = 0,
    @SerialName("show_price") val showPrice: Int = 0,
    @SerialName("change_toman") val changeToman: Int = 0,
    @SerialName("currency_unit") val currencyUnit: String,
    @SerialName("product_code") val productCode: String,
    @SerialName("direct_payment") val directPayment: Int? = 0,
    @SerialName("expire_buy") val expireBuy: Long? = 0,
    val dpt: String? = null,
    val off: Int = 0,
    @SerialName("needuserinfo") val needUserInfo: Int = 0,
    var state: Int = PurchaseState.FREE,
) : Parcelable {

    /**
     * hasAccess maps each code to a result, so a new code denies access until it is added there.
     */
    object PurchaseState {
        const val FREE = 0
        const val NEED_TO_PAY = 1
        const val NEED_TO_SUBSCRIBE = 2
        const val NEED_TO_PAY_OR_SUBSCRIBE = 3
        const val NEED_TO_PURCHASE_SET = 4
        const val EXPIRABLE_PAY = 5
        const val IS_PAIED = 50
        const val IS_SUBSCRIBED = 51
    }

    /**
     * Integer division drops remainders, e.g. off 25 with changeToman 1 gives 2.
     */
    val finalOff:Int
        get() = if (changeToman != 0) off/10 else off

    val finalPrice : Int
        get() = if (changeToman != 0) showPrice/10 else showPrice

    val finalPriceFormatted : String
        get() = FORMATTER.format(if (changeToman != 0) showPrice/10 else showPrice)

    /**
     * For example, showPrice 125000 with changeToman 1 gives "12,500" followed by a space and
     * currencyUnit.
     */
    val finalPriceWithUnit : String
        get() = FORMATTER.format(if (changeToman != 0) showPrice/10 else showPrice) + " " + currencyUnit

    val needToUserInfo: Boolean
        get() = needUserInfo == 1

    /**
     * Returns 0 when price equals showPrice, meaning no discount. For example, price 150000,
     * showPrice 120000 and changeToman 1 give 15000.
     */
    fun getOldPrice(): Int {
        var oldPrice = price
        if (oldPrice != showPrice) {
            if (changeToman != 0) oldPrice /= 10
        } else
            oldPrice = 0
        return oldPrice
    }

    val paymentExpiration: Long
        get() {
            // A missing expiry becomes 0, which hasAccess treats as already expired.
            if (expireBuy == null) return 0
            return expireBuy
        }

    fun isDirectPayment(): Boolean {
        return directPayment == 1
    }

    /**
     * Uses the same comparison as getOldPrice but returns null instead of 0 when there is no
     * discount.
     */
    fun getOldPriceFormatted(): String? {
        if (price != showPrice) {
            val priceString = if (changeToman != 0) price/10 else price

            return FORMATTER.format(priceString)
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(pic)
        parcel.writeInt(price)
        parcel.writeInt(showPrice)
        parcel.writeInt(changeToman)
        parcel.writeString(currencyUnit)
        parcel.writeString(productCode)
        // Each nullable number is written as a 0/1 presence flag, followed by its value only when
        // present, so that createFromParcel can restore null.
        if (directPayment == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(directPayment)
        }
        if (expireBuy == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(expireBuy)
        }
        parcel.writeString(dpt)
        parcel.writeInt(off)
        parcel.writeInt(needUserInfo)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Pricing> {
        override fun createFromParcel(parcel: Parcel): Pricing {
            return Pricing(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { t -> if (t == 0) null else parcel.readInt() },
                parcel.readInt().let { t -> if (t == 0) null else parcel.readLong() },
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Pricing?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Groups thousands, e.g. 1234567 becomes "1,234,567". It is shared by every instance.
         */
        val FORMATTER: DecimalFormat = DecimalFormat("#,###")
        @JvmField
        val CREATOR: Parcelable.Creator<Pricing> = Creator()

        fun getId(productCode: String): Long {
            // For example, "12-3" gives 12. A non-numeric part throws NumberFormatException.
            return productCode.split("-")[0].toLong()
        }

        fun getType(productCode: String): Long {
            // Throws IndexOutOfBoundsException if the code has no dash.
            return productCode.split("-")[1].toLong()
        }

        // States that still require payment or subscription deny access; expirable and subscribed states check their expiry.
        fun hasAccess(pricing: Pricing?,user: UserData?) : Boolean {

            // Without a user, even free content is denied.
            if (user == null) return false

            return when(pricing?.state) {
                PurchaseState.NEED_TO_PAY -> false
                PurchaseState.NEED_TO_SUBSCRIBE -> false
                PurchaseState.NEED_TO_PAY_OR_SUBSCRIBE -> false
                PurchaseState.NEED_TO_PURCHASE_SET -> false

                PurchaseState.EXPIRABLE_PAY -> {
                    (pricing.paymentExpiration * 1000 > System.currentTimeMillis())
                }

                PurchaseState.IS_SUBSCRIBED -> user.subscribeExpiryTime * 1000 > System.currentTimeMillis()
                // A null pricing gives a null state and therefore grants access.
                PurchaseState.FREE, PurchaseState.IS_PAIED, null -> true
                else -> false
            }
        }
    }

}
