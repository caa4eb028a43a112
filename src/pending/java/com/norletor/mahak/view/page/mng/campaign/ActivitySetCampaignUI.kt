/*
 * Builds and runs a campaign editing screen, with all views created in code inside the
 * constructor. The root frame holds a scrolling column, which contains an image box, title and
 * description fields, an expiry date and time row, a type spinner and an element picker. On top of
 * that column sit a toolbar, a bottom bar with cancel and save, and a hidden full-size lock layer.
 * Edits are written into `campaign` only while `allowChange` is true, and each edit is followed by
 * `refreshPreview`, which pushes a flag through `stateHolder` to enable or disable save. Date and
 * time choices land in `pickedDate` and `pickedTime`, and `onExpireChanged` merges them through
 * the shared `calendarPick`. That method stores the result in seconds and then redraws both
 * labels. Image picking, cancel and save are handed to `CampaignCallback`.
 */
package com.norletor.mahak.view.page.mng.campaign

import android.app.TimePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import callbacks.IndexedCallback
import childviews.ChildViews
import colors.ColorCompat
import com.norletor.mahak.R
import com.norletor.mahak.model.Campaign
import com.norletor.mahak.model.Clock
import com.norletor.mahak.model.UDate
import com.norletor.mahak.model.ViewBuilders
import com.norletor.mahak.model.ViewDimensions
import com.norletor.mahak.view.content.ContentDimensions
import com.norletor.mahak.view.content.DisplayHelper
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.norletor.mahak.view.page.mng.ActivitySetItemUI
import common.ViewSpaces
import containers.Containers
import datepicker.BaseDatePickerDialog
import datepicker.GregorianDatePickerDialog
import datepicker.PersianDatePickerDialog
import dates.DateFormatter
import drawables.rippleDrawable
import drawable.roundDrawable
import editor.CampaignCallback
import editor.TimeSetListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.min
import dsl.CustomViewFactories
import layouts.DslFrameLayout
import layouts.DslLinearLayout
import layouts.ViewFactories
import dsl.ViewGroupFactories
import locale.LocaleHelper
import metrics.FloatDimensions
import rowviews.RowViews
import scroll.ObservableScrollView
import scrollcallbacks.ScrollCallbackAdapter
import textprops.TextProperties
import uikit.ContextBackground
import uikit.Dimensions
import viewbuild.ViewCreation
import internals.ViewInternals
import viewutils.ClickHelpers
import viewutils.Colors

/**
 * `isEditing` is passed to the base class and also chooses the toolbar title further down, either
 * edit or create.
 */
class ActivitySetCampaignUI(context: Context, isEditing: Boolean, val callback: CampaignCallback) :
    ActivitySetItemUI(context, isEditing) {

    /**
     * Snapshot used only by `refreshPreview`, which compares `campaign` against it with `!=` to
     * decide whether anything has changed.
     */
    var initialCampaign : Campaign? = null
    /**
     * The model that the fields write into. While it is null, text, type, element and expiry edits
     * are dropped, and the time field does not open its picker.
     */
    var campaign : Campaign? = null
    /**
     * A null value here means no date has been chosen. `onExpireChanged` only stores an expiry
     * when both this and `pickedTime` are set.
     */
    var pickedDate : UDate? = null
    var pickedTime : Clock? = null
    /**
     * Shared calendar that both picked parts are applied to. It starts at the current moment, and
     * it is also the value the date picker opens on and the source both labels are formatted from.
     */
    val calendarPick: Calendar = Calendar.getInstance()
    /**
     * `Locale.ENGLISH` keeps the digits Latin whatever the app language is; 14:05 is always shown
     * as "14:05".
     */
    val timeFormat = lazy { SimpleDateFormat("HH:mm", Locale.ENGLISH) }
    /**
     * Built on first use and reused afterwards. The Persian dialog is chosen when
     * `LocaleHelper.language()` is "fa", and the Gregorian one otherwise.
     */
    val datePicker: Lazy<BaseDatePickerDialog> = lazy {
        // This bound and `calMin` (now) are computed once, when the picker is first created, so
        // they stay fixed for the life of this screen.
        val calYear = Calendar.getInstance().apply {
            add(Calendar.YEAR, 1)
        }.time
        val calMin = Date()
        if (LocaleHelper.language() == "fa") PersianDatePickerDialog(context, null, calYear, calMin).apply {
            onDatePicked = IndexedCallback(10, this@ActivitySetCampaignUI)
        } else GregorianDatePickerDialog(context, null, calYear, calMin).apply {
            onDatePicked = IndexedCallback(10, this@ActivitySetCampaignUI)
        }
    }
    /**
     * Opens at 0:00 in 24-hour mode (the final `true`). When a time is already picked, the click
     * handler moves it to that time before showing it.
     */
    val timePicker = lazy {
        TimePickerDialog(context, TimeSetListener(this), 0, 0, true)
    }

    /**
     * Read in parallel with `campaign_type_names`. The spinner position indexes both arrays, so
     * the two resources must line up entry by entry.
     */
    val typeValues: IntArray = context.resources.getIntArray(R.array.campaign_type_values)
    lateinit var txtDesc : EditText
    lateinit var txtExpireDate : TextView
    lateinit var txtExpireTime : TextView
    lateinit var spinnerType : Spinner

    val rootLayout: FrameLayout

    init {
        // The content column width is 296dp, or the screen width less 64dp when that is smaller. A
        // 360dp screen gives 296dp; a 320dp screen gives 256dp.
        val containerWidth = min(
            Dimensions.dip(context, 296),
            DisplayHelper.displayMetrics(context, "resources.displayMetrics").widthPixels - Dimensions.dip(context, 64)
        )
        // The image box is half as tall as it is wide, so a 296dp column gives a 148dp image.
        val imageHeight = (containerWidth * .5f).toInt()
        val sidePadding = Dimensions.dip(context, 8)
        val sidePadding2 = Dimensions.dip(context, 16)
        val imageActionSize = Dimensions.dip(context, 24)
        // These labels feed the spinner adapter, and the selected position is mapped back through
        // `typeValues`.
        val typeTitles = context.resources.getStringArray(R.array.campaign_type_names)

        val frameFactory = ViewGroupFactories.FRAME_LAYOUT
        val root = frameFactory.invoke(ViewInternals.wrapContextIfNeeded(context, 0)) as DslFrameLayout

        val scroll = ObservableScrollView(ContextBackground.applyColor(root, R.color.background, root, 0))
        // Scrollbars are hidden, and `clipToPadding` is off so children can draw into the padding
        // area.
        scroll.setScrollViewCallbacks(ScrollCallbackAdapter(this, 2))
        scroll.clipToPadding = false
        scroll.isVerticalScrollBarEnabled = false
        scroll.isHorizontalScrollBarEnabled = false

        val content = androidx.fragment.app.m_2.b(scroll, 0, CustomViewFactories.VERTICAL_LAYOUT) as DslLinearLayout

        // Rounded image area. Tapping it anywhere asks the callback to pick an image.
        val imageFrame = RoundFrameLayout(androidx.activity.n.f(content, 1, content, 0))
        imageFrame.setRadius(Dimensions.dipF(imageFrame.context, 15f))
        imageFrame.setBorderSize(0f)
        imageFrame.setFrameBackgroundColor(Colors.color(imageFrame, R.color.background4))
        // Centered 24dp add icon that shows while no picture is set. `picView` is added after it,
        // so any image it shows is drawn on top.
        val addIcon = androidx.activity.result.c_2.a(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(imageFrame), 0),
            null,
            0,
            R.drawable.ic_vector_add
        )
        addIcon.supportImageTintList = ColorStateList.valueOf(ColorCompat.getColor(addIcon.context, R.color.blueGray4))
        ViewInternals.addView(imageFrame, addIcon)
        addIcon.layoutParams = FrameLayout.LayoutParams(imageActionSize, imageActionSize).apply {
            gravity = Gravity.CENTER
        }
        // Fills the whole frame with CENTER_CROP and is handed to the base class as `imgPic`.
        val picView = ViewBuilders.createChild(imageFrame, 0, ViewFactories.IMAGE_VIEW) as ImageView
        picView.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewInternals.addView(imageFrame, picView)
        RoundFrameLayout.lparams(picView, -1, -1)
        imgPic = picView
        ClickHelpers.onClick(imageFrame) {
            callback.pickImage()
        }
        ViewInternals.addView(content, imageFrame)
        imageFrame.layoutParams = LinearLayout.LayoutParams(-1, imageHeight).apply { topMargin = sidePadding2 }

        val editTextFactory = ViewFactories.EDIT_TEXT
        val titleField = ViewCreation.createChild(content, 0, editTextFactory) as EditText
        // Rounded background whose colors come from the `input2_state_color` selector.
        titleField.background = titleField.roundDrawable {
            androidx.recyclerview.widget.d_2.b(titleField, "context", 30f, this, R.color.input2_state_color)
        }
        titleField.gravity = Gravity.CENTER
        TextProperties.applySingleLine(titleField)
        TextProperties.setHintResource(titleField, R.string.page_element_item_campaign_set_title_hint)
        // Only `afterTextChanged` does any work. The trimmed text is stored, so whitespace alone
        // becomes "" and counts as an empty title in `refreshPreview`.
        titleField.addTextChangedListener(object : TextWatcher {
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

            override fun afterTextChanged(s: Editable?) {
                if (allowChange) {
                    campaign?.title = s?.trim()?.toString()
                    refreshPreview()
                }
            }

        })
        ViewInternals.addView(content, titleField)
        titleField.layoutParams = LinearLayout.LayoutParams(-1, ViewDimensions.dip(content, "context", 56)).apply {
            topMargin = ViewDimensions.dip(content, "context", 20)
        }
        txtTitle = titleField

        // Unlike the title, this field is not single line, so it grows from 56dp up to 100dp as
        // text is added.
        val descField = ViewCreation.createChild(content, 0, editTextFactory) as EditText
        descField.background = descField.roundDrawable {
            androidx.recyclerview.widget.d_2.b(descField, "context", 30f, this, R.color.input2_state_color)
        }
        descField.gravity = Gravity.CENTER
        TextProperties.setHintResource(descField, R.string.page_element_item_campaign_set_desc_hint)
        descField.minHeight = Dimensions.dip(descField.context, 56)
        descField.maxHeight = Dimensions.dip(descField.context, 100)
        descField.addTextChangedListener(object : TextWatcher {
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

            // Same rule as the title: trimmed text goes into `campaign.desc` only while
            // `allowChange` is true, and save state is then recomputed.
            override fun afterTextChanged(s: Editable?) {
                if (allowChange) {
                    campaign?.desc = s?.trim()?.toString()
                    refreshPreview()
                }
            }

        })
        ViewInternals.addView(content, descField)
        descField.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            topMargin = sidePadding2
        }
        txtDesc = descField

        val textViewFactory = ViewFactories.TEXT_VIEW
        val expireHint = ChildViews.create(content, 0, textViewFactory) as TextView
        TextProperties.setTextResource(expireHint, R.string.page_element_item_campaign_set_expire_time_hint)
        expireHint.textSize = 12f
        expireHint.setPadding(sidePadding, sidePadding, sidePadding, sidePadding)
        androidx.activity.o_2.b0(expireHint, R.color.red_light)
        ViewInternals.addView(content, expireHint)
        expireHint.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.START
            topMargin = sidePadding2
        }

        val linearFactory = ViewGroupFactories.LINEAR_LAYOUT
        // Horizontal row holding the date field, the time field and a delete icon.
        val expireRow = Containers.create(content, 0, linearFactory) as DslLinearLayout

        val dateField = RowViews.create(expireRow, 16, expireRow, 0, textViewFactory) as TextView
        dateField.background = dateField.roundDrawable {
            ViewBuilders.applyRoundedStyle(dateField, "context", 30f, this, R.color.input2_state_color)
        }
        androidx.activity.o_2.X(dateField, sidePadding2)
        dateField.gravity = Gravity.CENTER
        TextProperties.setHintResource(dateField, R.string.page_element_item_campaign_set_date_hint)
        // The picker is pointed at `calendarPick` before it is shown, so it reopens on the last
        // merged value, or on now if nothing was picked. The result comes back through the
        // `IndexedCallback` set on the dialog.
        ClickHelpers.onClick(dateField) {
            datePicker.value.setTime(calendarPick.timeInMillis)
            datePicker.value.show()
        }
        ViewInternals.addView(expireRow, dateField)
        // Zero width with weight 1, so the date field takes whatever width the time field and the
        // delete icon leave over.
        dateField.layoutParams = LinearLayout.LayoutParams(0, ViewDimensions.dip(expireRow, "context", 42), 1f).apply {
            marginEnd = sidePadding2
        }
        txtExpireDate = dateField

        val timeField = ChildViews.create(expireRow, 0, textViewFactory) as TextView
        timeField.background = timeField.roundDrawable {
            ViewBuilders.applyRoundedStyle(timeField, "context", 30f, this, R.color.input2_state_color)
        }
        androidx.activity.o_2.X(timeField, sidePadding2)
        timeField.gravity = Gravity.CENTER
        timeField.minWidth = Dimensions.dip(timeField.context, 90)
        TextProperties.setHintResource(timeField, R.string.page_element_item_campaign_set_time_hint)
        // Does nothing while `campaign` is null. Otherwise the dialog is reset to `pickedTime`
        // when one exists; if not, it keeps its last position.
        ClickHelpers.onClick(timeField) {
            campaign?.let {
                pickedTime?.let { time -> timePicker.value.updateTime(time.hour, time.minute) }
                timePicker.value.show()
            }
        }
        ViewInternals.addView(expireRow, timeField)
        timeField.layoutParams = LinearLayout.LayoutParams(-2, ViewDimensions.dip(expireRow, "context", 42)).apply {
            marginEnd = sidePadding2
        }
        txtExpireTime = timeField

        val deleteIcon = androidx.activity.result.c_2.a(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(expireRow), 0),
            null,
            0,
            R.drawable.ic_vector_delete
        )
        deleteIcon.setPadding(sidePadding, sidePadding, sidePadding, sidePadding)
        // The two calls behave differently. After the first, only the time is null and the date is
        // still set, so neither branch in `onExpireChanged` runs and only the labels refresh. The
        // second call runs with both null, which sets `expireDate` to 0 and recomputes save state.
        ClickHelpers.onClick(deleteIcon) {
            pickedTime = null
            onExpireChanged()
            pickedDate = null
            onExpireChanged()
        }
        ViewInternals.addView(expireRow, deleteIcon)
        DslLinearLayout.lparams(deleteIcon, -2, -2)
        ViewInternals.addView(content, expireRow)
        expireRow.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            bottomMargin = sidePadding
        }

        val typeHint = textViewFactory.invoke(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(content), 0)
        ) as TextView
        TextProperties.setTextResource(typeHint, R.string.page_element_item_campaign_select_type)
        typeHint.textSize = 12f
        typeHint.setPadding(sidePadding, sidePadding, sidePadding, sidePadding)
        androidx.activity.o_2.b0(typeHint, R.color.red_light)
        ViewInternals.addView(content, typeHint)
        typeHint.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.START
            topMargin = sidePadding2
        }

        // The round look comes from the `SpinnerRoundStyle` theme attribute, passed as the default
        // style attribute.
        val spinner = Spinner(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(content), 0),
            null,
            R.attr.SpinnerRoundStyle
        )
        spinner.adapter = ArrayAdapter(context, R.layout.spinner_round_item, typeTitles)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            // Position 2 stores `typeValues[2]` as the campaign type. Selections are ignored while
            // `allowChange` is false or there is no campaign.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (allowChange) {
                    campaign?.let {
                        it.type = typeValues[position]
                        refreshPreview()
                    }
                }
            }
        }
        ViewInternals.addView(content, spinner)
        spinner.layoutParams = LinearLayout.LayoutParams(-1, Dimensions.dip(content.context, 56)).apply {
            bottomMargin = sidePadding2
        }
        spinnerType = spinner
        // The element picker comes from the base class. Its choice comes back through
        // `onElementSelected`, and it reads the current value from `getSelectedElementId`.
        addElementPicker(content)
        // A trailing 24dp space so the last control does not end flush with the scroll bottom.
        DslLinearLayout.lparams(ViewSpaces.addSpace(content), -1, imageActionSize)

        ViewInternals.addView(scroll, content)
        content.layoutParams = FrameLayout.LayoutParams(containerWidth, -2).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        ViewInternals.addView(root, scroll)
        // The top margin leaves a 56dp band where the toolbar is placed. The bottom margin matches
        // the 88dp actions frame, so the last fields scroll clear of the bar.
        scroll.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            topMargin = ContentDimensions.dip(root, "context", 56)
            bottomMargin = ContentDimensions.dip(root, "context", 88)
        }

        val title = if (isEditing) context.getString(R.string.page_element_item_campaign_edit_title) else
            context.getString(R.string.page_element_item_campaign_create_title)
        toolbar = ToolbarSimpleUI(context, title)
        // Children of the root frame are drawn in the order they are added: scroll, toolbar,
        // bottom bar, then lock. Each one layers over the ones before it.
        root.addView(toolbar.root)

        val bottomBar = frameFactory.invoke(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(root), 0)
        ) as DslFrameLayout
        // White rounded background with a 10dp shadow that has no offset, so it spreads evenly on
        // every side.
        bottomBar.background = bottomBar.roundDrawable {
            color = -1
            cornerRadius(Dimensions.dipF(bottomBar.context, 30f))
            shadowRadius = FloatDimensions.dip(bottomBar, "context", 10f)
            shadowDx = 0f
            shadowDy = 0f
        }
        val actionsFrame = RoundFrameLayout(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(bottomBar), 0))
        actionsFrame.setBorderSize(0f)
        actionsFrame.applyCornerRadius(Dimensions.dipF(actionsFrame.context, 30f))
        val actionsRow = linearFactory.invoke(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(actionsFrame), 0)
        ) as DslLinearLayout

        val cancelButton = RowViews.create(actionsRow, 16, actionsRow, 0, textViewFactory) as TextView
        // Resolves the theme's borderless ripple. The `TypedArray` must be recycled once its
        // resource id has been read.
        val attributes = cancelButton.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val resourceId = attributes.getResourceId(0, 0)
        attributes.recycle()
        cancelButton.setBackgroundResource(resourceId)
        cancelButton.minWidth = Dimensions.dip(cancelButton.context, 50)
        androidx.activity.o_2.a0(cancelButton, R.style.TextViewAppearance_Medium)
        androidx.activity.o_2.c0(cancelButton, R.dimen.font_size_large)
        cancelButton.gravity = Gravity.CENTER
        androidx.activity.o_2.b0(cancelButton, R.color.blueGray4)
        TextProperties.setTextResource(cancelButton, R.string.cancel)
        ClickHelpers.onClick(cancelButton) {
            callback.close()
        }
        ViewInternals.addView(actionsRow, cancelButton)
        DslLinearLayout.lparams(cancelButton, -2, -2)
        // A weighted empty space pushes the save button to the far end of the row.
        DslLinearLayout.weightedLparams(ViewSpaces.addSpace(actionsRow), 0, 1)

        val saveButton = textViewFactory.invoke(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(actionsRow), 0)
        ) as TextView
        saveButton.background = saveButton.rippleDrawable {
            ViewBuilders.applyRoundedStyle(saveButton, "context", 30f, this, R.color.button_action2_state_color)
        }
        saveButton.minWidth = Dimensions.dip(saveButton.context, 128)
        saveButton.maxWidth = Dimensions.dip(saveButton.context, 200)
        androidx.activity.o_2.a0(saveButton, R.style.TextViewAppearance_Medium)
        androidx.activity.o_2.c0(saveButton, R.dimen.font_size_large)
        saveButton.gravity = Gravity.CENTER
        TextProperties.setTextResource(saveButton, R.string.page_element_save)
        TextProperties.setTextColor(saveButton, Color.WHITE)
        // Starts disabled. From then on it follows the second value that `stateHolder` reports,
        // which `refreshPreview` feeds.
        saveButton.isEnabled = false
        stateHolder.observe { _: Boolean, enabled: Boolean -> saveButton.isEnabled = enabled }
        ClickHelpers.onClick(saveButton) {
            callback.save()
        }
        ViewInternals.addView(actionsRow, saveButton)
        DslLinearLayout.lparams(saveButton, -2, Dimensions.dip(actionsRow.context, 56))

        ViewInternals.addView(actionsFrame, actionsRow)
        actionsRow.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        ViewInternals.addView(bottomBar, actionsFrame)
        // The frame is 88dp tall and inset 24dp on both sides inside the shadowed bar.
        actionsFrame.layoutParams = FrameLayout.LayoutParams(-1, Dimensions.dip(bottomBar.context, 88)).apply {
            leftMargin = imageActionSize
            rightMargin = imageActionSize
        }
        ViewInternals.addView(root, bottomBar)
        bottomBar.layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
            // Negative margins on the left, right and bottom push those edges 10dp past the root,
            // so the 10dp shadow there falls outside the screen and only the top shadow shows.
            leftMargin = -ContentDimensions.dip(root, "context", 10)
            rightMargin = leftMargin
            bottomMargin = -ContentDimensions.dip(root, "context", 10)
            gravity = Gravity.BOTTOM
        }

        // Clickable full-size layer added last, so when made visible it sits above everything else
        // and takes all touches. It starts hidden and is handed to the base class as `lockView`.
        val lock = frameFactory.invoke(
            ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(root), 0)
        ) as DslFrameLayout
        lock.isClickable = true
        lock.visibility = View.GONE
        ViewInternals.addView(root, lock)
        DslFrameLayout.lparams(lock, -1, -1)
        lockView = lock

        ViewInternals.addToContext(context, root)
        android.support.v4.media.session.e_2.b(-1, -1, root)
        // Kept so `rootView` can return the frame built here.
        rootLayout = root
    }

    override fun rootView() : View {
        return rootLayout
    }

    // Save is allowed once there is a title and a picture, and something differs from the initial campaign.
    override fun refreshPreview() {
        // Example: title "Sale", an empty `pic` and a null `picFile` gives false. Choosing a file
        // gives true even when `campaign` equals `initialCampaign`, because a set `picFile` counts
        // both as the picture and as a change. The `!!` calls expect `campaign` to be set by the
        // time any caller runs.
        stateHolder.update(!campaign!!.title.isNullOrEmpty() && (!campaign!!.pic.isNullOrEmpty() || picFile != null) && (campaign != initialCampaign || picFile != null))
    }

    /**
     * Returns 0 when there is no campaign or no element is set.
     */
    override fun getSelectedElementId(): Long {
        return campaign?.elementId ?: 0L
    }

    /**
     * A null id is stored as is, which clears the element, and save state is then recomputed.
     */
    override fun onElementSelected(id: Long?) {
        campaign?.let {
            it.elementId = id
            refreshPreview()
        }
    }

    // The expire date is stored in seconds; it is only cleared when both date and time are unset.
    fun onExpireChanged() {
        // The picked parts are applied to `calendarPick` only while `allowChange` holds. When only
        // one part is set, neither branch runs and `expireDate` keeps its earlier value.
        if (allowChange) {
            pickedDate?.injectDate(calendarPick)
            pickedTime?.injectTime(calendarPick)
            campaign?.let {
                if (pickedDate != null && pickedTime != null) {
                    // Integer division drops the milliseconds; for example, 90,500 ms is stored as
                    // 90.
                    it.expireDate = calendarPick.timeInMillis/1000L
                    refreshPreview()
                } else if(pickedDate == null && pickedTime == null) {
                    it.expireDate = 0L
                    refreshPreview()
                }
            }
        }
        // Runs even while `allowChange` is false, so the labels always redraw from whatever
        // `calendarPick` last held.
        updateExpireTexts()
    }

    /**
     * Each label is cleared when its part is unset. Otherwise both labels format the same
     * `calendarPick` instant: the time as HH:mm, the date through `DateFormatter`.
     */
    fun updateExpireTexts() {
        if (pickedTime == null)
            txtExpireTime.text = null
        else
            txtExpireTime.text = timeFormat.value.format(calendarPick.timeInMillis)
        if (pickedDate == null)
            txtExpireDate.text = null
        else
            txtExpireDate.text = DateFormatter.format(calendarPick.timeInMillis)
    }
}
