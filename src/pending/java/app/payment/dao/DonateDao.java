package app.payment.dao;

import Wj.g_2;

import com.norletor.mahak.module.payment.model.Donate;

import li.Continuation;

/**
 * Queries return g_2 values; insert and delete are suspend-style calls that take a Continuation.
 */
public interface DonateDao {

    g_2 getDonatesByProduct(long productId);

    Object insertDonate(Donate donate, Continuation continuation);

    Object deleteByProductId(long productId, Continuation continuation);

    g_2 getAllDonates();
}
