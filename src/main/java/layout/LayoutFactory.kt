package layout

import android.content.Context
import android.view.View
import android.widget.ImageView
import layouts.ColumnLayout
import layouts.ContainerView

/**
 * Factories of the code-built views, under the names the callers use: `x()` gives the factory,
 * `x(ctx)` a new view built on ctx (not yet added to a parent). The views are ViewFactory's.
 */
object LayoutFactory {

    @JvmStatic val imageViewFactory: (Context) -> ImageView get() = ViewFactory.IMAGE_VIEW

    @JvmStatic fun frameLayout(): (Context) -> ContainerView = ViewFactory.FRAME_LAYOUT
    @JvmStatic fun frameLayout(ctx: Context): ContainerView = ViewFactory.FRAME_LAYOUT(ctx)
    @JvmStatic fun linearLayout(): (Context) -> ColumnLayout = ViewFactory.LINEAR_LAYOUT
    @JvmStatic fun linearLayout(ctx: Context): ColumnLayout = ViewFactory.LINEAR_LAYOUT(ctx)
    @JvmStatic fun horizontalLayout(): (Context) -> ColumnLayout = ViewFactory.LINEAR_LAYOUT
    @JvmStatic fun verticalLayout(ctx: Context): ColumnLayout = ViewFactory.VERTICAL_LAYOUT(ctx)
    @JvmStatic fun verticalLayoutFactory(ctx: Context): ColumnLayout = ViewFactory.VERTICAL_LAYOUT(ctx)
    @JvmStatic fun columnLayout(): (Context) -> ColumnLayout = ViewFactory.VERTICAL_LAYOUT
    @JvmStatic fun view(): (Context) -> View = ViewFactory.VIEW
    @JvmStatic fun view(ctx: Context): View = ViewFactory.VIEW(ctx)
    @JvmStatic fun plainView(): (Context) -> View = ViewFactory.VIEW
    @JvmStatic fun dividerFactory(ctx: Context): View = ViewFactory.VIEW(ctx)
    @JvmStatic fun imageView(): (Context) -> ImageView = ViewFactory.IMAGE_VIEW
    @JvmStatic fun imageView(ctx: Context): ImageView = ViewFactory.IMAGE_VIEW(ctx)
    @JvmStatic fun imageViewFactory(): (Context) -> ImageView = ViewFactory.IMAGE_VIEW
}
