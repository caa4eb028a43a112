/*
 * Builds a profile editing screen in code: a circular avatar header, a scrolling form with first
 * and last name, gender, birth date, age group and country, a list of extra fields generated from
 * the user's field definitions, a save button and a toolbar. setUserData keeps the given UserData
 * as the live object that the fixed inputs write into, and keeps a clone as the baseline.
 * hasChanges compares the two, plus any picked avatar file, to decide whether the toolbar's save
 * action is enabled. Extra fields work both ways: their views write user input into each
 * UserData.Field and also observe the field's value, title and error properties, so values set
 * elsewhere after a listener call show up here. Picks that need another screen are handed to the
 * UserDataListener. Their results come back through setters such as setAvatarFile, setCountry and
 * setAgeGroup, each of which ends by refreshing the toolbar.
 */
package com.norletor.mahak.view.user

import coil3.load
import coil3.request.error
import coil3.request.placeholder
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.UserData
import core.R as CoreR
import app.ui.datepicker.CalendarDatePickerDialog
import app.ui.datepicker.NumberPickerDialog
import app.ui.datepicker.PickerDialogBase
import drawable.circleDrawable
import drawables.rippleDrawable
import uikit.addComponent
import dimens.dp
import extensions.isValidEmail
import extensions.isValidMobile
import extensions.normalizeText
import extensions.onClick
import extensions.onThrottledClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.listener2.UserDataListener
import app.log.AppLogger
import state.BooleanState
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.db.migrations.ContentRepository
import com.norletor.mahak.view.auth.HeaderScrollView
import scroll.ScrollCallbacks
import ui.R
import backgrounds.itemBackground
import ui.roundStrokeDrawable
import views.setAllEnabled as setEnabledRecursive
import widget.RoundImageView
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * Holds the view tree built in init together with the editing state. The fixed inputs write
 * through the nullable userData and store nothing while it is null, so setUserData must run before
 * edits can be recorded. It also serves as the ScrollCallbacks for its own header scroll view,
 * with empty handlers.
 */
class ActivityProfileEditUI(context: Context, isCompleting: Boolean, private val callback: UserDataListener) : ProfileEditBaseUI(context), ScrollCallbacks {

    /**
     * Top frame built in init and returned by getRootView; its layout params make it fill the
     * parent.
     */
    private val rootView: View
    /**
     * Assigned near the end of init, after the form views exist; setLoading, setAccount and
     * refreshToolbar all go through it.
     */
    private lateinit var toolbarUI: ToolbarProfile2UI

    /**
     * Live object that the inputs mutate in place. The same reference is returned by getUserData
     * and passed as the second argument of onUserDataChanged.
     */
    private var userData: UserData? = null
    /**
     * Clone taken in setUserData and not edited in this class. It is the baseline for hasChanges
     * and the first argument of onUserDataChanged, and it is always set together with userData
     * from the same value.
     */
    private var originalUserData: UserData? = null
    /**
     * Picked avatar file, set only by setAvatarFile. Any non-null value counts as a change in
     * hasChanges, even when the user data itself is unchanged.
     */
    private var avatarFile: File? = null
    private var account: Account? = null
    private val completing = isCompleting
    /**
     * Mirrors the last value passed to setLoading; canEdit reports its negation.
     */
    private var loading = false
    /**
     * Drives the save button's visibility through an observer registered in init. bindUserData
     * sets it to false on both its null and non-null paths.
     */
    private val loadingState = BooleanState()

    /**
     * 110dp converted to pixels, used for both the avatar's size and its corner radius, which
     * makes the image a full circle frame.
     */
    private val avatarSize = context.dip(110)
    /**
     * 200dp header height. The scroll view's spacer and setHeader both add headerMargin to it.
     */
    private val headerHeight = context.dip(200)
    private lateinit var imgAvatar: AppCompatImageView
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var edtFirstName: EditText
    private lateinit var edtLastName: EditText
    private lateinit var genderSpinner: Spinner
    private lateinit var txtGenderWarning: TextView
    private lateinit var txtBirthDate: TextView
    private lateinit var txtAgeGroup: TextView
    private lateinit var txtCountry: TextView
    private lateinit var lytExtraFields: LinearLayout
    private lateinit var lytFields: ViewGroup

    // Input listeners only react after the bound data has been shown
    private var listenersEnabled = false

    /**
     * False while setLoading(true) is in effect.
     */
    val canEdit: Boolean get() = !loading

    /**
     * Builds the whole tree in one pass. It first adds a background header holding the avatar,
     * then a HeaderScrollView whose first child is a spacer as tall as the header so the form
     * starts below it. The toolbar is added last so the frame draws it above both.
     */
    init {
        val edgeSpacing = context.dip(8)
        val marginPadding = context.dip(16)
        val headerMargin = context.dip(52)
        // Fixed width shared by all built-in fields and by the extra-fields container, read from a
        // dimension resource.
        val marginEdtText = context.dimen(R.dimen.profile_field_width)
        // Gender titles. The spinner position is stored as UserData.gender, so the order of this
        // array defines the stored values.
        val genderArray = context.resources.getStringArray(CoreR.array.genders)

        rootView = context.frameLayout {

            backgroundColorResource = R.color.background

            linearLayout {

                gravity = Gravity.CENTER

                // Sized avatarSize + marginPadding, which is 126dp for the 110dp avatar, so the
                // white circle shows an 8dp rim around the centered image.
                frameLayout {

                    background = circleDrawable {
                        solidColor(Color.WHITE)
                        shadowRadius(dip(5f))
                        shadowDy(0f)
                    }

                    // Added before the avatar, so it is drawn beneath it and stays visible until
                    // an avatar image is loaded over it.
                    imageView {
                        imageResource = R.drawable.ic_avatar_placeholder
                    }.lparams {
                        gravity = Gravity.CENTER
                    }

                    // setLoading disables this view, so taps are ignored while loading; otherwise
                    // a tap is passed to the listener's onLoad.
                    imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                        setRadius(avatarSize)
                        onClick { callback.onLoad() }
                    }.lparams(avatarSize, avatarSize) { gravity = Gravity.CENTER }

                    progressBar = ankoView({
                        MaterialProgressBar(it).apply {
                            indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                            setUseIntrinsicPadding(false)
                        }
                    }, theme = 0) {
                        indeterminateDrawable = IndeterminateProgressDrawable(context, 1.5f, true, 0f, true)
                        setUseIntrinsicPadding(false)
                        visibility = View.GONE
                    }.lparams(matchParent, matchParent) { gravity = Gravity.CENTER }

                }.lparams(avatarSize + marginPadding, avatarSize + marginPadding)

            }.lparams(matchParent, headerHeight) { topMargin = headerMargin }

            // Scrolls the form over the fixed header. setHeader receives 200 + 52 = 252dp and the
            // 52dp margin, and scroll events come back to this class's empty ScrollCallbacks
            // methods.
            ankoView({ HeaderScrollView(it) }, theme = 0) {

                isFillViewport = true
                setHeader(headerHeight + headerMargin, headerMargin, 0)
                setScrollViewCallbacks(this@ActivityProfileEditUI)

                verticalLayout {

                    // Space kept under the header
                    space().lparams(matchParent, headerHeight + headerMargin)

                    // Has its own background, so fields scrolled upward cover the header.
                    // setLoading and bindUserData enable or disable every view inside it.
                    lytFields = verticalLayout {

                        backgroundColorResource = R.color.background
                        gravity = Gravity.CENTER_HORIZONTAL
                        verticalPadding = edgeSpacing

                        // The watcher stores the trimmed text, so typing "  abc " stores "abc" in
                        // firstName while the box still shows the spaces.
                        edtFirstName = ankoView({ AppCompatEditText(it) }, theme = 0) {

                            background = context.roundStrokeDrawable {
                                cornerRadius(dip(8f))
                                strokeColor(R.color.field_stroke)
                            }

                            minimumHeight = headerMargin
                            textSize = 20f
                            gravity = Gravity.CENTER
                            setSingleLine(true)
                            horizontalPadding = marginPadding
                            hintResource = CoreR.string.hint_first_name
                            inputType = InputType.TYPE_CLASS_TEXT
                            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

                            addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(editable: Editable?) {
                                    // This flag is false while bindUserData calls setText, so
                                    // loading data into the box is not echoed back as a user edit
                                    // or a toolbar refresh.
                                    if (listenersEnabled) {
                                        userData?.firstName = editable?.trim()?.toString()
                                        refreshToolbar()
                                    }
                                }

                                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                            })
                        }.lparams(marginEdtText, wrapContent) {
                            verticalMargin = edgeSpacing
                        }

                        // Same setup as the first-name box, but the watcher writes lastName
                        // instead.
                        edtLastName = ankoView({ AppCompatEditText(it) }, theme = 0) {

                            background = context.roundStrokeDrawable {
                                cornerRadius(dip(8f))
                                strokeColor(R.color.field_stroke)
                            }

                            minimumHeight = headerMargin
                            textSize = 20f
                            gravity = Gravity.CENTER
                            setSingleLine(true)
                            horizontalPadding = marginPadding
                            hintResource = CoreR.string.hint_last_name
                            inputType = InputType.TYPE_CLASS_TEXT
                            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

                            addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(editable: Editable?) {
                                    if (listenersEnabled) {
                                        userData?.lastName = editable?.trim()?.toString()
                                        refreshToolbar()
                                    }
                                }

                                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                            })
                        }.lparams(marginEdtText, wrapContent) { verticalMargin = edgeSpacing }

                        // Adapter rows come from genderArray, so userData.gender must be a valid
                        // index into it when bindUserData calls setSelection.
                        genderSpinner = ankoView({ Spinner(it) }, theme = R.style.SpinnerTheme) {

                            gravity = Gravity.CENTER
                            adapter = ArrayAdapter(context, R.layout.item_spinner, genderArray)

                            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    // A spinner's selection callback can arrive after layout
                                    // instead of during setSelection. That is why this check
                                    // relies on the delayed re-enable in bindUserData, so the
                                    // bound value is not counted as a change.
                                    if (listenersEnabled) {
                                        onGenderChanged(position)
                                    }
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {}
                            }
                        }.lparams(marginEdtText, wrapContent) {
                            verticalMargin = edgeSpacing
                        }

                        // Hidden by default, hidden again as soon as a gender is picked, and
                        // hidden when null data is bound.
                        txtGenderWarning = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            setSingleLine(true)
                            horizontalPadding = marginPadding
                            textColorResource = R.color.error_text
                            textResource = CoreR.string.error_field
                            visibility = View.GONE
                        }.lparams(marginEdtText, wrapContent) {
                            horizontalMargin = edgeSpacing
                            bottomMargin = edgeSpacing
                        }

                        txtBirthDate = ankoView({ AppCompatTextView(it) }, theme = 0) {

                            background = context.roundStrokeDrawable {
                                cornerRadius(dip(8f))
                                strokeColor(R.color.field_stroke)
                            }

                            textSize = 20f
                            hintResource = CoreR.string.hint_birth_date
                            minimumHeight = headerMargin
                            gravity = Gravity.CENTER
                            setSingleLine(true)
                            horizontalPadding = marginPadding

                            // prepareBirthDatePicker hands the stored seconds value to setDate
                            // before getDatePicker().show() runs, so the order of these two calls
                            // decides what the picker receives.
                            onClick {
                                prepareBirthDatePicker()
                                getDatePicker().show()
                            }
                        }.lparams(marginEdtText, wrapContent) { verticalMargin = edgeSpacing }

                        // The age group is not edited in place. A tap goes to the listener's
                        // onRetry, and the result is applied through setAgeGroup.
                        txtAgeGroup = ankoView({ AppCompatTextView(it) }, theme = 0) {

                            background = context.roundStrokeDrawable {
                                cornerRadius(dip(8f))
                                strokeColor(R.color.field_stroke)
                            }

                            textSize = 20f
                            hintResource = CoreR.string.hint_age_group
                            minimumHeight = headerMargin
                            gravity = Gravity.CENTER
                            setSingleLine(true)
                            horizontalPadding = marginPadding

                            onClick {
                                callback.onRetry()
                            }
                        }.lparams(marginEdtText, wrapContent) { verticalMargin = edgeSpacing }

                        // Starts GONE. Its text is filled by bindUserData and setCountry, and a
                        // tap is passed to the listener's onDismiss.
                        txtCountry = ankoView({ AppCompatTextView(it) }, theme = 0) {

                            background = context.roundStrokeDrawable {
                                cornerRadius(dip(8f))
                                strokeColor(R.color.field_stroke)
                            }

                            visibility = View.GONE
                            minimumHeight = headerMargin
                            textSize = 20f
                            gravity = Gravity.CENTER
                            setSingleLine(true)
                            horizontalPadding = marginPadding
                            hintResource = CoreR.string.hint_country
                            inputType = InputType.TYPE_CLASS_TEXT
                            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

                            onClick {
                                callback.onDismiss()
                            }
                        }.lparams(marginEdtText, wrapContent) { verticalMargin = edgeSpacing }

                        // Rebuilt on every bindUserData call: it is emptied first, then gets one
                        // view group per entry in userData.fields.
                        lytExtraFields = verticalLayout {
                        }.lparams(marginEdtText, wrapContent)

                        // Save button. It is shown only while loadingState holds true, and taps go
                        // to the listener's onSave through onThrottledClick.
                        ankoView({ AppCompatTextView(it) }, theme = 0) {

                            background = itemBackground {
                                cornerRadius(dip(24f))
                            }

                            minWidth = dip(130)
                            minHeight = dip(46)
                            horizontalPadding = dip(16)
                            gravity = Gravity.CENTER
                            includeFontPadding = false
                            textResource = CoreR.string.action_button
                            visibility = View.GONE

                            loadingState.observe { _, visible ->
                                visibility = if (visible) View.VISIBLE else View.GONE
                            }

                            onThrottledClick {
                                callback.onSave()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = edgeSpacing
                            topMargin = marginPadding
                        }

                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, wrapContent)
            }

            // Its first callback passes the untouched clone and the edited object to
            // onUserDataChanged. originalUserData!! holds there because it is set together with
            // userData, and the null check skips the call before any data is bound. The second
            // callback forwards to onCancel.
            toolbarUI = addComponent(ToolbarProfile2UI(context, isCompleting, {
                val data = userData
                if (data != null) {
                    callback.onUserDataChanged(originalUserData!!, data)
                }
            }, {
                callback.onCancel()
            }))

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Switches the avatar tap, every view inside lytFields, the extra fields and the toolbar's
     * loading state together. canEdit reads back the stored flag.
     */
    fun setLoading(value: Boolean) {
        loading = value
        imgAvatar.isEnabled = !value
        lytFields.setEnabledRecursive(!value)
        lytExtraFields.setEnabledRecursive(!value)
        toolbarUI.setLoading(value)
    }

    /**
     * Main entry for showing data. It keeps value as the live object, clones it as the baseline,
     * rebinds every view and refreshes the toolbar. Because the clone is taken here, changes made
     * to value before this call belong to the baseline and do not count as edits. Passing null
     * clears and disables the form.
     */
    fun setUserData(value: UserData?) {

        userData = value
        originalUserData = value?.clone()

        bindUserData(value)
        refreshToolbar()
    }

    fun setAccount(value: Account?) {

        account = value

        // An account without a parent account
        toolbarUI.setLogoutVisible(value != null && (value.parentId == null || value.parentId == 0L))
    }

    /**
     * Returns the live object with all in-place edits applied, not the baseline clone.
     */
    fun getUserData(): UserData? {
        return userData
    }

    fun getAvatarFile(): File? {
        return avatarFile
    }

    /**
     * Called at the end of every edit path, including the extra-field watchers and observers, so
     * the save action always follows the latest result of hasChanges.
     */
    fun refreshToolbar() {
        toolbarUI.setSaveEnabled(hasChanges())
    }

    fun isCompleting(): Boolean {
        return completing
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Called only from setUserData. It turns listeners off first so the setText and setSelection
     * calls below are not taken as user edits, then fills every fixed view and recreates the extra
     * fields last.
     */
    private fun bindUserData(userData: UserData?) {

        listenersEnabled = false

        // Clearing before the null check means the old fields' views are dropped even when the new
        // data is null.
        lytExtraFields.removeAllViews()

        // On this path listenersEnabled stays false, so typing is not recorded until a later bind
        // with non-null data.
        if (userData == null) {

            imgAvatar.setImageDrawable(null)
            edtFirstName.setText(null)
            edtLastName.setText(null)
            txtBirthDate.text = null
            txtCountry.text = null
            txtGenderWarning.visibility = View.GONE
            lytFields.setEnabledRecursive(false)
            loadingState.set(false)

            return
        }

        lytFields.setEnabledRecursive(true)

        val avatar = userData.avatar
        // Both the placeholder and the error image come from AgeGroupTitles for this user, so a
        // missing or failing avatar shows that resource instead.
        imgAvatar.load(avatar) {
        placeholder(AgeGroupTitles.getTitleResForUser(userData))
        error(AgeGroupTitles.getTitleResForUser(userData))
        }

        edtFirstName.setText(userData.firstName?.normalizeText())
        edtLastName.setText(userData.lastName?.normalizeText())

        val countryCode = userData.country

        // The stored value is a code. The displayed name arrives through lookupCode's callback
        // rather than as a return value, and a null code clears the text immediately.
        if (countryCode != null) {
            ContentRepository.lookupCode(countryCode) { name -> txtCountry.text = name }
        } else {
            txtCountry.text = null
        }

        // birthDate is stored in seconds and formatDate takes milliseconds, hence the factor:
        // 946684800 becomes 946684800000. A null birthDate is passed on as 0.
        setBirthDateText(formatDate((userData.birthDate ?: 0L) * 1000L))

        // animate is false. The stored gender is used directly as the spinner position.
        genderSpinner.setSelection(userData.gender, false)

        updateAgeGroupText(userData.ageGroup)

        // Enabled after the spinner has delivered its initial selection
        genderSpinner.postDelayed(Runnable { listenersEnabled = true }, 100L)

        // Hides the save button once data is bound.
        loadingState.set(false)

        val fields = userData.fields

        // Each field gets a view built by its type. TEXT, TEXT_MULTI_LINE and EMAIL share the text
        // builder, and NUMBER and MOBILE share the number builder, where the type then picks the
        // keyboard and the validation.
        if (fields != null)
            for (field in fields) {
                when (field.type) {
                    UserData.Field.Type.TEXT, UserData.Field.Type.TEXT_MULTI_LINE, UserData.Field.Type.EMAIL -> addTextField(field)
                    UserData.Field.Type.NUMBER, UserData.Field.Type.MOBILE -> addNumberField(field)
                    UserData.Field.Type.PICTURE -> addPictureField(field)
                    UserData.Field.Type.CITY -> addCityField(field)
                    UserData.Field.Type.AREA -> addAreaField(field)
                    UserData.Field.Type.SPINNER -> addSpinnerField(field)
                    UserData.Field.Type.BARCODE -> addBarcodeField(field)
                    UserData.Field.Type.DATE -> addDateField(field)
                }
            }
    }

    /**
     * Builds one bordered edit box for a text-like field. The initial value is set before the
     * watcher is attached, so it is not written back to userValue; after that, each edit that
     * passes validation is stored trimmed.
     */
    private fun addTextField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            ankoView({ AppCompatEditText(it) }, theme = 0) {

                background = uiContext.roundStrokeDrawable {
                    cornerRadius(dip(8f))
                    strokeColor(R.color.field_stroke)
                }

                minimumHeight = dip(52)
                textSize = 20f
                gravity = Gravity.CENTER
                // Only TEXT_MULTI_LINE may wrap onto several lines.
                setSingleLine(field.type != UserData.Field.Type.TEXT_MULTI_LINE)
                horizontalPadding = dip(16)

                setText(field.value?.let { SpannableStringBuilder(it) })
                hint = field.title

                inputType = when (field.type) {
                    UserData.Field.Type.TEXT_MULTI_LINE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    UserData.Field.Type.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    else -> InputType.TYPE_CLASS_TEXT
                }

                imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

                // EmailFieldWatcher requires a valid email only for EMAIL fields; for TEXT and
                // TEXT_MULTI_LINE any non-empty trimmed text is accepted.
                addTextChangedListener(EmailFieldWatcher(field, this@ActivityProfileEditUI))

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Same layout as addTextField. MOBILE gets the phone keyboard and the isValidMobile check,
     * while NUMBER gets the numeric keyboard and a non-empty check.
     */
    private fun addNumberField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            ankoView({ AppCompatEditText(it) }, theme = 0) {

                background = uiContext.roundStrokeDrawable {
                    cornerRadius(dip(8f))
                    strokeColor(R.color.field_stroke)
                }

                minimumHeight = dip(52)
                textSize = 20f
                gravity = Gravity.CENTER
                setSingleLine(true)
                horizontalPadding = dip(16)

                setText(field.value?.let { SpannableStringBuilder(it) })
                hint = field.title

                inputType = if (field.type == UserData.Field.Type.MOBILE) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_NUMBER
                imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

                addTextChangedListener(MobileFieldWatcher(field, this@ActivityProfileEditUI))

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Builds a thumbnail tile with a centered title. The thumbnail first loads field.value, then
     * reloads whenever userValue changes. Tapping the thumbnail passes the field to the listener's
     * onFieldRemoved.
     */
    private fun addPictureField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            frameLayout {

                background = uiContext.roundStrokeDrawable {
                    cornerRadius(dip(8f))
                    strokeColor(R.color.field_stroke)
                }

                horizontalPadding = dip(8)
                verticalPadding = dip(6)

                frameLayout {

                    background = rippleDrawable {
                        cornerRadius(4.dp)
                    }

                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        imageResource = R.drawable.ic_avatar_placeholder
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    ankoView({ RoundImageView(it) }, theme = 0) {

                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setRadius(4.dp)

                        load(field.value)

                        field.userValueProperty.observe { _, value ->
                            val file = (value as? FilePart)?.file
                            load(file)
                            // Recomputes the save state after a new picture arrives.
                            refreshToolbar()
                        }

                    }.lparams(matchParent, matchParent)

                    onClick {
                        callback.onFieldRemoved(field)
                    }

                }.lparams(dip(62), dip(48)) {
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    text = field.title
                    verticalPadding = dip(8)
                    // The 64dp side padding keeps the centered title clear of the 62dp thumbnail
                    // pinned to the start.
                    horizontalPadding = dip(64)
                    includeFontPadding = false
                    textSize = 18f
                }.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Builds a title, a spinner of the field's choices and an error line. choices must be non-null
     * because both lists are read with !!. Titles and ids are mapped in the same order, so one
     * spinner position indexes both.
     */
    private fun addSpinnerField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            val choiceTitles = field.choices!!.map { it.title }
            val choiceIds = field.choices!!.map { it.id }

            verticalLayout {

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    setSingleLine(true)
                    horizontalPadding = dip(16)
                    text = field.title
                    // After a selection, the label shows the chosen choice's title in place of the
                    // field title.
                    field.userValueTitleProperty.observe { _, title -> text = title }
                }.lparams(wrapContent, wrapContent)

                spinner {

                    background = uiContext.roundStrokeDrawable {
                        cornerRadius(dip(8f))
                        strokeColor(R.color.field_stroke)
                    }

                    horizontalPadding = dip(16)
                    gravity = Gravity.CENTER

                    adapter = ArrayAdapter(context, R.layout.item_spinner, choiceTitles)
                    // This listener has no listenersEnabled check. When the spinner reports its
                    // initial selection, position 0 is written into the field just like a user
                    // pick.
                    onItemSelectedListener = ChoiceSelectedListener(field, choiceIds, choiceTitles, this@ActivityProfileEditUI)

                }.lparams(matchParent, wrapContent)

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    setSingleLine(true)
                    horizontalPadding = dip(16)
                    textColorResource = R.color.error_text
                    textResource = CoreR.string.error_field
                    visibility = View.GONE

                    // The error line is shown only for non-empty error text; null or an empty
                    // string hides it.
                    field.userValueErrorProperty.observe { _, error ->
                        text = error
                        visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                }.lparams(matchParent, wrapContent)

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Builds a read-only box showing the field's value. A tap passes the field to the listener's
     * onFieldSelected, and a new value arrives through userValueProperty and is shown with
     * toString.
     */
    private fun addBarcodeField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            verticalLayout {

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    background = uiContext.roundStrokeDrawable {
                        cornerRadius(dip(8f))
                        strokeColor(R.color.field_stroke)
                    }

                    minimumHeight = dip(52)
                    textSize = 20f
                    gravity = Gravity.CENTER
                    setSingleLine(true)
                    horizontalPadding = dip(16)

                    hint = field.title
                    text = field.value

                    field.userValueProperty.observe { _, value -> text = value?.toString() }

                    onClick {
                        callback.onFieldSelected(field)
                    }

                }.lparams(matchParent, wrapContent)

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    setSingleLine(true)
                    horizontalPadding = dip(16)
                    textColorResource = R.color.error_text
                    textResource = CoreR.string.error_field
                    visibility = View.GONE

                    // Shown for non-empty error text only, as in the other field builders.
                    field.userValueErrorProperty.observe { _, error ->
                        text = error
                        visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                }.lparams(matchParent, wrapContent)

                // This is a second observer on the same property, registered outside the text
                // view, and it recomputes the save state on each value change.
                field.userValueProperty.observe { _, _ -> refreshToolbar() }

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Builds a date box that opens a picker directly instead of asking the listener. The limits
     * and start date are worked out again on each tap, so the field's config and default are read
     * fresh every time.
     */
    private fun addDateField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            verticalLayout {

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    background = uiContext.roundStrokeDrawable {
                        cornerRadius(dip(8f))
                        strokeColor(R.color.field_stroke)
                    }

                    minimumHeight = dip(52)
                    textSize = 20f
                    gravity = Gravity.CENTER
                    setSingleLine(true)
                    horizontalPadding = dip(16)

                    hint = field.title
                    text = field.valueTitle

                    field.userValueTitleProperty.observe { _, title -> text = title }

                    onClick {

                        // Latest selectable date, taken from the field config when set
                        val maxCalendar = Calendar.getInstance()
                        val config = field.config
                        if (config != null) {
                            // max is applied as milliseconds without conversion. A max of zero or
                            // less keeps the limit at the moment of the tap.
                            val max = config.max.takeIf { it.toLong() > 0L }
                            if (max != null) {
                                maxCalendar.timeInMillis = max.toLong()
                            }
                        }
                        val maxDate = maxCalendar.time

                        // Earliest selectable date, taken from the field config when set
                        val minCalendar = Calendar.getInstance()
                        minCalendar.add(Calendar.YEAR, -100)
                        val minConfig = field.config
                        if (minConfig != null) {
                            // Only a positive min counts. Zero or a negative min keeps the
                            // earliest selectable date 100 years back.
                            val min = minConfig.min.takeIf { it.toLong() > 0L }
                            if (min != null) {
                                minCalendar.timeInMillis = min.toLong()
                            }
                        }
                        val minDate = minCalendar.time

                        val defaultValue = field.defaultValue
                        // defaultValue is treated as seconds, so 1000000000 becomes 1000000000000
                        // ms. Without a default, the picker starts at the current time.
                        val time = if (defaultValue != null) defaultValue.toLong() * 1000 else System.currentTimeMillis()

                        val dialog: PickerDialogBase

                        // Both dialogs get the same arguments; only the dialog class changes,
                        // chosen by the stored app language.
                        if (AppPrefs.getLang() == "fa") {

                            println("weblog: show DatePickerPersianDialog")

                            dialog = NumberPickerDialog(context, R.style.DatePickerDialogTheme,
                                    Date(time), maxDate, minDate, null)
                        } else {
                            dialog = CalendarDatePickerDialog(context, R.style.DatePickerDialogTheme,
                                    Date(time), maxDate, minDate, null)
                        }

                        // The title is set before the value, so an observer of userValue that
                        // reads the title already sees the matching text. The title observer above
                        // then updates this box.
                        dialog.setOnDateSetListener { date ->
                            field.userValueTitle = formatDate(date)
                            field.userValue = date
                            refreshToolbar()
                        }

                        dialog.show()
                    }

                }.lparams(matchParent, wrapContent)

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    setSingleLine(true)
                    horizontalPadding = dip(16)
                    textColorResource = R.color.error_text
                    textResource = CoreR.string.error_field
                    visibility = View.GONE

                    field.userValueErrorProperty.observe { _, error ->
                        text = error
                        visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                }.lparams(matchParent, wrapContent)

                // Recomputes the save state whenever the date value changes, whether the change
                // comes from the dialog or from elsewhere.
                field.userValueProperty.observe { _, _ -> refreshToolbar() }

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Builds a read-only box with an error line, like the city field. Its hint comes from a fixed
     * resource rather than the field title, and a tap passes the field to the listener's
     * onFieldUpdated.
     */
    private fun addAreaField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            verticalLayout {

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    background = uiContext.roundStrokeDrawable {
                        cornerRadius(dip(8f))
                        strokeColor(R.color.field_stroke)
                    }

                    minimumHeight = dip(52)
                    textSize = 20f
                    gravity = Gravity.CENTER
                    setSingleLine(true)
                    horizontalPadding = dip(16)

                    hintResource = CoreR.string.hint_area

                    text = field.valueTitle

                    field.userValueTitleProperty.observe { _, title -> text = title }

                    onClick {
                        callback.onFieldUpdated(field)
                    }

                }.lparams(matchParent, wrapContent)

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    setSingleLine(true)
                    horizontalPadding = dip(16)
                    textColorResource = R.color.error_text
                    textResource = CoreR.string.error_field
                    visibility = View.GONE

                    field.userValueErrorProperty.observe { _, error ->
                        text = error
                        visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                }.lparams(matchParent, wrapContent)

                // Logs each area value change and recomputes the save state.
                field.userValueProperty.observe { _, value ->
                    AppLogger.log("on changed city field:$value")

                    refreshToolbar()
                }

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    /**
     * Same layout as addAreaField but with the city hint; a tap passes the field to the listener's
     * onFieldCleared.
     */
    private fun addCityField(field: UserData.Field) {

        val uiContext = context

        with(lytExtraFields as _LinearLayout) {

            verticalLayout {

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    background = uiContext.roundStrokeDrawable {
                        cornerRadius(dip(8f))
                        strokeColor(R.color.field_stroke)
                    }

                    minimumHeight = dip(52)
                    textSize = 20f
                    gravity = Gravity.CENTER
                    setSingleLine(true)
                    horizontalPadding = dip(16)

                    hintResource = CoreR.string.hint_city

                    text = field.valueTitle

                    field.userValueTitleProperty.observe { _, title -> text = title }

                    onClick {
                        callback.onFieldCleared(field)
                    }

                }.lparams(matchParent, wrapContent)

                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    setSingleLine(true)
                    horizontalPadding = dip(16)
                    textColorResource = R.color.error_text
                    textResource = CoreR.string.error_field
                    visibility = View.GONE

                    field.userValueErrorProperty.observe { _, error ->
                        text = error
                        visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                }.lparams(matchParent, wrapContent)

                field.userValueProperty.observe { _, value ->
                    AppLogger.log("on changed city field value:$value")

                    refreshToolbar()
                }

            }.lparams(matchParent, wrapContent) {
                margin = dip(8)
            }
        }
    }

    // The stored birth date is in seconds
    private fun prepareBirthDatePicker() {
        // Uses 0 when no birth date is stored.
        setDate(userData?.birthDate ?: 0L)
    }

    private fun setBirthDateText(date: String?) {
        txtBirthDate.text = date
    }

    /**
     * date is in milliseconds: it is formatted as is and stored divided by 1000, so 946684800123
     * is stored as 946684800 and the remainder is dropped. The text updates even when userData is
     * null, but nothing is stored then.
     */
    override fun onDateChanged(date: Long) {
        setBirthDateText(formatDate(date))

        val userData = userData

        if (userData != null)
            userData.birthDate = date / 1000L

        refreshToolbar()
    }

    /**
     * Result path for the country pick. It stores the code and shows the name only while data is
     * bound; with no data the call only refreshes the toolbar.
     */
    fun setCountry(name: String, code: String) {

        val userData = userData

        if (userData != null) {
            userData.country = code
            txtCountry.text = name
        }

        refreshToolbar()
    }

    /**
     * A null group, or one that getAgeGroupIdOrNull does not resolve, clears the box. A resolved
     * id is shown using the title AppPrefs returns for it.
     */
    private fun updateAgeGroupText(ageGroup: String?) {
        val ageGroupId = ageGroup?.let { AgeGroup.getAgeGroupIdOrNull(it) }
        txtAgeGroup.text = if (ageGroupId != null) AppPrefs.getAgeGroupTitle(context, ageGroupId.toInt()) else null
    }

    /**
     * Result path for the age group pick that the box's tap starts. The new value is shown only
     * while data is bound.
     */
    fun setAgeGroup(ageGroup: String) {

        AppLogger.log("on changed age group:$ageGroup")

        val userData = userData

        if (userData != null) {
            userData.ageGroup = ageGroup
            updateAgeGroupText(ageGroup)
        }

        refreshToolbar()
    }

    // Changed when the edited data differs from the copy taken on binding or a new avatar was picked
    private fun hasChanges(): Boolean {

        val userData = userData

        // Returns false before any data is bound, so an avatar picked with no data does not enable
        // save.
        if (userData != null && originalUserData != null)
            if (!userData.hasEqualsValue(originalUserData!!) || avatarFile != null)
                return true

        return false
    }

    /**
     * Shows the picked file in the avatar right away. Passing null clears avatarFile, after which
     * changes depend only on the data comparison.
     */
    fun setAvatarFile(value: File?) {

        this.avatarFile = value

        imgAvatar.load(value)

        refreshToolbar()
    }

    /**
     * Stores the spinner position unchanged as the gender and hides the gender warning.
     */
    private fun onGenderChanged(gender: Int) {
        txtGenderWarning.visibility = View.GONE

        val userData = userData

        if (userData != null)
            userData.gender = gender

        refreshToolbar()
    }

    override fun onUpOrCancelMotionEvent() {}

    override fun onDownMotionEvent() {}

    override fun onScrollChanged(offset: Int) {}

    fun onDestroy() {}

    /**
     * Watcher for NUMBER and MOBILE boxes. It trims and checks each edit and writes only passing
     * text to userValue, so a box that fails the check or is emptied keeps the previously stored
     * userValue.
     */
    class MobileFieldWatcher(private val field: UserData.Field, private val ui: ActivityProfileEditUI) : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // A null editable returns early; otherwise, for example, " 123 " is checked and stored
            // as "123".
            val value = editable?.trim()?.toString() ?: return
            val valid = if (field.type == UserData.Field.Type.MOBILE) value.isValidMobile() else value.length > 0
            if (valid) {
                field.userValue = value
                ui.refreshToolbar()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    }

    /**
     * Watcher for the text-like types. It follows the same flow as MobileFieldWatcher, using
     * isValidEmail for EMAIL and a non-empty check for the others.
     */
    class EmailFieldWatcher(private val field: UserData.Field, private val ui: ActivityProfileEditUI) : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            val value = editable?.trim()?.toString() ?: return
            val valid = if (field.type == UserData.Field.Type.EMAIL) value.isValidEmail() else value.length > 0
            if (valid) {
                field.userValue = value
                ui.refreshToolbar()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    }

    /**
     * Maps a spinner position to the matching id and title, which addSpinnerField built in the
     * same order from field.choices.
     */
    class ChoiceSelectedListener(
        private val field: UserData.Field,
        private val ids: List<Any?>,
        private val titles: List<String?>,
        private val ui: ActivityProfileEditUI
    ) : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Both lists have one entry per adapter row, so any position the spinner reports falls
            // within range of both.
            field.userValue = ids[position]
            field.userValueTitle = titles[position]
            ui.refreshToolbar()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
