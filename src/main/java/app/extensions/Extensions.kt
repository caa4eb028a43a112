/*
 * Each extension hands its receiver to a Java static as the first argument and returns what that
 * static returns. Suspend blocks go through javaBlock, which casts them to Function2 of scope and
 * continuation, the form a suspend lambda with a CoroutineScope receiver takes on the JVM.
 * withMainContext is the one suspending wrapper and passes its own continuation on. No state is
 * shared between the functions.
 */
package app.extensions

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass

// Kotlin-callable forms of the helpers that stand as Java statics in UiExtensionsKt,
// LifecycleScopeExtensionsKt, NumberFormatKt, StringExtensionsKt and ViewExtensionsKt.

@Suppress("UNCHECKED_CAST")
internal fun <T> javaBlock(block: suspend CoroutineScope.() -> T) = block as Function2<CoroutineScope, Continuation<T>, Any?>

/**
 * javaBlock changes only the static type, so the same lambda object reaches the static.
 */
fun ViewModel.launchInLifecycleScope(block: suspend CoroutineScope.() -> Unit): Job = LifecycleScopeExtensionsKt.launchInLifecycleScope(this, javaBlock(block))

fun ViewModel.launchIoInLifecycleScope(block: suspend CoroutineScope.() -> Unit): Job = LifecycleScopeExtensionsKt.launchIoInLifecycleScope(this, javaBlock(block))

fun CoroutineScope.launchMain(block: suspend CoroutineScope.() -> Unit): Job = UiExtensionsKt.launchMain(this, javaBlock(block))

fun CoroutineScope.launchMainCoroutine(block: suspend CoroutineScope.() -> Unit): Job = UiExtensionsKt.launchMainCoroutine(this, javaBlock(block))

fun CoroutineScope.launchIo(block: suspend CoroutineScope.() -> Unit): Job = UiExtensionsKt.launchIo(this, javaBlock(block))

fun Fragment.launchInFragmentScope(block: suspend CoroutineScope.() -> Unit): Job = UiExtensionsKt.launchInFragmentScope(this, javaBlock(block))

fun ComponentActivity.launchInActivityScope(block: suspend CoroutineScope.() -> Unit): Job = UiExtensionsKt.launchInActivityScope(this, javaBlock(block))

fun ComponentActivity.launchIoInActivityScope(block: suspend CoroutineScope.() -> Unit): Job = UiExtensionsKt.launchIoInActivityScope(this, javaBlock(block))

/**
 * suspendCoroutineUninterceptedOrReturn gives the static this coroutine's continuation. If the
 * static returns COROUTINE_SUSPENDED, the caller suspends and later resumes with the result;
 * otherwise the returned value is the result at once. The cast to T is unchecked, so a wrong type
 * fails only where the caller uses it.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T =
    suspendCoroutineUninterceptedOrReturn<Any?> { UiExtensionsKt.withMainContext(javaBlock(block), it) } as T

fun Context.isNetworkAvailable(): Boolean = UiExtensionsKt.isNetworkAvailable(this)

fun Context.openUrl(url: String) = UiExtensionsKt.openUrl(this, url)

/**
 * The static's result is cast to T without a runtime check, since T is erased.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ViewModel> ViewModelStoreOwner.viewModelFor(viewModelClass: KClass<T>, factory: ViewModelProvider.Factory): T =
    UiExtensionsKt.viewModelFor(this, viewModelClass, factory) as T

/**
 * The reified form takes the class from the type argument, so callers write
 * viewModelFor<SomeViewModel>(factory).
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModelFor(factory: ViewModelProvider.Factory): T = viewModelFor(T::class, factory)

fun Int.formatThousands(): String = NumberFormatKt.formatThousands(this)

fun String.capitalizeFirst(): String = StringExtensionsKt.capitalizeFirst(this)

/**
 * The result is untyped, so callers test its type before use.
 */
fun String.parseTypedValue(): Any? = StringExtensionsKt.parseTypedValue(this)

fun String.toUriOrNull(): Uri? = StringExtensionsKt.toUriOrNull(this)

fun TextView.addMaxLength(maxLength: Int) = ViewExtensionsKt.addMaxLength(this, maxLength)

/**
 * Bitmap is written fully qualified because this file does not import it.
 */
fun View.drawToBitmap2(window: Window, bitmapCallback: (android.graphics.Bitmap) -> Unit) = ViewExtensionsKt.drawToBitmap2(this, window, bitmapCallback)

fun RecyclerView.isEmpty(): Boolean = ViewExtensionsKt.isEmpty(this)

fun View.setBounceClickListener(action: (View) -> Unit) = ViewExtensionsKt.setBounceClickListener(this, action)
