/*
 * A bottom sheet for writing a comment on an optional quote and passing the trimmed text to the
 * publish callback. The init block builds the whole view tree: a coordinator root holds a rounded
 * card that carries this class's hideable behavior, and the card holds a scroll view with a column
 * made of a header (back, title, progress, publish), the quote box and the edit field. The
 * behavior starts hidden and is moved to collapsed only after the first layout. A text watcher
 * enables publishing when the trimmed text is non-empty and no submission is running. The owner
 * calls setSubmitting around a publish to show the spinner and block repeat clicks, and hiding the
 * sheet closes the hosting screen.
 */
package com.norletor.mahak.module.content.ui.view.notation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.coordinatorlayout.widget.CoordinatorLayout as BottomSheetView
import coordinator.ViewFactoryHolder
import drawable.DrawableHelper
import internals.ViewInternals
import helpers.ViewHelper as ClickHelper
import helpers.ViewHelper
import ir.afraapps.widget.progressbar.MaterialProgressBar
import layouts.ContainerView
import layout.ViewFactory as CustomViewFactory
import layout.DimenUtils
import layout.LayoutParamsHelper
import layouts.ColumnLayout as LinearContainer
import views.SpaceViews
import layout.ViewFactory
import layoutdsl.ViewPaddingHelper
import layout.ViewStyler
import app.resources.ids.StringIds
import app.config.AttrIds
import app.resources.ids.DrawableIds
import app.config.StyleIds
import scroll.ObservableScrollView

class SheetPostQuoteUI(
    context: Context,
    private val quote: String?,
    private val publish: (String) -> Unit,
) : BottomSheetUI(context) {

    /**
     * True while a submission is in progress; only setSubmitting writes it, and the text watcher
     * reads it so that typing cannot re-enable publish in the middle of a submission.
     */
    private var loading = false

    private var behavior: LockableBottomSheetBehavior<View> =
        LockableBottomSheetBehavior<View>()
            .apply {
                // Caps the sheet width at 360dp, converted to pixels, so it does not stretch
                // across wide screens.
                maxWidth = DimenUtils.dip(context, 360)
                isHideable = true
                // Starting hidden and hideable means the sheet begins off screen, and the user can
                // also swipe it back down to this state.
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(SheetCallback())
            }

    /**
     * These lateinit views are all assigned inside init before any listener that reads them can
     * fire, so the callbacks and setSubmitting can use them without checks.
     */
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var txtPublish: TextView
    private lateinit var edtComment: EditText

    private val root: View

    init {
        val padding = DimenUtils.dip(context, 8)
        val paddingLarge = DimenUtils.dip(context, 16)
        val progressSize = DimenUtils.dip(context, 20)

        val sheet = ViewFactoryHolder.coordinatorLayout(ViewInternals.wrapContext(context, 0)) as BottomSheetView
        // Collapse the sheet once it has been laid out
        sheet.post {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        val card = ViewFactory.frameLayout(ViewInternals.wrapContext(ViewInternals.contextOf(sheet), 0)) as ContainerView
        card.background = DrawableHelper.roundDrawable(card) {
            topRadius(DimenUtils.dip(card.context, 25f))
            solidColor(AttrIds.lowA)
            shadowRadius(DimenUtils.dip(card.context, 10f))
            shadowDx(0f)
            shadowDy(-DimenUtils.dip(card.context, 10f))
        }

        val scroll = ObservableScrollView(ViewInternals.wrapContext(ViewInternals.contextOf(card), 0))
        val column = CustomViewFactory.verticalLayout(ViewInternals.wrapContext(ViewInternals.contextOf(scroll), 0)) as LinearContainer
        column.setPadding(padding, padding, padding, padding)

        // Header row: back icon, title, progress and publish action
        val header = ViewFactory.linearLayout(ViewInternals.wrapContext(ViewInternals.contextOf(column), 0)) as LinearContainer
        header.gravity = Gravity.CENTER_VERTICAL

        val iconStyle = StyleIds.iconButton
        val backIcon = AppCompatImageView(ViewInternals.wrapContext(ViewInternals.contextOf(header), iconStyle), null, iconStyle)
        ViewStyler.setImageResource(backIcon, DrawableIds.dantext_ic_arrow_left_21dp)
        backIcon.setPadding(padding, padding, padding, padding)
        backIcon.setOnClickListener {
            // The back icon only dismisses the sheet and never publishes the typed text.
            dismiss()
        }
        ViewInternals.addView(header, backIcon)
        backIcon.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            marginEnd = paddingLarge
        }

        val title = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(header), 0))
        title.textSize = 18f
        ViewStyler.setTextResource(title, StringIds.dantext_award_group_title)
        ViewInternals.addView(header, title)
        header.lparams(title, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val spacer = SpaceViews.space(header)
        // Zero width with weight 1 lets the spacer take all the leftover width, which pushes the
        // progress bar and the publish action to the end of the row.
        header.lparams(spacer, 0, DimenUtils.dip(header.context, 1), 1f)

        val progress = ProgressBarFactory(2f, true, 0f, false)(ViewInternals.wrapContext(ViewInternals.contextOf(header), 0))
        // Hidden until setSubmitting(true) shows it.
        progress.visibility = View.GONE
        ViewInternals.addView(header, progress)
        progress.layoutParams = LinearLayout.LayoutParams(progressSize, progressSize).apply {
            marginEnd = padding
        }
        progressBar = progress

        val publishView = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(header), 0))
        ViewStyler.setTextResource(publishView, StringIds.button_publish)
        publishView.textSize = 20f
        publishView.setPadding(padding, padding, padding, padding)
        // Disabled until the text watcher sees non-blank text.
        publishView.isEnabled = false
        ClickHelper.onClick(publishView) {
            // edtComment is assigned further down in init, which is fine because this lambda reads
            // it only on click; the text is trimmed, so "  nice  " is published as "nice".
            publish(edtComment.text.trim().toString())
        }
        ViewInternals.addView(header, publishView)
        txtPublish = header.lparams(publishView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ViewInternals.addView(column, header)
        column.lparams(header, LayoutParamsHelper.matchParent(), DimenUtils.dip(column.context, 52))

        val quoteView = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(column), 0))
        quoteView.background = DrawableHelper.roundDrawable(quoteView) {
            strokeWidth(DimenUtils.dip(quoteView.context, 1f))
            strokeColor(AttrIds.lowX1)
            cornerRadius(DimenUtils.dip(quoteView.context, 5f))
        }
        quoteView.text = quote
        quoteView.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge)
        // Null, empty or whitespace-only quotes hide the box entirely instead of showing an empty
        // bordered frame.
        quoteView.visibility = if (!quote.isNullOrBlank()) View.VISIBLE else View.GONE
        ViewInternals.addView(column, quoteView)
        quoteView.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
            LayoutParamsHelper.setMargin(this, padding)
        }

        val commentEdit = AppCompatEditText(ViewInternals.wrapContext(ViewInternals.contextOf(column), 0))
        commentEdit.background = null
        ViewPaddingHelper.setPadding(commentEdit, DimenUtils.dip(commentEdit.context, 4))
        commentEdit.requestFocus()
        commentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Enabled only when no submission is running and the trimmed text is non-empty;
                // for example "   " keeps publish disabled, while " a" enables it.
                txtPublish.isEnabled = !loading && (s?.trim()?.isNotEmpty() ?: false)
            }

        })
        ViewInternals.addView(column, commentEdit)
        commentEdit.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
            marginEnd = DimenUtils.dip(column.context, 42)
            bottomMargin = DimenUtils.dip(column.context, 4)
            gravity = Gravity.START or Gravity.BOTTOM
        }
        edtComment = commentEdit

        ViewInternals.addView(scroll, column)
        column.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        ViewInternals.addView(card, scroll)

        ViewInternals.addView(sheet, card)
        card.layoutParams = CoordinatorLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
            // Setting the behavior on the card's CoordinatorLayout params makes the card the view
            // that the bottom sheet behavior drags and positions.
            behavior = this@SheetPostQuoteUI.behavior
            // A -10dp top and bottom margin pulls the card 10dp past the sheet's edges in both
            // directions.
            LayoutParamsHelper.setVerticalMargin(this, DimenUtils.dip(sheet.context, -10))
        }

        ViewInternals.addView(context, sheet)
        sheet.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        root = sheet
    }

    override fun contentView(): View = root

    override fun bottomSheetBehavior(): BottomSheetBehavior<*> = behavior

    override fun onTopChanged(isExpanded: Boolean) {}

    override fun onHidden() {
        // When this runs, the hosting screen is closed through the navigator, so a sheet that ends
        // up hidden does not leave an empty screen behind.
        util.Navigator.close(context)
    }

    /**
     * The owner calls this around a publish. Passing true shows the spinner and disables publish,
     * and passing false hides the spinner and enables publish again. The loading flag keeps the
     * text watcher from re-enabling publish while the state is true.
     */
    fun setSubmitting(state: Boolean) {
        loading = state
        progressBar.visibility = if (state) View.VISIBLE else View.GONE
        txtPublish.isEnabled = !state
    }
}
