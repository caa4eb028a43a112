/*
 * Builds the navigation drawer's whole view tree in code with Anko's layout DSL and keeps it in
 * step with the current account, its family members and the theme colours. All layout happens once
 * in the init block, which assigns the lateinit view fields first and only then registers the
 * view-model observers, so later callbacks find those fields set. Account updates from
 * MainViewModel drive updateUserData, which switches between no-account, guest and signed-in
 * states; the members stream drives onMembersChanged; and each emission of the account data flow
 * rebuilds the menu through a switchMap. Theme-colour holders push new colours into drawables and
 * text views through small apply helpers, while click handlers start activities, the share action
 * or a login alert.
 */
package com.norletor.mahak.view.main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import base.BaseItemView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.view.reader.web.ActivityWebViewer
import com.norletor.mahak.model.MenuItem
import com.norletor.mahak.model.UserAccount
import com.norletor.mahak.module.content.ui.view.downloaded.ActivityDownloaded
import com.norletor.mahak.module.payment.ui.view.donate.ActivityDonate
import com.norletor.mahak.view.auth.ActivityAuthAddChild
import com.norletor.mahak.view.auth.AuthLauncher
import com.norletor.mahak.view.auth.ItemAccountMemberUI
import com.norletor.mahak.view.other.about.ActivityAbout
import com.norletor.mahak.view.other.contact.ActivityContact
import com.norletor.mahak.view.other.tips.ActivityAppTips
import com.norletor.mahak.view.user.ActivityProfileEdit
import com.norletor.mahak.view.user.ActivityUserProfile
import common.CommonDrawables
import common.CommonImages
import common.CommonStrings
import app.config.AppConfig2
import core.CoreIds
import core.CoreStrings
import app.extensions.launchInLifecycleScope
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import helpers.shareApp
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.constraint.layout._ConstraintLayout as ConstraintContainer
import app.action.AppNavigator.INSTANCE as AppNavigator
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import shape.ShapeDrawable
import shape.circleShape as circleDrawable
import shape.roundShape as roundDrawable
import shape.shapeDrawable
import theme.AppColors
import theme.AppDimens
import theme.AppDrawables
import theme.AppStyles
import app.base.ui.ThemeColors.INSTANCE as ThemeColors
import utils.addItem
import extensions.colorOf
import utils.isRtl
import extensions.onClick
import extensions.onTap
import app.sync2.MainViewModel
import widget.RoundImageView

/**
 * Drawer content. Renders the user card, family-members list,
 * menu items and donate banner.
 */
class DrawerUI(
    context: Context,
    owner: LifecycleOwner,
    private val viewmodel: MainViewModel,
) :
    BaseItemView(context) {

    /** Background drawable behind the avatar, tinted by the account colour. */
    private val backgroundDrawable: ShapeDrawable = context.shapeDrawable()

    /** Avatar background colour used when there is no account or it is not a parent account. */
    private val defaultColor = context.colorOf(AppColors.brand)
    /**
     * Assigned only inside the init block's layout DSL. Reading one before that block has run
     * throws, which is why the observers that read them are registered at the end of init.
     */
    private lateinit var imgAvatar: AppCompatImageView
    private lateinit var txtUsername: TextView
    private lateinit var txtLogin: TextView
    private lateinit var editProfileButton: ImageView
    private lateinit var lytMembers: LinearLayout
    private lateinit var btnAddMember: ImageView
    private lateinit var txtAddMember: TextView
    private lateinit var lytMembersParent: LinearLayout

    /** Menu items, rebuilt whenever the account changes. */
    private val accountLiveData = buildAccountLiveData()

    /**
     * Outer drawer frame. It is assigned once in init and handed out unchanged by getRootView.
     */
    private val rootView: View

    init {
        val dp4 = context.dip(4)
        val dp8 = context.dip(8)
        val dp16 = context.dip(16)
        val dp32 = context.dip(32)
        // The sizes below scale with the screen height in pixels. For a 2000px-tall screen the
        // header is 482px, the avatar frame 254px, the avatar 200px and the members row 288px.
        val screenHeight = context.resources.displayMetrics.heightPixels.toFloat()
        val headerHeight = (0.241f * screenHeight).toInt()
        val avatarFrameSize = (screenHeight * 0.127f).toInt()
        val avatarSize = (screenHeight * 0.1f).toInt()
        val dp53 = context.dip(53)
        val cornerRadius = context.dip(40f).toFloat()
        // Read once here, so the corner chosen for rounding stays fixed for the life of this
        // instance.
        val rtl = isRtl()
        val membersHeight = (screenHeight * 0.144f).toInt()
        rootView = context.frameLayout {
            // The outer background is a rounded shape whose fill then follows
            // ThemeColors.backgroundColorHolder through roundAvatarBackground.
            background = roundDrawable { roundAvatarBackground(rtl, cornerRadius, this) }
            // A clickable root consumes touches that land on empty drawer space instead of passing
            // them on, and sound is switched off for those swallowed taps.
            isClickable = true
            isFocusableInTouchMode = true
            isSoundEffectsEnabled = false
            verticalLayout content@{
                frameLayout header@{
                    background = roundDrawable { roundDrawableCorners(rtl, cornerRadius, this) }
                    verticalLayout {
                        gravity = Gravity.CENTER
                        frameLayout {
                            background = backgroundDrawable
                            // The avatar sits centred inside a larger frame, so backgroundDrawable
                            // shows around it. updateUserData recolours that drawable for each
                            // account.
                            imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                                setRadius(this.context.dip(avatarSize))
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }.lparams(avatarSize, avatarSize) {
                                gravity = Gravity.CENTER
                            }
                        }.lparams(avatarFrameSize, avatarFrameSize)
                        // Stays hidden until updateUserData sees a non-guest account. The first
                        // colour comes from ThemeColors.colorPrimary, and later changes arrive
                        // through the holder observer.
                        txtUsername = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = AppStyles.styleTitle
                            textColor = ThemeColors.colorPrimary
                            ThemeColors.colorPrimaryHolder.observe { oldColor: Int, newColor: Int ->
                                applyTextColor(this, oldColor, newColor)
                            }
                            textSize = 18f
                            horizontalPadding = dp8
                            visibility = View.GONE
                            onTap { openProfileEdit(context, it) }
                        }.lparams(wrapContent, wrapContent)
                        // Shown in place of the username only for guest accounts. Tapping it
                        // starts the login screen.
                        txtLogin = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = AppStyles.styleTitle
                            textColor = ThemeColors.colorPrimary
                            ThemeColors.colorPrimaryHolder.observe { oldColor: Int, newColor: Int ->
                                applyLabelColor(this, oldColor, newColor)
                            }
                            textSize = 18f
                            horizontalPadding = dp8
                            textResource = CoreStrings.login
                            visibility = View.GONE
                            onTap { openLogin(context) }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    // A 32dp button pinned to the header's top-end corner. Its click checks the
                    // stored account before choosing between the profile screen and a login alert.
                    editProfileButton = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = AppDrawables.profileButtonBackground
                        imageResource = AppDrawables.icProfile
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        onClick { openProfileOrLogin(context, it) }
                    }.lparams(dp32, dp32) {
                        margin = this@header.context.dip(16)
                        gravity = Gravity.TOP or Gravity.END
                    }
                }.lparams(matchParent, headerHeight)
                // A 5dp wave strip tinted with the primary colour. The -2.5dp top margin pulls it
                // up by half its height, so it overlaps the header's bottom edge.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    backgroundResource = AppDrawables.wave
                    setSupportBackgroundTintList(ColorStateList.valueOf(ThemeColors.colorPrimary))
                    ThemeColors.colorPrimaryHolder.observe { oldColor: Int, newColor: Int ->
                        applyAvatarTint(this, oldColor, newColor)
                    }
                }.lparams(matchParent, this@content.context.dip(5)) {
                    topMargin = this@content.context.dip(-2.5f)
                }
                // The members block stays hidden for guests. updateUserData shows it for signed-in
                // accounts.
                lytMembersParent = verticalLayout membersParent@{
                    visibility = View.GONE
                    linearLayout membersRow@{
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dp16
                        // onMembersChanged fills this row with at most four member views.
                        lytMembers = linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(wrapContent, matchParent)
                        // Starts hidden. onMembersChanged sets its visibility from the member
                        // count and from whether a parent account is present.
                        btnAddMember = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) addButton@{
                            background = circleDrawable { outlineAddButton(this@addButton, this) }
                            imageResource = AppDrawables.icAddMember
                            setSupportImageTintList(
                                ColorStateList.valueOf(ContextCompat.getColor(this.context, AppColors.line))
                            )
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                            setPadding(dp4, dp4, dp4, dp4)
                            visibility = View.GONE
                            onClick { openAddChild(context) }
                        }.lparams(dp53, dp53) {
                            marginStart = dp4
                            marginEnd = this@membersRow.context.dip(5)
                        }
                        // Zero width with weight 1 lets the label take whatever row width the
                        // member views and the add button leave.
                        txtAddMember = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            visibility = View.GONE
                            textResource = CoreStrings.addMember
                            textColorResource = AppColors.brand
                            horizontalPadding = dp4
                        }.lparams(0, wrapContent, 1f)
                    }.lparams(matchParent, membersHeight)
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = AppDrawables.wave
                        setSupportBackgroundTintList(ColorStateList.valueOf(ThemeColors.colorPrimary))
                        ThemeColors.colorPrimaryHolder.observe { oldColor: Int, newColor: Int ->
                            applyAvatarTint(this, oldColor, newColor)
                        }
                    }.lparams(matchParent, this@membersParent.context.dip(5))
                }.lparams(matchParent, wrapContent)
                // Height 0 with weight 1 gives the menu all the space left between the members
                // block and the donate section. isFillViewport stretches a short menu to fill that
                // space.
                scrollView {
                    isFillViewport = true
                    verticalLayout menu@{
                        // accountLiveData is declared above init, so its initializer has already
                        // run when this observe call executes. Each list it emits replaces the
                        // menu rows.
                        accountLiveData.observe(owner) { populateMenu(this@menu, context, it) }
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, 0, 1f)
                verticalLayout donateSection@{
                    // The donate section is hidden only when AppConfig2.market equals the MYKET
                    // slug; it is visible for every other value.
                    visibility =
                        if (AppConfig2.market == AppConfig2.MarketStore.MYKET.slug) View.GONE else View.VISIBLE
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = AppDrawables.wave
                        setSupportBackgroundTintList(
                            ColorStateList.valueOf(ContextCompat.getColor(this.context, AppColors.line))
                        )
                    }.lparams(matchParent, this@donateSection.context.dip(5))
                    // The banner height is 15.5% of the screen height, for example 310px on a
                    // 2000px screen.
                    ankoView({ ConstraintContainer(it) }, theme = 0) banner@{
                        imageView {
                            id = CoreIds.donateIcon
                            imageResource = CommonDrawables.donateIcon
                        }.apply {
                            // The icon is pinned to the banner's physical left and bottom edges,
                            // with a 24dp left margin.
                            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                leftMargin = this@banner.context.dip(24)
                            }
                        }
                        verticalLayout donateButton@{
                            gravity = Gravity.CENTER
                            onClick { openDonate(context) }
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = AppStyles.styleDonate
                                textResource = CommonStrings.donateTitle
                                textSize = 18f
                                textColorResource = AppColors.donateText
                            }.lparams(wrapContent, wrapContent)
                            ankoView({ AppCompatTextView(it) }, theme = 0) donateLabel@{
                                background = roundDrawable { roundTextBackground(this@donateLabel, this) }
                                verticalPadding = dp4
                                horizontalPadding = dp8
                                textResource = CommonStrings.donate
                                textAppearance = AppStyles.styleDonate
                                textSize = 22f
                                textColor = Color.WHITE
                                gravity = Gravity.CENTER
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = this@donateButton.context.dip(2)
                            }
                        }.apply {
                            // The title and label block is centred vertically and pinned to the
                            // physical right edge with a 16dp margin. The whole block is the click
                            // target for openDonate.
                            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                rightMargin = dp16
                            }
                        }
                    }.lparams(matchParent, (screenHeight * 0.155f).toInt())
                }.lparams(matchParent, wrapContent)
                // Registered last, after every lateinit view above has been assigned, so
                // updateUserData and onMembersChanged can touch those views on their first call.
                viewmodel.observeUserAccount(owner, ::updateUserData)
                // A null value becomes an empty list, which clears the member row and runs the
                // no-parent branch of onMembersChanged.
                viewmodel.observeMessages(owner) { onMembersChanged(it.orEmpty() as List<UserAccount>) }
            }.lparams(matchParent, matchParent)
        }.apply {
            // Width is fixed by AppDimens.drawerWidth; height fills the parent.
            layoutParams = ViewGroup.MarginLayoutParams(this.context.dimen(AppDimens.drawerWidth), matchParent)
        }
    }

    /**
     * Starts the login screen from the "not logged in" label.
     */
    private fun openLogin(context: Context) {
        AuthLauncher.start(context)
    }

    /**
     * Applies the new theme background colour to [it] and redraws it.
     */
    private fun updateDrawableColor(it: ShapeDrawable, oldColor: Int, newColor: Int) {
        it.setColor(newColor)
        // invalidateSelf asks the drawable's host to redraw it with the new fill. oldColor is not
        // used.
        it.invalidateSelf()
    }

    /**
     * Launches the profile editor screen.
     */
    private fun openProfileEdit(context: Context, it: View) {
        // Only the context is needed; the tapped view is ignored.
        ActivityProfileEdit.start(context)
    }

    /**
     * Maps the current account to its menu items.
     */
    private fun buildAccountLiveData(): LiveData<List<MenuItem>> {
        // Each time accountDataFlow emits, switchMap swaps to a fresh LiveData, so only the newest
        // menu list reaches the observer. The emitted account value itself is not read.
        return viewmodel.accountDataFlow.switchMap {
            loadAccountLiveData()
        }
    }

    /**
     * Builds the menu item list for the current account.
     */
    private fun loadAccountLiveData(): LiveData<List<MenuItem>> {
        // Starts with no value and gets one later through postValue. postValue may be called from
        // the coroutine's thread and delivers the value on the main thread.
        val liveData = MutableLiveData<List<MenuItem>>()
        // The list has the same six entries for every account. The web-page entry passes 0 where
        // the other entries pass a colour resource.
        viewmodel.launchInLifecycleScope {
            liveData.postValue(
                arrayListOf(
                    MenuItem(
                        CoreStrings.appTips,
                        CommonDrawables.icTips,
                        AppColors.menuTips,
                        { openAppTips(it) }
                    ),
                    MenuItem(
                        CoreStrings.about,
                        AppDrawables.icAbout,
                        AppColors.menuInfo,
                        { openAbout(it) }
                    ),
                    MenuItem(
                        CoreStrings.contactUs,
                        CommonDrawables.icContact,
                        AppColors.menuContact,
                        { openContact(it) }
                    ),
                    MenuItem(
                        CoreStrings.shareApp,
                        AppDrawables.icShare,
                        AppColors.menuShare,
                        { shareApp(it) }
                    ),
                    MenuItem(
                        CoreStrings.downloads,
                        AppDrawables.icDownloads,
                        AppColors.menuInfo,
                        { openDownloads(it) }
                    ),
                    MenuItem(
                        CoreStrings.webPage,
                        AppDrawables.icWeb, 0,
                        { openWebViewer(it) }
                    ),
                )
            )
        }
        return liveData
    }

    /**
     * Opens the app tips screen.
     */
    private fun openAppTips(view: View) {
        ActivityAppTips.start(view.context)
    }

    /**
     * Opens the about screen.
     */
    private fun openAbout(view: View) {
        ActivityAbout.start(view.context)
    }

    /**
     * Opens the contact screen.
     */
    private fun openContact(view: View) {
        ActivityContact.launch(view.context)
    }

    /**
     * Shares the app.
     */
    private fun shareApp(view: View) {
        view.context.shareApp()
    }

    /**
     * Opens the downloads screen.
     */
    private fun openDownloads(view: View) {
        ActivityDownloaded.start(view.context)
    }

    /**
     * Opens [AppConfig2.privacyUrl] in the web viewer.
     */
    private fun openWebViewer(view: View) {
        // Always opens AppConfig2.privacyUrl, whichever account is active.
        ActivityWebViewer.start(view.context, AppConfig2.privacyUrl)
    }

    /**
     * Starts the add-child authentication screen.
     */
    private fun openAddChild(context: Context) {
        ActivityAuthAddChild.start(context)
    }

    /**
     * Replaces the views of [layout] with one row per menu item.
     */
    private fun populateMenu(layout: LinearLayout, context: Context, list: List<MenuItem>?) {
        // Clearing first keeps repeated emissions from stacking duplicate rows. A null list leaves
        // the menu empty.
        layout.removeAllViews()
        list?.forEach {
            MenuItemUI(context).apply {
                bind(it)
                layout.addItem(this)
            }
        }
    }

    /**
     * Updates the UI from [userAccount].
     */
    private fun updateUserData(userAccount: UserAccount?) {
        // With no account, the name and avatar are cleared, the add-member controls are hidden and
        // the ring returns to the brand colour. The visibility of the username, the login label
        // and the members block is left as it was.
        if (userAccount == null) {
            txtUsername.text = null
            imgAvatar.setImageDrawable(null)
            txtAddMember.setVisibility(View.GONE)
            btnAddMember.setVisibility(View.GONE)
            backgroundDrawable.setColor(defaultColor)
        } else {
            txtUsername.text = userAccount.fullName
            // Guests see the login label and the fixed guest image. A tap on their avatar starts
            // authentication instead of the profile editor.
            if (userAccount.isGuest) {
                txtUsername.setVisibility(View.GONE)
                lytMembersParent.setVisibility(View.GONE)
                txtLogin.setVisibility(View.VISIBLE)
                imgAvatar.imageResource = CommonImages.guestAvatar
                imgAvatar.onClick { openAuthDialog(it) }
            } else {
                // Coil loads the avatar. The age-group resource for this account is shown while
                // the image loads and also when the load fails.
                imgAvatar.load(userAccount.avatar) {
                    error(AgeGroupTitles.getTitleResForAccount(userAccount))
                    placeholder(AgeGroupTitles.getTitleResForAccount(userAccount))
                }
                lytMembersParent.setVisibility(View.VISIBLE)
                txtLogin.setVisibility(View.GONE)
                txtUsername.setVisibility(View.VISIBLE)
                // The avatar's click listener is replaced on every update, so a tap always follows
                // the latest account type.
                imgAvatar.onClick { onEditProfileClick(it) }
            }
            // Parent accounts get the accent-coloured ring. All other accounts, guests included,
            // get the brand colour.
            backgroundDrawable.setColor(if (userAccount.isParent) getAccentColor() else defaultColor)
        }
    }

    /**
     * Opens the authentication screen.
     */
    private fun openAuthDialog(v: View) {
        // The tapped view is ignored; this item view's own context starts the screen.
        AuthLauncher.start(getContext())
    }

    /**
     * Opens the profile editor screen.
     */
    private fun onEditProfileClick(v: View) {
        ActivityProfileEdit.start(getContext())
    }

    /**
     * Opens the profile screen or the login prompt, depending on login state.
     */
    private fun openProfileOrLogin(context: Context, it: View) {
        // runBlocking holds the click handler until UserRepository.countAccounts returns. Its
        // result is the account checked below.
        val account = runBlocking {
            UserRepository.countAccounts()
        }
        // A null or guest account gets a login alert: its positive button opens authentication
        // through AppNavigator, and cancel only dismisses it. Any other account opens the user
        // profile.
        if (account == null || account.isGuest)
            context.alert {
                this.setTitle(CoreStrings.login)
                this.setMessage(CoreStrings.loginRequired)
                this.setPositiveButton(CoreStrings.loginConfirm) {
                    AppNavigator.openAuth(
                        context
                    )
                }
                this.setNegativeText(CoreStrings.cancel)
            }
        else ActivityUserProfile.open(context)
    }

    /**
     * Updates the members list and the add-member controls.
     */
    private fun onMembersChanged(it: List<UserAccount>) {
        // The first parent found decides the branch. A parent present hides both add controls.
        // With no parent, 0 or 1 members show the button and its label, 2 or 3 members show only
        // the button, and 4 or more hide both.
        val parent = it.firstOrNull { it.isParent }
        // Old member views are cleared before new ones are added, so repeated emissions never
        // stack.
        lytMembers.removeAllViews()
        if (parent != null) {
            txtAddMember.setVisibility(View.GONE)
            btnAddMember.setVisibility(View.GONE)
        } else if (it.size <= 1) {
            txtAddMember.setVisibility(View.VISIBLE)
            btnAddMember.setVisibility(View.VISIBLE)
        } else {
            txtAddMember.setVisibility(View.GONE)
            btnAddMember.setVisibility(if (it.size >= 4) View.GONE else View.VISIBLE)
        }
        // Only the first four members are drawn; a list of six shows four. Each view reports its
        // member's id back through onMemberSelected.
        it.take(4).forEach {
            lytMembers.addView(
                ItemAccountMemberUI(getContext(), it) { onMemberSelected(it) }.getRootView()
            )
        }
    }

    /**
     * Passes the selected member's id to the view model.
     */
    private fun onMemberSelected(it: Long) {
        // Forwards the id unchanged to clearUserSession; any reaction to it happens in the view
        // model.
        viewmodel.clearUserSession(it)
    }

    /**
     * Gives the add-member button a 5dp stroke.
     */
    private fun outlineAddButton(view: AppCompatImageView, it: ShapeDrawable) {
        // 5dp converted to pixels, with the same line colour that tints the add icon.
        it.setStrokeWidth(view.context.dip(5f).toFloat())
        it.setStrokeColorResource(AppColors.line)
    }

    /**
     * Rounds the top-left (or top-right) corner of the drawer background and
     * keeps its colour in sync with the theme background colour.
     */
    private fun roundAvatarBackground(rotation: Boolean, dimen18: Float, it: ShapeDrawable) {
        // When rtl is true the radius goes in the first slot of the four-value array, otherwise in
        // the second. The other corners stay square.
        it.setCornerRadii(if (rotation) floatArrayOf(dimen18, 0f, 0f, 0f) else floatArrayOf(
            0f,
            dimen18,
            0f,
            0f
        ))
        // The initial fill is the current background colour. The observer then feeds later theme
        // changes into this same drawable through updateDrawableColor.
        it.setColor(ThemeColors.backgroundColor)
        ThemeColors.backgroundColorHolder.observe { oldColor: Int, newColor: Int ->
            updateDrawableColor(it, oldColor, newColor)
        }
    }

    /**
     * Rounds the top-left (or top-right) corner of the header background.
     */
    private fun roundDrawableCorners(rotation: Boolean, dimen18: Float, it: ShapeDrawable) {
        it.setCornerRadii(if (rotation) floatArrayOf(dimen18, 0f, 0f, 0f) else floatArrayOf(
            0f,
            dimen18,
            0f,
            0f
        ))
        // Unlike the outer background, this fill comes from a fixed colour resource and does not
        // follow theme changes.
        it.setColorResource(AppColors.headerBackground)
    }

    /**
     * Styles the background of the donate button label.
     */
    private fun roundTextBackground(view: AppCompatTextView, it: ShapeDrawable) {
        // 5dp corners, converted to pixels, filled with the donate button colour.
        it.setCornerRadius(view.context.dip(5f).toFloat())
        it.setFillColorResource(AppColors.donateButton)
    }

    /**
     * Updates the colour of the username label.
     */
    private fun applyTextColor(it: AppCompatTextView, oldColor: Int, newColor: Int) {
        // oldColor is ignored; only the new colour is applied.
        it.setTextColor(newColor)
    }

    /**
     * Updates the colour of the login label.
     */
    private fun applyLabelColor(it: AppCompatTextView, oldColor: Int, newColor: Int) {
        it.setTextColor(newColor)
    }

    /**
     * Applies the new theme colour as background tint of [it].
     */
    private fun applyAvatarTint(it: AppCompatImageView, oldColor: Int, newColor: Int) {
        // Replaces the whole tint list with a single-colour list, so every view state uses
        // newColor.
        it.setSupportBackgroundTintList(ColorStateList.valueOf(newColor))
    }

    /**
     * Opens the donate screen.
     */
    private fun openDonate(context: Context) {
        // Started from the donate banner's text block, which is hidden only on the MYKET market.
        ActivityDonate.start(context)
    }

    /**
     * The root view of this composition.
     */
    override fun getRootView(): View = rootView
}
