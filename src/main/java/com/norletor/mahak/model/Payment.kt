/*
 * Serializable payment result holding a payment URL, read from the JSON key payment_url, and an
 * optional discount Pricing. OrderType and Status hold plain Int codes, each with a Def annotation
 * that is kept only in source.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Payment(
    @SerialName("payment_url")    val url : String?=null,
    val discount : Pricing?
) {
    object OrderType{
        const  val ALL = 0
        const  val SUBSRIPTION = 1
        const  val WALLET = 2
        const  val DONATION = 3
        const  val INSTANT = 4

        @Retention(AnnotationRetention.SOURCE)
        annotation class Def
    }
    object Status{
        const  val ALL = 0
        const  val PENDING = 1
        const  val SUCCESS = 2
        const  val UNKNOWN = 3
        const  val FAILED = 4

        @Retention(AnnotationRetention.SOURCE)
        annotation class Def
    }
}
