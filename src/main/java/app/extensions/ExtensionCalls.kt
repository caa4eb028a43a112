/*
 * Each function passes its first argument as the receiver, with the other arguments unchanged, to
 * the extension of the same name in this package. None keeps state or checks input, so any change
 * in behaviour belongs in the extension it calls.
 */
package app.extensions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

// The same helpers in plain-call form (receiver as first argument), as some callers write them.

fun launchInLifecycleScope(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit): Job = viewModel.launchInLifecycleScope(block)

/**
 * The receiver-call syntax makes this resolve to the extension, so it does not call itself.
 */
fun launchIoInLifecycleScope(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit): Job = viewModel.launchIoInLifecycleScope(block)

fun launchMain(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchMain(block)

fun launchMainCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchMainCoroutine(block)

fun launchInFragmentScope(fragment: Fragment, block: suspend CoroutineScope.() -> Unit): Job = fragment.launchInFragmentScope(block)

/**
 * This uses the KClass overload, whose unchecked cast to T is where a wrong class would fail.
 */
fun <T : ViewModel> viewModelFor(owner: ViewModelStoreOwner, viewModelClass: KClass<T>, factory: ViewModelProvider.Factory): T = owner.viewModelFor(viewModelClass, factory)

fun openUrl(context: Context, url: String) = context.openUrl(url)

fun toUriOrNull(value: String): Uri? = value.toUriOrNull()

/**
 * This calls UiExtensionsKt directly rather than an extension; the mime type is image/jpeg unless
 * given.
 */
fun saveBitmapToGallery(context: Context, bitmap: Bitmap, name: String, mimeType: String = "image/jpeg", callback: (Boolean) -> Unit) =
    UiExtensionsKt.saveBitmapToGallery(context, bitmap, name, mimeType, callback)
