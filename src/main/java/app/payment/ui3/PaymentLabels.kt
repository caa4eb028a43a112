/*
 * Kotlin names for the label and payment-launcher helpers implemented in PaymentExtKt. Each
 * composable getter or function passes currentComposer and 0 as the extra arguments those helpers
 * take. The @JvmName forms give the plain-argument variants distinct JVM names beside their
 * extension twins.
 */
package app.payment.ui3

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.Price

// Kotlin forms of the helpers in PaymentExtKt,
// as their Kotlin callers name them; each hands on to the Java one.

val Order.Item.Price.itemCurrencyUnitLabel: String
    @Composable get() = PaymentExtKt.itemCurrencyUnitLabel(this, currentComposer, 0)

val Order.Price.orderCurrencyUnitLabel: String
    @Composable get() = PaymentExtKt.orderCurrencyUnitLabel(this, currentComposer, 0)

@Composable
fun Price.priceCurrencyUnitLabel(): String = PaymentExtKt.priceCurrencyUnitLabel(this, currentComposer, 0)

/**
 * An extension receiver is passed as the first parameter, so without the distinct JVM name this
 * function and the extension above would have the same JVM signature.
 */
@Composable
@JvmName("priceCurrencyUnitLabelOf")
fun priceCurrencyUnitLabel(price: Price): String = PaymentExtKt.priceCurrencyUnitLabel(price, currentComposer, 0)

/**
 * The cast only narrows the type parameter. Generics are erased, so a mismatch is not caught here
 * and only shows when the launcher is used.
 */
@Suppress("UNCHECKED_CAST")
fun Paymentable.createPaymentLauncher(registry: ActivityResultRegistry, onActivityResult: (Boolean) -> Unit): ActivityResultLauncher<Paymentable>? =
    PaymentExtKt.createPaymentLauncher(this, registry, onActivityResult) as ActivityResultLauncher<Paymentable>?

@JvmName("createPaymentLauncherFor")
fun createPaymentLauncher(paymentable: Paymentable, registry: ActivityResultRegistry, onActivityResult: (Boolean) -> Unit): ActivityResultLauncher<Paymentable>? =
    paymentable.createPaymentLauncher(registry, onActivityResult)
