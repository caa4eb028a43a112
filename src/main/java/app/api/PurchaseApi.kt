package app.api

import app.order.OrderRepository
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import kotlinx.serialization.json.JsonObject

/**
 * Buying one product (a course) in the store: an order, then its confirmation, which the server
 * grants only once the order is paid.
 */
object PurchaseApi {

    /** purchase/order: opens an order for the product; its data carries `order_id`. */
    suspend fun purchaseOrder(productCode: String): Respond<JsonObject> = OrderRepository.requestPurchase(productCode, false, null)

    /** purchase/confirm: answers an error while the order is unpaid. */
    suspend fun confirmPurchase(productCode: String, orderId: Long): Respond<JsonObject> = try {
        val response = ApiConfig.instance.client.submitForm(resolveUrl("purchase/confirm"), Parameters.build {
            append("product_code", productCode)
            append("order_id", orderId.toString())
        })
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<JsonObject>>()
        }
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: HttpRequestTimeoutException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
