package app.payment.dao;

import kotlinx.coroutines.flow.Flow;

import com.norletor.mahak.model.Donate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Queries return Flow values; insert and delete are suspend-style calls that take a Continuation.
 */
public interface DonateDao {

    Flow<Donate> getDonatesByProduct(long productId);

    Object insertDonate(Donate donate, Continuation<? super Unit> continuation);

    Object deleteByProductId(long productId, Continuation<? super Unit> continuation);

    Flow<Donate> getAllDonates();
}
