/*
 * Builds in code a form for adding a child profile: a header with a round avatar, then fields for
 * first and last name, gender, birth date, age group, country and city, and a toolbar whose store
 * action sends the collected values to the DownloadCallback. The init block creates every view
 * once and keeps references in lateinit fields, while input callbacks write plain state fields and
 * then call updateSubmitState. The store action is enabled only when the first name has more than
 * one character and an age group is set. Taps on the avatar, age group, country and city fields
 * are forwarded to listener methods, and the host pushes results back through setAgeGroup,
 * setCountry, setLocation and setAvatar; the birth date arrives through onDateChanged. setLoading
 * toggles the toolbar's loading state and the enabled state of the whole view tree.
 */
package com.norletor.mahak.view.auth

import internals.ContextHelper
import layouts.ViewFactories
import org.jetbrains.anko.margin
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.verticalPadding
import layout.DimenUtils
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent
import app.config.AppConfig2
import app.base.ui.ArrayResIds
import app.config.ResourceIds
import widget.RoundImageView
import util.Navigator
import helpers.ViewHelper
import base.BaseItemView
import drawable.DrawableHelper
import drawable.ShapeBuilder
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import location.LocationInfo
import sms.DownloadCallback
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.DimenResIds
import app.base.ui.ImageResourceIds
import app.base.ui.LayoutResourceIds
import app.base.ui.MiscResIds
import app.base.ui.RippleDrawables
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.view.user.ProfileEditBaseUI
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import ir.afraapps.form.FormColors
import java.io.File

/**
 * Form state lives in private fields until submitForm hands all of it to listener.onFileReady in
 * one call; nothing is sent on each edit.
 */
class ActivityAuthAddChildUI(
    context: Context,
    private val listener: DownloadCallback
) : ProfileEditBaseUI(context) {

    /**
     * 110 dp is used for the RoundImageView itself, and 110 + 16 dp for its circular frame, which
     * leaves an 8 dp white ring on each side.
     */
    private val avatarSize = DimenUtils.dip(context, 110)
    /**
     * The same height sizes the header and the blank spacer at the top of the scroll content, so
     * the form starts right below the avatar area.
     */
    private val headerHeight = DimenUtils.dip(context, 200) + Navigator.statusBarHeight(context)

    /**
     * Both hold the trimmed text from the field watchers and stay empty until the user types.
     */
    private var firstName = ""
    private var lastName = ""

    /**
     * Stays null until setAvatar is called, and is passed to onFileReady as it is, so null reaches
     * the listener when no photo was chosen.
     */
    private var avatarFile: File? = null

    private lateinit var firstNameInput: EditText
    private lateinit var lastNameInput: EditText
    private lateinit var genderSpinner: Spinner
    /**
     * Index into the genders string array, taken straight from the spinner position; it starts at
     * 0.
     */
    private var genderPosition = 0

    private lateinit var txtBirthDate: TextView

    // Birth date in seconds
    private var birthTimestamp = 0L

    private lateinit var txtAgeGroup: TextView
    /**
     * Raw age group key set by setAgeGroup; being non-empty is one of the two conditions that
     * enable the store action.
     */
    private var ageGroupValue = ""

    private lateinit var txtCountry: TextView
    /**
     * Null until setCountry is called, and passed to onFileReady as null in that case.
     */
    private var countryCode: String? = null

    private lateinit var txtCity: TextView
    private lateinit var txtCityWarning: TextView
    /**
     * Filled only by setLocation: cityId takes the location's state, cityRegion its county and
     * cityName its city.
     */
    private var cityRegion: String? = null
    private var cityId: String? = null
    private var cityName: String? = null

    /**
     * Both warnings are created hidden; typing in the first name clears the first name warning's
     * text, and any spinner selection hides the gender warning.
     */
    private lateinit var txtFirstNameWarning: TextView
    private lateinit var txtGenderWarning: TextView

    private lateinit var imgAvatar: AppCompatImageView

    /**
     * Records the last value passed to setLoading.
     */
    private var loading = false

    private lateinit var toolbarUI: ToolbarAuthAddChildUI

    /**
     * Returns the root FrameLayout, which is assigned as the last step of init.
     */
    override fun getRootView(): View = rootView
    private val rootView: View

    init {
        // The spinner shows this array, so a spinner position is an index into it.
        val genders = context.resources.getStringArray(ArrayResIds.genders)
        val smallSpacing = DimenUtils.dip(context, 8)
        val mediumSpacing = DimenUtils.dip(context, 16)
        val inputHeight = DimenUtils.dip(context, 52)
        // A shared dimen resource, so every field has the same width.
        val inputWidth = context.dimen(DimenResIds.formWidth)

        // The root is a FrameLayout, so its children stack in the order they are added: header
        // first, then the scroll view over it, then the toolbar on top.
        val root = ViewFactories.FRAME_LAYOUT(ContextHelper.wrapContext(context, 0))
        root.backgroundColorResource = ThemeResIds.background

        val header = ViewFactories.LINEAR_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        header.gravity = Gravity.CENTER

        val avatarFrame = ViewFactories.FRAME_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(header), 0))
        // Paints a white circle behind the avatar; the colour comes from applyCircleFill.
        avatarFrame.background = DrawableHelper.circleDrawable(avatarFrame) {
            applyCircleFill(this)
        }
        // The 1 dp elevation and 2 dp translationZ add up to a resting z of 3 dp, which lifts the
        // circle above the root with a shadow.
        avatarFrame.elevation = DimenUtils.dipFloat(avatarFrame.context, 1f)
        avatarFrame.translationZ = DimenUtils.dipFloat(avatarFrame.context, 2f)

        val imageStyle = MiscResIds.imageViewStyle
        val avatarBackground = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(avatarFrame), imageStyle),
            null,
            imageStyle
        )
        avatarBackground.setPadding(smallSpacing, smallSpacing, smallSpacing, smallSpacing)
        avatarBackground.imageResource = ImageResourceIds.avatarBackground
        ContextHelper.addView(avatarFrame, avatarBackground)
        // With wrapContent the background image keeps its own size and is centered behind
        // the avatar.
        avatarBackground.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
        }

        val avatar = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(avatarFrame), 0))
        avatar.setCircle(true)
        // Tapping the avatar goes through onCountryClick, which calls listener.onDismiss(); the
        // chosen image comes back through setAvatar.
        ViewHelper.onClick(avatar) {
            onCountryClick(this, it)
        }
        ContextHelper.addView(avatarFrame, avatar)
        avatar.layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
            gravity = Gravity.CENTER
        }
        imgAvatar = avatar

        ContextHelper.addView(header, avatarFrame)
        // The frame is avatarSize + 16 dp square, for example 126 dp, with a 16 dp gap above it.
        avatarFrame.layoutParams = LinearLayout.LayoutParams(
            avatarSize + mediumSpacing,
            avatarSize + mediumSpacing
        ).apply {
            topMargin = mediumSpacing
        }

        ContextHelper.addView(root, header)
        // The margin pushes the header below the status bar, so its total extent is the status bar
        // height plus headerHeight.
        header.layoutParams = FrameLayout.LayoutParams(matchParent, headerHeight).apply {
            topMargin = Navigator.statusBarHeight(context)
        }

        // isFillViewport stretches the content to the viewport height when the form is short;
        // setHeader gets the same headerHeight as the spacer below.
        val scrollView = HeaderScrollView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        scrollView.isFillViewport = true
        scrollView.setHeader(headerHeight, inputHeight, 0)

        val content = ViewFactories.VERTICAL_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(scrollView), 0))
        // Empty space that keeps the form below the avatar header
        content.lparams(content.space(), matchParent, headerHeight)

        val form = ViewFactories.VERTICAL_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(content), 0))
        // The form is drawn inside the scroll view above the header, and it is filled with the
        // same theme background as the root.
        form.backgroundColorResource = ThemeResIds.background
        form.gravity = Gravity.CENTER_HORIZONTAL
        form.verticalPadding = smallSpacing

        val firstNameText = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        firstNameText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyEditTextStroke(firstNameText, this)
        }
        firstNameText.minimumHeight = inputHeight
        firstNameText.textSize = 20f
        firstNameText.gravity = Gravity.CENTER
        firstNameText.isSingleLine = true
        firstNameText.horizontalPadding = mediumSpacing
        firstNameText.hintResource = ResourceIds.firstNameHint
        firstNameText.inputType = InputType.TYPE_CLASS_TEXT
        firstNameText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        // Only afterTextChanged does anything; the other two callbacks must exist to satisfy
        // TextWatcher.
        firstNameText.addTextChangedListener(object : TextWatcher {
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
                // A null Editable is skipped; otherwise the trimmed text is stored, so "  Al " is
                // saved as "Al" and counts as two characters for the submit rule.
                s?.trim()?.toString()?.let { setFirstName(it) }
                // Clearing the warning's text empties it but leaves its visibility unchanged.
                txtFirstNameWarning.text = null

                // Calls updateSubmitState through this@ActivityAuthAddChildUI; that needs
                // toolbarUI, which is created later in init, so no edit may fire before init
                // finishes.
                refreshSubmitState(this@ActivityAuthAddChildUI)
            }
        })
        ContextHelper.addView(form, firstNameText)
        firstNameText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            // An 8 dp margin on every side; the other full-margin fields use the same spacing.
            this.margin = smallSpacing
        }
        firstNameInput = firstNameText

        val firstNameWarning = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        firstNameWarning.textSize = 13f
        firstNameWarning.textColorResource = ThemeResIds.warning
        firstNameWarning.textResource = ResourceIds.firstNameWarning
        firstNameWarning.visibility = View.GONE
        ContextHelper.addView(form, firstNameWarning)
        txtFirstNameWarning = form.lparams(firstNameWarning, wrapContent, wrapContent)

        val lastNameText = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        lastNameText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyEditTextStrokeAlt(lastNameText, this)
        }
        lastNameText.minimumHeight = inputHeight
        lastNameText.textSize = 20f
        lastNameText.gravity = Gravity.CENTER
        lastNameText.isSingleLine = true
        lastNameText.horizontalPadding = mediumSpacing
        lastNameText.hintResource = ResourceIds.lastNameHint
        lastNameText.inputType = InputType.TYPE_CLASS_TEXT
        lastNameText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        lastNameText.addTextChangedListener(object : TextWatcher {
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
                // The last name is not part of the submit rule, but the state is still re-checked
                // after each edit.
                s?.trim()?.toString()?.let { setLastName(it) }

                refreshSubmitState(this@ActivityAuthAddChildUI)
            }
        })
        ContextHelper.addView(form, lastNameText)
        lastNameText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            this.margin = smallSpacing
        }
        lastNameInput = lastNameText

        val spinnerTheme = MiscResIds.spinnerTheme
        val spinner = Spinner(ContextHelper.wrapContext(ContextHelper.contextOf(form), spinnerTheme))
        spinner.gravity = Gravity.CENTER
        // The adapter position goes unchanged into genderPosition and then into onFileReady.
        spinner.adapter = ArrayAdapter(context, LayoutResourceIds.spinnerItem, genders)
        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any selection hides the gender warning, whichever item was picked.
                    txtGenderWarning.visibility = View.GONE
                    setGenderPosition(position)
                    refreshSubmitState(this@ActivityAuthAddChildUI)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        ContextHelper.addView(form, spinner)
        spinner.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            this.margin = smallSpacing
        }
        genderSpinner = spinner

        val genderWarning = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        genderWarning.textSize = 13f
        genderWarning.textColorResource = FormColors.error
        genderWarning.textResource = ResourceIds.genderWarning
        genderWarning.visibility = View.GONE
        ContextHelper.addView(form, genderWarning)
        txtGenderWarning = form.lparams(genderWarning, wrapContent, wrapContent)

        val birthDateText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        birthDateText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStroke(birthDateText, this)
        }
        birthDateText.textSize = 20f
        birthDateText.hintResource = ResourceIds.birthDateHint
        birthDateText.minimumHeight = inputHeight
        birthDateText.gravity = Gravity.CENTER
        birthDateText.isSingleLine = true
        birthDateText.horizontalPadding = mediumSpacing
        // Opens the date picker preset to the stored birthTimestamp, which is 0 when no date has
        // been chosen yet.
        ViewHelper.onClick(birthDateText) {
            openBirthDatePicker(this, it)
        }
        ContextHelper.addView(form, birthDateText)
        birthDateText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            this.margin = smallSpacing
        }
        txtBirthDate = birthDateText

        val ageGroupText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        ageGroupText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStrokeAlt(ageGroupText, this)
        }
        ageGroupText.textSize = 20f
        ageGroupText.hintResource = ResourceIds.ageGroupHint
        ageGroupText.minimumHeight = inputHeight
        ageGroupText.gravity = Gravity.CENTER
        ageGroupText.isSingleLine = true
        ageGroupText.horizontalPadding = mediumSpacing
        // Tapping the age group field goes through onCancelClick to listener.onError(); the picked
        // value comes back through setAgeGroup.
        ViewHelper.onClick(ageGroupText) {
            onCancelClick(this, it)
        }
        ContextHelper.addView(form, ageGroupText)
        ageGroupText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            this.margin = smallSpacing
        }
        txtAgeGroup = ageGroupText

        val countryText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        countryText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStrokeSecond(countryText, this)
        }
        // The country field starts hidden and init never shows it, but setCountry still writes its
        // text and code.
        countryText.visibility = View.GONE
        countryText.minimumHeight = inputHeight
        countryText.textSize = 20f
        countryText.gravity = Gravity.CENTER
        countryText.isSingleLine = true
        countryText.horizontalPadding = mediumSpacing
        countryText.hintResource = ResourceIds.countryHint
        countryText.inputType = InputType.TYPE_CLASS_TEXT
        countryText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        // Uses a plain click listener that goes through onSubmitClick to listener.onComplete();
        // the result comes back through setCountry.
        countryText.setOnClickListener {
            onSubmitClick(this, it)
        }
        ContextHelper.addView(form, countryText)
        countryText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            this.margin = smallSpacing
        }
        txtCountry = countryText

        val cityText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        cityText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStrokeThird(cityText, this)
        }
        cityText.minimumHeight = inputHeight
        cityText.textSize = 20f
        cityText.gravity = Gravity.CENTER
        cityText.isSingleLine = true
        cityText.horizontalPadding = mediumSpacing
        cityText.hintResource = ResourceIds.cityHint
        // The city field is shown only when the app name equals the MAHAK brand label; in every
        // other case it is GONE.
        cityText.visibility = if (AppConfig2.instance.getAppName() == AppConfig2.AppBrand.MAHAK.label) View.VISIBLE else View.GONE
        // onSingleClick routes the tap through onTermsClick to listener.onStart2(); the chosen
        // place comes back through setLocation.
        ViewHelper.onSingleClick(cityText) {
            onTermsClick(this, it)
        }
        ContextHelper.addView(form, cityText)
        cityText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            // Only a top margin, so the city warning sits right under the field; the warning
            // supplies the bottom spacing.
            this.horizontalMargin = smallSpacing
            topMargin = smallSpacing
        }
        txtCity = cityText

        val cityWarning = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(form), 0))
        cityWarning.setSingleLine(true)
        cityWarning.horizontalPadding = mediumSpacing
        cityWarning.textColorResource = FormColors.error
        cityWarning.textResource = ResourceIds.cityWarning
        cityWarning.visibility = View.GONE
        ContextHelper.addView(form, cityWarning)
        cityWarning.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            wrapContent
        ).apply {
            this.horizontalMargin = smallSpacing
            bottomMargin = smallSpacing
        }
        txtCityWarning = cityWarning

        ContextHelper.addView(content, form)
        content.lparams(form, matchParent, wrapContent)
        ContextHelper.addView(scrollView, content)
        root.lparams(content, matchParent, wrapContent)
        ContextHelper.addView(root, scrollView)

        // The toolbar's action is submitForm; its store flag is driven only by updateSubmitState.
        toolbarUI = ToolbarAuthAddChildUI(context) { submitForm() }

        // Added after the scroll view, so the toolbar is drawn over the scrolling form, offset
        // below the status bar like the header.
        root.addView(toolbarUI.rootView, FrameLayout.LayoutParams(
            matchParent,
            wrapContent
        ).apply {
            topMargin = Navigator.statusBarHeight(context)
        })

        ContextHelper.addView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        // Assigned last so getRootView returns the fully built tree.
        rootView = root
    }

    /**
     * Sends every field in a fixed order, with birthTimestamp in seconds; fields that were never
     * set arrive as "", 0 or null.
     */
    private fun submitForm() {
        listener.onFileReady(
            avatarFile,
            firstName,
            lastName,
            genderPosition,
            ageGroupValue,
            birthTimestamp,
            countryCode,
            cityRegion,
            cityId,
            cityName
        )
    }

    /**
     * For example, "Al" with any age group enables the store action, while "A", or an empty age
     * group, disables it.
     */
    private fun updateSubmitState() {
        toolbarUI.isStoreEnabled = (
            firstName.length > 1 && ageGroupValue.length > 0
        )
    }

    private fun showBirthDate(date: String) {
        txtBirthDate.text = date
    }

    /**
     * An unknown key maps to null, so the text is cleared and the hint shows again; a known id is
     * shown as the title from AppPrefs.
     */
    private fun showAgeGroup(ageGroup: String) {
        txtAgeGroup.text = AgeGroup.getAgeGroupIdOrNull(ageGroup)?.let {
            AppPrefs.getAgeGroupTitle(context, it)
        }
    }

    /**
     * dateTs is in milliseconds and integer division drops the remainder, so 1_000_000_500 is
     * stored as 1_000_000 seconds.
     */
    override fun onDateChanged(dateTs: Long) {
        this.birthTimestamp = dateTs / 1000
        updateSubmitState()

        // Formats the original millisecond value; a null result shows an empty string instead.
        val date = formatDate(dateTs) ?: ""
        showBirthDate(date)
    }

    /**
     * Stores the key, shows its title and re-checks the submit rule, in that order.
     */
    fun setAgeGroup(ageGroup: String) {
        ageGroupValue = ageGroup
        showAgeGroup(ageGroup)
        updateSubmitState()
    }

    /**
     * Hides the city warning and maps state, county and city into the three city fields; only the
     * city name is shown.
     */
    fun setLocation(location: LocationInfo) {
        txtCityWarning.visibility = View.GONE
        cityId = location.getState()
        cityRegion = location.getCounty()
        cityName = location.getCity()
        txtCity.text = location.getCity()

        updateSubmitState()
    }

    /**
     * The name is only shown, and the code is what reaches onFileReady.
     */
    fun setCountry(name: String, code: String) {
        countryCode = code
        txtCountry.text = name

        updateSubmitState()
    }

    /**
     * The toolbar shows its loading state first, then every view under rootView is enabled or
     * disabled to match.
     */
    fun setLoading(value: Boolean) {
        loading = value
        toolbarUI.setLoading(value)
        BaseItemView.setTreeEnabled(rootView, !value)
    }

    /**
     * The file is always stored, but a null file leaves the image already shown in place; a
     * non-null file is loaded asynchronously into imgAvatar.
     */
    fun setAvatar(avatarFile: File?) {
        this.avatarFile = avatarFile
        avatarFile?.let {
            SingletonImageLoader.get(imgAvatar.context)
                .enqueue(
                    ImageRequest.Builder(imgAvatar.context).data(it).target(imgAvatar)
                        .build()
                )
        }
    }

    /**
     * Like the three click handlers after it, ui is always this instance and view is unused; it
     * only forwards the tap to one listener method.
     */
    private fun onSubmitClick(ui: ActivityAuthAddChildUI, view: View) {
        ui.listener.onComplete()
    }

    private fun onTermsClick(ui: ActivityAuthAddChildUI, view: View) {
        ui.listener.onStart2()
    }

    private fun onCancelClick(ui: ActivityAuthAddChildUI, view: View) {
        ui.listener.onError()
    }

    private fun onCountryClick(ui: ActivityAuthAddChildUI, view: View) {
        ui.listener.onDismiss()
    }

    /**
     * Hands the stored timestamp to the inherited picker before showing it, so it opens on the
     * last chosen date.
     */
    private fun openBirthDatePicker(ui: ActivityAuthAddChildUI, view: View) {
        ui.run {
            setDate(birthTimestamp)
            getDatePicker().show()
        }
    }

    /**
     * Lets the anonymous listeners in init reach the private updateSubmitState.
     */
    private fun refreshSubmitState(ui: ActivityAuthAddChildUI) {
        ui.run {
            updateSubmitState()
        }
    }

    /**
     * Stores the value without re-checking the submit rule; callers must call updateSubmitState
     * themselves, as the watcher does.
     */
    fun setFirstName(value: String) {
        this.firstName = value
    }

    /**
     * Stores only; the last name does not affect whether submit is enabled.
     */
    fun setLastName(value: String) {
        this.lastName = value
    }

    /**
     * Stores the spinner index with no range check against the genders array.
     */
    fun setGenderPosition(value: Int) {
        this.genderPosition = value
    }

    /**
     * Fills the avatar frame's circle with solid white.
     */
    private fun applyCircleFill(shape: ShapeBuilder) {
        shape.setColor(Color.WHITE)
    }

    /**
     * All of the field backgrounds use the same rounded shape: an 8-unit corner radius from DimenUtils.dipFloat
     * with the theme stroke color. Changing one helper changes only that field's look.
     */
    private fun applyEditTextStroke(view: AppCompatEditText, shape: ShapeBuilder) {
        shape.run {
            setRadius(DimenUtils.dipFloat(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    /**
     * Same radius and stroke as applyEditTextStroke; used for the last name field.
     */
    private fun applyEditTextStrokeAlt(view: AppCompatEditText, shape: ShapeBuilder) {
        shape.run {
            setRadius(DimenUtils.dipFloat(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    /**
     * Used for the birth date field.
     */
    private fun applyTextViewStroke(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(DimenUtils.dipFloat(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    /**
     * Used for the age group field.
     */
    private fun applyTextViewStrokeAlt(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(DimenUtils.dipFloat(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    /**
     * Used for the country field.
     */
    private fun applyTextViewStrokeSecond(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(DimenUtils.dipFloat(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    /**
     * Used for the city field.
     */
    private fun applyTextViewStrokeThird(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(DimenUtils.dipFloat(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }
}
