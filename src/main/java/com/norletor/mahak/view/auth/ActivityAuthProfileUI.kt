/*
 * Builds a profile editing screen in code with Anko: a scroll view holds the avatar, name fields,
 * gender spinner and the birth date, age group and country fields, and a toolbar is laid over the
 * top. setUserData keeps the given UserData as the live object that field listeners change, plus a
 * clone kept as the original. bindUserData fills the views while isDataBound is false, so the
 * listeners ignore changes the code makes itself. After that, user edits and calls to setAgeGroup,
 * setCountry, onDateChanged and setAvatar update state and refresh the toolbar's store button.
 * Tapping store validates the data, then passes the original and edited data to the
 * UserDataListener.
 */
package com.norletor.mahak.view.auth

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import coil3.load
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.user.ProfileEditBaseUI
import app.config.LayoutIds
import app.config.ResourceIds
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import app.db.migrations.ContentRepository
import scroll.ObservableScrollView
import drawable.circleDrawable
import sms.UserDataListener
import app.base.ui.ImageResourceIds
import app.base.ui.LayoutResourceIds
import app.base.ui.MiscResIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import ui.roundStrokeDrawable
import extensions.onClick
import extensions.statusBarHeight
import views.setAllEnabled
import widget.RoundImageView
import java.io.File

/**
 * The callback receives the avatar, age group and country taps, and the final original/edited pair
 * from validateAndSubmit.
 */
class ActivityAuthProfileUI(ctx: Context, private val callback: UserDataListener) : ProfileEditBaseUI(ctx) {

    // =========================================================================
    // Views
    // =========================================================================
    private lateinit var imgAvatar: AppCompatImageView
    /**
     * Starts GONE and sits on top of the avatar, sized 4dp smaller so it fits inside the avatar
     * frame.
     */
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var edtFirstName: EditText
    private lateinit var txtFirstNameWarning: TextView
    private lateinit var edtLastName: EditText
    private lateinit var genderSpinner: Spinner
    private lateinit var txtGenderWarning: TextView
    private lateinit var txtBirthDate: TextView
    private lateinit var txtAgeGroup: TextView
    private lateinit var txtCountry: TextView
    /**
     * Assigned once in init to the outer FrameLayout; getRootView returns it, and setSaving and
     * bindUserData enable or disable the whole tree through it.
     */
    private val rootView: View

    private lateinit var toolbarUI: ToolbarAuthProfileUI

    // =========================================================================
    // State
    // =========================================================================
    private var originalUser: UserData? = null
    /**
     * Gate for every field listener. It stays false while bindUserData writes into views, so those
     * writes are not copied back into currentUser and do not refresh the toolbar.
     */
    private var isDataBound: Boolean = false
    /**
     * The same instance passed to setUserData, changed in place by listeners and setters;
     * originalUser is a separate clone that edits never touch.
     */
    private var currentUser: UserData? = null
    private var isSaving: Boolean = false
    /**
     * Held only here and exposed by getAvatarFile; it is not written into currentUser.
     */
    private var avatarFile: File? = null

    fun getAvatarFile(): File? = avatarFile

    fun getUserData(): UserData? = currentUser

    // =========================================================================
    // Init
    // =========================================================================
    init {
        // Spinner entries. The selected index is stored as the gender, so the first entry (index
        // 0) is what validateAndSubmit treats as no gender chosen.
        val arrayGender = ctx.resources.getStringArray(LayoutIds.genders)
        val dp4 = ctx.dip(4)
        val dp8 = ctx.dip(8)
        val dp16 = ctx.dip(16)
        val dp52 = ctx.dip(52)
        val avatarSize = ctx.dip(110)
        val fieldWidth = ctx.dimen(MiscResIds.fieldWidth)

        // The scroll view is added first and the toolbar last, so the toolbar is drawn over the
        // scrolling content.
        rootView = ctx.frameLayout {
            backgroundColorResource = ThemeResIds.background

            // isFillViewport stretches the content to at least the screen height when the form is
            // short.
            ankoView({ ObservableScrollView(it) }, 0) {
                isFillViewport = true

                verticalLayout {
                    backgroundColorResource = ThemeResIds.background
                    gravity = Gravity.CENTER_HORIZONTAL
                    verticalPadding = dp8

                    ankoView({ AppCompatTextView(it) }, 0) {
                        textResource = ResourceIds.profileTitle
                        setPadding(dp16, dp16, dp16, dp16)
                    }.lparams(wrapContent, wrapContent)

                    // The whole avatar area is one tap target that forwards to
                    // callback.onAvatarClick; the picked file comes back through setAvatar.
                    frameLayout {
                        onClick { callback.onAvatarClick() }

                        ankoView(
                            { AppCompatImageView(it, null, StringResourceIds.avatarFrameStyle) },
                            StringResourceIds.avatarFrameStyle
                        ) {
                            imageResource = ImageResourceIds.avatarFrame
                        }.lparams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ) {
                            gravity = Gravity.CENTER
                        }

                        imgAvatar = ankoView({ RoundImageView(it) }, 0) {
                            isCircle = true
                            // The circle behind the avatar is opaque white.
                            background = circleDrawable {
                                solidColor(Color.WHITE)
                            }
                            // Elevation and translationZ lift the white circle above the frame
                            // image drawn behind it in this FrameLayout.
                            elevation = context.dip(1f).toFloat()
                            translationZ = context.dip(2f).toFloat()
                            setPadding(dp8, dp8, dp8, dp8)
                        }.lparams(avatarSize, avatarSize) {
                            gravity = Gravity.CENTER
                        }

                        // The configuration block runs after the factory, so the 1.5f drawable set
                        // there replaces the 2.0f one built in the factory.
                        progressBar = ankoView({
                            MaterialProgressBar(it).apply {
                                indeterminateDrawable = IndeterminateProgressDrawable(it, 2.0f, true, 0.0f, false)
                                useIntrinsicPadding = false
                            }
                        }, 0) {
                            indeterminateDrawable = IndeterminateProgressDrawable(ctx, 1.5f, true, 0.0f, true)
                            useIntrinsicPadding = false
                            visibility = View.GONE
                            // A large Z translation keeps the spinner drawn above the elevated
                            // avatar.
                            translationZ = context.dip(100f).toFloat()
                        }.lparams(avatarSize - dp4, avatarSize - dp4) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(avatarSize + dp16, avatarSize + dp16) {
                        // With avatarSize at 110dp, this container is 126dp square, the avatar
                        // 110dp and the progress ring 106dp, all centered.
                        topMargin = dip(24)
                    }

                    edtFirstName = ankoView({ AppCompatEditText(it) }, 0) {
                        background = ctx.roundStrokeDrawable {
                            cornerRadius = context.dip(8f).toFloat()
                            resolveColorAttr(ThemeResIds.fieldStroke)
                        }
                        minimumHeight = dp52
                        textSize = 20f
                        gravity = Gravity.CENTER
                        setSingleLine(true)
                        horizontalPadding = dp16
                        hintResource = ResourceIds.firstNameHint
                        inputType = InputType.TYPE_CLASS_TEXT
                        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN

                        // Stores the trimmed text, so typing "  Al " saves "Al". Any edit also
                        // clears the first-name warning and refreshes the store button.
                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                if (isDataBound) {
                                    currentUser?.firstName = s?.trim()?.toString()
                                    txtFirstNameWarning.text = null
                                    updateToolbarState()
                                }
                            }
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        })
                    }.lparams(fieldWidth, wrapContent) {
                        verticalMargin = dp8
                    }

                    // Starts with the required-name text already set, so it shows until the first
                    // user edit clears it or validation replaces it.
                    txtFirstNameWarning = ankoView({ AppCompatTextView(it) }, 0) {
                        textSize = 13f
                        textColorResource = ThemeResIds.warningText
                        textResource = ResourceIds.firstNameRequired
                    }.lparams(wrapContent, wrapContent)

                    edtLastName = ankoView({ AppCompatEditText(it) }, 0) {
                        background = ctx.roundStrokeDrawable {
                            cornerRadius = context.dip(8f).toFloat()
                            resolveColorAttr(ThemeResIds.fieldStroke)
                        }
                        minimumHeight = dp52
                        textSize = 20f
                        gravity = Gravity.CENTER
                        setSingleLine(true)
                        horizontalPadding = dp16
                        hintResource = ResourceIds.lastNameHint
                        inputType = InputType.TYPE_CLASS_TEXT
                        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN

                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                if (isDataBound) {
                                    currentUser?.lastName = s?.trim()?.toString()
                                    updateToolbarState()
                                }
                            }
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        })
                    }.lparams(fieldWidth, wrapContent) {
                        verticalMargin = dp8
                    }

                    // The spinner style comes from StringResourceIds.spinnerStyle, and the entries
                    // use the spinnerItem layout.
                    genderSpinner = ankoView({ Spinner(it) }, StringResourceIds.spinnerStyle) {
                        gravity = Gravity.CENTER
                        adapter = ArrayAdapter(ctx, LayoutResourceIds.spinnerItem, arrayGender)
                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                // The warning is cleared before the isDataBound check, so any
                                // selection clears it, including one made by the code.
                                txtGenderWarning.text = null
                                if (isDataBound) {
                                    // The adapter position is the gender value itself, with no
                                    // mapping.
                                    currentUser?.gender = position
                                    updateToolbarState()
                                }
                            }
                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                    }.lparams(fieldWidth, wrapContent) {
                        verticalMargin = dp8
                    }

                    txtGenderWarning = ankoView({ AppCompatTextView(it) }, 0) {
                        textSize = 13f
                        textColorResource = ThemeResIds.warningText
                        textResource = ResourceIds.genderRequired
                    }.lparams(wrapContent, wrapContent)

                    txtBirthDate = ankoView({ AppCompatTextView(it) }, 0) {
                        background = ctx.roundStrokeDrawable {
                            cornerRadius = context.dip(8f).toFloat()
                            resolveColorAttr(ThemeResIds.fieldStroke)
                        }
                        textSize = 20f
                        hintResource = ResourceIds.birthDateHint
                        minimumHeight = dp52
                        gravity = Gravity.CENTER
                        setSingleLine(true)
                        horizontalPadding = dp16
                        visibility = View.GONE

                        // refreshBirthDate runs first so the picker is loaded with the stored
                        // birth date before it is shown; the chosen value returns through
                        // onDateChanged.
                        onClick {
                            refreshBirthDate()
                            getDatePicker().show()
                        }
                    }.lparams(fieldWidth, wrapContent) {
                        verticalMargin = dp8
                    }

                    txtAgeGroup = ankoView({ AppCompatTextView(it) }, 0) {
                        background = ctx.roundStrokeDrawable {
                            cornerRadius = context.dip(8f).toFloat()
                            resolveColorAttr(ThemeResIds.fieldStroke)
                        }
                        textSize = 20f
                        hintResource = ResourceIds.ageGroupHint
                        minimumHeight = dp52
                        gravity = Gravity.CENTER
                        setSingleLine(true)
                        horizontalPadding = dp16
                        visibility = View.GONE

                        // The age group is chosen elsewhere and comes back through setAgeGroup.
                        setOnClickListener { callback.onAgeGroupClick() }
                    }.lparams(fieldWidth, wrapContent) {
                        verticalMargin = dp8
                    }

                    txtCountry = ankoView({ AppCompatTextView(it) }, 0) {
                        background = ctx.roundStrokeDrawable {
                            cornerRadius = context.dip(8f).toFloat()
                            resolveColorAttr(ThemeResIds.fieldStroke)
                        }
                        visibility = View.GONE

                        minimumHeight = dp52
                        textSize = 20f
                        gravity = Gravity.CENTER
                        setSingleLine(true)
                        horizontalPadding = dp16
                        hintResource = ResourceIds.countryHint
                        inputType = InputType.TYPE_CLASS_TEXT
                        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
                        // The country is picked elsewhere and comes back through setCountry with
                        // both name and code.
                        setOnClickListener { callback.onCountryClick() }
                    }.lparams(fieldWidth, wrapContent) {
                        verticalMargin = dp8
                    }
                }.run {
                    // The column fills the scroll view's width but keeps its own height, so the
                    // scroll view can scroll it.
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }
            }

            // The toolbar's store action is the only path into validateAndSubmit.
            toolbarUI = ToolbarAuthProfileUI(ctx) { validateAndSubmit() }
            addView(
                toolbarUI.getRootView(),
                FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                    // Pushed down by the status bar height so the toolbar is not drawn under it.
                    topMargin = statusBarHeight(ctx)
                }
            )
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    // =========================================================================
    // Validation
    // =========================================================================
    private fun validateAndSubmit() {
        // With no user bound, the tap does nothing.
        val user = currentUser ?: return

        // Gender is required only when the preference asks for it; index 0 counts as missing, and
        // the check stops at the first failure.
        if (AppPrefs.isDetectUserGender() && user.gender == 0) {
            txtGenderWarning.text = getContext().getString(ResourceIds.genderRequired)
            return
        }
        // Name rules apply only when the preference asks for them: null or blank shows the
        // required message, and fewer than 2 characters shows the too-short message. Because the
        // watcher trims, " A " is stored as "A" and fails the length check.
        if (AppPrefs.isDetectUserName()) {
            val firstName = user.firstName
            if (firstName.isNullOrBlank()) {
                txtFirstNameWarning.text = getContext().getString(ResourceIds.firstNameRequired)
                return
            } else if (firstName.length < 2) {
                txtFirstNameWarning.text = getContext().getString(ResourceIds.firstNameTooShort)
                return
            }
        }

        // Passes the untouched clone made in setUserData together with the edited live object, so
        // the listener can compare them.
        callback.onUserDataChanged(originalUser!!, user)
    }

    // =========================================================================
    // Toolbar state
    // =========================================================================
    private fun updateToolbarState() {
        val user = currentUser
        // Saving is blocked only when the age group is exactly "0"; a null age group still allows
        // it.
        val canSave = user != null && user.ageGroup != "0"

        toolbarUI.setStoreEnabled(canSave)
    }

    // =========================================================================
    // Saving state
    // =========================================================================
    fun setSaving(value: Boolean) {
        // Toggles the toolbar spinner and disables every view while saving, then re-enables all of
        // them when the value is false.
        isSaving = value
        toolbarUI.setLoading(value)
        getRootView().setAllEnabled(!value)
    }

    override fun getRootView(): View = rootView

    fun setUserData(value: UserData?) {
        // Keeps the live reference for editing and a clone as the baseline for the pair sent on
        // submit; null clears both.
        currentUser = value
        originalUser = value?.clone()

        bindUserData(value)
    }

    private fun bindUserData(value: UserData?) {
        // Cleared first so the setText and setSelection calls below do not feed back through the
        // listeners.
        isDataBound = false
        if (value == null) {

            imgAvatar.setImageDrawable(null)
            edtFirstName.setText(null)
            edtLastName.setText(null)
            txtBirthDate.text = null
            txtCountry.text = null
            // With no data the whole tree is disabled and isDataBound stays false, so listeners
            // stay inert and the toolbar is not refreshed.
            getRootView().setAllEnabled(false)
            return
        }

        getRootView().setAllEnabled(true)
        // Loads the avatar URL or path; while loading and on failure, it shows the drawable
        // AgeGroupTitles picks for this user.
        imgAvatar.load(value.avatar) {
            error(AgeGroupTitles.getTitleResForUser(value))
            placeholder(AgeGroupTitles.getTitleResForUser(value))
            crossfade(true)
        }

        // A null name clears the field instead of writing the text "null".
        edtFirstName.setText(value.firstName?.let { SpannableStringBuilder(it) })

        edtLastName.setText(value.lastName?.let { SpannableStringBuilder(it) })

        if (value.country == null) {
            txtCountry.text = null
        } else {
            // The country code is resolved to a display name through a callback, which sets the
            // text whenever the lookup answers.
            ContentRepository.lookupCode(value.country!!) { countryName ->
                txtCountry.text = countryName
            }
        }

        // birth date is stored in seconds
        setBirthDateText(formatDate((value.birthDate ?: 0L) * 1000L))

        // Passing false selects without animating; the listener's isDataBound check keeps this
        // from counting as an edit.
        genderSpinner.setSelection(value.gender, false)

        setAgeGroupText(value.ageGroup)

        // Listeners go live only after every field is filled, and the toolbar is then refreshed
        // once for the bound data.
        isDataBound = true

        updateToolbarState()
    }

    /**
     * The picker gives milliseconds, but the model keeps seconds, so 946684800000 is stored as
     * 946684800.
     */
    override fun onDateChanged(date: Long) {
        setBirthDateText(formatDate(date))
        currentUser?.let {
            it.birthDate = date / 1000L
            updateToolbarState()
        }
    }

    private fun refreshBirthDate() {
        // Loads the stored birthDate, or 0 when there is none, into the base class's picker state.
        setDate(currentUser?.birthDate ?: 0L)
    }

    private fun setBirthDateText(date: String?) {
        txtBirthDate.text = date
    }

    /**
     * Does nothing when no user is bound; otherwise it updates the model, the label and the store
     * button together.
     */
    fun setAgeGroup(ageGroup: String) {
        currentUser?.let {
            it.ageGroup = ageGroup
            setAgeGroupText(ageGroup)
            updateToolbarState()
        }
    }

    private fun setAgeGroupText(ageGroup: String?) {
        // A string the AgeGroup lookup does not recognize gives null text, so the field falls back
        // to its hint.
        txtAgeGroup.text = ageGroup?.let { AgeGroup.getAgeGroupIdOrNull(it) }?.toInt()?.let {
            AppPrefs.getAgeGroupTitle(getContext(), it)
        }
    }

    /**
     * Stores the code in the model but shows the given name directly, without the lookup used in
     * bindUserData.
     */
    fun setCountry(name: String, code: String) {
        currentUser?.let {
            it.country = code
            txtCountry.text = name
            updateToolbarState()
        }
    }

    /**
     * The file is kept apart from currentUser and shown at once; the toolbar is refreshed
     * afterwards.
     */
    fun setAvatar(file: File?) {
        avatarFile = file
        imgAvatar.load(file)
        updateToolbarState()
    }
}
