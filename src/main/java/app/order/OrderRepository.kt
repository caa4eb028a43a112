package app.order

import app.api.resolveUrl
import app.api.toStringMap
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.Bill
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Payment
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.model.Subscription
import com.norletor.mahak.model.WalletBill
import com.norletor.mahak.model.WalletCharge
import com.norletor.mahak.module.payment.model.Amount
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.PaymentResponse
import com.norletor.mahak.module.payment.model.PhysicalProduct
import com.norletor.mahak.module.payment.model.PostableUserAddress
import com.norletor.mahak.module.payment.model.Transaction
import com.norletor.mahak.module.payment.model.UserAddress
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.parameters
import kotlinx.serialization.json.JsonObject

/**
 * The server calls of the shop, orders, wallet and purchases. Every call answers a Respond: a
 * failed request (no connection, bad answer) comes back as status 1 with the error's message.
 * Payments are only started here; whether something is paid is always the server's answer.
 */
object OrderRepository {
    @JvmField val instance: OrderRepository = this

    // ---- subscriptions and single purchases ----

    suspend fun getSubscriptions(): Respond<List<Subscription>> = get("subscription/list")

    /** The price of a product with a discount code applied. */
    suspend fun checkOffCode(productCode: String, offCode: String): Respond<Pricing?> =
        post("purchase/offcode", "product_code" to productCode, "off_code" to offCode)

    suspend fun applyOffCode(productCode: String, offCode: String): Respond<Pricing?> = checkOffCode(productCode, offCode)

    /** Sends a store purchase to the server, which checks it and answers the new pricing. */
    suspend fun submitPurchase(info: MarketPurchaseInfo): Respond<Pricing?> = post("purchase/market", *info.toStringMap().toList().toTypedArray())

    suspend fun verifyMarketPurchase(info: MarketPurchaseInfo): Respond<Pricing?> = submitPurchase(info)

    suspend fun consumeInfo(info: MarketPurchaseInfo): Respond<Pricing?> = submitPurchase(info)

    /** The payment page of a subscription, as `payment_url`. */
    suspend fun getPaymentUrl(subscriptionId: Long, paymentMethod: String?): Respond<JsonObject> =
        post("subscription/pay", "subscription_id" to subscriptionId, "payment_method" to paymentMethod)

    /** A donation of [amount]; the answer carries the payment page. */
    suspend fun requestPaymentUrl(amount: Int, donateId: Long): Respond<Payment> =
        post("add/donation", "amount" to amount, "donate_id" to donateId.takeIf { it > 0 })

    /** Buys one product, from the wallet when [useWallet]; the answer carries `payment_url` while something is left to pay. */
    suspend fun requestPurchase(productCode: String, useWallet: Boolean, offCode: String?): Respond<JsonObject> =
        post("purchase/order", "product_code" to productCode, "use_wallet" to if (useWallet) 1 else 0, "off_code" to offCode)

    // ---- wallet ----

    /** The charge packages the wallet offers. */
    suspend fun getWallet(): Respond<List<WalletCharge>> = get("wallet/charges")

    /** Starts charging the wallet with [amount]; the answer carries the payment page. */
    suspend fun createPayment(amount: Int): Respond<Payment> = post("wallet/charge", "amount" to amount)

    /** Adds a gift code's credit to the wallet; the answer is the new balance. */
    suspend fun redeemGiftCode(code: String): Respond<Amount> = post("wallet/giftcode", "code" to code)

    suspend fun redeemCode(code: String): Respond<Amount> = redeemGiftCode(code)

    /** One page of the wallet's history (charges and purchases). */
    suspend fun getWalletBills(offset: Int, limit: Int): Respond<List<WalletBill>> = get("wallet/bills", "offset" to offset, "limit" to limit)

    /** One page of the user's bills. */
    suspend fun getSubscriptions(userId: Int, offset: Int, limit: Int): Respond<List<Bill>> =
        get("user/bills", "offset" to offset, "limit" to limit)

    /** The user's purchases. */
    suspend fun fetchStories(): Respond<List<Transaction>> = get("user/transactions")

    // ---- shop and orders ----

    suspend fun fetchDetail(productId: Long): Respond<PhysicalProduct> = get("shop/products/$productId")

    /** The open order (the cart). */
    suspend fun fetchOrder(): Respond<Order> = get("shop/order")

    suspend fun addItem(orderId: Long, productId: Long, number: Int): Respond<Order.Item> =
        post("shop/order/items", "order_id" to orderId, "product_id" to productId, "number" to number)

    suspend fun updateItemNumber(orderId: Long, itemId: Long, number: Int): Respond<Order.Item> =
        post("shop/orders/$orderId/items/$itemId", "number" to number)

    suspend fun updateItem(orderId: Long, itemId: Long, number: Int): Respond<Order.Item> = updateItemNumber(orderId, itemId, number)

    suspend fun removeItem(orderId: Long, itemId: Long): Respond<Order> = post("shop/orders/$orderId/items/$itemId", "number" to 0)

    /** Sets the delivery address of an order. */
    suspend fun changeItemQuantity(orderId: Long, addressId: Long): Respond<Order> =
        post("shop/orders/$orderId/address", "address_id" to addressId)

    suspend fun applyDiscountCode(orderId: Long, discountCode: String): Respond<Order> =
        post("shop/orders/$orderId/discount", "code" to discountCode)

    suspend fun cancelOrder(orderId: Long): Respond<Order> = post("shop/orders/$orderId/cancel")

    /** Asks to pay an order: purchased when nothing is left to pay, else the payment page. */
    suspend fun getOrderDetail(orderId: Long): Respond<PaymentResponse> = post("shop/orders/$orderId/pay")

    suspend fun fetchStatus(orderId: Long): Respond<Order> = get("shop/orders/$orderId")

    suspend fun getAddresses(): Respond<List<UserAddress>> = get("user/addresses")

    suspend fun addAddress(address: PostableUserAddress): Respond<UserAddress> =
        post("user/addresses", *address.toStringMap().toList().toTypedArray())

    suspend fun updateAddress(address: PostableUserAddress): Respond<UserAddress> =
        post("user/addresses/${address.id}", *address.toStringMap().toList().toTypedArray())

    /** One page of a product's comments. */
    suspend fun getPaymentHistory(productId: Long, limit: Int, offset: Int): Respond<Any?> =
        get<List<PhysicalProduct.Comment>>("shop/products/$productId/comments", "limit" to limit, "offset" to offset)

    suspend fun postComment(productId: Long, name: String?, comment: String, isAnonymous: Boolean?): Respond<PhysicalProduct.Comment> =
        post("shop/products/$productId/comments", "name" to name, "comment" to comment, "anonymous" to isAnonymous?.let { if (it) 1 else 0 })

    // ---- requests ----

    private suspend inline fun <reified T> get(path: String, vararg query: Pair<String, Any?>): Respond<T> = call(path) {
        ApiConfig.client.get(resolveUrl(path)) {
            for ((name, value) in query) if (value != null) parameter(name, value)
        }.body()
    }

    private suspend inline fun <reified T> post(path: String, vararg fields: Pair<String, Any?>): Respond<T> = call(path) {
        ApiConfig.client.submitForm(resolveUrl(path), parameters {
            for ((name, value) in fields) if (value != null) append(name, value.toString())
        }).body()
    }

    private inline fun <T> call(path: String, request: () -> Respond<T>): Respond<T> = try {
        request()
    } catch (e: Exception) {
        AppLogger.error(e, "request $path failed")
        Respond(1, e.message)
    }
}
