package com.norletor.mahak.module.lms.data.db

import com.norletor.mahak.module.payment.model.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The products kept for a course, by the course's id. No caller stores products yet, so a course's list stays empty. */
object LmsProductStore {
    private val products = MutableStateFlow<Map<Long, List<Product>>>(emptyMap())

    fun observeProducts(productId: Long): Flow<List<Product>> = products.map { it[productId].orEmpty() }
}
