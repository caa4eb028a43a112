/*
 * Room database for payment data stored in payment.db, giving DAOs for orders, comments, donations
 * and market purchases. create builds an instance with its schema migrations registered.
 */
package com.norletor.mahak.module.payment.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database2.DatabaseMigrations
import app.payment.dao.CommentDao
import app.payment.dao.DonateDao
import app.payment.dao.MarketPurchaseDao
import app.payment.dao.OrderDao

abstract class PaymentDatabase : RoomDatabase() {
    abstract fun orderDao(): OrderDao
    abstract fun commentDao(): CommentDao
    abstract fun donateDao(): DonateDao
    abstract fun marketPurchaseDao(): MarketPurchaseDao

    companion object {
        fun create(context: Context): PaymentDatabase {
            val builder = Room.databaseBuilder(context, PaymentDatabase::class.java, "payment.db")
            // Registers the upgrades 1 to 2, 2 to 3 and 3 to 4 so Room can chain them when an
            // older file is opened. If there is no path to the current version, Room fails the
            // open.
            builder.addMigrations(
                DatabaseMigrations.INSTANCE.migration1To2(),
                DatabaseMigrations.INSTANCE.migration2To3(),
                DatabaseMigrations.INSTANCE.migration3To4()
            )
            return builder.build()
        }
    }
}
