/*
 * Contract for inserting Order records, observing them as a Flow, and clearing them with
 * suspending calls.
 */
package app.payment.dao;

import kotlinx.coroutines.flow.Flow;

import com.norletor.mahak.module.payment.model.Order;

import kotlin.coroutines.Continuation;

public interface OrderDao {
    Object insert(Order order, Continuation continuation);

    Flow<Order> observeAll();

    Object clear(Continuation continuation);
}
