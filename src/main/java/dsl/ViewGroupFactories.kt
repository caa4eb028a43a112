/*
 * Exposes the frame and column layout factories of layouts.ViewFactories as static fields, each
 * under three names sharing one function object.
 */
package dsl

import android.content.Context
import layouts.ColumnLayout
import layouts.ContainerView
import layouts.ViewFactories

/** Layout factories under the names the callers use (see layouts.ViewFactories). */
object ViewGroupFactories {
    @JvmField val FRAME_LAYOUT: (Context) -> ContainerView = ViewFactories.FRAME_LAYOUT
    @JvmField val LINEAR_LAYOUT: (Context) -> ColumnLayout = ViewFactories.LINEAR_LAYOUT
    /**
     * Each alias copies a field above at initialization, so it refers to that same factory.
     */
    @JvmField val frameLayout = FRAME_LAYOUT
    @JvmField val frameLayoutFactory = FRAME_LAYOUT
    @JvmField val linearLayout = LINEAR_LAYOUT
    @JvmField val linearLayoutFactory = LINEAR_LAYOUT
}
