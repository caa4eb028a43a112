/*
 * Routes the payment module's storage of orders, donates, product comments and pending market
 * purchases through one Room database. Each function forwards to a DAO of the lazily built
 * PaymentDatabase, so all calls share one instance. Writes that delete old rows before inserting
 * new ones run inside withTransaction, so the delete and the insert commit together. Pending
 * purchases are saved, read by id and key or by key prefix, and deleted by updatePaymentStatus.
 */
package com.norletor.mahak.module.payment.data.db

import androidx.room.withTransaction
import com.norletor.mahak.model.Donate
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.PhysicalProduct
import app.config.AppConfig2

object PaymentStore {
    /**
     * Created on first access, so AppConfig2.context must be set before any store call.
     */
    private val database: PaymentDatabase by lazy {
        PaymentDatabase.create(AppConfig2.context)
    }

    /**
     * نظرات قبلی محصول حذف و نظرات جدید در یک تراکنش جایگزین می‌شوند.
     */
    suspend fun replaceLocalComments(dbKey: Long, comments: List<PhysicalProduct.Comment>) {
        // If the insert fails, the delete is rolled back, so the product keeps its old comments
        // rather than ending up with none.
        database.withTransaction {
            database.commentDao().deleteByProductId(dbKey)
            database.commentDao().insertComments(
                comments.map { CommentEntity.Companion.create(dbKey, it) }
            )
        }
    }

    /**
     * دونیت قبلی با همان شناسه حذف و دونیت جدید ذخیره می‌شود.
     */
    suspend fun saveDonate(donate: Donate) {
        database.withTransaction {
            database.donateDao().deleteByProductId(donate.id)
            database.donateDao().insertDonate(donate)
        }
    }

    /**
     * سفارش‌های قبلی پاک و سفارش جدید ذخیره می‌شود.
     */
    suspend fun saveOrder(order: Order) {
        database.withTransaction {
            database.orderDao().clear()
            database.orderDao().insert(order)
        }
    }

    /**
     * Deletes the pending purchase row for this id and key pair; no status value is written here.
     */
    suspend fun updatePaymentStatus(id: Long, key: String) {
        database.marketPurchaseDao().deleteByUserAndProduct(id, key)
    }

    fun observePayments() = database.orderDao().observeAll()

    /**
     * A null key returns every donate, and any other value returns only those stored under that
     * product key.
     */
    fun observeDonates(key: Long?) =
        if (key == null) database.donateDao().getAllDonates()
        else database.donateDao().getDonatesByProduct(key)

    suspend fun getPaymentByKey(id: Long, key: String) =
        database.marketPurchaseDao().getByUserAndProduct(id, key)

    fun getLocalComments(dbKey: Long) =
        database.commentDao().getCommentsByProduct(dbKey)

    // جستجو بر اساس پیشوند کلید
    suspend fun findPendingPurchases(id: Long, keyPrefix: String) =
        database.marketPurchaseDao().getAllLikeProduct(id, keyPrefix + "%")

    suspend fun saveLocalComment(dbKey: Long, comment: PhysicalProduct.Comment) {
        database.commentDao().insertComment(CommentEntity.Companion.create(dbKey, comment))
    }

    /**
     * Adds to the rows already stored for dbKey without deleting them; replaceLocalComments swaps
     * the whole set instead.
     */
    suspend fun saveLocalComments(dbKey: Long, comments: List<PhysicalProduct.Comment>) {
        database.commentDao().insertComments(
            comments.map { CommentEntity.Companion.create(dbKey, it) }
        )
    }

    suspend fun savePendingPurchase(order: MarketPurchasePending) {
        database.marketPurchaseDao().insert(order)
    }
}
