/*
 * Holds one creator function per view kind and exposes each two ways: a form with no arguments
 * that returns the function itself, for code that takes a factory, and a Context form that calls
 * it and returns a fresh view with no parent. ContainerView backs frames and ContentView backs
 * rows and columns.
 */
package layout

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import layouts.ColumnLayout
import layouts.ContainerView
import layouts.ContentView

/**
 * Factories of the code-built views, under the names the callers use: `x()` gives the factory,
 * `x(ctx)` a new view built on ctx (not yet added to a parent). Linear layouts are ContentViews.
 */
object ViewFactory {

    /**
     * Constructor references, so each call builds a new view and nothing is cached.
     */
    @JvmField val FRAME_LAYOUT: (Context) -> ContainerView = ::ContainerView
    /**
     * Rows keep whatever orientation ContentView's constructor gives. Only VERTICAL_LAYOUT sets
     * the orientation, and it does so after construction.
     */
    @JvmField val LINEAR_LAYOUT: (Context) -> ColumnLayout = ::ContentView
    @JvmField val VERTICAL_LAYOUT: (Context) -> ColumnLayout = { ContentView(it).apply { orientation = LinearLayout.VERTICAL } }
    @JvmField val VIEW: (Context) -> View = ::View
    /**
     * Image views are AppCompatImageView instances, typed as ImageView for callers.
     */
    @JvmField val IMAGE_VIEW: (Context) -> ImageView = ::AppCompatImageView

    /**
     * Returns the same function as columnFactory() and verticalLayout().
     */
    @JvmStatic val columnFactory: (Context) -> ColumnLayout get() = VERTICAL_LAYOUT

    @JvmStatic fun frameLayout(): (Context) -> ContainerView = FRAME_LAYOUT
    @JvmStatic fun frameLayout(ctx: Context): ContainerView = FRAME_LAYOUT(ctx)
    @JvmStatic fun containerFactory(): (Context) -> ContainerView = FRAME_LAYOUT
    @JvmStatic fun containerFactory(ctx: Context): ContainerView = FRAME_LAYOUT(ctx)
    @JvmStatic fun containerView(ctx: Context): ContainerView = FRAME_LAYOUT(ctx)

    @JvmStatic fun linearLayout(): (Context) -> ColumnLayout = LINEAR_LAYOUT
    @JvmStatic fun linearLayout(ctx: Context): ColumnLayout = LINEAR_LAYOUT(ctx)
    @JvmStatic fun linearFactory(): (Context) -> ColumnLayout = LINEAR_LAYOUT
    @JvmStatic fun rowFactory(): (Context) -> ColumnLayout = LINEAR_LAYOUT
    @JvmStatic fun horizontalLayout(): (Context) -> ColumnLayout = LINEAR_LAYOUT
    @JvmStatic fun horizontalLayout(ctx: Context): ColumnLayout = LINEAR_LAYOUT(ctx)

    @JvmStatic fun verticalLayout(): (Context) -> ColumnLayout = VERTICAL_LAYOUT
    @JvmStatic fun verticalLayout(ctx: Context): ColumnLayout = VERTICAL_LAYOUT(ctx)
    @JvmStatic fun columnLayout(): (Context) -> ColumnLayout = VERTICAL_LAYOUT
    @JvmStatic fun columnLayout(ctx: Context): ColumnLayout = VERTICAL_LAYOUT(ctx)
    @JvmStatic fun columnFactory(): (Context) -> ColumnLayout = VERTICAL_LAYOUT
    @JvmStatic fun columnFactory(ctx: Context): ColumnLayout = VERTICAL_LAYOUT(ctx)

    @JvmStatic fun view(): (Context) -> View = VIEW
    @JvmStatic fun view(ctx: Context): View = VIEW(ctx)
    @JvmStatic fun viewFactory(ctx: Context): View = VIEW(ctx)
    @JvmStatic fun imageView(): (Context) -> ImageView = IMAGE_VIEW
    @JvmStatic fun imageView(ctx: Context): ImageView = IMAGE_VIEW(ctx)
    /**
     * The only member without a stored creator: it builds an AppCompatCheckBox directly on each
     * call.
     */
    @JvmStatic fun checkBox(ctx: Context): CheckBox = AppCompatCheckBox(ctx)
}
