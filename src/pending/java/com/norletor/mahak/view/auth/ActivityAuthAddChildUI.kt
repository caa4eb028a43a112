package com.norletor.mahak.view.auth

import C6.AppConfig2
import C6.ArrayResIds
import app.config.ResourceIds
import widget.RoundImageView
import Ph.Navigator
import helpers.ViewHelper
import base.BaseItemView
import drawable.DrawableHelper
import drawable.ShapeBuilder
import V4.D_2
import Ya.LocationInfo
import Yc.DownloadCallback
import Zh.HeaderScrollView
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
import cl.A0_2
import cl.F0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import cl.x0_2
import el.a_2
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.view.user.ProfileEditBaseUI
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import ir.afraapps.form.FormColors
import java.io.File
import app.attach.g_2
import app.attach.l_2

/**
 * Builds the add-child form in code and reports every value through listener. Avatar, age group,
 * country and location arrive through public setters rather than being edited in place.
 */
class ActivityAuthAddChildUI(
    context: Context,
    private val listener: DownloadCallback
) : ProfileEditBaseUI(context) {

    private val avatarSize = s0_2.c(context, 110)
    /**
     * The status bar height is added so that the header, the scroll view's header and the spacer
     * above the form all use the same value and stay aligned. The header itself is also pushed
     * down by the status bar height.
     */
    private val headerHeight = s0_2.c(context, 200) + Navigator.statusBarHeight(context)

    /**
     * Holds the trimmed text, so leading and trailing spaces never count toward the length check
     * in updateSubmitState.
     */
    private var firstName = ""
    private var lastName = ""

    private var avatarFile: File? = null

    private lateinit var firstNameInput: EditText
    private lateinit var lastNameInput: EditText
    private lateinit var genderSpinner: Spinner
    /**
     * Position 0 matches the spinner's first item, so the default is a real entry and not an unset
     * marker.
     */
    private var genderPosition = 0

    private lateinit var txtBirthDate: TextView

    // Birth date in seconds
    private var birthTimestamp = 0L

    private lateinit var txtAgeGroup: TextView
    /**
     * Stays empty until setAgeGroup is called. While it is empty, the submit action stays
     * disabled.
     */
    private var ageGroupValue = ""

    private lateinit var txtCountry: TextView
    /**
     * The country, city and avatar fields stay null until their setters run, and submitForm passes
     * them on as null.
     */
    private var countryCode: String? = null

    private lateinit var txtCity: TextView
    private lateinit var txtCityWarning: TextView
    private var cityRegion: String? = null
    private var cityId: String? = null
    private var cityName: String? = null

    private lateinit var txtFirstNameWarning: TextView
    private lateinit var txtGenderWarning: TextView

    private lateinit var imgAvatar: AppCompatImageView

    private var loading = false

    private lateinit var toolbarUI: ToolbarAuthAddChildUI

    override val rootView: View

    init {
        val genders = context.resources.getStringArray(ArrayResIds.genders)
        val smallSpacing = s0_2.c(context, 8)
        val mediumSpacing = s0_2.c(context, 16)
        val inputHeight = s0_2.c(context, 52)
        val inputWidth = s0_2.a(context, DimenResIds.formWidth)
        val factories = l0_2.a
        val internals = a_2.a

        val root = factories.G()(internals.e(context, 0)) as A0_2
        q0_2.a(root, ThemeResIds.background)

        val header = factories.I()(internals.e(internals.d(root), 0)) as F0_2
        header.gravity = Gravity.CENTER

        val avatarFrame = factories.G()(internals.e(internals.d(header), 0)) as A0_2
        avatarFrame.background = DrawableHelper.circleDrawable(avatarFrame) {
            applyCircleFill(it)
        }
        avatarFrame.elevation = s0_2.d(avatarFrame.context, 1f)
        avatarFrame.translationZ = s0_2.d(avatarFrame.context, 2f)

        val imageStyle = MiscResIds.imageViewStyle
        val avatarBackground = AppCompatImageView(
            internals.e(internals.d(avatarFrame), imageStyle),
            null,
            imageStyle
        )
        avatarBackground.setPadding(smallSpacing, smallSpacing, smallSpacing, smallSpacing)
        v0_2.d(avatarBackground, ImageResourceIds.avatarBackground)
        internals.c(avatarFrame, avatarBackground)
        // -2 is WRAP_CONTENT, so the background image keeps its own size and is centered behind
        // the avatar.
        avatarBackground.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.CENTER
        }

        val avatar = RoundImageView(internals.e(internals.d(avatarFrame), 0))
        avatar.setCircle(true)
        ViewHelper.onClick(avatar) {
            onCountryClick(this, it)
        }
        internals.c(avatarFrame, avatar)
        avatar.layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
            gravity = Gravity.CENTER
        }
        imgAvatar = avatar

        internals.c(header, avatarFrame)
        // Half of mediumSpacing is left on each side of the avatar, so the white circle and its
        // elevation show as a ring around it.
        avatarFrame.layoutParams = LinearLayout.LayoutParams(
            avatarSize + mediumSpacing,
            avatarSize + mediumSpacing
        ).apply {
            topMargin = mediumSpacing
        }

        // The header is added before the scroll view, so the scrolling content is drawn over it.
        // The header shows through the spacer at the top of the content.
        internals.c(root, header)
        header.layoutParams = FrameLayout.LayoutParams(p0_2.a(), headerHeight).apply {
            topMargin = Navigator.statusBarHeight(context)
        }

        val scrollView = HeaderScrollView(internals.e(internals.d(root), 0))
        scrollView.isFillViewport = true
        scrollView.setHeader(headerHeight, inputHeight, 0)

        val customViews = d_2.a
        val content = customViews.g()(internals.e(internals.d(scrollView), 0)) as F0_2
        // Empty space that keeps the form below the avatar header
        content.a(x0_2.b(content), p0_2.a(), headerHeight)

        val form = customViews.g()(internals.e(internals.d(content), 0)) as F0_2
        q0_2.a(form, ThemeResIds.background)
        form.gravity = Gravity.CENTER_HORIZONTAL
        q0_2.j(form, smallSpacing)

        val firstNameText = AppCompatEditText(internals.e(internals.d(form), 0))
        firstNameText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyEditTextStroke(firstNameText, it)
        }
        firstNameText.minimumHeight = inputHeight
        firstNameText.textSize = 20f
        firstNameText.gravity = Gravity.CENTER
        firstNameText.isSingleLine = true
        q0_2.c(firstNameText, mediumSpacing)
        v0_2.c(firstNameText, ResourceIds.firstNameHint)
        firstNameText.inputType = InputType.TYPE_CLASS_TEXT
        firstNameText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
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
                // Editable is never null here in practice. The safe calls only skip the update if
                // it ever is. For example, "  Al " is stored as "Al".
                s?.trim()?.toString()?.let { setFirstName(it) }
                // The warning text is cleared on every edit, but its visibility is left unchanged.
                txtFirstNameWarning.text = null

                // This runs on every keystroke, so the submit button follows the name length as
                // the user types.
                refreshSubmitState(this@ActivityAuthAddChildUI)
            }
        })
        internals.c(form, firstNameText)
        firstNameText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.d(this, smallSpacing)
        }
        firstNameInput = firstNameText

        val firstNameWarning = AppCompatTextView(internals.e(internals.d(form), 0))
        firstNameWarning.textSize = 13f
        q0_2.g(firstNameWarning, ThemeResIds.warning)
        v0_2.g(firstNameWarning, ResourceIds.firstNameWarning)
        firstNameWarning.visibility = View.GONE
        internals.c(form, firstNameWarning)
        txtFirstNameWarning = form.a(firstNameWarning, p0_2.b(), p0_2.b())

        val lastNameText = AppCompatEditText(internals.e(internals.d(form), 0))
        lastNameText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyEditTextStrokeAlt(lastNameText, it)
        }
        lastNameText.minimumHeight = inputHeight
        lastNameText.textSize = 20f
        lastNameText.gravity = Gravity.CENTER
        lastNameText.isSingleLine = true
        q0_2.c(lastNameText, mediumSpacing)
        v0_2.c(lastNameText, ResourceIds.lastNameHint)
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
                s?.trim()?.toString()?.let { setLastName(it) }

                refreshSubmitState(this@ActivityAuthAddChildUI)
            }
        })
        internals.c(form, lastNameText)
        lastNameText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.d(this, smallSpacing)
        }
        lastNameInput = lastNameText

        val spinnerTheme = MiscResIds.spinnerTheme
        val spinner = Spinner(internals.e(internals.d(form), spinnerTheme))
        spinner.gravity = Gravity.CENTER
        spinner.adapter = ArrayAdapter(context, LayoutResourceIds.spinnerItem, genders)
        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The gender warning is hidden once any position is reported. This includes
                    // position 0 when the spinner reports its initial selection.
                    txtGenderWarning.visibility = View.GONE
                    setGenderPosition(position)
                    refreshSubmitState(this@ActivityAuthAddChildUI)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        internals.c(form, spinner)
        spinner.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.d(this, smallSpacing)
        }
        genderSpinner = spinner

        val genderWarning = AppCompatTextView(internals.e(internals.d(form), 0))
        genderWarning.textSize = 13f
        q0_2.g(genderWarning, FormColors.error)
        v0_2.g(genderWarning, ResourceIds.genderWarning)
        genderWarning.visibility = View.GONE
        internals.c(form, genderWarning)
        txtGenderWarning = form.a(genderWarning, p0_2.b(), p0_2.b())

        val birthDateText = AppCompatTextView(internals.e(internals.d(form), 0))
        birthDateText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStroke(birthDateText, it)
        }
        birthDateText.textSize = 20f
        v0_2.c(birthDateText, ResourceIds.birthDateHint)
        birthDateText.minimumHeight = inputHeight
        birthDateText.gravity = Gravity.CENTER
        birthDateText.isSingleLine = true
        q0_2.c(birthDateText, mediumSpacing)
        ViewHelper.onClick(birthDateText) {
            openBirthDatePicker(this, it)
        }
        internals.c(form, birthDateText)
        birthDateText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.d(this, smallSpacing)
        }
        txtBirthDate = birthDateText

        val ageGroupText = AppCompatTextView(internals.e(internals.d(form), 0))
        ageGroupText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStrokeAlt(ageGroupText, it)
        }
        ageGroupText.textSize = 20f
        v0_2.c(ageGroupText, ResourceIds.ageGroupHint)
        ageGroupText.minimumHeight = inputHeight
        ageGroupText.gravity = Gravity.CENTER
        ageGroupText.isSingleLine = true
        q0_2.c(ageGroupText, mediumSpacing)
        ViewHelper.onClick(ageGroupText) {
            onCancelClick(this, it)
        }
        internals.c(form, ageGroupText)
        ageGroupText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.d(this, smallSpacing)
        }
        txtAgeGroup = ageGroupText

        val countryText = AppCompatTextView(internals.e(internals.d(form), 0))
        countryText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStrokeSecond(countryText, it)
        }
        // This field starts hidden. setCountry fills in its text and code but does not make it
        // visible.
        countryText.visibility = View.GONE
        countryText.minimumHeight = inputHeight
        countryText.textSize = 20f
        countryText.gravity = Gravity.CENTER
        countryText.isSingleLine = true
        q0_2.c(countryText, mediumSpacing)
        v0_2.c(countryText, ResourceIds.countryHint)
        countryText.inputType = InputType.TYPE_CLASS_TEXT
        countryText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        countryText.setOnClickListener {
            onSubmitClick(this, it)
        }
        internals.c(form, countryText)
        countryText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.d(this, smallSpacing)
        }
        txtCountry = countryText

        val cityText = AppCompatTextView(internals.e(internals.d(form), 0))
        cityText.background = RippleDrawables.roundStrokeDrawable(context) {
            applyTextViewStrokeThird(cityText, it)
        }
        cityText.minimumHeight = inputHeight
        cityText.textSize = 20f
        cityText.gravity = Gravity.CENTER
        cityText.isSingleLine = true
        q0_2.c(cityText, mediumSpacing)
        v0_2.c(cityText, ResourceIds.cityHint)
        // The city picker is shown only when the configured app name equals the MAHAK brand label.
        // Otherwise the location values stay null unless setLocation is called.
        cityText.visibility = if (AppConfig2.instance.getAppName() == AppConfig2.AppBrand.MAHAK.label) View.VISIBLE else View.GONE
        ViewHelper.onSingleClick(cityText) {
            onTermsClick(this, it)
        }
        internals.c(form, cityText)
        cityText.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.c(this, smallSpacing)
            topMargin = smallSpacing
        }
        txtCity = cityText

        val cityWarning = AppCompatTextView(internals.e(internals.d(form), 0))
        cityWarning.setSingleLine(true)
        q0_2.c(cityWarning, mediumSpacing)
        q0_2.g(cityWarning, FormColors.error)
        v0_2.g(cityWarning, ResourceIds.cityWarning)
        cityWarning.visibility = View.GONE
        internals.c(form, cityWarning)
        cityWarning.layoutParams = LinearLayout.LayoutParams(
            inputWidth,
            p0_2.b()
        ).apply {
            p0_2.c(this, smallSpacing)
            bottomMargin = smallSpacing
        }
        txtCityWarning = cityWarning

        internals.c(content, form)
        content.a(form, p0_2.a(), p0_2.b())
        internals.c(scrollView, content)
        root.a(content, p0_2.a(), p0_2.b())
        internals.c(root, scrollView)

        // toolbarUI is lateinit. Every listener above that calls updateSubmitState fires only on
        // later user or layout events, after this assignment.
        toolbarUI = ToolbarAuthAddChildUI(context) { submitForm() }

        // The toolbar is added last, so the FrameLayout draws it on top of the header and the
        // scroll view.
        root.addView(toolbarUI.rootView, FrameLayout.LayoutParams(
            p0_2.a(),
            p0_2.b()
        ).apply {
            topMargin = Navigator.statusBarHeight(context)
        })

        internals.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        rootView = root
    }

    /**
     * Nothing is validated here. This relies on the toolbar action being enabled only when
     * updateSubmitState allows it. birthTimestamp is 0 if no date was picked.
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
     * Only the first name and the age group gate submission. The first name needs at least two
     * characters after trimming: "A" keeps the button disabled and "Al" enables it. Last name,
     * gender, birth date, country and city do not affect this check.
     */
    private fun updateSubmitState() {
        toolbarUI.setStoreEnabled(
            firstName.length > 1 && ageGroupValue.length > 0
        )
    }

    private fun showBirthDate(date: String) {
        txtBirthDate.text = date
    }

    /**
     * An age group with no known id sets the text to null, which shows the hint again instead of a
     * stale title.
     */
    private fun showAgeGroup(ageGroup: String) {
        txtAgeGroup.text = AgeGroup.getAgeGroupIdOrNull(ageGroup)?.let {
            AppPrefs.getAgeGroupTitle(uiContext, it)
        }
    }

    override fun onDateChanged(dateTs: Long) {
        // dateTs is divided by 1000 and truncated, so 1_000_000_000_999 becomes 1_000_000_000 and
        // sub-second precision is lost. formatDate still receives the undivided value.
        this.birthTimestamp = dateTs / 1000
        updateSubmitState()

        val date = formatDate(dateTs)
        showBirthDate(date)
    }

    /**
     * The raw string is stored even when showAgeGroup finds no matching id, so any non-empty value
     * enables submission.
     */
    fun setAgeGroup(ageGroup: String) {
        ageGroupValue = ageGroup
        showAgeGroup(ageGroup)
        updateSubmitState()
    }

    fun setLocation(location: LocationInfo) {
        // A chosen location hides the city warning. txtCity shows the city name, which is also
        // what cityName stores.
        txtCityWarning.visibility = View.GONE
        cityId = location.getState()
        cityRegion = location.getCounty()
        cityName = location.getCity()
        txtCity.text = location.getCity()

        updateSubmitState()
    }

    fun setCountry(name: String, code: String) {
        countryCode = code
        txtCountry.text = name

        updateSubmitState()
    }

    /**
     * While value is true, the whole view tree is disabled through setTreeEnabled, and the toolbar
     * shows its loading state.
     */
    fun setLoading(value: Boolean) {
        loading = value
        toolbarUI.setLoading(value)
        BaseItemView.setTreeEnabled(rootView, !value)
    }

    /**
     * Passing null clears the stored file but leaves the image already shown in imgAvatar
     * unchanged.
     */
    fun setAvatar(avatarFile: File?) {
        this.avatarFile = avatarFile
        avatarFile?.let {
            D_2.a(imgAvatar.context)
                .d(
                    l_2.v(g_2.a_2(imgAvatar.context).d(it), imgAvatar)
                        .b()
                )
        }
    }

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
     * The picker is seeded with birthTimestamp, which is in seconds and is 0 until a date has been
     * chosen.
     */
    private fun openBirthDatePicker(ui: ActivityAuthAddChildUI, view: View) {
        ui.run {
            setPickerDate(birthTimestamp)
            datePicker.show()
        }
    }

    private fun refreshSubmitState(ui: ActivityAuthAddChildUI) {
        ui.run {
            updateSubmitState()
        }
    }

    /**
     * These setters only store the value. They do not refresh the submit state; the text and
     * spinner listeners call refreshSubmitState themselves.
     */
    fun setFirstName(value: String) {
        this.firstName = value
    }

    fun setLastName(value: String) {
        this.lastName = value
    }

    fun setGenderPosition(value: Int) {
        this.genderPosition = value
    }

    private fun applyCircleFill(shape: ShapeBuilder) {
        shape.setColor(Color.WHITE)
    }

    /**
     * All of the field backgrounds use the same rounded shape: an 8-unit corner radius from s0_2.d
     * with the theme stroke color. Changing one helper changes only that field's look.
     */
    private fun applyEditTextStroke(view: AppCompatEditText, shape: ShapeBuilder) {
        shape.run {
            setRadius(s0_2.d(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    private fun applyEditTextStrokeAlt(view: AppCompatEditText, shape: ShapeBuilder) {
        shape.run {
            setRadius(s0_2.d(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    private fun applyTextViewStroke(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(s0_2.d(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    private fun applyTextViewStrokeAlt(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(s0_2.d(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    private fun applyTextViewStrokeSecond(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(s0_2.d(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }

    private fun applyTextViewStrokeThird(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.run {
            setRadius(s0_2.d(view.context, 8f))
            setStrokeColorRes(ThemeResIds.stroke)
        }
    }
}
