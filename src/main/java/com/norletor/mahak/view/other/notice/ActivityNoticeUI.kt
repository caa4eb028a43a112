/*
 * Builds the notice screen in code with Anko. A frame holds a scroll view with a title, date,
 * image and markdown message, and a simple toolbar overlaid on top. The activity calls bindNotice
 * with each emission, and the scroll view reports offsets back through onScrollChanged to toggle
 * the toolbar.
 */
package com.norletor.mahak.view.other.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import coil3.load
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.model.Notice
import app.base.ui.ThemeResIds
import app.markdown.MarkdownView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.config.AttrIds
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import base.BaseItemView
import app.action.AppUtils.instance as AppUtils

class ActivityNoticeUI(context: Context) : BaseItemView(context), ScrollCallbacks {

    private val root: View
    private lateinit var toolbar: ToolbarSimpleUI
    private lateinit var txtTitle: TextView
    private lateinit var imgPic: ImageView
    private lateinit var txtDate: TextView
    private lateinit var txtMessage: TextView

    override fun getRoot(): View = root

    override fun onScrollChanged(scrollY: Int) {
        // The toolbar only shows once the content has moved. At the top, where scrollY is 0, it is
        // hidden.
        toolbar.shown = scrollY > 0
    }

    init {
        // These are pixel values scaled by screen density. For example, at density 2 they become
        // 16 and 32 px.
        val dp8 = context.dip(8)
        val dp16 = context.dip(16)

        root = context.frameLayout {
            backgroundColorResource = ThemeResIds.rootBackground

            // The scroll view is added to the frame first, so the toolbar added later draws above
            // it.
            ankoView({ ObservableScrollView(it) }, 0) {
                setFillViewport(true)
                setScrollViewCallbacks(this@ActivityNoticeUI)

                verticalLayout {
                    verticalPadding = dp8
                    horizontalPadding = dp16

                    // Space kept free under the overlaid toolbar
                    space().lparams(matchParent, dip(56))

                    txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                        // Title color comes from the theme attribute
                        val array = this.context.obtainStyledAttributes(intArrayOf(AttrIds.titleTextColor))
                        val color = array.getColor(0, 0)
                        array.recycle()
                        setTextColor(color)
                    }

                    txtDate = ankoView({ AppCompatTextView(it) }, 0) {
                        textSize = 13f
                        textColorResource = ThemeResIds.dateText
                    }

                    imgPic = imageView {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        adjustViewBounds = true
                    }.lparams(matchParent, wrapContent) {
                        verticalMargin = dip(4)
                    }

                    txtMessage = ankoView({ AppCompatTextView(it) }, 0) { }
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // The toolbar is added last to the frame, which makes it the top layer. The 56dp space
            // above keeps the title from starting under it.
            toolbar = ToolbarSimpleUI(context)
            addView(toolbar.getRoot(), ViewGroup.LayoutParams(matchParent, wrapContent))
        }
        // The frame's layout params are replaced here, so it fills its parent when set as the
        // content view.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    fun bindNotice(notice: Notice?, markwon: MarkdownView) {
        // A null notice clears every field instead of leaving the previous notice's content
        // visible.
        if (notice == null) {
            txtTitle.text = null
            txtDate.text = null
            txtMessage.text = null
            imgPic.setImageDrawable(null)
            return
        }

        txtTitle.text = notice.title
        // createdAt is treated as seconds and converted to milliseconds. For example, 1700000000
        // becomes 1700000000000, and the 1000L keeps the product a Long.
        txtDate.text = AppUtils.formatDate(notice.createdAt * 1000L)

        // The message is rendered as markdown only when a description exists.
        notice.description?.let {
            markwon.setMarkdown(txtMessage, it)
        }

        // Coil loads the picture asynchronously into imgPic.
        imgPic.load(notice.pic)

    }
}
