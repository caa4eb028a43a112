/*
 * Builds a form page for adding or editing one Content item: an image card, title and description
 * inputs, a type spinner, a file section and a bottom bar with cancel and save buttons. Assigning
 * `content` snapshots it through copyBasic into originalContent and fills the widgets through
 * bindContent, with allowChange turned off so the listeners ignore that fill. Later edits go from
 * the listeners into content, and each one calls onImageChanged, which recomputes holder.value,
 * the flag that enables the save button. Setting `file` redraws the file section, setting
 * `loading` toggles the picker's progress bar and button, and every user action ends in a call on
 * the ScanCallbacks passed in.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.callback2.ScanCallbacks
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.school.ui.view.page.mng.ActivitySetItemUI
import backgrounds.itemBackground
import drawables.rippleDrawable
import drawable.roundDrawable
import layouts.ColumnLayout
import dsl.LayoutFactory2
import layout.ViewFactory
import layout.WidgetFactory
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import layoutdsl.ViewPaddingHelper.createSpacer
import dimens.dpToPx
import dimens.DpConverter.dpToPxFloat
import com.norletor.mahak.core.ui.core.anko.fontResource
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageResource
import dsl.matchParent
import layout.LayoutParamsHelper.setMargin
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import dsl.wrapContent
import internals.ContextHelper
import app.ui2.SizeFormatKt
import utils.DateUtils
import helpers.ColorHelper
import helpers.ViewHelper
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.io.File
import kotlin.math.min
import app.content.model2.Content
import scroll.ObservableScrollView
import state.BooleanState
import widget.RoundedFrameLayout
import school.R
import core.R as CoreR
import theme.R as ThemeR

/**
 * A page built entirely in code in init, with no XML layout. It relies on members inherited from
 * ActivitySetItemUI (allowChange, edtTitle, imgPic, imageFile, holder, toolbar, lockView), which
 * init and the handlers read or assign.
 */
class ActivitySetContentUI(context: Context, isEditing:Boolean, callback: ScanCallbacks): ActivitySetItemUI(context,isEditing) {

    private val view: View
    /**
     * Returns the root frame built at the end of init.
     */
    override fun getView(): View = view
    var content: Content? = null
        set(value) {
            // The setter takes its snapshot from the field just stored, so originalContent starts
            // out equal in content to the new value. onImageChanged and hasNoFile compare against
            // that snapshot.
            field = value
            // A null value yields a null snapshot, and bindContent then leaves the widgets as they
            // are.
            originalContent = content?.copyBasic()
            bindContent(value)
        }

    private var originalContent: Content? = null

    /**
     * The local file picked for upload. Assigning it, including assigning null, redraws the file
     * section and re-evaluates the save state. onImageChanged dereferences content with !!, so
     * content must be set first.
     */
    var file: File? = null
        set(value) {
            field = value
            refreshFileView()
            onImageChanged()
        }

    /**
     * Only forwarded to loadingState. The observers registered in init disable the select-file
     * button and show the progress bar while this is true.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            loadingState.value = value
        }

    private val callback = callback
    /**
     * Declared above init because Kotlin runs property initializers and init blocks in source
     * order, and init registers observers on this state.
     */
    private val loadingState = BooleanState()

    private lateinit var descInput: EditText
    private lateinit var typeSpinner: Spinner
    /**
     * Type codes stored as strings and kept parallel to item_content_type_titles. Each spinner
     * position maps to the entry at the same index, and each entry must parse with toInt.
     */
    private val typeValues = context.resources.getStringArray(R.array.item_content_type_values)
    /**
     * The row that shows the chosen or attached file. showFileInfo rebuilds its children.
     */
    private lateinit var lytFile: LinearLayout
    /**
     * The select-file button with its status text. It is shown only when there is neither a local
     * file nor an attachment URL.
     */
    private lateinit var lytSelectFile: View


    init {
        // رسم و طراحی بدنه صفحه
        val typeTitles = context.resources.getStringArray(R.array.item_content_type_titles)
        // Caps the form width at 296dp but keeps 32dp free on each side of narrow screens. For
        // example, a 320dp-wide screen at density 2 is 640px, 640 - 128 = 512 is below 592, so
        // maxWidth = 512px.
        val maxWidth = min(dpToPx(context, 296), context.resources.displayMetrics.widthPixels - dpToPx(context, 64))
        // With the 512px example, the square image card is 256px.
        val imageSize = (maxWidth * 0.5f).toInt()
        val spaceSmall = dpToPx(context, 16)
        val spaceMd = dpToPx(context, 24)
        val sizeMd = dpToPx(context, 28)



        // ------------------- phase 01 -------------------
        val frameLayout = ViewFactory.containerFactory()(ContextHelper.wrapContext(context, 0))
        frameLayout.backgroundColorResource = CoreR.color.page_background

        val scrollView = ObservableScrollView(ContextHelper.wrapContext(ContextHelper.contextOf(frameLayout), 0))
        // The callback reads toolbar, which is assigned later in init. It only fires on scroll,
        // after construction has finished. It shows the toolbar shadow once the content has
        // scrolled away from the top.
        scrollView.setScrollViewCallbacks { scrollY -> toolbar.setShadowVisible(scrollY > 0) }
        scrollView.clipToPadding = false
        scrollView.isVerticalScrollBarEnabled = false
        scrollView.isHorizontalScrollBarEnabled = false

        val column = LayoutFactory2.columnFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(scrollView), 0))
        column.gravity = Gravity.CENTER_HORIZONTAL

        val imageCard = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        imageCard.radius = dpToPxFloat(imageCard.context, 15f)
        imageCard.borderSize = 0f
        imageCard.backgroundColor = ColorHelper.getColor(imageCard, CoreR.color.card_background)

        val placeholder = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(imageCard), 0), null, 0)
        placeholder.imageResource = CoreR.drawable.ic_image
        placeholder.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(placeholder.context, CoreR.color.text_secondary))
        ContextHelper.addChild(imageCard, placeholder)
        // The placeholder icon is added before the image, so it sits underneath and stays visible
        // only while the image view shows nothing.
        placeholder.layoutParams = FrameLayout.LayoutParams(spaceMd, spaceMd).apply { gravity = Gravity.CENTER }

        val image = WidgetFactory.imageViewFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(imageCard), 0))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        ContextHelper.addChild(imageCard, image)
        // lparams returns the child, which is stored as imgPic for bindContent to load into.
        imgPic = imageCard.lparams(image, matchParent(), matchParent()) as ImageView
        // Tapping anywhere on the card asks the host to pick an image, through onPickFileClicked.
        ViewHelper.onClick(imageCard) { onPickFileClicked() }
        ContextHelper.addChild(column, imageCard)
        imageCard.layoutParams = LinearLayout.LayoutParams(imageSize, imageSize).apply { topMargin = spaceSmall }

        val titleEdit = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        titleEdit.background = titleEdit.roundDrawable {
            cornerRadius = dpToPxFloat(titleEdit.context, 30f)
            fillColor = CoreR.color.input_background
        }
        titleEdit.gravity = Gravity.CENTER
        titleEdit.singleLine = true
        titleEdit.hintResource = R.string.item_content_input_title_hint
        titleEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Skips the write-back while bindContent is filling the field.
                if (!allowChange) return
                // The text is trimmed before it is stored. An input of only spaces stores an empty
                // title, and onImageChanged then keeps save disabled.
                content?.title = s?.trim()?.toString()
                onImageChanged()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        ContextHelper.addChild(column, titleEdit)
        titleEdit.layoutParams = LinearLayout.LayoutParams(matchParent(), dpToPx(column.context, 56)).apply {
            topMargin = dpToPx(column.context, 20)
        }
        edtTitle = titleEdit

        val descEdit = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        descEdit.background = descEdit.roundDrawable {
            cornerRadius = dpToPxFloat(descEdit.context, 30f)
            fillColor = CoreR.color.input_background
        }
        descEdit.gravity = Gravity.CENTER
        descEdit.hintResource = R.string.item_content_input_desc_hint

        // The description grows with its text, between 56dp and 100dp high.
        descEdit.minHeight = dpToPx(descEdit.context, 56)
        descEdit.maxHeight = dpToPx(descEdit.context, 100)

        descEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!allowChange) return
                // The same trimmed write-back as the title. Its result also feeds content !=
                // originalContent in onImageChanged.
                content?.desc = s?.trim()?.toString()
                onImageChanged()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        ContextHelper.addChild(column, descEdit)
        descEdit.layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent()).apply { topMargin = spaceSmall }
        descInput = descEdit

        val typeLabel = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        typeLabel.textResource = R.string.item_content_input_type
        typeLabel.textColorResource = CoreR.color.text_secondary
        ContextHelper.addChild(column, typeLabel)
        typeLabel.layoutParams = LinearLayout.LayoutParams(wrapContent(), wrapContent()).apply {
            topMargin = dpToPx(column.context, 28)
            gravity = Gravity.START
        }

        val spinner = Spinner(ContextHelper.wrapContext(ContextHelper.contextOf(column), CoreR.style.spinnerStyle_input_cardA))
        // Shows the titles array. Positions line up with typeValues.
        spinner.adapter = ArrayAdapter(context, CoreR.layout.support_simple_spinner_dropdown_item, typeTitles)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // While allowChange is false, selection changes are ignored. bindContent sets the
                // selection with allowChange turned off.
                if (!allowChange) return
                // The spinner position is mapped through the parallel typeValues array to
                // the stored type code.
                val indexValue = typeValues[position].toInt()
                setContentType(indexValue)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        ContextHelper.addChild(column, spinner)
        spinner.layoutParams = LinearLayout.LayoutParams(matchParent(), dpToPx(column.context, 56)).apply {
            topMargin = dpToPx(column.context, 12)
        }
        typeSpinner = spinner
        column.buildLayout()

        val selectFileLayout = LayoutFactory2.columnFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        selectFileLayout.gravity = Gravity.CENTER
        // Hidden until refreshFileView finds neither a local file nor an attachment URL.
        selectFileLayout.visibility = View.GONE

        val selectFileFrame = ViewFactory.containerFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(selectFileLayout), 0))
        val selectFileButton = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(selectFileFrame), 0))
        selectFileButton.background = selectFileButton.roundDrawable {
            cornerRadius = dpToPxFloat(selectFileButton.context, 30f)
            strokeColor = CoreR.color.accent
            strokeWidth = dpToPxFloat(selectFileButton.context, 3f)
            fillColor = CoreR.color.accent_light
        }
        selectFileButton.textSize = 18f
        selectFileButton.textColorResource = CoreR.color.accent
        selectFileButton.gravity = Gravity.CENTER
        selectFileButton.textResource = R.string.item_content_select_file
        // Prevents a second file request while one is loading.
        loadingState.observe { _, isLoading -> selectFileButton.isEnabled = !isLoading }
        ViewHelper.onClick(selectFileButton) { onSelectFileClicked() }
        ContextHelper.addChild(selectFileFrame, selectFileButton)
        selectFileFrame.lparams(selectFileButton, matchParent(), dpToPx(selectFileFrame.context, 56))

        // Invoked like the other factories, because ProgressBarFactory is a (Context) ->
        // MaterialProgressBar function.
        val progressBar = ProgressBarFactory(2f, true, 0f, false)(ContextHelper.wrapContext(ContextHelper.contextOf(selectFileFrame), 0))
        progressBar.visibility = View.GONE
        loadingState.observe { _, isLoading -> progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE }
        ContextHelper.addChild(selectFileFrame, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(sizeMd, sizeMd).apply {
            setMargin(this, spaceMd)
            // Drawn inside the button's frame, at its end edge.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        ContextHelper.addChild(selectFileLayout, selectFileFrame)
        selectFileLayout.lparams(selectFileFrame, matchParent(), dpToPx(selectFileLayout.context, 56))

        val selectFileStatus = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(selectFileLayout), 0))
        selectFileStatus.textResource = R.string.item_content_select_file_status0
        selectFileStatus.textColorResource = CoreR.color.text_secondary
        ContextHelper.addChild(selectFileLayout, selectFileStatus)
        selectFileStatus.layoutParams = LinearLayout.LayoutParams(wrapContent(), wrapContent()).apply { topMargin = spaceSmall }
        ContextHelper.addChild(column, selectFileLayout)
        selectFileLayout.layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent()).apply { topMargin = spaceSmall }
        lytSelectFile = selectFileLayout

        val fileLayout = ViewFactory.rowFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        fileLayout.gravity = Gravity.CENTER_VERTICAL
        // Hidden until refreshFileView has a file or attachment to show.
        fileLayout.visibility = View.GONE
        ContextHelper.addChild(column, fileLayout)
        fileLayout.layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent()).apply { topMargin = spaceMd }
        lytFile = fileLayout

        // عنصری خالی برای اینکه فاصله اضافه تر بین عناصر تعریف شده باشد
        column.lparams(createSpacer(column), matchParent(), spaceMd)

        ContextHelper.addChild(scrollView, column)
        // The column takes the capped maxWidth and is centred, so wide screens get side gutters.
        column.layoutParams = FrameLayout.LayoutParams(maxWidth, wrapContent()).apply { gravity = Gravity.CENTER_HORIZONTAL }
        ContextHelper.addChild(frameLayout, scrollView)
        // The top margin keeps the content below the toolbar, which is added over this frame. The
        // 88dp bottom margin matches the height of the bottom card.
        scrollView.layoutParams = FrameLayout.LayoutParams(matchParent(), matchParent()).apply {
            topMargin = dpToPx(frameLayout.context, 56)
            bottomMargin = dpToPx(frameLayout.context, 88)
        }

        // The title depends only on the isEditing flag passed to the constructor.
        val toolbarTitle = context.getString(if (isEditing) R.string.item_content_title_edit else R.string.item_content_title_add)
        toolbar = ToolbarSimpleUI(context, toolbarTitle)
        // Added after the scroll view, so in the FrameLayout it draws on top of the scrolling
        // content.
        frameLayout.addView(toolbar.view)




        // ------------------- Phase 02 -------------------
        val bottomPanel = ViewFactory.containerFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(frameLayout), 0))
        bottomPanel.background = bottomPanel.roundDrawable {
            // -1 as an ARGB int is opaque white.
            color = -1
            topRadius = dpToPxFloat(bottomPanel.context, 30f)
            shadowSize = dpToPxFloat(bottomPanel.context, 10f)
            shadowOffsetX = 0f
            shadowOffsetY = 0f
        }

        val bottomCard = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(bottomPanel), 0))
        bottomCard.borderSize = 0f
        // Eight radius values: the first four are 0 and the last four are 30dp.
        bottomCard.setRadiuses(FloatArray(8) { if (it < 4) 0f else dpToPxFloat(bottomCard.context, 30f) })

        val actionsRow = ViewFactory.rowFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(bottomCard), 0))
        actionsRow.gravity = Gravity.CENTER_VERTICAL

        val closeButton = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(actionsRow), 0))
        val attrs = intArrayOf(ThemeR.attr.selectableItemBackground)
        // Resolves the theme's selectableItemBackground to a resource id. The TypedArray must be
        // recycled after the read. If the attribute is absent, the id is 0 and
        // setBackgroundResource(0) clears the background.
        val typedArray = closeButton.context.obtainStyledAttributes(attrs)
        val backgroundResource = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        closeButton.setBackgroundResource(backgroundResource)
        closeButton.minWidth = dpToPx(closeButton.context, 50)
        closeButton.textAppearance = CoreR.style.text_title
        closeButton.fontResource = CoreR.font.app_font
        closeButton.gravity = Gravity.CENTER
        closeButton.textColorResource = CoreR.color.text_secondary
        closeButton.textResource = R.string.cancel
        ViewHelper.onClick(closeButton) { onCloseClicked() }
        ContextHelper.addChild(actionsRow, closeButton)
        actionsRow.lparams(closeButton, wrapContent(), wrapContent())
        // A zero-width spacer with weight 1 takes the leftover width, pushing save to the end of
        // the row and leaving cancel at the start.
        actionsRow.lparams(createSpacer(actionsRow), 0, 1, 1f)

        val saveButton = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(actionsRow), 0))
        saveButton.background = saveButton.rippleDrawable {
            cornerRadius = dpToPxFloat(saveButton.context, 30f)
            fillColor = CoreR.color.primary
        }
        saveButton.minWidth = dpToPx(saveButton.context, 128)
        saveButton.maxWidth = dpToPx(saveButton.context, 200)
        saveButton.textAppearance = CoreR.style.text_title
        saveButton.fontResource = CoreR.font.app_font
        saveButton.gravity = Gravity.CENTER
        saveButton.textResource = R.string.save
        saveButton.textColor = -1
        // Starts disabled. From then on only holder, which onImageChanged updates, turns it on or
        // off.
        saveButton.isEnabled = false
        holder.observe { _, enabled -> saveButton.isEnabled = enabled }
        ViewHelper.onClick(saveButton) { onSaveClicked() }
        ContextHelper.addChild(actionsRow, saveButton)
        actionsRow.lparams(saveButton, wrapContent(), dpToPx(actionsRow.context, 56))

        ContextHelper.addChild(bottomCard, actionsRow)
        actionsRow.layoutParams = FrameLayout.LayoutParams(matchParent(), wrapContent()).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        ContextHelper.addChild(bottomPanel, bottomCard)
        bottomCard.layoutParams = FrameLayout.LayoutParams(matchParent(), dpToPx(bottomPanel.context, 88)).apply {
            setMargin(this, spaceMd)
        }
        ContextHelper.addChild(frameLayout, bottomPanel)
        bottomPanel.layoutParams = FrameLayout.LayoutParams(matchParent(), wrapContent()).apply {
            // Pulls the panel 10dp past the frame edges on each side. That is the same 10dp as its
            // shadowSize.
            setMargin(this, -dpToPx(frameLayout.context, 10))
            bottomMargin = -dpToPx(frameLayout.context, 10)
            gravity = Gravity.BOTTOM
        }

        // ------------------- Phase 03 -------------------
        // Hidden overlay that swallows touches while the page is locked
        val lockOverlay = ViewFactory.containerFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(frameLayout), 0))
        // Being clickable makes the overlay consume touches. As the last child it covers
        // everything when it is made visible through lockView.
        lockOverlay.isClickable = true
        lockOverlay.visibility = View.GONE
        ContextHelper.addChild(frameLayout, lockOverlay)
        lockView = frameLayout.lparams(lockOverlay, matchParent(), matchParent())


        ContextHelper.inflateInto(context, frameLayout)
        frameLayout.layoutParams = ViewGroup.MarginLayoutParams(matchParent(), matchParent())
        view = frameLayout
    }

    override fun onImageChanged() {
        // Save is enabled only when all three hold: the title is non-empty, an image exists (a pic
        // URL or a picked imageFile), and something changed. A change means content no longer
        // equals originalContent, or a local image or file is set. Example: title "A", pic set,
        // nothing edited and no files gives false. Typing one more letter makes content differ
        // from the snapshot and gives true.
        val title = content!!.title
        holder.value = if (!title.isNullOrEmpty()) {
            val pic = content!!.pic
            (!pic.isNullOrEmpty() || imageFile != null) && (content != originalContent || imageFile != null || file != null)
        } else {
            false
        }
    }

    /**
     * True only when no local file is chosen and both the current and the original content have
     * null or empty attachments. A null content counts as empty here.
     */
    fun hasNoFile() = (file == null) && content?.attachments.isNullOrEmpty() && originalContent?.attachments.isNullOrEmpty()





    override fun getSelectedElementId(): Long {
        // Returns 0 when there is no content or no element id.
        return content?.elementId ?: 0L
    }

    override fun onElementSelected(selectedElementId: Long?) {
        // Does nothing while content is null. Otherwise it stores the id, which may be null, and
        // re-evaluates save.
        content?.let {
            it.elementId = selectedElementId
            onImageChanged()
        }
    }



    private fun setContentType(contentType: Int){
        // Receives a code from typeValues, not a spinner position. It does nothing while content
        // is null.
        content?.let {
            it.type = contentType
            onImageChanged()
        }
    }


    private fun showFileInfo(fileName: String, fileSize: String) {
        // Clearing first keeps repeated calls from stacking extra rows.
        lytFile.removeAllViews()
        lytFile.visibility = View.VISIBLE
        val iconSize = dpToPx(context, 40)
        val iconSpace = dpToPx(context, 8)
        // Cast so the layout's lparams helper can be used while building the row.
        val row = lytFile as ColumnLayout

        val icon = WidgetFactory.imageViewFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
        icon.background = icon.roundDrawable {
            cornerRadius = dpToPxFloat(context, 5f)
            solidColor = CoreR.color.card_background
        }
        val iconPadding = dpToPx(icon.context, 5)
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        icon.imageResource = CoreR.drawable.ic_file
        ContextHelper.addChild(row, icon)
        icon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
            setMargin(this, iconSpace)
        }

        val texts = LayoutFactory2.columnFactory()(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
        val nameText: TextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(texts), 0))
        nameText.textAppearance = CoreR.style.text_title
        nameText.textSize = 14f
        nameText.setSingleLine(true)
        nameText.includeFontPadding = false
        nameText.text = fileName
        ContextHelper.addChild(texts, nameText)
        texts.lparams(nameText, wrapContent(), wrapContent())

        val sizeText: TextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(texts), 0))
        sizeText.textAppearance = CoreR.style.text_body
        sizeText.textSize = 14f
        sizeText.setSingleLine(true)
        sizeText.includeFontPadding = false
        sizeText.textColorResource = CoreR.color.text_secondary
        sizeText.text = fileSize
        ContextHelper.addChild(texts, sizeText)
        texts.lparams(sizeText, wrapContent(), wrapContent())

        ContextHelper.addChild(row, texts)
        // Zero width with weight 1 lets the name and size column fill the space between the icon
        // and the remove button.
        texts.layoutParams = LinearLayout.LayoutParams(0, wrapContent(), 1f).apply {
            setMargin(this, iconSpace)
        }

        val removeButton = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0), null, 0)
        removeButton.background = removeButton.context.itemBackground { enableRipple = true }
        removeButton.imageResource = CoreR.drawable.ic_close
        removeButton.supportImageTintList = ColorStateList.valueOf(Color.BLACK)
        removeButton.setPadding(iconSpace, iconSpace, iconSpace, iconSpace)
        // Removes both the local file and the attachments, through onClearFileClicked.
        ViewHelper.onClick(removeButton) { onClearFileClicked() }
        ContextHelper.addChild(row, removeButton)
        row.lparams(removeButton, wrapContent(), wrapContent())
    }

    private fun refreshFileView() {
        // There are three cases. Without a local file or an attachment URL, the selector is shown.
        // A local file wins over an attachment. Otherwise the first attachment is described.
        if (file  == null && content?.firstAttachment?.url == null) {
            lytFile.visibility = View.GONE
            lytFile.removeAllViews()
            lytSelectFile.visibility = View.VISIBLE
        } else {
            if(file != null){
                lytSelectFile.visibility = View.GONE
                // The size is the file's length in bytes, formatted by formatByteSize.
                showFileInfo(file!!.name, SizeFormatKt.formatByteSize(file!!.length()))
            } else {
                lytSelectFile.visibility = View.GONE
                // This branch is reached only when content has a first attachment with a URL, so
                // both !! hold.
                val attachment = content!!.firstAttachment!!
                // The fallback name comes from URLUtil.guessFileName, with ext passed as its
                // MIME-type argument. It is used only when the attachment has no name.
                val name = URLUtil.guessFileName(attachment.url, null, attachment.ext)
                val fileName = attachment.name ?: name
                showFileInfo(fileName, DateUtils.formatFileSize(context, attachment.size))
            }
        }
    }

    private fun bindContent(obj: Content?) {
        // Fills the widgets from obj with allowChange turned off. The title watcher and the
        // spinner listener therefore do not write back into content or recompute save during the
        // fill.
        obj?.let { content ->
            allowChange = false

            // A null title leaves the field empty.
            edtTitle.text = content.title?.let {
                SpannableStringBuilder(it)
            }

            val imageView = imgPic
            val pic = content.pic
            // Coil loads pic, whatever it holds, into the image view asynchronously. The
            // placeholder beneath stays visible until a drawable arrives.
            SingletonImageLoader.get(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context).data(pic).target(imageView).build()
            )

            // Selects the position whose value equals content.type. If no entry matches, the
            // spinner keeps its current position.
            typeValues.forEachIndexed { i, str ->
                if(str.toInt()==content.type){
                    typeSpinner.setSelection(i)
                }
            }

            // Shows the attachment, or the selector, for the bound content.
            refreshFileView()
            // Listeners act on user edits again from here on.
            allowChange = true
        }
    }

    //actions ---------------------------------------------------------------------------
    private fun onPickFileClicked() {
        // The host handles picking and later reports back, for example by setting imageFile or
        // file.
        callback.onPickImage()
    }

    private fun onClearFileClicked() {
        // The file setter redraws before attachments are cleared. The second refreshFileView below
        // therefore runs again once the attachment is gone, so the selector shows.
        file = null
        content?.attachments = null
        refreshFileView()
    }

    private fun onSelectFileClicked() {
        // Passes the type code currently selected in the spinner to onSelect, not the spinner
        // position.
        val typeValue = typeValues[typeSpinner.selectedItemPosition].toInt()
        callback.onSelect(typeValue)
    }

    private fun onSaveClicked() {
        // Save is clickable only while holder is true.
        callback.onSubmit()
    }

    private fun onCloseClicked() {
        callback.close()
    }



    /**
     * A reusable factory that builds MaterialProgressBar views with an
     * IndeterminateProgressDrawable configured from size, reverse, speed and cyclic. Intrinsic
     * padding is turned off, so the bar fills the layout size it is given.
     */
    class ProgressBarFactory(private val size: Float, private val reverse: Boolean, private val speed: Float, private val cyclic: Boolean) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar {
            val progressBar = MaterialProgressBar(context)
            progressBar.indeterminateDrawable = IndeterminateProgressDrawable(context, size, reverse, speed, cyclic)
            progressBar.setUseIntrinsicPadding(false)
            return progressBar
        }
    }

}
