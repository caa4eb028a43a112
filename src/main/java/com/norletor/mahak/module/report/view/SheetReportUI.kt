/*
 * Builds a report sheet in code: one checkable row per report reason from the app config, a row
 * that opens a dialog for a typed reason, and Send and Close buttons. Row taps keep one box
 * checked through selectedCheckBox and publish a ReportPost into selectedPostState. Send is
 * enabled only while a post is selected and loadingState is false. Sending sets loadingState,
 * reports false to cancellableCallback and posts through ReportRepository in the activity scope.
 * Back on the main context it reports true, clears loading, then either dismisses with a toast or
 * shows the error.
 */
package com.norletor.mahak.module.report.view

import android.animation.LayoutTransition
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import app.extensions.setBounceClickListener as onBounceClick
import extensions.onClick
import com.norletor.mahak.core.data.model.Report
import com.norletor.mahak.core.data.model.ReportPost
import com.norletor.mahak.core.ui.dialog.alert
import strings.Strings
import app.config.AppConfig2.instance as WrappedItems
import drawable.roundDrawable
import app.extensions.addMaxLength
import app.extensions.launchInActivityScope
import app.extensions.withMainContext
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.report.ReportRepository.INSTANCE as ReportRepository
import state.BooleanState
import state.ReportPostStateFlow
import res.Colors
import base.BaseItemView
import uikit.setEnabledState
import styles.setTextColorRes

/**
 * itemId and section are copied into every ReportPost. cancellableCallback gets false when a send
 * starts and true when it ends. dissmisCallback runs after a successful send or a Close tap.
 */
class SheetReportUI(
    context: Context,
    itemId: Long,
    section: Int,
    cancellableCallback: (Boolean) -> Unit,
    dissmisCallback: () -> Unit
) : BaseItemView(context) {

    /**
     * Holds the one checked box. Every handler unchecks it before checking another, so at most one
     * box is checked.
     */
    private var selectedCheckBox: CheckBox? = null

    /**
     * True while a report request is in flight. The progress bar, the send button and the close
     * button each observe it.
     */
    val loadingState = BooleanState()

    /**
     * Null until a reason is chosen, and reset to null when a typed reason is rejected. A non-null
     * value is what Send posts.
     */
    val selectedPostState = ReportPostStateFlow<ReportPost?>(null)

    /**
     * Assigned to root as the last step of init, and returned by getView.
     */
    private val view: View

    override fun getView(): View = view

    init {
        val dp8 = context.dip(8)
        val dp16 = context.dip(16)
        val dp72 = context.dip(72)

        // Vertical container for all rows. It fills the width, wraps its height and has 8dp side
        // padding.
        val rootView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(context, 0)).apply { orientation = LinearLayout.VERTICAL }
        val root = rootView as _LinearLayout
        root.horizontalPadding = root.context.dip(8)
        root.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

        // One selectable row per report reason
        (WrappedItems.reportItemsCommand as List<*>).forEach { item ->
            val report = item as Report

            // Built once per Report in the config list, in list order.
            val rowView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
            val row = rowView as _LinearLayout
            row.verticalPadding = row.context.dip(4)

            val checkBoxView = CheckBox(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(row), 0))
            val checkBox = checkBoxView as CheckBox
            // Taps go to the row's onClick instead, so only that handler changes the checked
            // state. This keeps single selection intact.
            checkBox.isClickable = false
            AnkoInternals.addView(row, checkBoxView)

            checkBox.layoutParams =
                LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginEnd = row.context.dip(4)
                }

            // Any language code other than these five falls back to report.title. The chosen text
            // is both shown and sent as reportName.
            val labelText = when (WrappedItems.appLangCommand) {
                "fr" -> report.trFr
                "en" -> report.trEn
                "es" -> report.trEs
                "ar" -> report.trAr
                "tr" -> report.trTr

                else -> report.title
            }

            val label: TextView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(row), 0))
            label.text = labelText
            AnkoInternals.addView(row, label)
            label.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

            // If row A is tapped and then row B, A is unchecked, only B stays checked, and
            // selectedPostState holds B's report.id with B's label.
            row.onClick {
                selectedCheckBox?.isChecked = false
                checkBox.isChecked = true
                selectedCheckBox = checkBox

                selectedPostState.value = ReportPost(
                    itemId = itemId,
                    section = section,
                    reportId = report.id,
                    reportName = labelText
                )
            }

            AnkoInternals.addView(root, rowView)
            row.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }

        // Row for a custom reason typed by the user
        val otherRowView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        // Its label comes from Strings.any. Tapping it opens a dialog instead of selecting right
        // away.
        val otherRow = otherRowView as _LinearLayout
        otherRow.verticalPadding = otherRow.context.dip(4)

        val otherCheckBoxView = CheckBox(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(otherRow), 0))
        val otherCheckBox = otherCheckBoxView as CheckBox
        // Not clickable for the same reason as the listed rows: only the dialog's positive button
        // checks it.
        otherCheckBox.isClickable = false
        AnkoInternals.addView(otherRow, otherCheckBoxView)

        otherCheckBox.layoutParams =
            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginEnd = otherRow.context.dip(4)
            }

        val otherLabel = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(otherRow), 0))
        otherLabel.textResource = Strings.any
        AnkoInternals.addView(otherRow, otherLabel)
        otherLabel.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        // The last accepted typed reason. The click lambda captures it, so reopening the dialog
        // pre-fills the input with it.
        var customReason: String? = null

        otherRow.onClick {
            otherRow.alert {
                setTitle(Strings.another_reason)
                setMessage(Strings.describe_reason)

                val content = AnkoContextImpl(context, context, false)

                val input = AppCompatEditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(content), 0))
                input.background = input.roundDrawable {
                    corner(input.context.dip(4.0f))
                    strokeWidth(input.context.dip(1.5f))
                    strokeColor(Colors.inputStroke)
                }
                input.maxLines = 5
                // Input is capped at 200 characters and 5 visible lines.
                input.addMaxLength(200)
                input.verticalPadding = input.context.dip(8)
                input.horizontalPadding = input.context.dip(16)
                input.requestFocus()
                // Null when no reason has been accepted yet, which leaves the field empty.
                input.text = customReason?.let { SpannableStringBuilder(it) }
                AnkoInternals.addView(content, input)
                val reasonInput = input.apply { layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent) }

                positiveButton {
                    // The previous box is unchecked whether or not the new text is accepted.
                    selectedCheckBox?.isChecked = false

                    // A custom reason needs more than 3 characters after trimming
                    val reason = reasonInput.text?.trim()?.takeIf { it.length > 3 }
                    // Input "  abc " trims to "abc" (length 3) and is rejected. "abcd" (length 4)
                    // is accepted.
                    if (reason != null) {
                        otherCheckBox.isChecked = true
                        selectedCheckBox = otherCheckBox
                        customReason = reason.toString()

                        // reportId 0L marks a typed reason, and reportName carries the trimmed
                        // text.
                        selectedPostState.value = ReportPost(
                            itemId = itemId,
                            section = section,
                            reportId = 0L,
                            reportName = customReason
                        )
                    } else {
                        // A rejected entry clears the whole selection, even if a listed reason was
                        // chosen before. This disables Send until a reason is picked again.
                        customReason = null
                        selectedPostState.value = null
                        otherCheckBox.isChecked = false
                    }
                }

                setCustomView(reasonInput)
            }
        }

        AnkoInternals.addView(root, otherRowView)
        otherRow.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

        // Send and close buttons
        val buttonsRowView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        val buttonsRow = buttonsRowView as _LinearLayout
        buttonsRow.gravity = Gravity.CENTER_VERTICAL
        // Animates the layout change when the progress bar inside the send button shows or hides.
        buttonsRow.layoutTransition = LayoutTransition()

        val sendButtonView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(buttonsRow), 0))
        val sendButton = sendButtonView as _LinearLayout
        sendButton.background = sendButton.roundDrawable {
            corner(sendButton.context.dip(40.0f))
            color(Colors.buttonBackground)
        }
        sendButton.horizontalPadding = dp16
        sendButton.minimumWidth = dp72
        sendButton.gravity = Gravity.CENTER

        // The progress bar turns off intrinsic padding so it fits the 16dp square it is given
        // below.
        val progressBarFactory: (Context) -> MaterialProgressBar = { barContext ->
            MaterialProgressBar(barContext).apply {
                indeterminateDrawable =
                    IndeterminateProgressDrawable(barContext, 2.0f, true, 0.0f, false)
                setUseIntrinsicPadding(false)
            }
        }

        val progressBar = progressBarFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(sendButton), 0))
        // Hidden at start. The loadingState observer toggles it for each request.
        progressBar.visibility = View.GONE
        loadingState.observe { _, loading ->
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        AnkoInternals.addView(sendButton, progressBar)

        progressBar.layoutParams =
            LinearLayout.LayoutParams(
                sendButton.context.dip(16),
                sendButton.context.dip(16)
            ).apply {
                marginEnd = dp8
            }

        val textViewSubmit = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(sendButton), 0))
        textViewSubmit.verticalPadding = dp8
        textViewSubmit.setIncludeFontPadding(false)
        textViewSubmit.gravity = Gravity.CENTER
        textViewSubmit.setTextColorRes(Colors.buttonText)
        textViewSubmit.textResource = Strings.btn_send
        textViewSubmit.isEnabled = false
        AnkoInternals.addView(sendButton, textViewSubmit)
        textViewSubmit.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        // Starts disabled. The two observers below recompute its state from both flows.
        sendButton.isEnabled = false

        // Both observers use the same rule, enabled = post != null && !loading, so a change in
        // either state gives a consistent result.
        selectedPostState.observe { _, newPost ->
            sendButton.setEnabledState(newPost != null && !loadingState.value)
        }

        loadingState.observe { _, loading ->
            sendButton.setEnabledState(!loading && selectedPostState.value != null)
        }

        sendButton.onBounceClick {
            loadingState.value = true
            // Reports false while the request runs. The true call in the main-context block
            // restores it.
            cancellableCallback(false)

            val activity = context as? FragmentActivity
            // The request is launched only when the context is a FragmentActivity.
            if (activity != null) {
                activity.launchInActivityScope {
                    // The !! relies on Send being enabled only with a non-null post. The value is
                    // read when the coroutine runs.
                    val postResult =
                        ReportRepository.reportPost(selectedPostState.value!!) as com.norletor.mahak.core.data.model.Respond<*>

                    // Cancellable is restored and loading cleared before the branch, so both
                    // buttons re-enable whatever the result.
                    withMainContext {
                        cancellableCallback(true)
                        loadingState.value = false
                        // On success the sheet is dismissed first, and the toast is shown on the
                        // activity.
                        if (postResult.isSuccess) {
                            dissmisCallback()
                            Toast.makeText(
                                activity,
                                Strings.report_was_sent,
                                Toast.LENGTH_SHORT
                            ).apply { show() }
                        } else {
                            // On failure the sheet stays open. The toast shows the server's
                            // message, or the check_network string when that message is null.
                            Toast.makeText(
                                activity,
                                postResult.message
                                    ?: activity.getString(Strings.check_network),
                                Toast.LENGTH_LONG
                            ).apply { show() }
                        }
                    }
                }
            }
        }

        AnkoInternals.addView(buttonsRow, sendButtonView)
        sendButton.layoutParams =
            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginEnd = dp8
            }

        // Styled like the send button, but it has no progress bar and does not depend on a
        // selection.
        val closeButton = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(buttonsRow), 0))
        closeButton.minWidth = dp72
        closeButton.horizontalPadding = dp16
        closeButton.verticalPadding = dp8
        closeButton.setIncludeFontPadding(false)
        closeButton.gravity = Gravity.CENTER
        closeButton.background = closeButton.roundDrawable {
            corner(closeButton.context.dip(40.0f))
            color(Colors.buttonBackground)
        }
        closeButton.setTextColorRes(Colors.buttonText)
        closeButton.textResource = Strings.close

        // Blocked while a request is in flight, so the sheet cannot be closed mid-send.
        loadingState.observe { _, loading ->
            closeButton.isEnabled = !loading
        }

        closeButton.onBounceClick {
            dissmisCallback()
        }

        AnkoInternals.addView(buttonsRow, closeButton)
        closeButton.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        AnkoInternals.addView(root, buttonsRowView)
        // The buttons row wraps its content and sits at the end edge, 24dp below the last reason
        // row.
        buttonsRow.layoutParams =
            LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = root.context.dip(24)
                gravity = Gravity.END
            }

        AnkoInternals.addView(context, rootView)

        // Set last, after every child and observer is attached to root.
        view = root
    }
}
