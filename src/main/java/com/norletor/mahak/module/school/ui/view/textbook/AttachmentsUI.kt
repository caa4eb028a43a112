/*
 * Builds a vertical list of a textbook's attachments, one row per attachment with a divider line
 * between consecutive rows. Each row shows a type label and an action button whose kind depends on
 * the age group; the button is bound to the textbook and attachment when the row is built, and its
 * clicks go to the shared onClickButton listener. All views are built in property initializers, so
 * the list is fixed at construction and no rebinding method exists here.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import functions.ClickListener
import base.BaseItemView
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionAdaultUI
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionChildUI
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionUI
import design.R as DesignR
import extensions.includeUI as addUI
import extensions.includeUI
import localization.R
import school.model.Textbook
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * [AttachmentsUI] lists the attachments of a textbook, separated by dividers.
 */
class AttachmentsUI(

    context: Context,
    ageGroup: Int,
    textbook: Textbook,
    onClickButton: ClickListener

) : BaseItemView(context) {

    private val root: View = context.verticalLayout {

        // A null attachment list gives a size of zero and, through the let below, an empty layout.
        val size = textbook.attachments?.size ?: 0

        textbook.attachments?.let { attachments ->

            for (index in attachments.indices) {

                val attachment = attachments[index]

                addUI(ItemUI(context, ageGroup, textbook, attachment, onClickButton))

                // Skips the divider after the last row, so n attachments get n - 1 dividers; e.g.
                // three attachments produce row, divider, row, divider, row.
                if (index != size - 1) {

                    separator()

                }

            }

        }

    }.apply {

        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

    }

    override fun getRootView(): View = root

    /**
     * [ItemUI] represents attachment item UI.
     */
    private class ItemUI(

        context: Context,

        ageGroup: Int,

        textbook: Textbook,
        attachment: Attachment,

        onClickButton: ClickListener

    ) : BaseItemView(context) {

        /**
         * Builds a horizontal row: a weighted text column that takes all width left over, then a
         * square 32 dp button at the end.
         */
        private val root: View = run {

            val padding = context.dip(8)

            val size = context.dip(32)

            context.linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                this.padding = padding

                verticalLayout {

                    setPadding(padding, padding, padding, padding)

                    ankoView({ AppCompatTextView(it) }, 0) {

                        maxLines = 2

                        ellipsize = TextUtils.TruncateAt.END

                        includeFontPadding = false

                        // Checks attachment kinds in a fixed order and the first match wins; an
                        // attachment that matches none gets an empty label.
                        text = if (attachment.isVideo())

                            context.getString(R.string.language_textbook_att_type_video)

                        else if (attachment.isAudio())

                            context.getString(R.string.language_textbook_att_type_audio)

                        else if (attachment.isEpub())

                            context.getString(R.string.language_textbook_att_type_epub)

                        else if (attachment.isPdf())

                            context.getString(R.string.language_textbook_att_type_pdf)

                        else if (attachment.isImageBook())

                            context.getString(R.string.language_textbook_att_type_image)

                        else

                            ""

                    }.lparams(wrapContent, wrapContent)

                    ankoView({ AppCompatTextView(it) }, 0) {

                        singleLine = true

                        visibility = View.GONE

                        ellipsize = TextUtils.TruncateAt.END

                        textColorResource = DesignR.color.textSecondary

                        textSize = 14f

                    }.lparams(wrapContent, wrapContent)

                }.lparams(0, wrapContent, 1f)

                // Both variants are typed as ButtonActionUI, so the code below binds and includes
                // either one the same way; only the child variant gets an extra 4 dp argument.
                val mButton: ButtonActionUI = if (AgeGroup.isAdault(ageGroup)) {

                    ButtonActionAdaultUI(context, onClickButton, size)

                } else {

                    ButtonActionChildUI(context, onClickButton, size, dip(4f).toFloat())

                }

                // Bound before being added, with false as the last argument; the row keeps no
                // reference to the button, so this is the only binding it gets.
                mButton.bindAttachment(textbook, textbook.type, attachment, false)

                // The block sets the button's layout size to the same 32 dp square.
                includeUI(mButton) {

                    this.width = size

                    this.height = size

                }

            }.apply {

                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

            }

        }

        override fun getRootView(): View = root

    }

    /**
     * Adds a one pixel high divider line between two attachment items.
     */
    private fun _LinearLayout.separator(): View {

        // Full width with 8 dp of space above and below; dip(1) makes the height one
        // density-independent pixel.
        return view {

            backgroundColorResource = DesignR.color.divider

        }.lparams(matchParent, dip(1)) {

            verticalMargin = dip(8)

        }

    }

}
