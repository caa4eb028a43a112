/*
 * Builds a vertical list of attachment rows for one ContentBase. Each row shows a label for the
 * attachment's content type next to an action button. AttachmentsUI walks dataObject.attachments,
 * adds one ItemUI per entry and puts a thin divider between neighbouring rows. ItemUI picks the
 * adult or child button variant from childAge. It then hands that button the whole content, the
 * attachment and the attachment's type through bindContent. The same callback goes to every row's
 * button, so all rows report to one handler.
 */
package com.norletor.mahak.view.content

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.activity.setBackgroundColorRes
import androidx.activity.setPaddingAll
import androidx.activity.setTextColorRes
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Attachment
import com.norletor.mahak.model.ContentBase
import com.norletor.mahak.view.custom.ButtonActionAdaultUI
import com.norletor.mahak.view.custom.ButtonActionChildUI
import com.norletor.mahak.view.custom.ButtonActionUI
import dimens.dimen
import dimens.toPx
import extensions.addUi
import layouts.linearLayout
import layouts.textView
import layouts.verticalLayout
import layouts.view
import styles.ApplyCaption
import base.MembersView

class AttachmentsUI(context: BaseActivity, childAge: Int, dataObject: ContentBase, callback: ButtonActionCallback) : MembersView(context) {

    private val rootLayout: LinearLayout

    init {

        val container = context.verticalLayout {
            // A null attachments list gives itemCount 0 and no iteration, so the container stays
            // empty. With 3 attachments, dividers follow indices 0 and 1 only, never index 2.
            val itemCount = dataObject.attachments?.size ?: 0
            dataObject.attachments?.forEachIndexed { index, it ->

                addUi(ItemUI(context, childAge, dataObject, it, callback))

                // divider between items, none after the last one
                if (index != itemCount - 1) {

                    view {
                        setBackgroundColorRes(R.color.divider3)
                    }.lparams(MATCH_PARENT, this@verticalLayout.context.toPx(1)) {
                        val verticalMargin = this@verticalLayout.context.toPx(8)
                        topMargin = verticalMargin
                        bottomMargin = verticalMargin
                    }
                }
            }
        }

        // The container is created without a parent, so its params are set here: full width, with
        // the height wrapping the rows.
        container.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rootLayout = container
    }

    override fun getRootView(): View = rootLayout

    /**
     * One row has a text column on the left and a square action button of imgSize32dp on the
     * right, centred vertically.
     */
    class ItemUI(context: BaseActivity, childAge: Int, dataObject: ContentBase, attachment: Attachment, callback: ButtonActionCallback) : MembersView(context) {

        private val rootLayout: LinearLayout

        init {

            val padding8dp = context.toPx(8).toInt()
            val imgSize32dp = context.toPx(32).toInt()

            val ui = context.linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                setPaddingAll(padding8dp)

                verticalLayout {
                    setPadding(padding8dp, padding8dp, padding8dp, padding8dp)

                    textView {
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        includeFontPadding = false

                        // Codes without a branch, such as 4, 6 or 8, leave the label empty, and
                        // codes 5 and 9 share the same string.
                        text = when (attachment.contentType) {
                            1 -> context.getString(R.string.content_type_version_video)
                            2 -> context.getString(R.string.content_type_version_audio)
                            3 -> context.getString(R.string.content_type_version_pdf)
                            5 -> context.getString(R.string.content_type_version_imagebook)
                            7 -> context.getString(R.string.content_type_version_epub)
                            9 -> context.getString(R.string.content_type_version_imagebook)
                            else -> ""
                        }
                    }.lparams(WRAP_CONTENT, WRAP_CONTENT)

                    // This caption starts GONE and is given no text in this block.
                    textView {
                        ApplyCaption()
                        visibility = View.GONE
                        ellipsize = TextUtils.TruncateAt.END
                        setTextColorRes(R.color.blueGray4)
                        textSize = 14f

                    }.lparams(WRAP_CONTENT, WRAP_CONTENT)
                }.setLayoutWeight(0, WRAP_CONTENT)

                // The button variant depends on AgeGroup.isAdault(childAge). The child variant
                // receives dimen(4f) where the adult one receives 0f.
                val uiPlay: ButtonActionUI = if (AgeGroup.isAdault(childAge)) {
                    ButtonActionAdaultUI(context, callback, imgSize32dp, 0f)
                } else {
                    ButtonActionChildUI(context, callback, imgSize32dp, this.context.dimen(4f))
                }

                // The button's root is added with square params of imgSize32dp before bindContent
                // receives the attachment's type and the attachment itself.
                addView(uiPlay.getRootView(), ViewGroup.MarginLayoutParams(imgSize32dp, imgSize32dp))
                uiPlay.bindContent(dataObject, attachment.contentType, false, attachment)
            }
            ui.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            rootLayout = ui
        }

        override fun getRootView(): View = rootLayout
    }

}
