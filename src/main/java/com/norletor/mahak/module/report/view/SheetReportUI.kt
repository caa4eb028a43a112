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
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.m0_2
import cl.n0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import click.onBounceClick
import extensions.onClick
import com.norletor.mahak.core.data.model.Report
import com.norletor.mahak.core.data.model.ReportPost
import com.norletor.mahak.core.ui.dialog.alert
import strings.Strings
import config.WrappedItems
import drawable.roundDrawable
import el.a_2
import extensions.addMaxLength
import extensions.launchInActivityScope
import app.extensions.withMainContext
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.report.ReportRepository
import state.BooleanState
import state.ReportPostStateFlow
import res.Colors
import base.BaseItemView
import widget.setEnabledState
import widget.setTextColorRes

class SheetReportUI(
    context: Context,
    itemId: Long,
    section: Int,
    cancellableCallback: (Boolean) -> Unit,
    dissmisCallback: () -> Unit
) : BaseItemView(context) {

    private var selectedCheckBox: CheckBox? = null

    val loadingState = BooleanState()

    val selectedPostState = ReportPostStateFlow(null)

    override val view: View

    init {
        val dp8 = s0_2.c(context, 8)
        val dp16 = s0_2.c(context, 16)
        val dp72 = s0_2.c(context, 72)

        val rootView = d_2.a.g()(a_2.a.e(context, 0)) as View
        val root = rootView as F0_2
        q0_2.c(root, s0_2.c(root.context, 8))
        root.layoutParams = ViewGroup.LayoutParams(p0_2.a(), p0_2.b())

        // One selectable row per report reason
        WrappedItems.reportItemsCommand.forEach { item ->
            val report = item as Report

            val rowView = l0_2.a.I()(a_2.a.e(a_2.a.d(root), 0)) as View
            val row = rowView as F0_2
            q0_2.j(row, s0_2.c(row.context, 4))

            val checkBoxView = U.a.E0()(a_2.a.e(a_2.a.d(row), 0)) as View
            val checkBox = checkBoxView as CheckBox
            // Taps have to reach the row handler, which keeps one box checked and selectedCheckBox
            // in step. A clickable box would toggle itself without updating selectedPostState.
            checkBox.isClickable = false
            a_2.a.c(row, checkBoxView)

            checkBox.layoutParams =
                LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
                    marginEnd = s0_2.c(row.context, 4)
                }

            // Only these five language codes have translated labels; any other code falls back to
            // report.title.
            val labelText = when (WrappedItems.appLangCommand) {
                "fr" -> report.trFr
                "en" -> report.trEn
                "es" -> report.trEs
                "ar" -> report.trAr
                "tr" -> report.trTr

                else -> report.title
            }

            val label: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(row), 0))
            label.text = labelText
            a_2.a.c(row, label)
            row.a(label, p0_2.b(), p0_2.b())

            // Single choice: the earlier box is unchecked before this one is marked, and the post
            // is rebuilt from this row's id and the label it shows.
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

            a_2.a.c(root, rowView)
            root.a(row, p0_2.a(), p0_2.b())
        }

        // Row for a custom reason typed by the user
        val otherRowView = l0_2.a.I()(a_2.a.e(a_2.a.d(root), 0)) as View
        val otherRow = otherRowView as F0_2
        q0_2.j(otherRow, s0_2.c(otherRow.context, 4))

        val otherCheckBoxView = U.a.E0()(a_2.a.e(a_2.a.d(otherRow), 0)) as View
        val otherCheckBox = otherCheckBoxView as CheckBox
        otherCheckBox.isClickable = false
        a_2.a.c(otherRow, otherCheckBoxView)

        otherCheckBox.layoutParams =
            LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
                marginEnd = s0_2.c(otherRow.context, 4)
            }

        val otherLabel = AppCompatTextView(a_2.a.e(a_2.a.d(otherRow), 0))
        v0_2.g(otherLabel, Strings.any)
        a_2.a.c(otherRow, otherLabel)
        otherRow.a(otherLabel, p0_2.b(), p0_2.b())

        var customReason: String? = null

        otherRow.onClick {
            otherRow.alert {
                title(Strings.another_reason)
                message(Strings.describe_reason)

                val content: m0_2 = n0_2(context, context, false)

                val input = AppCompatEditText(a_2.a.e(a_2.a.d(content), 0))
                input.background = input.roundDrawable {
                    corner(s0_2.d(input.context, 4.0f))
                    strokeWidth(s0_2.d(input.context, 1.5f))
                    strokeColor(Colors.inputStroke)
                }
                input.maxLines = 5
                input.addMaxLength(200)
                q0_2.j(input, s0_2.c(input.context, 8))
                q0_2.c(input, s0_2.c(input.context, 16))
                input.requestFocus()
                // Prefills the last accepted custom reason so reopening the dialog edits it; a
                // null reason leaves the field empty.
                input.text = customReason?.let { SpannableStringBuilder(it) }
                a_2.a.c(content, input)
                val reasonInput = otherRow.a(input, p0_2.a(), p0_2.b())

                positiveButton {
                    // The earlier choice is unchecked even when the typed reason is then rejected,
                    // so in that case nothing stays selected.
                    selectedCheckBox?.isChecked = false

                    // A custom reason needs more than 3 characters after trimming
                    val reason = reasonInput.text?.trim()?.takeIf { it.length > 3 }
                    // For example, "  abc  " trims to "abc" and is rejected, while "abcd" is
                    // accepted.
                    if (reason != null) {
                        otherCheckBox.isChecked = true
                        selectedCheckBox = otherCheckBox
                        customReason = reason.toString()

                        // A custom reason is sent with reportId 0, and the trimmed text becomes
                        // reportName.
                        selectedPostState.value = ReportPost(
                            itemId = itemId,
                            section = section,
                            reportId = 0L,
                            reportName = customReason
                        )
                    } else {
                        // A rejected entry clears the stored text and the selected post, which
                        // keeps sending disabled.
                        customReason = null
                        selectedPostState.value = null
                        otherCheckBox.isChecked = false
                    }
                }

                customView(content.view)
            }
        }

        a_2.a.c(root, otherRowView)
        root.a(otherRow, p0_2.a(), p0_2.b())

        // Send and close buttons
        val buttonsRowView = l0_2.a.I()(a_2.a.e(a_2.a.d(root), 0)) as View
        val buttonsRow = buttonsRowView as F0_2
        buttonsRow.gravity = Gravity.CENTER_VERTICAL
        buttonsRow.layoutTransition = LayoutTransition()

        val sendButtonView = l0_2.a.I()(a_2.a.e(a_2.a.d(buttonsRow), 0)) as View
        val sendButton = sendButtonView as F0_2
        sendButton.background = sendButton.roundDrawable {
            corner(s0_2.d(sendButton.context, 40.0f))
            color(Colors.buttonBackground)
        }
        q0_2.c(sendButton, dp16)
        sendButton.minimumWidth = dp72
        sendButton.gravity = Gravity.CENTER

        val progressBarFactory: (Context) -> MaterialProgressBar = { barContext ->
            MaterialProgressBar(barContext).apply {
                indeterminateDrawable =
                    IndeterminateProgressDrawable(barContext, 2.0f, true, 0.0f, false)
                setUseIntrinsicPadding(false)
            }
        }

        val progressBar = progressBarFactory(a_2.a.e(a_2.a.d(sendButton), 0))
        progressBar.visibility = View.GONE
        // The progress bar is visible only while loading is true.
        loadingState.observe { _, loading ->
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        a_2.a.c(sendButton, progressBar)

        progressBar.layoutParams =
            LinearLayout.LayoutParams(
                s0_2.c(sendButton.context, 16),
                s0_2.c(sendButton.context, 16)
            ).apply {
                marginEnd = dp8
            }

        val textViewSubmit = AppCompatTextView(a_2.a.e(a_2.a.d(sendButton), 0))
        q0_2.j(textViewSubmit, dp8)
        textViewSubmit.setIncludeFontPadding(false)
        textViewSubmit.gravity = Gravity.CENTER
        textViewSubmit.setTextColorRes(Colors.buttonText)
        v0_2.g(textViewSubmit, Strings.btn_send)
        // Sending starts disabled; the observers below enable it once a post is selected.
        textViewSubmit.isEnabled = false
        a_2.a.c(sendButton, textViewSubmit)
        sendButton.a(textViewSubmit, p0_2.b(), p0_2.b())

        sendButton.isEnabled = false

        // Sending is enabled only with a selected post and no request running. Both observers
        // recompute the same condition, so a change to either state updates the button.
        selectedPostState.observe { _, newPost ->
            sendButton.setEnabledState(newPost != null && !loadingState.value)
        }

        loadingState.observe { _, loading ->
            sendButton.setEnabledState(!loading && selectedPostState.value != null)
        }

        sendButton.onBounceClick {
            // Loading is raised before the request so the progress bar shows and both buttons are
            // disabled while it runs.
            loadingState.value = true
            // Paired with cancellableCallback(true) once the result is back on the main thread,
            // whether the post succeeded or failed.
            cancellableCallback(false)

            val activity = context as? FragmentActivity
            if (activity != null) {
                activity.launchInActivityScope {
                    val postResult =
                        ReportRepository.reportPost(selectedPostState.value!!)

                    // Loading state and toasts are updated on the main thread.
                    withMainContext {
                        cancellableCallback(true)
                        loadingState.value = false
                        // Success closes the sheet. Failure keeps it open so the user can send
                        // again, and shows the returned message or the network hint when there is
                        // none.
                        if (postResult.isSuccess) {
                            dissmisCallback()
                            Toast.makeText(
                                activity,
                                Strings.report_was_sent,
                                Toast.LENGTH_SHORT
                            ).apply { show() }
                        } else {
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

        a_2.a.c(buttonsRow, sendButtonView)
        sendButton.layoutParams =
            LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
                marginEnd = dp8
            }

        val closeButton = AppCompatTextView(a_2.a.e(a_2.a.d(buttonsRow), 0))
        closeButton.minWidth = dp72
        q0_2.c(closeButton, dp16)
        q0_2.j(closeButton, dp8)
        closeButton.setIncludeFontPadding(false)
        closeButton.gravity = Gravity.CENTER
        closeButton.background = closeButton.roundDrawable {
            corner(s0_2.d(closeButton.context, 40.0f))
            color(Colors.buttonBackground)
        }
        closeButton.setTextColorRes(Colors.buttonText)
        v0_2.g(closeButton, Strings.close)

        // Closing is blocked while a request runs.
        loadingState.observe { _, loading ->
            closeButton.isEnabled = !loading
        }

        closeButton.onBounceClick {
            dissmisCallback()
        }

        a_2.a.c(buttonsRow, closeButton)
        buttonsRow.a(closeButton, p0_2.b(), p0_2.b())

        a_2.a.c(root, buttonsRowView)
        buttonsRow.layoutParams =
            LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
                topMargin = s0_2.c(root.context, 24)
                gravity = Gravity.END
            }

        a_2.a.b(context, rootView)

        view = root
    }
}
