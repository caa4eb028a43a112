package app.discount

import app.order.OrderRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.model.Order

/** The discount of the user's open order: the order as the server has it, with its discount code. */
class DiscountRepository {

    suspend fun getDiscount(): Respond<Order> = OrderRepository.fetchOrder()
}
