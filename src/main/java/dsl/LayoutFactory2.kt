package dsl

import android.content.Context
import android.widget.ImageView
import layout.ViewFactory
import layouts.ColumnLayout
import layouts.ContainerView

/**
 * Factories of the code-built views, under the names the callers use: `x()` gives the factory,
 * `x(ctx)` a new view built on ctx (not yet added to a parent). The views are ViewFactory's.
 */
object LayoutFactory2 {

    @JvmField val VERTICAL_LAYOUT: (Context) -> ColumnLayout = ViewFactory.VERTICAL_LAYOUT

    @JvmStatic fun verticalLayout(): (Context) -> ColumnLayout = ViewFactory.VERTICAL_LAYOUT
    @JvmStatic fun verticalLayout(ctx: Context): ColumnLayout = ViewFactory.VERTICAL_LAYOUT(ctx)
    @JvmStatic fun columnFactory(): (Context) -> ColumnLayout = ViewFactory.VERTICAL_LAYOUT
    @JvmStatic fun columnFactory(ctx: Context): ColumnLayout = ViewFactory.VERTICAL_LAYOUT(ctx)
    @JvmStatic fun defaultFactory(): (Context) -> ColumnLayout = ViewFactory.VERTICAL_LAYOUT
    @JvmStatic fun linearLayout(): (Context) -> ColumnLayout = ViewFactory.LINEAR_LAYOUT
    @JvmStatic fun linearLayout(ctx: Context): ColumnLayout = ViewFactory.LINEAR_LAYOUT(ctx)
    @JvmStatic fun linearLayoutFactory(ctx: Context): ColumnLayout = ViewFactory.LINEAR_LAYOUT(ctx)
    @JvmStatic fun frameLayout(ctx: Context): ContainerView = ViewFactory.FRAME_LAYOUT(ctx)
    @JvmStatic fun frameLayoutFactory(ctx: Context): ContainerView = ViewFactory.FRAME_LAYOUT(ctx)
    @JvmStatic fun imageView(ctx: Context): ImageView = ViewFactory.IMAGE_VIEW(ctx)
}
