/*
 * Builds a rounded, clickable card that shows an author's cast name above their title, at the
 * width given to the constructor. The init block builds the view tree once and keeps the two text
 * views. bind stores the author and fills those views, or clears them when the author is null. A
 * click reads the stored author and opens the contents screen only when both the author and its
 * cast are present.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import base.BaseUI
import androidx.core.content.res.ResourcesCompat
import extensions.onSingleClick as onSafeClick
import com.norletor.mahak.core.R
import com.norletor.mahak.core.data.model.Author
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import drawable.ShapeBuilder as RoundDrawableBuilder
import drawable.roundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ItemAuthorUI(context: Context, private val itemWidth: Int) : BaseUI(context) {

    private val rootView: View
    private lateinit var txtTitle: TextView
    private lateinit var txtCast: TextView

    /**
     * Kept so the click handler acts on the author from the latest bind; null until bind is
     * called.
     */
    private var author: Author? = null

    companion object {
        private fun applyRoundBackground(view: LinearLayout, shape: RoundDrawableBuilder) {
            shape.apply {
                solidColorRes(R.color.author_background)
                cornerRadius(view.context.dip(20f))
            }
        }

        /**
         * Does nothing if no author is bound or its cast is null; otherwise passes the author's
         * id, title and cast to ActivityContents.start.
         */
        private fun onAuthorClick(item: ItemAuthorUI, context: Context, v: View) {
            item.author?.let { a ->
                a.cast?.let { cast ->
                    ActivityContents.start(context, a.id, a.title, cast)
                }
            }
        }
    }

    init {
        rootView = context.verticalLayout {
            // Rounded background filled with the author background colour, with corners of 20dp
            // converted to pixels.
            background = roundDrawable { applyRoundBackground(this@verticalLayout, this) }
            gravity = Gravity.START
            val p = dip(12)
            setPadding(p, p, p, p)

            onSafeClick { onAuthorClick(this@ItemAuthorUI, context, it) }

            // Cast line stays on a single line; font padding is off so the 3dp gap to the title is
            // the real spacing.
            txtCast = ankoView({ AppCompatTextView(it) }, theme = 0) {
                isSingleLine = true
                includeFontPadding = false
            }.lparams(wrapContent, wrapContent)

            // Title uses the bundled font and the primary text colour, and is cut to two lines
            // ending with an ellipsis.
            txtTitle = ankoView({ AppCompatTextView(it) }, theme = 0) {
                typeface = ResourcesCompat.getFont(context, R.font.font_300_0)
                setTextColor(primaryTextColor())
                includeFontPadding = false
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(3)
            }
        }.apply {
            // The card's width comes from itemWidth and its height wraps its content, with a 12dp
            // margin on every side.
            layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
                margin = dip(12)
            }
        }
    }

    fun bind(author: Author?) {
        this.author = author
        showAuthor(author)
    }

    private fun showAuthor(author: Author?) {
        // A null author empties both texts, so a reused card shows no data from an earlier bind.
        author ?: run {
            txtTitle.setText("")
            txtCast.setText("")
            return
        }
        txtTitle.setText(author.title)
        // The shown text comes from castName, while the click handler needs cast to be non-null.
        txtCast.setText(author.castName)
    }

    override fun getView(): View = rootView
}
