/*
 * Builds, in code with Anko, the screen for creating or editing a content item. It has a picture
 * box, title and description fields, a type spinner, the inherited element selector, a file
 * section and a bottom bar with cancel and save. Text and spinner edits write straight into the
 * mutable content object while the inherited allowChange flag is true, and each edit calls
 * refreshPreview, which pushes the save button's enabled state through stateHolder. Picking a
 * picture or file, saving and closing are passed to SetContentCallback. The caller stores a picked
 * file in contentFile and then calls refreshFileView to switch between the select-file row and the
 * attachment row.
 */
package com.norletor.mahak.view.page.mng.content

import an.DpInPx
import an.DpToPx

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import backgrounds.itemBackground
import ce.rippleDrawable
import drawable.roundDrawable

import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.norletor.mahak.view.page.mng.ActivitySetItemUI

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView

import extensions.onClick

import e6.MaterialProgressBarFactory

import e7.SetContentCallback

import fb.spacerView

import widget.RoundedFrameLayout

import java.io.File
import java.util.Locale

import n5.getFileSizeDisplayValue

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

import state.BooleanState

import scroll.ScrollCallbacks

import ui.fa

import vi.formatNumber

/**
 * RestrictedApi is suppressed because setSupportImageTintList on AppCompatImageView is marked
 * restricted by AndroidX; the class fills the inherited picture, edit, toolbar and lockView fields
 * while building rootView in init.
 */
@SuppressLint("RestrictedApi")
class ActivitySetContentUI(context: Context, isEditing: Boolean, private val callback: SetContentCallback) :
    ActivitySetItemUI(
        context,
        isEditing
    ) {

    /**
     * Read again when the select-file button is clicked, so pickFile gets the type shown at that
     * moment rather than content.type.
     */
    lateinit var spinnerType: Spinner
    /**
     * Shown by refreshFileView only when neither a local file nor a stored attachment url exists.
     */
    lateinit var lytSelectFile: LinearLayout
    /**
     * Rebuilt from scratch by showAttachmentInfo each time an attachment is shown.
     */
    lateinit var lytFile: LinearLayout

    /**
     * Compared with content using equals in refreshPreview, so save stays off while the two are
     * equal and no picture or file is pending.
     */
    var originalContent: Content? = null
    var content: Content? = null
    /**
     * A locally picked file; when non-null, refreshFileView shows it in preference to
     * content.attachment.
     */
    var contentFile: File? = null

    /**
     * The select-file button and its progress bar each observe this, so setting it true disables
     * the button and shows the spinner.
     */
    val busyStateNotifier = BooleanState(false)
    /**
     * Index-aligned with content_type_names in the spinner; each entry is parsed with toInt, so a
     * non-numeric entry would throw NumberFormatException on selection or click.
     */
    val contentTypes: Array<String> =
        context.resources.getStringArray(R.array.content_type_values)

    val rootView: FrameLayout

    init {
        val contentTypeNames = context.resources.getStringArray(R.array.content_type_names)
        // Width is capped at 296dp but leaves 32dp each side on narrow screens: on a 320dp-wide
        // screen, 320 - 64 = 256dp is used.
        val contentMaxWidth = context.DpInPx(296)
            .coerceAtMost(context.resources.displayMetrics.widthPixels - context.DpInPx(64))
        // The picture box is a square half the content width, e.g. 148dp when the 296dp cap
        // applies.
        val picMaxSize = (contentMaxWidth * .5f).toInt()
        val guidePadding = context.DpInPx(16)
        val sectionTitlePadding = context.DpInPx(24)
        val smallButton = context.DpInPx(28)

        rootView = context.frameLayout {
            backgroundColorResource = R.color.background

            // The scroll view sits between the 56dp toolbar and the 88dp bottom bar through the
            // margins set at its lparams.
            ankoView({ ObservableScrollView(it) }, 0) {
                setScrollViewCallbacks(ScrollCallbacks(this@ActivitySetContentUI, 3))
                isClipToPadding = false
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // The add icon is added first and the picture view fills the frame above it,
                    // so a loaded image covers the icon; a tap anywhere in the frame asks the
                    // callback for a picture.
                    ankoView({ RoundedFrameLayout(it) }, 0) {
                        setRadius(context.DpToPx(15f))
                        setBorderSize(0f)
                        setFrameBackgroundColor(ContextCompat.getColor(context, R.color.background4))
                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            imageResource = R.drawable.ic_vector_add
                            setSupportImageTintList(
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.blueGray4
                                    )
                                )
                            )
                        }.layoutParams = FrameLayout.LayoutParams(sectionTitlePadding, sectionTitlePadding).apply {
                            gravity = Gravity.CENTER
                        }
                        picture = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.apply {
                            layoutParams = FrameLayout.LayoutParams(-1, -1)
                        }
                        onClick { callback.pickPicture() }
                    }.lparams(picMaxSize, picMaxSize) {
                        topMargin = guidePadding
                    }
                    // Title input; the trimmed text is stored, so whitespace-only input becomes an
                    // empty string that refreshPreview treats as no title.
                    edit = editText {
                        background = roundDrawable {
                            radius = context.DpToPx(30f)
                            stateColorRes = R.color.input2_state_color
                        }
                        gravity = Gravity.CENTER
                        singleLine = true
                        hintResource = R.string.page_element_item_content_set_title_hint
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                            override fun afterTextChanged(editable: Editable?) {
                                if (allowChange) {
                                    // If content is still null nothing is stored, but
                                    // refreshPreview still runs and dereferences content with !!,
                                    // so content must be set before allowChange lets edits
                                    // through.
                                    content?.title = editable?.trim()?.toString()
                                    refreshPreview()
                                }
                            }
                        })
                    }.lparams(-1, context.DpInPx(56)) {
                        topMargin = context.DpInPx(20)
                    }
                    // The description field is not kept in a field; its only output is
                    // content.desc.
                    editText {
                        background = roundDrawable {
                            radius = context.DpToPx(30f)
                            stateColorRes = R.color.input2_state_color
                        }
                        gravity = Gravity.CENTER
                        hintResource = R.string.page_element_item_campaign_set_desc_hint
                        minHeight = context.DpInPx(56)
                        maxHeight = context.DpInPx(100)
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                            override fun afterTextChanged(editable: Editable?) {
                                if (allowChange) {
                                    content?.desc = editable?.trim()?.toString()
                                    refreshPreview()
                                }
                            }
                        })
                    }.lparams(-1, -2) {
                        topMargin = guidePadding
                    }
                    textView {
                        textResource = R.string.page_element_item_content_set_type_hint
                        textColorResource = R.color.blueGray4
                    }.lparams(-2, -2) {
                        topMargin = context.DpInPx(28)
                        gravity = Gravity.START
                    }
                    // Spinner positions match contentTypes by index, which is how a selected name
                    // becomes a numeric type.
                    spinnerType = ankoView({ Spinner(it, null, R.attr.SpinnerRoundStyle) }, 0) {
                        adapter =
                            ArrayAdapter(
                                context,
                                R.layout.spinner_round_item,
                                contentTypeNames
                            )
                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Selections made while allowChange is false, such as while the
                                // form is being filled, leave content untouched.
                                if (allowChange) {
                                    val contentType = contentTypes[position].toInt()
                                    content?.let {
                                        it.type = contentType
                                        refreshPreview()
                                    }
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }
                        }
                    }.lparams(-1, context.DpInPx(56)) {
                        topMargin = context.DpInPx(12)
                    }
                    // The inherited element selector is placed here, between the type spinner and
                    // the file section; its choice comes back through onElementSelected.
                    buildElementSelector(this)
                    // Starts hidden; refreshFileView decides whether this row or lytFile is
                    // visible.
                    lytSelectFile = verticalLayout {
                        gravity = Gravity.CENTER
                        visibility = View.GONE

                        frameLayout {
                            textView {
                                background = roundDrawable {
                                    radius = context.DpToPx(30f)
                                    strokeColorRes = R.color.red_light
                                    strokeWidth = context.DpToPx(3f)
                                    stateColorRes = R.color.button_action3_state_color
                                }
                                textSize = 18f
                                textColorResource = R.color.red_light
                                gravity = Gravity.CENTER
                                textResource = R.string.page_element_item_content_set_select_file

                                // Blocks repeated pick requests while a previous one is still
                                // busy.
                                busyStateNotifier.observe { _, busy ->
                                    isEnabled = !busy
                                }
                                onClick {
                                    val contentType =
                                        contentTypes[spinnerType.selectedItemPosition].toInt()
                                    callback.pickFile(contentType)
                                }
                            }.lparams(-1, context.DpInPx(56))
                            // Progress bar overlays the end of the select button and appears only
                            // while busyStateNotifier is true.
                            ankoView(MaterialProgressBarFactory(0f, true, 0f, false), 0) {
                                visibility = View.GONE
                                busyStateNotifier.observe { _, busy ->
                                    visibility = if (busy) View.VISIBLE else View.GONE
                                }
                            }.lparams(smallButton, smallButton) {
                                leftMargin = sectionTitlePadding
                                rightMargin = sectionTitlePadding
                                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            }
                        }.lparams(-1, context.DpInPx(56))
                        textView {
                            textResource = R.string.page_element_item_content_set_file_limit
                            textColorResource = R.color.blueGray4
                        }.lparams(-2, -2) {
                            topMargin = guidePadding
                        }
                    }.lparams(-1, -2) {
                        topMargin = guidePadding
                    }
                    // Created with Anko's linearLayout, so it is really a _LinearLayout, which
                    // showAttachmentInfo relies on for its cast.
                    lytFile = linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        visibility = View.GONE
                    }.lparams(-1, -2) { topMargin = sectionTitlePadding }
                    spacerView().lparams(-1, sectionTitlePadding)
                }.layoutParams = FrameLayout.LayoutParams(
                    contentMaxWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.lparams(-1, -1) {
                topMargin = context.DpInPx(56)
                bottomMargin = context.DpInPx(88)
            }

            /// Toolbar box
            val title = if (isEditing)
                context.getString(R.string.page_element_item_content_edit_title)
            else
                context.getString(R.string.page_element_item_content_create_title)
            // The toolbar's shadow view is added after the scroll view, so it is drawn over the
            // scrolled content.
            toolbar =
                ToolbarSimpleUI(context, title)
            addView(toolbar.shadowView)

            // bottom shadow
            frameLayout {
                background = roundDrawable {
                    fillColor = Color.WHITE
                    cornerRadius = context.DpToPx(30f)

                    shadowRadius = context.DpToPx(10f)
                    shadowOffsetDx = 0f
                    shadowOffsetDy = 0f
                }
                ankoView({ RoundedFrameLayout(it) }, 0) {
                    setBorderSize(0f)
                    setCornerRadius(context.DpToPx(30f))
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        // cancel button
                        textView {
                            // Resolves the theme's borderless ripple resource; the TypedArray is
                            // recycled right after reading, and 0 is the fallback if the attribute
                            // is missing.
                            val array = context.obtainStyledAttributes(
                                intArrayOf(R.attr.selectableItemBackgroundBorderless)
                            )
                            val attribute = array.getResourceId(0, 0)
                            array.recycle()
                            setBackgroundResource(attribute)

                            minWidth = context.DpInPx(50)
                            textAppearance = R.style.TextViewAppearance_Medium
                            textSizeDimen = R.dimen.font_size_large
                            gravity = Gravity.CENTER
                            textColorResource = R.color.blueGray4
                            textResource = R.string.cancel
                            onClick {
                                callback.close()
                            }
                        }.lparams(-2, -2)

                        // Weighted spacer takes the free width so cancel sits at the start and
                        // save at the end.
                        spacerView().lparams(0, 1) {
                            weight = 1f
                        }

                        // save
                        textView {
                            background = rippleDrawable {
                                radius = context.DpToPx(30f)
                                stateColorRes = R.color.button_action2_state_color
                            }

                            minWidth = context.DpInPx(128)
                            maxWidth = context.DpInPx(200)
                            textAppearance = R.style.TextViewAppearance_Medium
                            textSizeDimen = R.dimen.font_size_large
                            gravity = Gravity.CENTER
                            textResource = R.string.page_element_save
                            textColor = Color.WHITE
                            // Save starts disabled and follows stateHolder, whose value
                            // refreshPreview sets.
                            isEnabled = false
                            stateHolder.observe { _, enabled -> isEnabled = enabled }
                            onClick {
                                callback.save()
                            }
                        }.lparams(-2, context.DpInPx(56))

                    }.layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                }.lparams(-1, context.DpInPx(88)) {
                    setMargins(sectionTitlePadding, 0, sectionTitlePadding, 0)
                }
            }.lparams(-1, -2) {
                setMargins(
                    -context.DpInPx(10),
                    0,
                    -context.DpInPx(10),
                    -context.DpInPx(10)
                )
                gravity = Gravity.BOTTOM
            }

            // Full-screen clickable overlay that starts hidden; once shown it takes every touch
            // before the views under it.
            lockView = frameLayout {
                isClickable = true
                visibility = View.GONE
            }.lparams(-1, -1)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }

    /**
     * Save is enabled when the title is non-empty, a picture exists (stored pic or pending
     * picFile) and something differs from the original or a picture or file is pending. Example:
     * stored title "A", stored pic, no picFile, no contentFile and content equal to
     * originalContent gives false; a new description alone makes content differ and gives true.
     * content must be non-null here.
     */
    override fun refreshPreview() {
        stateHolder.setValue(
            !content!!.title.isNullOrEmpty() &&
                    !(content!!.pic.isNullOrEmpty() && picFile == null) &&
                    !(content == originalContent && picFile == null && contentFile == null)
        )
    }

    /**
     * Returns 0 when there is no content or no element id.
     */
    override fun getSelectedElementId(): Long = content?.elementId ?: 0

    /**
     * A null id is stored as well, clearing the element, and save state is recomputed.
     */
    override fun onElementSelected(id: Long?) {
        content?.let {
            it.elementId = id
            refreshPreview()
        }
    }

    override fun getRoot(): View = rootView

    /**
     * Clears lytFile first so repeated calls replace the row instead of adding more; the row holds
     * an icon, name and size in a weighted column, and a delete button.
     */
    @SuppressLint("SetTextI18n")
    fun showAttachmentInfo(fileName: String, fileSize: String) {
        lytFile.removeAllViews()
        lytFile.visibility = View.VISIBLE
        val iconSize = context.DpInPx(40)
        val margin8 = context.DpInPx(8)
        (lytFile as _LinearLayout).run {
            imageView {
                background = roundDrawable {
                    radius = context.DpToPx(5f)
                    fillColorRes = R.color.background4
                }
                context.DpInPx(5).let { setPadding(it, it, it, it) }
                imageResource = R.drawable.ic_vector_book2_40
            }.lparams(iconSize, iconSize) {
                leftMargin = margin8
                rightMargin = margin8
            }
            verticalLayout {
                textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 14f
                    setSingleLine(true)
                    includeFontPadding = false
                    text = fileName
                }.lparams(-2, -2)
                textView {
                    textAppearance = R.style.TextViewAppearance_Regular
                    textSize = 14f
                    setSingleLine(true)
                    includeFontPadding = false
                    textColorResource = R.color.blueGray4
                    text = fileSize
                }.lparams(-2, -2)
            }.lparams(0, -2) {
                weight = 1f
                leftMargin = margin8
                rightMargin = margin8
            }
            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                background = context.itemBackground {
                    borderless = true
                }
                imageResource = R.drawable.ic_vector_delete
                setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))
                setPadding(margin8, margin8, margin8, margin8)
                onClick {
                    // Clearing contentFile first means the next refreshFileView falls back to the
                    // stored attachment if its url is set; attachments is then cleared and the
                    // view refreshed again.
                    contentFile = null
                    refreshFileView()
                    refreshPreview()

                    content?.attachments = null
                    refreshFileView()
                }
            }.lparams(-2, -2)
        }
    }

    /**
     * Three cases: no local file and no stored url shows the select row; a local file shows its
     * name and size; otherwise the stored attachment is shown.
     */
    fun refreshFileView() {
        if (contentFile == null && content?.attachment?.url == null) {
            lytFile.visibility = View.GONE
            lytFile.removeAllViews()
            lytSelectFile.visibility = View.VISIBLE
            return
        }
        if (contentFile != null) {
            lytSelectFile.visibility = View.GONE
            val name = contentFile!!.name
            val length = contentFile!!.length()
            // Under 1 MiB shows whole KB rounded down: 512000 bytes gives 500 KB, 1000 bytes gives
            // 0 KB.
            val size = if (length < 1024 * 1024) {
                formatNumber((length / 1024).toInt()) + " " + R.string.kb.fa()
            } else {
                val sizeInMb = length.toFloat() / (1024 * 1024)
                val mb = R.string.mb.fa()
                // Whole megabytes print with no decimals (3145728 bytes gives "3"); others print
                // one decimal (1572864 gives "1.5") using the default locale's decimal mark.
                val result = if (sizeInMb % 1 == 0f) String.format(
                    Locale.ENGLISH,
                    "%d $mb",
                    sizeInMb.toInt()
                ) else String.format("%.1f $mb", sizeInMb)
                formatNumber(result)
            }
            showAttachmentInfo(name, size)
        } else {
            lytSelectFile.visibility = View.GONE
            // Reaching here means contentFile is null and the first check found a non-null url, so
            // both !! succeed.
            val attachment = content!!.attachment!!
            val name =
                attachment.run {
                    // Inside run, name is attachment.name; the name guessed from the url and ext
                    // is used only when it is null.
                    URLUtil.guessFileName(url, null, ext)
                        .let { name ?: it }
                }
            // Uses the size stored on the attachment rather than reading any file.
            val size = context.getFileSizeDisplayValue(attachment.size)

            showAttachmentInfo(name, size)
        }
    }
}
