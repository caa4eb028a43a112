/*
 * Builds the lesson editing form in code with Anko. The form has a scrolling column (picture,
 * title, description, expiry date and time, category, an optional element choice, banner tiles and
 * optional group settings), a toolbar, a bottom bar with Close and Save, and a lock overlay. User
 * edits are written straight into lesson and group through shared text watchers and spinner
 * listeners. Those watchers and listeners do nothing while allowChange is false, and after each
 * edit they call refreshSaveState. Actions that need the activity (picking pictures, creating or
 * opening banners, saving, closing) go to SetLessonListener. The host is expected to fill the
 * fields with allowChange off and then turn it back on.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.lesson

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.page.model.PageElement
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.ui.datepicker.CalendarDatePickerDialog
import app.ui.datepicker.NumberPickerDialog
import app.ui.datepicker.PickerDialogBase
import base.BaseItemView
import coil3.load
import com.google.android.flexbox.FlexboxLayoutManager
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.model.Clock
import com.norletor.mahak.model.Group
import com.norletor.mahak.model.LessonCategory
import com.norletor.mahak.model.UDate
import coreres.R as CoreR
import drawable.DrawableHelper.rippleDrawable
import drawable.roundDrawable
import extensions.getColorCompat
import extensions.onClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import listeners.SetLessonListener
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import school.model.Lesson
import scroll.ObservableScrollView
import util.DateFormatter
import widget.RoundedFrameLayout
import widget.TimePickerDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Used by ActivitySetLesson and SetLessonListener, in the style of the other page editors' UIs
// (ActivitySetCampaignUI, ActivitySetSlideUI): the teacher's lesson form (picture, title,
// description, expiry, category, element, banners and, for a lesson with a chat group, the group's
// live link, live duration and messaging state).

/**
 * The lesson form. It edits [lesson] and [group] in place; Save is enabled once the title is set
 * and something differs from [savedLesson] / [savedGroup] (or a picture or banner changed).
 */
class ActivitySetLessonUI(
    context: Context,
    val allowEdit: Boolean,
    private val listener: SetLessonListener
) : BaseItemView(context) {

    /**
     * root is built by its initializer further down, which also assigns all the lateinit views.
     */
    override fun getRootView(): View = root

    var lesson: Lesson? = null
    /**
     * Save compares these with != (equality), so the saved objects must be separate copies, or
     * edits to lesson or group never count as changes.
     */
    var savedLesson: Lesson? = null
    var group: Group? = null
    var savedGroup: Group? = null

    /** Fields filled from code while this is false are not taken as edits. */
    var allowChange = true

    /** The picked (cropped) picture; it is uploaded on save. */
    var picFile: File? = null
        set(value) {
            field = value
            // A non-null file counts as a change, so picking a picture can enable Save once the
            // title is set.
            refreshSaveState()
        }

    /** Covers the form while a save runs. */
    var lockVisible = false
        set(value) {
            field = value
            // The overlay is clickable, so while visible it takes every tap meant for the form
            // under it.
            lockView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Indexed by the category spinner's position; the host fills it alongside that spinner's
     * adapter.
     */
    val categories = arrayListOf<LessonCategory>()
    val banners = arrayListOf<Banner>()
    /**
     * Filled by a tile's delete button; any entry here counts as a change for Save.
     */
    val removedBanners = arrayListOf<Banner>()
    val adapterBanner = BannerAdapter()

    /** Holds the expiry; expireDate and expireTime are its two parts. */
    val calendarPick: Calendar = Calendar.getInstance()
    /**
     * Each is null while its part is unset; applyExpireChanges writes the lesson's expiry only
     * when both are set or both are null.
     */
    var expireDate: UDate? = null
    var expireTime: Clock? = null

    /** Spinner position i of the duration and messaging-state spinners stands for these values. */
    val durationValues: List<Long> = context.resources.getStringArray(R.array.duration_values).map { it.toLong() }
    val messageStateValues: List<Int> = context.resources.getStringArray(R.array.message_state_values).map { it.toInt() }

    private val pageElements = arrayListOf<PageElement>()
    /**
     * English locale, so the time is written with Latin digits whatever the device language.
     */
    private val timeFormat by lazy { SimpleDateFormat("HH:mm", Locale.ENGLISH) }
    /**
     * Built on first use; lang "fa" picks NumberPickerDialog and any other value picks
     * CalendarDatePickerDialog, both built with a date one year ahead and the current date.
     */
    private val datePicker by lazy {
        val maxCal = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }
        val picker: PickerDialogBase = if (AppPrefs.lang == "fa") {
            NumberPickerDialog(context, CoreR.style.date_picker_dialog, null, maxCal.time, Date(), null)
        } else {
            CalendarDatePickerDialog(context, CoreR.style.date_picker_dialog, null, maxCal.time, Date(), null)
        }
        // Stores the picked day in calendarPick and takes expireDate from it, then writes the
        // expiry and refreshes the labels, in that order.
        picker.setOnDateSetListener { timeInMillis ->
            calendarPick.timeInMillis = timeInMillis
            expireDate = UDate.fromCalendar(calendarPick)
            applyExpireChanges()
            refreshExpireState()
        }
        picker
    }

    lateinit var imgPic: ImageView
    lateinit var edtTitle: EditText
    lateinit var edtDesc: EditText
    lateinit var spinnerCats: Spinner
    lateinit var progressCats: View
    lateinit var progressElements: View
    lateinit var lytGroup: View
    lateinit var edtLiveLink: EditText
    lateinit var spinnerLessonDuration: Spinner
    lateinit var spinnerMessagingState: Spinner
    private lateinit var lytElements: View
    private lateinit var spinnerElements: Spinner
    private lateinit var txtExpireDate: TextView
    private lateinit var txtExpireTime: TextView
    private lateinit var btnSave: View
    private lateinit var lockView: View
    private lateinit var toolbar: ToolbarSimpleUI

    /** A text watcher that hands the trimmed text on, unless the field is being filled from code. */
    private fun onEdited(apply: (String?) -> Unit) = object : TextWatcher {
        // Trimming sends "" rather than null for blank input, so a title of spaces leaves Save
        // disabled.
        override fun afterTextChanged(s: Editable?) {
            if (!allowChange) return
            apply(s?.trim()?.toString())
            refreshSaveState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /** A spinner listener that hands the position on, unless the selection is made from code. */
    private fun onSelected(apply: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        // Spinners can report a selection when their adapter or position is set from code; the
        // allowChange check keeps those from counting as edits.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (!allowChange) return
            apply(position)
            refreshSaveState()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private val root: View = run {
        // The form column is 296dp wide or the screen width less 64dp, whichever is smaller; at
        // density 2 on a 540 px screen that is min(592, 412) = 412 px.
        val panelWidth = kotlin.math.min(context.dip(296), context.resources.displayMetrics.widthPixels - context.dip(64))
        val spaceSm = context.dip(8)
        val spaceMd = context.dip(16)
        val spaceLg = context.dip(24)

        // Small grey caption placed above a field, started at the left with a 16dp gap above it.
        fun _LinearLayout.label(text: Int) = ankoView({ AppCompatTextView(it) }, theme = 0) {
            textResource = text
            textSize = 12f
            setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
            textColorResource = CoreR.color.label_text
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.START
            topMargin = spaceMd
        }

        // The spinner's loading mark, as in ActivitySetItemUI.
        fun _FrameLayout.progress() = ankoView({ ctx: Context ->
            MaterialProgressBar(ctx).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                setUseIntrinsicPadding(false)
            }
        }, theme = 0) {
            visibility = View.GONE
            indeterminateTintList = ColorStateList.valueOf(getAccentColor())
        }.lparams(dip(28), dip(28)) {
            margin = spaceLg
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        context.frameLayout {
            backgroundColorResource = CoreR.color.page_background

            ankoView({ ObservableScrollView(it) }, theme = 0) {
                // The toolbar shows its shadow only while the content is scrolled away from the
                // top.
                setScrollViewCallbacks { scrollY -> toolbar.setShadowVisible(scrollY > 0) }
                clipToPadding = false
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Picture
                    ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                        radius = dip(15f)
                        borderSize = 0f
                        backgroundColor = getColorCompat(CoreR.color.image_panel_background)

                        // The add-photo icon is added first, so imgPic, added after it, covers it
                        // once a picture is loaded.
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = CoreR.drawable.ic_add_photo
                            supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, CoreR.color.icon_tint))
                        }.layoutParams = FrameLayout.LayoutParams(spaceLg, spaceLg).apply { gravity = Gravity.CENTER }

                        imgPic = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(matchParent, matchParent)

                        // The panel is half as tall as it is wide, for example 206 px for a 412 px
                        // column.
                        onClick { listener.pickImage() }
                    }.lparams(matchParent, (panelWidth * 0.5f).toInt()) {
                        topMargin = spaceMd
                    }

                    // Title
                    edtTitle = ankoView({ AppCompatEditText(it) }, theme = 0) {
                        background = roundDrawable {
                            setRadius(dip(30f))
                            setColorRes(CoreR.color.input_background)
                        }
                        gravity = Gravity.CENTER
                        singleLine = true
                        hintResource = R.string.title
                        // Title edits go straight into the lesson; Save depends on this title
                        // being non-empty.
                        addTextChangedListener(onEdited { lesson?.title = it })
                    }.lparams(matchParent, dip(56)) {
                        topMargin = dip(20)
                    }

                    // Description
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
                        // Up to 100dp tall; longer text scrolls inside the field.
                        addTextChangedListener(onEdited { lesson?.desc = it })
                    }.lparams(matchParent, wrapContent) {
                        topMargin = spaceMd
                    }

                    // Expiry
                    label(R.string.expire_date)
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        txtExpireDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            background = roundDrawable {
                                setRadius(dip(30f))
                                setColorRes(CoreR.color.input_background)
                            }
                            horizontalPadding = spaceMd
                            gravity = Gravity.CENTER
                            hintResource = R.string.expire_date
                            onClick {
                                // The picker opens on the day currently held in calendarPick.
                                datePicker.setDate(calendarPick.timeInMillis)
                                datePicker.show()
                            }
                        }.lparams(0, dip(42), 1f) {
                            marginEnd = spaceMd
                        }

                        txtExpireTime = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            background = roundDrawable {
                                setRadius(dip(30f))
                                setColorRes(CoreR.color.input_background)
                            }
                            horizontalPadding = spaceMd
                            gravity = Gravity.CENTER
                            minWidth = dip(90)
                            hintResource = R.string.expire_time
                            onClick {
                                val timePicker = TimePickerDialog(context) { hour, minute ->
                                    expireTime = Clock(hour, minute, 0)
                                    applyExpireChanges()
                                    refreshExpireState()
                                }
                                // Opens at the current time part, or 00:00 when none is set.
                                timePicker.setTime(expireTime?.hour ?: 0, expireTime?.minute ?: 0)
                                timePicker.display()
                            }
                        }.lparams(wrapContent, dip(42)) {
                            marginEnd = spaceMd
                        }

                        // Clears the expiry
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = CoreR.drawable.ic_clear
                            setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
                            onClick {
                                // Clearing both parts makes applyExpireChanges set the lesson's
                                // expiry to 0.
                                expireTime = null
                                expireDate = null
                                applyExpireChanges()
                                refreshExpireState()
                            }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = spaceSm
                    }

                    // Category
                    frameLayout {
                        spinnerCats = ankoView({ Spinner(it) }, theme = CoreR.style.spinner) {
                            // A position beyond the loaded categories leaves catId unchanged.
                            onItemSelectedListener = onSelected { position ->
                                categories.getOrNull(position)?.let { lesson?.catId = it.id }
                            }
                        }.lparams(matchParent, dip(56))
                        progressCats = progress()
                    }.lparams(matchParent, dip(56))

                    // Element
                    lytElements = verticalLayout {
                        visibility = View.GONE
                        label(R.string.label_elements)
                        frameLayout {
                            spinnerElements = ankoView({ Spinner(it) }, theme = CoreR.style.spinner) {
                                onItemSelectedListener = onSelected { position ->
                                    // An id of zero or below (the blank head of the list) clears the element.
                                    lesson?.elementId = pageElements.getOrNull(position)?.id?.takeIf { it > 0L }
                                }
                            }.lparams(matchParent, dip(56))
                            progressElements = progress()
                        }.lparams(matchParent, dip(56))
                    }.lparams(matchParent, wrapContent)

                    // Banners
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textResource = R.string.page_element_item_lesson_add_banner_title_hint
                            textSize = 12f
                            setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
                            textColorResource = CoreR.color.label_text
                        }.lparams(0, wrapContent, 1f)
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = CoreR.drawable.ic_add_photo
                            setPadding(spaceSm, spaceSm, spaceSm, spaceSm)
                            // The host creates the banner; adding it to banners is left to the
                            // listener.
                            onClick { listener.launchBannerCreator() }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = spaceMd
                    }
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        // Nested scrolling is off, so the tiles scroll with the outer scroll view,
                        // and Flexbox wraps them into rows.
                        isNestedScrollingEnabled = false
                        layoutManager = FlexboxLayoutManager(context)
                        adapter = adapterBanner
                    }.lparams(matchParent, wrapContent)

                    // Chat group settings
                    lytGroup = verticalLayout {
                        visibility = View.GONE

                        edtLiveLink = ankoView({ AppCompatEditText(it) }, theme = 0) {
                            background = roundDrawable {
                                setRadius(dip(30f))
                                setColorRes(CoreR.color.input_background)
                            }
                            gravity = Gravity.CENTER
                            singleLine = true
                            hintResource = R.string.page_element_banner_slide_action_link_hint
                            addTextChangedListener(onEdited { group?.liveLink = it })
                        }.lparams(matchParent, dip(56)) {
                            topMargin = spaceMd
                        }

                        label(R.string.duration_title)
                        spinnerLessonDuration = ankoView({ Spinner(it) }, theme = CoreR.style.spinner) {
                            adapter = ArrayAdapter(context, CoreR.layout.spinner_item, context.resources.getStringArray(R.array.duration_entries))
                            // The position indexes durationValues directly, so the entries and
                            // values arrays must have the same length.
                            onItemSelectedListener = onSelected { position -> group?.liveDuration = durationValues[position] }
                        }.lparams(matchParent, dip(56))

                        label(R.string.message_state_title)
                        spinnerMessagingState = ankoView({ Spinner(it) }, theme = CoreR.style.spinner) {
                            adapter = ArrayAdapter(context, CoreR.layout.spinner_item, context.resources.getStringArray(R.array.message_state_entries))
                            // Same pairing rule as the duration spinner, using messageStateValues.
                            onItemSelectedListener = onSelected { position -> group?.messageState = messageStateValues[position] }
                        }.lparams(matchParent, dip(56))
                    }.lparams(matchParent, wrapContent)

                    space().lparams(matchParent, spaceLg)
                }.layoutParams = FrameLayout.LayoutParams(panelWidth, wrapContent).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.lparams(matchParent, matchParent) {
                // The margins keep the scrolling content clear of the 56dp toolbar above and the
                // 88dp bottom bar below.
                topMargin = dip(56)
                bottomMargin = dip(88)
            }

            // The title reads edit when allowEdit is true and create otherwise.
            toolbar = ToolbarSimpleUI(context, context.getString(if (allowEdit) R.string.edit_key else R.string.create_key))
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
                            minWidth = dip(50)
                            textAppearance = CoreR.style.button_text
                            textSizeDimen = CoreR.dimen.button_text_size
                            gravity = Gravity.CENTER
                            textColorResource = CoreR.color.icon_tint
                            textResource = R.string.close
                            onClick { listener.close() }
                        }.lparams(wrapContent, wrapContent)

                        space().lparams(0, 1, 1f)

                        btnSave = ankoView({ AppCompatTextView(it) }, theme = 0) {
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
                            // Starts disabled; only refreshSaveState enables it.
                            isEnabled = false
                            onClick { listener.saveLesson() }
                        }.lparams(wrapContent, dip(56))
                    }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                }.lparams(matchParent, dip(88)) {
                    horizontalMargin = spaceLg
                }
            }.lparams(matchParent, wrapContent) {
                horizontalMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            // Added last, so while visible it lies over the toolbar and the bottom bar too.
            lockView = frameLayout {
                isClickable = true
                visibility = View.GONE
            }.lparams(matchParent, matchParent)
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Writes the picked date and time into the lesson's expiry (seconds) once both are set, or
     * clears it once both are cleared. Nothing is written while the fields are filled from code.
     */
    fun applyExpireChanges() {
        // Does nothing while fields are being filled from code.
        if (!allowChange) return
        // The date is injected before the time, so calendarPick ends up holding the picked day at
        // the picked hour.
        expireDate?.injectDate(calendarPick)
        expireTime?.injectTime(calendarPick)
        val current = lesson ?: return
        // Only one part set leaves the stored expiry unchanged; with both set, 90,061,500 ms
        // becomes 90,061 seconds.
        if (expireDate != null && expireTime != null) current.expireDate = calendarPick.timeInMillis / 1000L
        else if (expireDate == null && expireTime == null) current.expireDate = 0L
        // Save is re-checked only when a lesson is present.
        refreshSaveState()
    }

    /** Shows the expiry parts that are set; an unset part shows its hint. */
    fun refreshExpireState() {
        // Both labels format calendarPick, so they show what applyExpireChanges last injected; a
        // null text shows the hint.
        txtExpireTime.text = if (expireTime == null) null else timeFormat.format(calendarPick.timeInMillis)
        txtExpireDate.text = if (expireDate == null) null else DateFormatter.format(calendarPick.timeInMillis)
    }

    /** The page's elements to attach the lesson to; with one element or none there is no choice. */
    fun setElements(elements: List<PageElement>) {
        // Muted while the adapter is swapped, so the spinner's resulting selection does not count
        // as an edit.
        allowChange = false
        pageElements.clear()
        // With zero or one element the list stays empty, the section is hidden and the lesson's
        // elementId is left as it is.
        if (elements.size <= 1) {
            lytElements.visibility = View.GONE
            allowChange = true
            return
        }
        lytElements.visibility = View.VISIBLE
        pageElements.addAll(elements)
        // An element with no description is shown under the default label.
        val items = pageElements.map { it.desc?.takeIf { desc -> desc.isNotEmpty() } ?: context.getString(R.string.label_default) }
        spinnerElements.adapter = ArrayAdapter(context, CoreR.layout.spinner_item, items)
        // Looks up the lesson's element, with a null id searched as 0.
        val selectIndex = pageElements.indexOfFirst { it.id == (lesson?.elementId ?: 0L) }
        // Index 0 or not found (-1) leaves the spinner on its first item; for example, elementId 7
        // at index 2 selects 2.
        if (selectIndex >= 1) spinnerElements.setSelection(selectIndex)
        // Turned back on through post, so selection callbacks the spinner has already queued run
        // first and are ignored.
        spinnerElements.post { allowChange = true }
    }

    private fun refreshSaveState() {
        // Save needs a lesson with a non-empty title and at least one change: lesson or group
        // unequal to its saved copy, a picked picture, a removed banner, or a banner list unequal
        // to the saved one (an empty list when there is no saved lesson).
        val current = lesson
        btnSave.isEnabled = current != null && !current.title.isNullOrEmpty() &&
            (current != savedLesson || group != savedGroup || picFile != null || removedBanners.isNotEmpty() || banners != savedLesson?.banners.orEmpty())
    }

    /** The lesson's banners as tiles; a tile's delete button moves its banner to removedBanners. */
    inner class BannerAdapter : RecyclerView.Adapter<LessonBannerHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonBannerHolder {
            // lateinit because the tile's click handler below refers to the holder, which is
            // assigned only after the tile is built.
            lateinit var holder: LessonBannerHolder
            // The delete callback moves the banner to removedBanners and redraws every tile, so
            // the remaining tiles shift into place.
            holder = LessonBannerHolder(ItemLessonBannerUI(parent.context) { banner ->
                banners.remove(banner)
                removedBanners.add(banner)
                notifyDataSetChanged()
                refreshSaveState()
            })
            // The tap passes the banner bound to this holder at that moment, and nothing when none
            // is bound.
            holder.ui.getRootView().onClick { holder.ui.banner?.let { listener.onBannerClick(it, holder) } }
            return holder
        }

        override fun onBindViewHolder(holder: LessonBannerHolder, position: Int) {
            val banner = banners[position]
            // Stores the banner on the tile so its delete and tap handlers act on the current
            // item.
            holder.ui.banner = banner
            holder.ui.imageView.load(banner.pic)
        }

        override fun getItemCount(): Int = banners.size
    }
}

/** Holds one banner tile of the lesson form. */
class LessonBannerHolder(val ui: ItemLessonBannerUI) : RecyclerView.ViewHolder(ui.getRootView())
