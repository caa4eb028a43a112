/*
 * Gives the ViewGroup.LayoutParams size constants under several names and sets margins on a
 * MarginLayoutParams in place, keeping nothing between calls. The margin setters only write fields
 * of the given params and call nothing on the view, so params already attached to a view show the
 * change at its next layout.
 */
package layout

import android.view.ViewGroup

/** LayoutParams sizes and margin setters of the code-built views, under the names the callers use. */
object LayoutParamsHelper {

    /** As big as the parent. */
    @JvmStatic val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
    /** As big as the content. */
    @JvmStatic val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * FF and WW are plain Java fields (JvmField) with the same values as matchParent and
     * wrapContent, -1 and -2.
     */
    @JvmField val FF: Int = ViewGroup.LayoutParams.MATCH_PARENT
    @JvmField val WW: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    @JvmStatic fun matchParent(): Int = matchParent
    @JvmStatic fun wrapContent(): Int = wrapContent
    /**
     * defaultSize and wrapSize both give WRAP_CONTENT, and fillSize gives MATCH_PARENT.
     */
    @JvmStatic fun defaultSize(): Int = wrapContent
    @JvmStatic fun fillSize(): Int = matchParent
    @JvmStatic fun wrapSize(): Int = wrapContent
    /** The height a view gets when the caller sets none: its content's. */
    @JvmStatic fun defaultHeight(): Int = wrapContent

    /**
     * Writes px to left, top, right and bottom. For example, px 16 gives 16 on all four sides.
     */
    @JvmStatic fun setMargin(params: ViewGroup.MarginLayoutParams, px: Int) = params.setMargins(px, px, px, px)
    @JvmStatic fun setMargins(params: ViewGroup.MarginLayoutParams, px: Int) = setMargin(params, px)
    @JvmStatic fun setAllMargins(params: ViewGroup.MarginLayoutParams, px: Int) = setMargin(params, px)
    @JvmStatic fun margin(params: ViewGroup.MarginLayoutParams, px: Int) = setMargin(params, px)

    /**
     * Only left and right change. Because both get the same px, the absolute fields give the same
     * result in right-to-left layouts as start and end would.
     */
    @JvmStatic fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, px: Int) {
        params.leftMargin = px
        params.rightMargin = px
    }
    @JvmStatic fun horizontalMargin(params: ViewGroup.MarginLayoutParams, px: Int) = setHorizontalMargin(params, px)
    @JvmStatic fun setSideMargins(params: ViewGroup.MarginLayoutParams, px: Int) = setHorizontalMargin(params, px)

    /**
     * Top and bottom take px, while left and right keep their current values.
     */
    @JvmStatic fun setVerticalMargin(params: ViewGroup.MarginLayoutParams, px: Int) {
        params.topMargin = px
        params.bottomMargin = px
    }
    @JvmStatic fun verticalMargin(params: ViewGroup.MarginLayoutParams, px: Int) = setVerticalMargin(params, px)

    @JvmStatic fun setTopMargin(params: ViewGroup.MarginLayoutParams, px: Int) { params.topMargin = px }
    @JvmStatic fun setBottomMargin(params: ViewGroup.MarginLayoutParams, px: Int) { params.bottomMargin = px }
}
