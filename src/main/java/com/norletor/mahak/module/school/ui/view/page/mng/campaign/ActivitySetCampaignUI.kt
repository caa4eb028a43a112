/*
 * Builds a create-or-edit campaign form in code with Anko: an image panel, title and description
 * fields, an expiry date and time, a type spinner, a toolbar, and a bottom bar with close and
 * save. setCampaign stores the campaign and a copy of it, then bindCampaign fills the widgets
 * while allowChange is off. After that, the text watchers, the spinner listener and the
 * selectedDate/selectedTime setters write user edits into the campaign, and each of these calls
 * onImageChanged, which tells holder whether save should be enabled. The shared calendarPick holds
 * the combined date and time that feed both the labels and expireDate. The view tree is built
 * during construction, so setCampaign must be called afterwards and getCampaign returns the edited
 * instance.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.campaign

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import coil3.load
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.school.ui.view.page.mng.ActivitySetItemUI
import coreres.R as CoreR
import app.ui.datepicker.CalendarDatePickerDialog
import app.ui.datepicker.NumberPickerDialog
import app.ui.datepicker.PickerDialogBase
import util.DateFormatter
import drawable.DrawableHelper.rippleDrawable
import drawable.roundDrawable
import extensions.getColorCompat
import extensions.onClick
import listeners.CampaignListener
import school.model.CalendarDate
import school.model.CampaignItem
import school.model.ClockTime
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import schoolres.R
import scroll.ObservableScrollView
import themeres.R as ThemeR
import widget.RoundedFrameLayout
import widget.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Form for one campaign on top of ActivitySetItemUI: isEditing picks the toolbar title, and
 * callback receives the pick-image, close and save actions.
 */
class ActivitySetCampaignUI(context: Context, isEditing: Boolean, private val callback: CampaignListener) :
    ActivitySetItemUI(context, isEditing) {
    override fun getRoot(): View = rootView
    /**
     * Snapshot taken in setCampaign. onImageChanged compares it with campaign using !=, so save
     * becomes available once the edited object no longer equals this copy.
     */
    private var originalCampaign: CampaignItem? = null
    /**
     * The instance that every listener edits in place. getCampaign hands back this same object.
     */
    private var campaign: CampaignItem? = null
    /**
     * Each assignment, including those from bindCampaign and the clear button, runs
     * updateExpireDate. While allowChange is false, that call only refreshes the labels.
     */
    private var selectedDate: CalendarDate? = null
        set(value) {
            field = value
            updateExpireDate()
        }
    /**
     * Works like selectedDate: each assignment recomputes expireDate if allowed and always
     * refreshes the labels.
     */
    private var selectedTime: ClockTime? = null
        set(value) {
            field = value
            updateExpireDate()
        }
    /**
     * Shared calendar that the picked date and time are applied onto. It starts at the current
     * moment, seeds the date picker, and is the only source for both labels and for expireDate.
     */
    private val calendarPick = Calendar.getInstance()
    /**
     * 24-hour pattern with an English locale, so the time label always uses Latin digits
     * regardless of the device language.
     */
    private val timeFormat by lazy {
        SimpleDateFormat("HH:mm", Locale.ENGLISH)
    }
    /**
     * Built lazily on the first date tap, so the date one year ahead that it receives is measured
     * from that tap and not from construction. A "fa" app language selects NumberPickerDialog; any
     * other value selects CalendarDatePickerDialog.
     */
    private val datePicker by lazy {
        val maxCal = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }

        val picker: PickerDialogBase = if (AppPrefs.lang == "fa") {
            NumberPickerDialog(
                context,
                CoreR.style.date_picker_dialog,
                null,
                maxCal.time,
                Date(),
                null
            )
        } else {
            CalendarDatePickerDialog(
                context,
                CoreR.style.date_picker_dialog,
                null,
                maxCal.time,
                Date(),
                null
            )
        }

        // Converts the picked millis into a CalendarDate. Assigning it runs the selectedDate
        // setter, which chains into updateExpireDate.
        picker.setOnDateSetListener { timeInMillis ->
            this.selectedDate = CalendarDate.Companion(null).fromMillis(timeInMillis)
        }

        picker
    }
    /**
     * Parallel to the camp_work_name list. The spinner position indexes this array, so position 2
     * stores typeValues[2] as workType. It therefore needs at least as many entries as the name
     * array.
     */
    val typeValues: IntArray = context.resources.getIntArray(R.array.camp_work_list)
    /**
     * These lateinit views are assigned inside the rootView initializer, which runs later in
     * declaration order, so all are set by the end of construction.
     */
    private lateinit var txtExpireDate: TextView
    private lateinit var txtExpireTime: TextView
    private lateinit var spinnerType: Spinner
    private lateinit var edtDesc: EditText

    /**
     * The whole tree is created once as a property initializer: a scrolling form, then the
     * toolbar, the bottom bar and the lock overlay, stacked in that order in one FrameLayout.
     */
    private val rootView: View = run {

        // Panel width is capped by the screen width minus side spacing
        val selectPanelSize =
            kotlin.math.min(context.dip(296), context.resources.displayMetrics.widthPixels - context.dip(64))
        val panelHeight = (selectPanelSize * 0.5f).toInt()
        val spaceSm = context.dip(8)
        val spaceMd = context.dip(16)
        val spaceLg = context.dip(24)
        val categoryValues = context.resources.getStringArray(R.array.camp_work_name)

        context.frameLayout {
            backgroundColorResource = CoreR.color.page_background

            ankoView({ ObservableScrollView(it) }, theme = 0) {

                // The shadow shows only once the content has scrolled. toolbar is assigned later
                // in this block, but this callback runs only on scroll, after construction has
                // finished.
                setScrollViewCallbacks { scrollY ->
                    toolbar.setShadowVisible(scrollY > 0)
                }
                clipToPadding = false
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Image selection panel
                    ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                        radius = dip(15f)
                        borderSize = 0f
                        backgroundColor = getColorCompat(CoreR.color.image_panel_background)

                        // The placeholder icon is added before imgPic, so once an image loads, the
                        // full-size imgPic draws over it.
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = CoreR.drawable.ic_add_photo
                            supportImageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(this.context, CoreR.color.icon_tint))
                        }.layoutParams = FrameLayout.LayoutParams(spaceLg, spaceLg).apply {
                            gravity = Gravity.CENTER
                        }

                        imgPic = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(matchParent, matchParent)

                        // Tapping anywhere on the panel only forwards to callback.pickImage.
                        // Loading the result into the form is left to that callback's owner.
                        onClick { callback.pickImage() }
                    }.lparams(matchParent, panelHeight) {
                        topMargin = spaceMd
                    }

                    // Title input
                    edtTitle = ankoView({ AppCompatEditText(it) }, theme = 0) {
                        background = roundDrawable {
                            setRadius(dip(30f))
                            setColorRes(CoreR.color.input_background)
                        }
                        gravity = Gravity.CENTER
                        singleLine = true
                        hintResource = R.string.title

                        // Stores the trimmed title and re-evaluates save. Guarding with
                        // allowChange keeps text set by bindCampaign from counting as an edit.
                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // A title of only spaces trims to empty, which onImageChanged
                                // treats as missing and keeps save disabled.
                                if (allowChange) {
                                    campaign?.title = s?.trim()?.toString()
                                    onImageChanged()
                                }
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
                    }.lparams(matchParent, dip(56)) {
                        topMargin = dip(20)
                    }

                    //Description EditText
                    edtDesc = ankoView({ AppCompatEditText(it) }, theme = 0) {
                        background = roundDrawable {
                            setRadius(dip(30f))
                            setColorRes(CoreR.color.input_background)
                        }
                        gravity = Gravity.CENTER
                        hintResource = R.string.description
                        verticalPadding = spaceSm
                        horizontalPadding = spaceMd

                        minHeight = dip(56)
                        maxHeight = dip(100)

                        // Same pattern as the title watcher, but for desc. A blank description
                        // becomes an empty string, not null.
                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                if (allowChange) {
                                    campaign?.desc = s?.trim()?.toString()
                                    onImageChanged()
                                }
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
                    }.lparams(matchParent, wrapContent) {
                        topMargin = spaceMd
                    }

                    // Deadline label
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textResource = R.string.campaign_dead_line
                        textSize = 12f
                        setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
                        textColorResource = CoreR.color.label_text
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.START
                        topMargin = spaceMd
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        //expire date view
                        txtExpireDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            background = roundDrawable {
                                setRadius(dip(30f))
                                setColorRes(CoreR.color.input_background)
                            }

                            horizontalPadding = spaceMd

                            gravity = Gravity.CENTER
                            hintResource = R.string.expire_date

                            // The picker opens on whatever calendarPick currently holds: the bound
                            // expiry, the last choice, or the current moment.
                            onClick {
                                datePicker.setDate(calendarPick.timeInMillis)
                                datePicker.show()
                            }
                        }.lparams(0, dip(42), 1f) {
                            marginEnd = spaceMd
                        }

                        //expire time view
                        txtExpireTime = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            background = roundDrawable {
                                setRadius(dip(30f))
                                setColorRes(CoreR.color.input_background)
                            }

                            horizontalPadding = spaceMd

                            gravity = Gravity.CENTER
                            minWidth = dip(90)
                            hintResource = R.string.expire_time

                            // Does nothing until a campaign is set. The dialog starts at the
                            // current selectedTime, or 00:00 if none, and the result is stored
                            // with seconds fixed at 0.
                            onClick {
                                if (campaign != null) {
                                    val hour = selectedTime?.hour ?: 0
                                    val minute = selectedTime?.minute ?: 0
                                    val timePicker = TimePickerDialog(context) { pickedHour, pickedMinute ->
                                        selectedTime = ClockTime(pickedHour, pickedMinute, 0)
                                    }
                                    timePicker.setTime(hour, minute)
                                    timePicker.display()
                                }
                            }
                        }.lparams(wrapContent, dip(42)) {
                            marginEnd = spaceMd
                        }

                        // Clears the expire date and time
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = CoreR.drawable.ic_clear
                            setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
                            // Clearing time first leaves only the date set, so updateExpireDate
                            // leaves expireDate alone. Clearing the date next makes both null,
                            // which writes 0 and re-evaluates save.
                            onClick {
                                selectedTime = null
                                selectedDate = null
                            }
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = spaceSm
                    }

                    // Campaign type label
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textResource = R.string.select_campaign_type
                        textSize = 12f
                        setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
                        textColorResource = CoreR.color.label_text
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.START
                        topMargin = spaceMd
                    }

                    // Selecting a position writes typeValues[position] as workType. The
                    // setSelection calls inside bindCampaign are ignored here because allowChange
                    // is false at that point.
                    spinnerType = ankoView({ Spinner(it) }, theme = CoreR.style.spinner) {
                        adapter = ArrayAdapter(context, CoreR.layout.spinner_item, categoryValues)
                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                if (allowChange) {
                                    campaign?.let { camp ->
                                        camp.workType = typeValues[position]
                                        onImageChanged()
                                    }
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {

                            }

                        }
                    }.lparams(matchParent, dip(56)) {
                        bottomMargin = spaceMd
                    }

                    // Content from the base class is placed here, after the type spinner and
                    // before the trailing space.
                    buildLayout()
                    space().lparams(matchParent, spaceLg)

                }.layoutParams = FrameLayout.LayoutParams(selectPanelSize, wrapContent).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

            }.lparams(matchParent, matchParent) {
                // The top margin leaves room for the toolbar added below. The bottom margin equals
                // the 88dp bottom bar, so the last fields are not hidden behind it.
                topMargin = dip(56)
                bottomMargin = dip(88)
            }

            // Added after the scroll view, so it draws on top. isEditing decides between the edit
            // and create titles.
            toolbar = ToolbarSimpleUI(
                context,
                context.getString(if (isEditing) R.string.edit_key else R.string.create_key)
            )
            addView(toolbar.getRoot())

            // Bottom bar
            frameLayout {
                background = roundDrawable {
                    setColor(Color.WHITE)
                    setTopRadius(dip(30f))
                    setShadowSize(dip(10f))
                    setBottomLeftRadius(0f)
                    setBottomRightRadius(0f)
                }

                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    borderSize = 0f
                    cornerRadius = dip(30f)

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            // Resolves the theme attribute to a drawable resource id. The
                            // TypedArray is recycled before the id is used.
                            val attrs = intArrayOf(ThemeR.attr.clickable_background)
                            val typedArray = this.context.obtainStyledAttributes(attrs)
                            val resourceId = typedArray.getResourceId(0, 0)
                            typedArray.recycle()
                            setBackgroundResource(resourceId)
                            minWidth = dip(50)
                            textAppearance = CoreR.style.button_text
                            textSizeDimen = CoreR.dimen.button_text_size
                            gravity = Gravity.CENTER
                            textColorResource = CoreR.color.icon_tint
                            textResource = R.string.close
                            onClick { callback.close() }
                        }.lparams(wrapContent, wrapContent)

                        space().lparams(0, 1, 1f)

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            background = rippleDrawable(this) {
                                setRadius(dip(30f))
                                setColorRes(CoreR.color.primary)
                            }
                            minWidth = dip(128)
                            maxWidth = dip(200)
                            textAppearance = CoreR.style.button_text
                            textSizeDimen = CoreR.dimen.button_text_size
                            gravity = Gravity.CENTER
                            textResource = R.string.save
                            textColor = Color.WHITE
                            // Starts disabled. Every holder.update from onImageChanged then
                            // toggles it.
                            isEnabled = false
                            holder.observe { _, enabled ->
                                isEnabled = enabled
                            }

                            onClick { callback.save() }
                        }.lparams(wrapContent, dip(56))
                    }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                }.lparams(matchParent, dip(88)) {
                    horizontalMargin = spaceLg
                }
            }.lparams(matchParent, wrapContent) {
                // The 10dp negative margins match the 10dp shadow size, pushing that shadow past
                // the side and bottom edges so only the top shadow shows.
                horizontalMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            // Full-screen clickable overlay, added last so it sits above everything. It is hidden
            // by default and, when shown, takes all touches.
            lockView = frameLayout {
                isClickable = true
                visibility = View.GONE
            }.lparams(matchParent, matchParent)

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Both labels are formatted from calendarPick, not from selectedDate or selectedTime. Those
     * fields only decide whether each label shows a value or is cleared back to its hint.
     */
    private fun refreshExpireLabels() {
        if (selectedTime == null) {
            txtExpireTime.text = null
        } else {
            txtExpireTime.text = timeFormat.format(calendarPick.timeInMillis)
        }

        if (selectedDate == null) {
            txtExpireDate.text = null
        } else {
            txtExpireDate.text = DateFormatter.format(calendarPick.timeInMillis)
        }
    }

    /**
     * Turns off allowChange so the text watchers, spinner listener and date/time setters don't
     * treat loaded values as user edits. It is restored at the end. A null campaign binds nothing.
     */
    private fun bindCampaign(campaign: CampaignItem?) {
        // A null campaign leaves every widget and allowChange untouched.
        campaign?.let {
            allowChange = false
            edtTitle.text = it.title?.let { title -> SpannableStringBuilder(title) }
            edtDesc.setText(it.desc?.let { desc -> SpannableStringBuilder(desc) })
            imgPic.load(it.pic)
            // expireDate is kept in seconds, and 0 means no deadline. For example, 3600 becomes
            // 3,600,000 ms in calendarPick, and the time and date are then read back from it.
            if (it.expireDate > 0L) {
                calendarPick.timeInMillis = it.expireDate * 1000L
                // Both assignments run updateExpireDate, but with allowChange false this only
                // refreshes labels and never rewrites expireDate.
                selectedTime = ClockTime.Companion(null).fromCalendar(calendarPick)
                selectedDate = CalendarDate.Companion(null).fromCalendar(calendarPick)
                refreshExpireLabels()
            }
            // Selects the index whose value equals workType. If nothing matches, the current
            // selection stays; if several match, the last one wins.
            typeValues.forEachIndexed { index, value ->
                if (value == it.workType) spinnerType.setSelection(index)
            }
            allowChange = true
        }
    }

    // Writes the picked date and time into the campaign once both or neither are set
    private fun updateExpireDate() {
        // Date then time are applied onto calendarPick. If only one is set, calendarPick changes
        // but expireDate keeps its old value. For example, after picking a date with no time,
        // nothing is saved until a time is picked, and then expireDate = millis / 1000.
        if (allowChange) {
            selectedDate?.applyTo(calendarPick)
            selectedTime?.applyTo(calendarPick)
            campaign?.let {
                if (selectedDate != null && selectedTime != null) {
                    it.expireDate = calendarPick.timeInMillis / 1000L
                    onImageChanged()
                } else if (selectedDate == null && selectedTime == null) {
                    it.expireDate = 0L
                    onImageChanged()
                }
            }
        }
        // Runs even when allowChange is false, so bound values still appear in the labels.
        refreshExpireLabels()
    }

    /**
     * Returns the live instance edited by the form, not a copy, or null before setCampaign.
     */
    fun getCampaign(): CampaignItem? {
        return campaign
    }

    /**
     * Save is enabled only when the title is non-empty and something has changed: either the
     * campaign no longer equals the snapshot, or imageFile is set. The !! means this must only run
     * once a non-null campaign is set.
     */
    override fun onImageChanged() {
        val title: CharSequence? = campaign!!.title
        holder.update(!title.isNullOrEmpty() && (campaign != originalCampaign || imageFile != null || imageFile != null))
    }

    /**
     * Returns 0 when there is no campaign or its parentId is null.
     */
    override fun getSelectedElementId(): Long = campaign?.parentId ?: 0L

    /**
     * Stores the choice, which may be null, as parentId and re-evaluates save.
     */
    override fun onElementSelected(selectedElementId: Long?) {
        campaign?.let {
            it.parentId = selectedElementId
            onImageChanged()
        }
    }

    /**
     * The copy is taken before binding, and binding runs with allowChange off, so campaign and
     * originalCampaign stay equal until the user edits something. Passing null clears both but
     * leaves the widgets showing their previous content.
     */
    fun setCampaign(value: CampaignItem?) {
        campaign = value
        originalCampaign = value?.copy()
        bindCampaign(value)
    }
}
