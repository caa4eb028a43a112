/*
 * Builds a fixed-width card for editing a set element: a rounded image holder, a title field and a
 * content-type spinner, all created in init under one FrameLayout that getRootView returns. Edits
 * flow straight into the mutable element (trimmed title, or a type looked up by spinner position
 * in an integer array) and are then reported through callback.onElementChanged. Tapping the image
 * holder goes to callback.onImageClick instead. Read-only mode hides the add icon, type label and
 * spinner, disables the title field and registers no image click. When element is null, edits are
 * still reported but nothing is stored.
 */
package com.norletor.mahak.view.page.mng.element

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.model.PageElementWithItems
import dj.getColorCompat
import dj.onViewClick
import f7.ItemSetElementCallback
import gj.BaseUI
import widget.RoundedFrameLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import w1.applyTitleStyle
import kotlin.math.min

class ItemSetElementUI(
    context: Context,
    isReadOnly: Boolean,
    private val callback: ItemSetElementCallback
) : BaseUI(context) {
    /**
     * Indexed by spinner position, so entry i is the type stored when the i-th name of
     * element_viewtype_names is picked.
     */
    private val viewTypeValues: IntArray = context.resources.getIntArray(R.array.element_viewtype_values)
    /**
     * Both listeners check this flag; while it is false, text and spinner changes are neither
     * written into element nor reported.
     */
    private var updatesEnabled: Boolean = true

    /**
     * Model the listeners write into; assigning it does not refresh the title or spinner shown.
     */
    var element: PageElementWithItems? = null

    // Views for binding
    private lateinit var titleEditText: EditText
    private lateinit var typeSpinner: Spinner
    private lateinit var imageView: ImageView

    private val rootLayout: FrameLayout

    init {
        // Dimensions
        val padding = context.dip(16)
        val imageSize = context.dip(24)
        // Caps the card at 296dp but keeps at least 32dp free per side: at density 3 on a 1080px
        // screen both sides give 888px, while on a 720px screen 720 - 192 = 528px wins.
        val cardWidth = min(context.dip(296), context.resources.displayMetrics.widthPixels - context.dip(64))
        val imageHolderSize = context.dip(148)
        val viewTypeNames = context.resources.getStringArray(R.array.element_viewtype_names)

        rootLayout = context.frameLayout {
            backgroundResource = R.color.background
            // Container
            verticalLayout {
                // Image Round Holder
                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    setRadius(dip(15f))
                    setBorderSize(0f)
                    frameBackgroundColor = getColorCompat(R.color.background4)

                    // Add Icon
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        setImageResource(R.drawable.ic_vector_add)
                        supportImageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(this.context, R.color.blueGray4)
                        )
                        visibility = if (isReadOnly) View.GONE else View.VISIBLE
                    }.lparams(imageSize, imageSize) {
                        gravity = Gravity.CENTER
                    }

                    // Set Image View
                    imageView = imageView {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(matchParent, matchParent)

                    // The click goes on the whole rounded holder, so a tap anywhere in the 148dp
                    // square counts.
                    if (!isReadOnly) {
                        onViewClick {
                            callback.onImageClick()
                        }
                    }

                }.lparams(imageHolderSize, imageHolderSize) {
                    topMargin = padding
                }

                // Title
                editText {
                    background = roundDrawable {
                        radius = dip(30f)
                        colorRes = R.color.input2_state_color
                    }
                    gravity = Gravity.CENTER
                    applyTitleStyle()
                    hintResource = R.string.page_element_set_shelf_title_hint
                    isEnabled = !isReadOnly

                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            if (updatesEnabled){
                                // Runs after every keystroke, so the callback fires once per edit;
                                // "  Shelf  " is stored as "Shelf".
                                element?.title = s?.trim()?.toString()
                                callback.onElementChanged()
                            }
                        }

                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    })

                }.lparams(matchParent, dip(56)) {
                    topMargin = dip(20)
                }.let {
                    titleEditText = it
                }

                // Content Type
                textView {
                    textResource = R.string.page_element_type_select_title
                    textSize = 12f
                    this.padding = dip(8)
                    backgroundColorResource = R.color.red_light
                    visibility = if (isReadOnly) View.GONE else View.VISIBLE
                }.lparams(wrapContent, wrapContent){
                    gravity = Gravity.START
                    topMargin = padding
                }

                // Content Type Spinner
                ankoView({ Spinner(it, null, R.attr.SpinnerRoundStyle) }, theme = 0) {
                    // Adapter positions line up with viewTypeValues by index, which onItemSelected
                    // relies on.
                    adapter = ArrayAdapter(context, R.layout.spinner_round_item, viewTypeNames)

                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        // Android also calls this for the spinner's initial selection after
                        // layout, so with updates enabled the first type can be written without a
                        // user choice.
                        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                            if (updatesEnabled) {
                                // If the names array is longer than the values array, a position
                                // past the end (for example 3 with three values) returns here and
                                // leaves element and the callback untouched.
                                val mode = viewTypeValues.getOrNull(p2) ?: return
                                element?.type = mode
                                callback.onElementChanged()
                            }
                        }

                        override fun onNothingSelected(p0: AdapterView<*>?) {}
                    }

                    visibility = if (isReadOnly) View.GONE else View.VISIBLE

                }.lparams(matchParent, dip(56)).let {
                    typeSpinner = it
                }
            }.lparams(cardWidth, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }.apply {
            // Fills the parent's width and wraps its height; the card inside stays centered
            // horizontally.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * Returns the same FrameLayout built in init on every call.
     */
    override fun getRootView(): View {
        return rootLayout
    }

}
