package extensions

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.extensions.viewModelFor
import kotlin.reflect.KClass
import base.BaseItemView
import helpers.ViewHelper

/** Runs [handler] on each click of this view. */
fun View.onClick(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)

/**
 * Adds [ui]'s root view to this layout with LayoutParams of its kind (keeping the size the root asks
 * for), lets [init] fill them in, and returns [ui].
 */
fun <T : BaseItemView> ViewGroup.includeUI(ui: T, init: ViewGroup.MarginLayoutParams.() -> Unit = {}): T =
    ViewHelper.includeUI(this, ui, init)

fun <T : BaseItemView> ViewGroup.attachUI(ui: T): T = ViewHelper.attachUI(this, ui)

/** Runs [handler] on a click, ignoring the clicks that follow too closely (see helpers.ViewHelper). */
fun View.onSingleClick(handler: (View) -> Unit) = ViewHelper.onSingleClick(this, handler)

fun View.onTap(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)

fun View.setOnClick(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)

/** Runs [action] on each click of this view; null takes the click handler away. */
fun View.setOnClickListenerAction(action: ((View) -> Unit)?) = if (action == null) setOnClickListener(null) else ViewHelper.onClick(this, action)

/** Height of the system status bar in pixels. */
fun statusBarHeight(context: Context): Int = ViewHelper.statusBarHeight(context)

@JvmName("statusBarHeightOf")
fun Context.statusBarHeight(): Int = ViewHelper.statusBarHeight(this)

val Context.statusBarHeight: Int get() = ViewHelper.statusBarHeight(this)

val View.statusBarHeight: Int get() = ViewHelper.statusBarHeight(context)

/** Whether the app's language is written right to left (the default locale follows it). */
fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

fun Context.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL

/** The ViewModel of [viewModelClass] kept by [owner], made by [factory] on first use. */
fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, viewModelClass: KClass<T>, factory: ViewModelProvider.Factory): T =
    viewModelFor(owner, viewModelClass, factory)

@JvmName("obtainViewModelOf")
fun <T : ViewModel> ViewModelStoreOwner.obtainViewModel(viewModelClass: KClass<T>, factory: ViewModelProvider.Factory): T =
    viewModelFor(this, viewModelClass, factory)
