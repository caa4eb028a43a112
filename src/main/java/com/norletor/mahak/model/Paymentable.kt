/*
 * Packages a purchasable item so it can travel between screens as a Parcelable: product type,
 * display text, picture, a base Pricing and an optional discounted Pricing. The factory methods
 * build it from a Classroom or a ContentBase and leave the discount fields null.
 * getPaymentLauncher registers an activity-result launcher whose target screen depends on the
 * pricing state. writeToParcel and CREATOR must keep the same field order.
 */
package com.norletor.mahak.model

import android.os.Parcel
import android.os.Parcelable

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.model.Classroom
import com.norletor.mahak.module.payment.ui.view.purchase.SheetPaymentSingle
import com.norletor.mahak.module.payment.ui.view.subscribe.ActivitySubscribe

import app.payment.ui.PaymentExtras

import app.log.AppLogger

data class Paymentable(
    val productType : String ,
    val title : String?,
    val desc : String?,
    val pic : String?,
    var pricing : Pricing?,
    var offCode : String? = null ,
    var offPricing : Pricing? = null  ,

):Parcelable{

    /**
     * Prefers offPricing over pricing: with both set it returns offPricing.showPrice, and with
     * both null it returns 0.
     */
    fun getPaymentablePrice() : Int {
        val p = offPricing ?: pricing ?: return 0
        return p.showPrice
    }


    companion object {

        /**
         * Both launcher branches register under this one key.
         */
        private val PAYMENT_KEY = "Mahak.PAYMENT.key"
        /**
         * Only productType is set, from the DONATE action id; all text and pricing fields are
         * null.
         */
        val DONATE = Paymentable(Action.DONATE.id.toString(),null,null,null,null)
        @JvmField
        val CREATOR = object : Parcelable.Creator<Paymentable> {
            // Reads fields in the exact order writeToParcel writes them. A leading int of 0 means
            // no Pricing follows, and a null productType makes the !! throw.
            override fun createFromParcel(`in`: Parcel): Paymentable {
                return Paymentable(
                    `in`.readString()!!,
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt().let { if (it == 0 ) null else Pricing.CREATOR.createFromParcel(`in`)},
                    `in`.readString(),
                    `in`.readInt().let { if (it == 0 ) null else Pricing.CREATOR.createFromParcel(`in`)},

                )
            }
            override fun newArray(size: Int): Array<Paymentable?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * productType comes from the CLASSROOM action id.
         */
        fun fromClassroom(classroom: Classroom): Paymentable {
            return Paymentable(
                Action.CLASSROOM.id.toString(),
                classroom.title ,
                classroom.desc ,
                classroom.icon ,
                classroom.pricing )
        }

        fun fromContentBase(content: ContentBase): Paymentable {
            return Paymentable(
                content.itemType.toString(),
                content.title,
                content.desc,
                content.pic,
                content.pricing
            )
        }
    }

    /**
     * Registering does not start a payment; the caller must launch the returned launcher. Any
     * other state, including a null pricing, returns null.
     */
    fun getPaymentLauncher(registry: ActivityResultRegistry , onActivityResult: (Boolean) -> Unit): ActivityResultLauncher<Paymentable>? {

        AppLogger.e("get launcher pricing state: ${pricing?.state}")

        // states 5 and 1 use the single purchase sheet, state 2 the subscription screen
        return when(pricing?.state){
            5 , 1 ->  registry.register( PAYMENT_KEY , PaymentExtras(
                SheetPaymentSingle::class.java),
                fun (b:Boolean) {
                    onActivityResult(b)
                    return
                }
            )
            2 ->  registry.register( PAYMENT_KEY , PaymentExtras(
                ActivitySubscribe::class.java),
                fun (b:Boolean) {
                    onActivityResult(b)
                    return
                }
            )
            else -> null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productType)
        out.writeString(title)
        out.writeString(desc)
        out.writeString(pic)

        // Writes 0 or 1 before each Pricing so createFromParcel knows whether one follows.
        if (pricing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because pricing is a var, so Kotlin cannot smart-cast it after the
            // null check.
            pricing!!.writeToParcel(out, flags)
        }
        out.writeString(offCode)
        if (offPricing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            offPricing!!.writeToParcel(out, flags)
        }
    }

}
