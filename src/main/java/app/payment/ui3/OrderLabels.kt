package app.payment.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.norletor.mahak.module.payment.model.Order

// Kotlin form of the helper in OrderStatusExtKt, as its Kotlin callers name it; it
// hands on to the Java one.

val Order.statusLabel: String
    @Composable get() = OrderStatusExtKt.statusLabel(this, currentComposer, 0)
