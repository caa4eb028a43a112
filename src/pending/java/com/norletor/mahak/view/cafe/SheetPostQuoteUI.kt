/*
 * Builds a bottom sheet for writing a post against an optional quote. Its rounded panel holds a
 * scrollable column with a header (back button, title, progress bar, publish label), a quote box
 * and an input field. The sheet starts hidden, a posted showSheet call raises it, and onHidden
 * closes the host activity. The input's watcher enables the publish label only for non-blank text,
 * and a tap passes the input's text to onPublish. setPublishing lets the caller show progress and
 * block further taps while publishing runs.
 */
package com.norletor.mahak.view.cafe

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import scroll.ObservableScrollView
import common.ProgressBarFactory
import common.SheetCoordinatorLayout
import org.jetbrains.anko.dip
import drawable.roundDrawable
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import utils.closeActivity
import utils.getColorCompat
import extensions.onClick
import viewdsl.customView
import viewdsl.editText
import viewdsl.frameLayout
import viewdsl.linearLayout
import viewdsl.textView
import viewdsl.verticalLayout
import viewdsl.view
import viewprops.horizontalPadding
import viewprops.margin
import viewprops.textResource

/**
 * onPublish receives only the typed text; quote is displayed and never passed on.
 */
class SheetPostQuoteUI(g: Context, quote: String?, val onPublish: (String) -> Unit) : BottomSheetUI(g) {

    /**
     * A plain var assigned first in init, since both the behavior getter and the panel's layout
     * params read it.
     */
    var sheetBehavior: LockableBottomSheetBehavior<View>

    override val behavior: BottomSheetBehavior<*> get() = sheetBehavior

    lateinit var progressBar: MaterialProgressBar
    lateinit var txtPublish: TextView
    lateinit var quoteInput: EditText

    override val rootView: View

    init {

        val padding = g.dip(8)
        val padding2 = g.dip(16)

        // Used as the progress bar's width and height, giving a 20dp square.
        val pbPadding = g.dip(20)

        // create bottom sheet behavior
        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            // Starts hidden with a 360dp peek, so only the posted showSheet brings the sheet up.
            peekHeight = g.dip(360)
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(BottomSheetUI.SheetCallback())
        }

        rootView = g.customView(::SheetCoordinatorLayout, 0) {

            // Posted so showSheet runs once the root built here is attached.
            post { showSheet() }

            frameLayout {

                background = roundDrawable {
                    color = context.getColorCompat(R.color.background)
                    cornerRadius = context.dip(24f)
                }

                // Lets a long quote plus the input scroll inside a panel whose height wraps its
                // content.
                customView(::ObservableScrollView, 0) {

                    verticalLayout {

                        setPadding(padding, padding, padding, padding)

                        linearLayout {

                            gravity = Gravity.CENTER_VERTICAL

                            customView({
                                ImageView(it, null, R.style.ButtonTheme_Gray).apply {
                                    setImageResource(R.drawable.ic_vector_back)
                                }
                            }, R.style.ButtonTheme_Gray) {
                                setPadding(padding, padding, padding, padding)
                                setOnClickListener { hideSheet() }
                            }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                                marginEnd = padding2
                            }

                            textView {
                                textSize = 18f
                                textResource = R.string.cafe_book_quote_publish_message
                            }.lparams(WRAP_CONTENT, WRAP_CONTENT)

                            // spacer that pushes the publish controls to the end
                            view().lparams(0, context.dip(1), 1f)

                            // Sits between the spacer and the publish label, so progress appears
                            // right beside the button.
                            progressBar = customView(ProgressBarFactory(0f, true, 0f, false), 0) {
                                visibility = View.GONE
                            }.lparams(pbPadding, pbPadding) {
                                marginEnd = padding
                            }

                            txtPublish = textView {
                                textResource = R.string.cafe_book_quote_publish
                                textSize = 20f
                                setPadding(padding, padding, padding, padding)

                                // Stays disabled until the watcher sees non-blank text, so an
                                // empty post cannot be sent from the start.
                                isEnabled = false
                                // quoteInput is assigned later in this builder, but the lambda
                                // reads it only on tap, after init has finished.
                                onClick { onPublish(quoteInput.text.toString()) }
                            }.lparams(WRAP_CONTENT, WRAP_CONTENT)

                        }.lparams(MATCH_PARENT, context.dip(52))

                        textView {

                            background = roundDrawable {
                                cornerRadius = context.dip(8f)
                            }
                            text = quote
                            setPadding(padding2, padding2, padding2, padding2)
                            // A null or blank quote hides the box, and text = null simply shows
                            // nothing.
                            visibility = if (quote.isNullOrBlank()) View.GONE else View.VISIBLE

                        }.lparams(MATCH_PARENT, WRAP_CONTENT) {
                            margin = padding
                        }

                        quoteInput = editText {
                            background = null
                            horizontalPadding = context.dip(4)
                            // Focus goes to the input while the sheet is built, so typing starts
                            // there.
                            requestFocus()

                            addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                                override fun afterTextChanged(s: Editable?) {
                                    // txtPublish is already assigned because the header is built
                                    // before this field. Whitespace-only input counts as blank, so
                                    // "  " disables publish while " a" enables it.
                                    txtPublish.isEnabled = !s.isNullOrBlank()
                                }
                            })
                        }.lparams(MATCH_PARENT, WRAP_CONTENT) {
                            marginEnd = context.dip(42)
                            bottomMargin = context.dip(4)
                            gravity = Gravity.BOTTOM or Gravity.START
                        }

                    }.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                }

            }.layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setBehavior(sheetBehavior)
                // Negative margins widen the panel 10dp past each side of the coordinator, and
                // rightMargin copies the pixel value already converted.
                leftMargin = context.dip(-10)
                rightMargin = leftMargin
            }

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onHidden() {
        // Dismissing the sheet closes the host activity, ending the screen.
        activity.closeActivity()
    }

    fun setPublishing(publish: Boolean) {
        // Passing true shows progress and disables publish. Passing false hides progress and
        // re-enables publish whatever the input holds, until the watcher runs again on the next
        // edit.
        progressBar.visibility = if (publish) View.VISIBLE else View.GONE
        txtPublish.isEnabled = !publish
    }

    /**
     * Does nothing, so this sheet keeps its rounded background and leaves the status bar unchanged
     * when it reaches the top.
     */
    override fun onTopChanged(isOnTop: Boolean) {
    }

}
