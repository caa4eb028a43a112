package app.certificate.model

import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Certificate(
    val id: Long,
    val type: String,
    val status: Int,
    val discountCode: String? = null,
    val price: Price = Price(0, currencyUnit = "toman"),
    @SerialName("filename")
    val fileName: String?,
    val purchasedAt: Long? = null,
    val descriptions: List<String>? = null,
    var address: Order.Address? = null,
) {
    /**
     * Any positive price counts as paid; the default zero price is unpaid.
     */
    fun isPaid(): Boolean = price.price > 0
    /**
     * Status 0 or 1 is pending and 6, 7 or 8 final; other codes are neither.
     */
    fun isPending(): Boolean = status == 0 || status == 1
    fun isFinal(): Boolean = status == 8 || status == 6 || status == 7
    /** Priced and not bought yet: the certificate screens send it to payment first. */
    fun isUnpaid(): Boolean = isPaid() && purchasedAt == null
    val requiresPayment: Boolean get() = isUnpaid()
    /** Status 7: no longer valid; it must be asked for again. */
    fun isExpired(): Boolean = status == 7
    /** Status 0 and nothing left to pay: it can be issued. */
    fun isReady(): Boolean = status == 0 && !isUnpaid()

    companion object {
        val sample = Certificate(
            1,
            "virtual",
            8,
            price = Price.SIMPLE,
            fileName = null,
            descriptions = listOf("certificate description"),
            address = Order.Address.SIMPLE
        )
    }
}
