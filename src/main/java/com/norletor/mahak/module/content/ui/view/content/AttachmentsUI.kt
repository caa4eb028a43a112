/*
 * Builds a vertical list with one row per attachment of a content item, in list order, with a thin
 * divider between rows. AttachmentsUI walks content.attachments and appends an ItemUI for each
 * entry to a column. Each ItemUI puts a title chosen by the attachment's kind beside an action
 * button, whose class depends on the age group. The same content, setId and ClickAction go
 * unchanged into every row's button through bindAttachment. All views are built in init, and
 * getView only returns the finished root.
 */
package com.norletor.mahak.module.content.ui.view.content

import app.config.ResourceIds
import helpers.ViewHelper
import base.BaseItemView
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ThemeResIds
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.module.content.ui.view.component.ButtonActionAdaultUI
import com.norletor.mahak.module.content.ui.view.component.ButtonActionChildUI
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI
import internals.ContextHelper
import app.content.model2.Content
/**
 * The callback gets the button's state, the content, the set id, the tapped attachment and the
 * button itself, so one shared lambda can tell the rows apart.
 */
private typealias ClickAction = (ButtonActionUI.ButtonActionState, Content, Long, Attachment, ButtonActionUI) -> Unit

/**
 * The constructor builds the whole list once. A null or empty attachment list yields an empty
 * column, and there is no method to rebind it later.
 */
class AttachmentsUI(
  context: Context,
  ageGroup: Int,
  content: Content,
  setId: Long,
  onClickButton: ClickAction
): BaseItemView(context) {
  private val root: View

  init {
    val view = LayoutFactory.verticalLayoutFactory(
      ContextHelper.wrapContext(
        context,
        0
      )
    )
    val columnLayout = view as ColumnLayout
    // The size is used only to spot the last index. With null attachments it is 0 and the let
    // block below never runs.
    val size = content.attachments?.size ?: 0
    content.attachments?.let { list ->
      for (i in list.indices) {
        val attachment = list[i]
        ViewHelper.addUI(
          columnLayout,
          ItemUI(
            context,
            ageGroup,
            content,
            setId,
            attachment,
            onClickButton
          )
        )
        // a separator between items, none after the last one
        if (i != size - 1) {
          // Example: with three attachments, size - 1 is 2, so dividers follow items 0 and 1 but
          // not item 2.
          val divider = ViewFactory.viewFactory(
            ContextHelper.wrapContext(
              ContextHelper.contextOf(
                columnLayout
              ),
              0
            )
          )
          ViewStyler.setBackgroundColorResource(
            divider,
            ThemeResIds.attachmentDivider
          )
          ContextHelper.addView(
            columnLayout,
            divider
          )
          // The divider is full width and 1dp tall, with 8dp margins above and below, so
          // neighbouring rows end up 17dp apart.
          val param = LinearLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            DimenUtils.dip(
              columnLayout.context,
              1
            )
          )
          LayoutParamsHelper.setVerticalMargin(
            param,
            DimenUtils.dip(
              columnLayout.context,
              8
            )
          )
          divider.layoutParams = param
        }
      }
    }
    ContextHelper.attachToContext(
      context,
      view
    )
    // The root takes the parent's full width and wraps its height around the rows and dividers.
    root = view.apply {
      layoutParams = ViewGroup.LayoutParams(
        LayoutParamsHelper.matchParent(),
        LayoutParamsHelper.wrapContent()
      )
    }
  }

  override fun getView(): View {
    return root
  }

  /**
   * ItemUI is one attachment row: a weighted text column on the start side and a square action
   * button after it.
   */
  private class ItemUI(
    context: Context,
    ageGroup: Int,
    content: Content,
    setId: Long,
    attachment: Attachment,
    onClickButton: ClickAction
  ): BaseItemView(context) {
    private val root: View

    init {
      // paddingDefault (8dp) is used both for the row's horizontal padding and for all four sides
      // of the text column.
      val paddingDefault = DimenUtils.dip(
        context,
        8
      )
      val actionSize = DimenUtils.dip(
        context,
        32
      )
      val view = LayoutFactory2.linearLayoutFactory(
        ContextHelper.wrapContext(
          context,
          0
        )
      )
      val columnLayout = view as ColumnLayout
      // The text column and the button line up on their centres.
      columnLayout.gravity = Gravity.CENTER_VERTICAL
      ViewStyler.setHorizontalPadding(
        columnLayout,
        paddingDefault
      )
      val textColumn = LayoutFactory.verticalLayoutFactory(
        ContextHelper.wrapContext(
          ContextHelper.contextOf(
            columnLayout
          ),
          0
        )
      )
      textColumn.apply {
        setPadding(
          paddingDefault,
          paddingDefault,
          paddingDefault,
          paddingDefault
        )
        val text = AppCompatTextView(
          ContextHelper.wrapContext(
            ContextHelper.contextOf(
              this
            ),
            0
          )
        )
        // The title is capped at two lines and ends with an ellipsis. With font padding off, it
        // sits tighter against the column's 8dp padding.
        text.maxLines = 2
        text.ellipsize = TextUtils.TruncateAt.END
        text.includeFontPadding = false
        // The checks run in this order, and the first one that is true picks the title string. An
        // attachment that matches none of them gets an empty title.
        text.text = when {
          attachment.isVideo() -> context.getString(ResourceIds.attachmentVideo)
          attachment.isAudio() -> context.getString(ResourceIds.attachmentAudio)
          attachment.isEpub() -> context.getString(ResourceIds.attachmentEpub)
          attachment.isPdf() -> context.getString(ResourceIds.attachmentPdf)
          attachment.isImageBook() -> context.getString(ResourceIds.attachmentImageBook)
          else -> ""
        }
        ContextHelper.addView(
          this,
          text
        )
        lparams(
          text,
          LayoutParamsHelper.wrapContent(),
          LayoutParamsHelper.wrapContent()
        )
        val subtitle = AppCompatTextView(
          ContextHelper.wrapContext(
            ContextHelper.contextOf(
              this
            ),
            0
          )
        )
        ImageUtils.setSingleLine(
          subtitle,
          true
        )
        // The subtitle is single-line at 14sp and starts GONE, so it takes no space in the row.
        subtitle.visibility = View.GONE
        subtitle.ellipsize = TextUtils.TruncateAt.END
        ViewStyler.setTextColorResource(
          subtitle,
          ThemeResIds.attachmentSubtitle
        )
        subtitle.textSize = 14.0f
        ContextHelper.addView(
          this,
          subtitle
        )
        lparams(
          subtitle,
          LayoutParamsHelper.wrapContent(),
          LayoutParamsHelper.wrapContent()
        )
      }
      ContextHelper.addView(
        columnLayout,
        textColumn
      )
      // With width 0 and weight 1, the text column fills whatever width the 32dp button leaves, so
      // long titles ellipsize instead of pushing the button off the row.
      columnLayout.lparamsWeighted(
        textColumn as LinearLayout,
        0,
        LayoutParamsHelper.wrapContent(),
        1.0f
      )
      // isAdault picks the adult button. Every other age group gets the child button, which takes
      // an extra 4dp float value.
      val button: ButtonActionUI = if (AgeGroup.isAdault(ageGroup)) {
        ButtonActionAdaultUI(
          context,
          onClickButton,
          actionSize
        )
      } else {
        ButtonActionChildUI(
          context,
          onClickButton,
          actionSize,
          DimenUtils.dipFloat(
            columnLayout.context,
            4f
          )
        )
      }
      // The button is bound to this row's content, content type, set id and attachment before it
      // is placed in the row.
      button.bindAttachment(
        content,
        content.type,
        setId,
        attachment,
        false
      )
      // The lambda sets the button to exactly actionSize in both directions, giving a 32dp square.
      ViewHelper.includeUI(
        columnLayout,
        button
      ) {
        width = actionSize
        height = actionSize
      }
      ContextHelper.attachToContext(
        context,
        view
      )
      root = view.apply {
        layoutParams = ViewGroup.LayoutParams(
          LayoutParamsHelper.matchParent(),
          LayoutParamsHelper.wrapContent()
        )
      }
    }

    override fun getView(): View {
      return root
    }
  }
}
