package app.discount

import app.order.OrderRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.module.payment.model.Order

/**
 * The discount of the user's open order: the order as the server has it, with its discount code.
 * The order is kept in the payment store, where the order pages read it from.
 */
class DiscountRepository {

    suspend fun getDiscount(): Respond<Order> = OrderRepository.fetchOrder().also { respond ->
        respond.data?.let { PaymentStore.saveOrder(it) }
    }
}
