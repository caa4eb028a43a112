package com.norletor.mahak.module.payment.data.db

import androidx.room.withTransaction
import com.norletor.mahak.module.payment.model.Donate
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.PhysicalProduct
import config.AppConfig

object PaymentStore {
    /**
     * Created on first access, so AppConfig.context must be set before any store call.
     */
    private val database: PaymentDatabase by lazy {
        PaymentDatabase.create(AppConfig.context)
    }

    /**
     * نظرات قبلی محصول حذف و نظرات جدید در یک تراکنش جایگزین می‌شوند.
     */
    suspend fun replaceLocalComments(dbKey: Long, comments: List<PhysicalProduct.Comment>) {
        // Delete and insert commit together, so readers never see the emptied list, and a failed
        // insert keeps the old comments.
        database.withTransaction {
            database.commentDAO().removeComment(dbKey)
            database.commentDAO().bulkInsert(
                comments.map { PaymentCommentDB.from(dbKey, it) }
            )
        }
    }

    /**
     * دونیت قبلی با همان شناسه حذف و دونیت جدید ذخیره می‌شود.
     */
    suspend fun saveDonate(donate: Donate) {
        database.withTransaction {
            // If the insert fails, the removal rolls back and the previous donate stays.
            database.subscriptionDAO().removeDonate(donate.id)
            database.subscriptionDAO().insertDonate(donate)
        }
    }

    /**
     * سفارش‌های قبلی پاک و سفارش جدید ذخیره می‌شود.
     */
    suspend fun saveOrder(order: Order) {
        database.withTransaction {
            // Clearing first means the table holds just this order once the transaction commits.
            database.orderDAO().clearOrders()
            database.orderDAO().insertOrder(order)
        }
    }

    suspend fun removePendingPurchase(id: Long, key: String) {
        database.paymentDAO().removePendingOrder(id, key)
    }

    fun observePayments() = database.orderDAO().observeOrders()

    /**
     * A null key returns the donates of every key.
     */
    fun observeDonates(key: Long?) =
        if (key == null) database.subscriptionDAO().allDonates()
        else database.subscriptionDAO().donates(key)

    suspend fun getPendingPurchase(id: Long, key: String) =
        database.paymentDAO().getPendingOrder(id, key)

    fun getLocalComments(dbKey: Long) =
        database.commentDAO().comments(dbKey)

    // جستجو بر اساس پیشوند کلید
    suspend fun findPendingPurchases(id: Long, keyPrefix: String) =
        database.paymentDAO().findPendingOrders(id, keyPrefix + "%")

    suspend fun saveLocalComment(dbKey: Long, comment: PhysicalProduct.Comment) {
        database.commentDAO().insert(PaymentCommentDB.from(dbKey, comment))
    }

    /**
     * Appends without removing existing comments for dbKey; replaceLocalComments replaces them
     * instead.
     */
    suspend fun saveLocalComments(dbKey: Long, comments: List<PhysicalProduct.Comment>) {
        database.commentDAO().bulkInsert(
            comments.map { PaymentCommentDB.from(dbKey, it) }
        )
    }

    suspend fun savePendingPurchase(order: MarketPurchasePending) {
        database.paymentDAO().upsertPendingOrders(order)
    }
}
