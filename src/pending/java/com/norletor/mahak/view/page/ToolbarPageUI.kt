/*
 * Builds a page toolbar whose background fades in as the page scrolls and which shows a header's
 * title, description, logo and an optional numeric jump field. bindHeader pushes header fields
 * into observable properties that the views built in rootLayout observe, then recomputes the
 * scroll range. updateScroll takes scroll offsets and sets the background alpha and calls
 * setShown. The range is toolbarHeight minus currentIndex, so bindHeader and setCurrentIndex both
 * recompute it and replay the last stored offset through updateScroll.
 */
package com.norletor.mahak.view.page

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.PageHeader
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import drawable.roundDrawable
import dimens.dp
import extensions.parseColor
import extensions.xmlDimension
import extensions.colorOf
import extensions.onClick
import helpers.screenWidthPx
import kotlin.jvm.internal.Ref
import kotlin.math.max
import observable.ObservableBooleanProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import timber.log.Timber

/**
 * goToItemAt receives 0-based indexes from the jump field. onHeightChanged receives the header
 * block's height after each layout change, and also the new value passed to setCurrentIndex.
 */
open class ToolbarPageUI @JvmOverloads constructor(
    context: Context,
    goToItemAt: (Int) -> Unit,
    private val onHeightChanged: (Int) -> Unit = {}
) : ToolbarUI(context) {

    // Each property is observed by one view built in rootLayout, so setting its value in
    // bindHeader is how header data reaches the screen.
    private val titleSignal = ObservableStringProperty()
    private val descSignal = ObservableStringProperty()
    private val logoSignal = ObservableStringProperty()
    private val showJump = ObservableBooleanProperty(false)
    // Becomes true only when the typed number maps to an index of zero or more; it drives the
    // search icon's enabled state.
    private val searchEnabled = ObservableBooleanProperty(false)
    
    private val backgroundColor = context.colorOf(R.color.background)

    // Shared by the header block and by updateScroll and bindHeader, which change its alpha and
    // color instead of swapping drawables; alpha 0 keeps it fully transparent at first.
    private val backgroundDrawable = context.roundDrawable {
        color = backgroundColor
        alpha = 0
    }

    // Default until bindHeader supplies the real height; used with currentIndex to derive
    // scrollRange.
    private var toolbarHeight = context.dp(80)
    // Offset at which the background becomes fully opaque; bindHeader and setCurrentIndex keep it
    // at least 1 so updateScroll never divides by zero.
    private var scrollRange = 0
    // Last offset seen, so range changes can replay it through updateScroll.
    private var scrollOffset = 0
    private var currentIndex = 0

    // Assigned while rootLayout is built, which runs during construction, so getShadowView can
    // return it afterwards.
    private lateinit var shadow: View
    private val rootLayout: LinearLayout = run {
        val spacing = context.dp(8)
        context.verticalLayout {
            verticalLayout {
                background = backgroundDrawable
                // Empty space as tall as the screen is wide, placed above the toolbar row inside
                // the faded block.
                space().lparams(matchParent, context.screenWidthPx())
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    padding = spacing
                    minimumHeight = context.dp(56)

                    ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                        setImageResource(R.drawable.ic_vector_back)
                        setPadding(spacing, spacing, spacing, spacing)
                        // Only works when the context is an Activity; otherwise the tap does
                        // nothing.
                        onClick {
                            (context as? Activity)?.onBackPressed()
                        }
                    }
                    verticalLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            padding = spacing
                            includeFontPadding = false
                            singleLine = true
                            ellipsize = TextUtils.TruncateAt.END
                            // The second argument is the value applied to the view; Timber logs
                            // each title at error level.
                            titleSignal.observe { _, it ->
                                Timber.e("title:$it")
                                text = it
                            }
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            padding = spacing
                            includeFontPadding = false
                            singleLine = true
                            ellipsize = TextUtils.TruncateAt.END
                            visibility = View.GONE
                            descSignal.observe { _, it ->
                                text = it
                                // Null or empty descriptions collapse the line so the title alone
                                // is centred.
                                visibility = if(it.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    frameLayout {
                        imageView {
                            // Coil loads the URL into this 42dp-high image.
                            logoSignal.observe { _, url ->
                                load(url)
                            }
                        }.lparams(wrapContent, context.dp(42)) {
                            gravity =  Gravity.CENTER
                        }
                    }.lparams(0, wrapContent) {
                        weight = 1f
                    }
                }.lparams(matchParent, wrapContent)

                // jump-to-item field, shown only when the header asks for it
                frameLayout {
                    visibility = View.GONE
                    // Hidden by default and shown only while showJump is true.
                    showJump.observe { _, it ->
                        visibility = if(it) View.VISIBLE else View.GONE
                    }
                    // Mutable holder shared by the text watcher, the editor action listener and
                    // the icon's click handler, so they all see the last parsed index.
                    val targetIndex = Ref.ObjectRef<Int?>()

                    editText {
                        background = roundDrawable {
                            cornerRadius = 12f.xmlDimension(context)
                            borderColorId = R.color.input2_state_color
                        }
                        horizontalPadding = context.dp(16)
                        // Leaves room at the end for the search icon overlaid in the same frame.
                        rightPadding = context.dp(56)
                        verticalPadding = context.dp(2)
                        includeFontPadding = false
                        singleLine = true
                        gravity = Gravity.CENTER_VERTICAL
                        // GO makes the keyboard's action key trigger the listener below, and the
                        // no-extract flag keeps the keyboard from opening a full-screen editor.
                        imeOptions = EditorInfo.IME_ACTION_GO or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        inputType = InputType.TYPE_CLASS_NUMBER
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                text: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                text: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(editable: Editable?) {
                                // entered numbers are 1-based, items are 0-based
                                targetIndex.element = text?.trim()?.toString()?.toIntOrNull()?.minus(1)
                                searchEnabled.value = (targetIndex.element ?: -1) >= 0
                            }
                        })
                        // Returning true consumes the GO action; other actions fall through to
                        // default handling.
                        setOnEditorActionListener { _, actionId, _ ->
                            if (actionId == EditorInfo.IME_ACTION_GO) {
                                targetIndex.element?.also{ goToItemAt(it) }
                                true
                            } else {
                                false
                            }
                        }
                    }.lparams(matchParent, context.dp(40)) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        setImageResource(R.drawable.ic_vector_content_search)
                        val iconPadding = context.dp(8)
                        setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                        // Starts disabled and is tinted through a state list, so it looks inactive
                        // until searchEnabled turns on.
                        isEnabled = false
                        supportImageTintList =
                            ResourcesCompat.getColorStateList(resources, R.color.icon_state_color, null)

                        onClick {
                            // Relies on the icon being enabled only when searchEnabled saw an
                            // index of zero or more.
                            goToItemAt(targetIndex.element!!)
                        }

                        searchEnabled.observe { _, it ->
                            isEnabled = it
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    }

                }.lparams(matchParent, context.dp(40)) {
                    rightMargin = context.dp(16)
                    leftMargin = context.dp(16)
                    bottomMargin = spacing
                }

                // Reports the header block's height on every layout pass, including changes from
                // the description or jump field appearing.
                addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                    onHeightChanged(view.height)
                }
            }.lparams(matchParent, wrapContent)

            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                // Starts invisible; the base class reaches it through getShadowView.
                alpha = 0f
            }.lparams(matchParent, context.dp(6))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getRootView() = rootLayout

    override fun getShadowView() = shadow

    // With scrollRange 200 and offset 50, alpha becomes 0.25 × 255, truncated to 63. While the
    // jump field is shown, the alpha already set in bindHeader stays unchanged below the range. At
    // or past the range the background is fully opaque.
    fun updateScroll(offset: Int){
        scrollOffset = offset
        if (offset < scrollRange) {
            if(!showJump.value){
                backgroundDrawable.alpha = (offset.toFloat() / scrollRange * 255).toInt()
            }
            setShown(false)
        } else {
            backgroundDrawable.alpha = 255
            setShown(true)
        }
    }

    // Must run before scrolling for the fade to use the right height; the stored offset is
    // replayed at the end so the new range applies at once.
    fun bindHeader(header: PageHeader?, height: Int) {
        Timber.e("on changed toolbar header with title:${header?.title}")
        toolbarHeight = height
        titleSignal.value = header?.title
        descSignal.value = header?.desc
        logoSignal.value = header?.logo
        showJump.value = header?.showJump == true
        // A missing header or color keeps the theme background; otherwise parseColor receives the
        // theme color along with the header's value.
        backgroundDrawable.color = header?.bgColor?.let { parseColor(backgroundColor, it) } ?: backgroundColor
        // With a jump field the toolbar stays opaque; otherwise it restarts transparent before
        // updateScroll recomputes it.
        backgroundDrawable.alpha = if(showJump.value) 255 else 0
        // For example, height 300 and currentIndex 100 give a range of 200; any result below 1 is
        // clamped to 1.
        scrollRange = max(toolbarHeight - currentIndex, 1)
        updateScroll(scrollOffset)
    }

    // Work runs only when the value changes, so repeated calls with the same value do nothing.
    fun setCurrentIndex(it: Int) {
        if(currentIndex != it){
            onHeightChanged(it)
            scrollRange = max(toolbarHeight - it, 1)
            updateScroll(scrollOffset)
        }
        // Stored after the recompute so later bindHeader calls use it in their range.
        currentIndex = it
    }
}
