/*
 * Builds, once at construction, a vertical layout for entering a code: a delete icon button, a
 * code input, an error line that starts hidden, and a submit button with a progress indicator laid
 * over it. getContentView returns that layout. Each widget registers observers on the observable
 * properties error, isLoading and enabledState while it is built, so setting one of them later
 * pushes the change to the widgets. Delete clicks go through DeleteClickAction with the first
 * callback; submit clicks go through SubmitClickAction with the second callback and this UI.
 */
package com.norletor.mahak.view.user

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import ce.buildBackground
import com.norletor.mahak.R
import com.norletor.mahak.view.general.PresenterCodeInputUI
import dj.addChild
import extensions.onClick
import dj.onTextClick
import app.base.BaseActivity
import e6.ProgressBarFactory
import base.MembersView
import gj.setTextColorRes
import o8.CodeChangedAction
import o8.DeleteButtonLoadingObserver
import o8.DeleteClickAction
import o8.ErrorTextObserver
import o8.InputBackgroundStyle
import o8.InputLayoutParamsAction
import o8.ProgressLoadingObserver
import o8.SubmitBackgroundStyle
import o8.SubmitClickAction
import o8.SubmitEnabledObserver
import o8.SubmitLoadingObserver
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import observable.ObservableBooleanProperty
import observable.ObservableStringProperty
import kotlin.math.min

class SheetPickPresenterCodeUI(
    context: BaseActivity,

    listener: () -> Unit,
    listener2: (String, SheetPickPresenterCodeUI) -> Unit

) : MembersView(context) {

    /**
     * Only returns the layout already built by the rootView initializer; it creates no views.
     */
    override fun getContentView(): View {
        return rootView
    }

    /**
     * Unlike error and isLoading, these are plain properties with no observable backing.
     */
    var code: String? = null
    var hint: String? = null
    var message: String? = null
    var label: String? = null

    private val errorObservers = ObservableStringProperty()
    /**
     * Delegates to errorObservers, so each assignment reaches the ErrorTextObserver that is
     * attached to the error text view.
     */
    var error by errorObservers

    private val loadingState = ObservableBooleanProperty(false)
    /**
     * One flag fans out to three observers: the delete button, the submit text and the progress
     * bar.
     */
    var isLoading by loadingState


    /**
     * Starts false, matching the submit text's isEnabled = false, so both agree before any
     * observer fires.
     */
    val enabledState = ObservableBooleanProperty(false)


    /**
     * Must be declared after errorObservers, loadingState and enabledState. Property initializers
     * run in declaration order, and this builder adds observers to those properties, so moving it
     * above them would hit uninitialized fields.
     */
    private val rootView: LinearLayout = with(context) {
        val mediumSpace = dip(8)
        val largeSpace = dip(16)
        val xxLargeSpace = dip(28)
        val buttonMinHeight = dip(56)

        // Content width is capped so the sheet stays narrow on wide screens
        val displayMetrics = resources.displayMetrics
        // Width is the screen width minus 64dp, capped at 250dp. At density 2, a 720px screen
        // gives min(592, 500) = 500px, and a 400px screen gives min(272, 500) = 272px.
        val width = min(
            displayMetrics.widthPixels - dip(64),
            dip(250)
        )

        verticalLayout {

            // Delete button
            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {

                setPadding(mediumSpace, mediumSpace, mediumSpace, mediumSpace)

                imageResource = R.drawable.ic_vector_delete

                supportImageTintList = ResourcesCompat.getColorStateList(
                    resources,
                    R.color.icon_state_color,
                    null
                )

                onClick(DeleteClickAction(listener))

                loadingState.addObserver(DeleteButtonLoadingObserver(this))

            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.START
            }

            val presenterCodeInput = PresenterCodeInputUI(context, CodeChangedAction(this@SheetPickPresenterCodeUI))
            // Here "this" is the vertical layout receiver, not the activity; the activity is
            // passed separately as context.
            val textInputBackground = buildBackground(InputBackgroundStyle(this, context))
            presenterCodeInput.inputView.background = textInputBackground
            // The input uses the same computed width as the submit frame below.
            addChild(presenterCodeInput, InputLayoutParamsAction(width, largeSpace))


            // Error message
            textView {
                setSingleLine(true)
                horizontalPadding = largeSpace

                textColorResource = R.color.errorColor

                includeFontPadding = false
                // Starts hidden and becomes visible only through ErrorTextObserver when error
                // changes.
                visibility = View.GONE

                errorObservers.addObserver(ErrorTextObserver(this))

            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.START
                leftMargin = xxLargeSpace
                rightMargin = xxLargeSpace
            }


            // Submit button with its progress indicator
            frameLayout {
                textView {

                    background = buildBackground(SubmitBackgroundStyle(this))

                    gravity = Gravity.CENTER
                    minimumHeight = buttonMinHeight

                    textResource = R.string.submit

                    setTextColorRes(R.color.text_state_light_color)

                    isEnabled = false

                    textSize = 18f
                    onTextClick(SubmitClickAction(listener2, this@SheetPickPresenterCodeUI))


                    loadingState.addObserver(SubmitLoadingObserver(this, this@SheetPickPresenterCodeUI))
                    enabledState.addObserver(SubmitEnabledObserver(this, this@SheetPickPresenterCodeUI))

                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER
                }


                // In the frame layout this is drawn over the submit text, at its end edge and
                // vertically centred.
                ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {

                    visibility = View.GONE
                    loadingState.addObserver(ProgressLoadingObserver(this))

                }.lparams(xxLargeSpace, xxLargeSpace) {
                    leftMargin = largeSpace
                    rightMargin = largeSpace
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }.lparams(width, wrapContent) {


                topMargin = largeSpace

                bottomMargin = dip(24)

            }

        }.apply {
            // Set here because the root is built outside any parent, so nothing else gives it
            // layout params.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
