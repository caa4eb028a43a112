package app.order

import app.api.resolveUrl
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.module.payment.model.MarketPurchasePreCheck
import com.norletor.mahak.module.payment.model.PaymentResponse
import com.norletor.mahak.module.payment.model.Product
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.parameters
import kotlinx.serialization.json.JsonObject

// The course purchase calls (LMS part) of OrderRepository. Payments answer unpaid unless the server says otherwise.

/** purchase/product: the course's product and the order opened for it. */
suspend fun OrderRepository.fetchProductInfo(productCode: String): Respond<Product> =
    lmsCall("purchase/product") { ApiConfig.client.get(resolveUrl("purchase/product")) { parameter("product_code", productCode) }.body() }

/** purchase/discount: applies a discount code to the order. */
suspend fun OrderRepository.applyDiscount(productCode: String, orderId: Long, discountCode: String): Respond<DiscountResponse> =
    lmsPost("purchase/discount", "product_code" to productCode, "order_id" to orderId, "discount_code" to discountCode)

/** purchase/discount/cancel: removes the discount from the order. */
suspend fun OrderRepository.fetchProductById(productCode: String, orderId: Long): Respond<JsonObject> =
    lmsPost("purchase/discount/cancel", "product_code" to productCode, "order_id" to orderId)

/** purchase/pay: pays the order directly; purchased when nothing is left to pay, else the link to pay on. */
suspend fun OrderRepository.fetchDiscountApply(productCode: String, orderId: Long): Respond<PaymentResponse> =
    lmsPost("purchase/pay", "product_code" to productCode, "order_id" to orderId)

/** purchase/check: whether the order is paid before a market purchase starts. */
suspend fun OrderRepository.verifyPurchase(productCode: String, orderId: Long, market: String): Respond<MarketPurchasePreCheck> =
    lmsPost("purchase/check", "product_code" to productCode, "order_id" to orderId, "market" to market)

suspend fun OrderRepository.registerPurchase(info: MarketPurchaseInfo): Respond<Pricing?> = submitPurchase(info)

private suspend inline fun <reified T> lmsPost(path: String, vararg fields: Pair<String, Any?>): Respond<T> = lmsCall(path) {
    ApiConfig.client.submitForm(resolveUrl(path), parameters {
        for ((name, value) in fields) if (value != null) append(name, value.toString())
    }).body()
}

private inline fun <T> lmsCall(path: String, request: () -> Respond<T>): Respond<T> = try {
    request()
} catch (e: Exception) {
    AppLogger.error(e, "request $path failed")
    Respond(1, e.message)
}

// The same calls under the names the master-course purchase view model gives them.

suspend fun OrderRepository.fetchProduct(productCode: String): Respond<Product> = fetchProductInfo(productCode)

suspend fun OrderRepository.applyDiscountCode(productCode: String, orderId: Long, discountCode: String): Respond<DiscountResponse> =
    applyDiscount(productCode, orderId, discountCode)

suspend fun OrderRepository.cancelDiscount(productCode: String, orderId: Long): Respond<JsonObject> = fetchProductById(productCode, orderId)

/** Pays the order directly (purchase/pay). */
suspend fun OrderRepository.verifyPurchase(productCode: String, orderId: Long): Respond<PaymentResponse> = fetchDiscountApply(productCode, orderId)

/** The check before a market purchase (purchase/check). */
suspend fun OrderRepository.fetchPaymentStatus(productCode: String, orderId: Long, market: String): Respond<MarketPurchasePreCheck> =
    verifyPurchase(productCode, orderId, market)
