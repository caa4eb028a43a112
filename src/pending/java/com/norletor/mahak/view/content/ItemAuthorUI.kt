/*
 * Builds a fixed-width card with rounded corners, styled by BackgroundInit, that shows a subtitle
 * line above a bold title line, with 12 dp side margins. Tapping opens ActivityContents for the
 * current author, using its id, title and cast. Callers set author and fill titleView and
 * subtitleView directly; nothing here copies the author's fields into the texts.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norletor.mahak.R
import com.norletor.mahak.model.Author
import com.norletor.mahak.view.contents.ActivityContents
import base.MembersView
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.dip
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ItemAuthorUI (context: Context, width: Int) :
                    MembersView(context) {
    private val layout:LinearLayout
    lateinit var titleView:TextView
    lateinit var subtitleView:TextView
    var author: Author? = null

    init {

        layout = context.verticalLayout {

            background = roundDrawable(BackgroundInit(this))
            gravity = Gravity.START
            val inset = dip(12)
            setPadding(inset, inset, inset, inset)

            onClick {
                // The local copy lets the compiler smart-cast the mutable property to non-null for
                // the rest of the handler.
                val author = author
                if(author != null){
                    // A null author or a null cast ends the tap silently, so the card opens
                    // nothing for that author.
                    val cast = author.cast ?: return@onClick
                    ActivityContents.start(context, author.id, author.title, cast)
                }
            }

            subtitleView = textView{
                isSingleLine = true
                includeFontPadding =false
            }.lparams(wrapContent, wrapContent)
            // The title is held to one line and cut with an ellipsis at the end. The subtitle is
            // single-line but sets no ellipsis mode.
            titleView = textView{
                textAppearance = R.style.TextViewAppearance_Bold
                textColor = DEFAULT_COLOR
                includeFontPadding =false
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(3)
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    leftMargin = dip(12)
                    rightMargin = dip(12)
                }
        }
    }
    override fun getContentView(): View {
        return layout
    }

}
