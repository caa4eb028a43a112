/*
 * Builds the profile screen's extra section as two rounded cards. The first card is a white row of
 * bookmark, download and purchase columns whose count labels follow three ObservableValue fields.
 * The second card is a 2x2 grid of links to tips, about, contact and the privacy page. Callers
 * push new numbers through setDownloadCount and onUserChanged, which write to the observables, and
 * the observers set the label text. The bookmark and purchase columns check the inherited user at
 * tap time and offer a login dialog to guests.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.dialog.message
import com.norletor.mahak.core.ui.dialog.title
import com.norletor.mahak.core.ui.view.reader.web.ActivityWebViewer
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.module.content.ui.view.downloaded.ActivityDownloaded
import com.norletor.mahak.module.payment.ui.view.bill.ActivityBills
import com.norletor.mahak.view.other.about.ActivityAbout
import com.norletor.mahak.view.other.contact.ActivityContact
import com.norletor.mahak.view.other.tips.ActivityAppTips
import app.config.AppConfig2
import drawable.roundDrawable
import extensions.onClick
import app.action.AppNavigator
import observable.ObservableValue
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import ui.R
import constants.R as ConstantsR

/**
 * Builds its whole view tree once in init, and getView hands back that same root each time.
 */
class Profile2ExtraUI(context: Context) : Profile2BaseUI(context) {
    private val rootView: View
    override fun getView(): View = rootView
    /**
     * Holds the last download count that was pushed, so repeated equal values are dropped. It
     * starts at 0, so a first call with 0 never reaches downloadCounts.
     */
    private var downloadCount = 0
    /**
     * There is one observable per count label. bookmarkCounts and purchaseCounts are fed by
     * onUserChanged, and downloadCounts is fed by setDownloadCount.
     */
    private val bookmarkCounts = ObservableValue<Int>()
    private val downloadCounts = ObservableValue<Int>()
    private val purchaseCounts = ObservableValue<Int>()

    init {
        // The spacing values are dp converted to pixels once and reused by the margins and padding
        // below: 6dp between items, 16dp inner padding and 24dp for wider gaps.
        val space = context.dip(6)
        val padding = context.dip(16)
        val largeSpace = context.dip(24)

        rootView = context.verticalLayout {
            frameLayout {
                // The outer frame uses the primary colour with the same 20dp radius as the white
                // inner card. Because the inner card has a bottom margin, a 6dp strip of primary
                // colour shows under it.
                background = roundDrawable {
                    radius(dip(20f))
                    baseThemeColor(R.color.colorPrimary)
                }
                linearLayout {
                    background = roundDrawable {
                        radius(dip(20f))
                        body(Color.WHITE)
                    }
                    setPadding(padding, padding, padding, padding)
                    // index picks each column's role: 1 is bookmarks, 2 is downloads and 3 is
                    // purchases. The click target, icon, label and count binding all branch on it.
                    // Each column is laid out with weight 1 and zero width, so the visible columns
                    // share the row equally.
                    for (index in 1..3) {
                        verticalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL

                            // The purchase column is dropped when the app name matches the MAHAK
                            // brand label, and the other two columns then split the width. This
                            // check runs only once, when the view is built.
                            visibility = if (index == 3 && AppConfig2.instance.appName == AppConfig2.AppBrand.MAHAK.label) View.GONE else View.VISIBLE

                            // The user is read when the tap happens, not when the view is built. A
                            // null or guest user on the bookmark or purchase column gets an alert
                            // whose positive button opens the login flow, while the download
                            // column opens with no check.
                            onClick {
                                if (index == 1) {
                                    // Copying the inherited property into a local val lets the
                                    // null check smart-cast it for the isGuest call.
                                    val user = user
                                    if (user == null || user.isGuest()) {
                                        context.alert {
                                            title(ConstantsR.string.open_user)
                                            message(ConstantsR.string.open_user_msg)
                                            positiveButton(ConstantsR.string.account_login) {
                                                AppNavigator.INSTANCE.openAuth(context)
                                            }
                                            negativeButton(ConstantsR.string.cancel)
                                        }
                                    } else {
                                        // Opens the contents list with id 0L, the localized
                                        // bookmarks title and the "bookmark" key.
                                        ActivityContents.start(context, 0L, context.getString(ConstantsR.string.bookmarks), "bookmark")
                                    }

                                } else if (index == 2) {
                                    // The downloads screen opens for every user, guests included.
                                    ActivityDownloaded.start(context)

                                } else {
                                    val user = user
                                    if (user == null || user.isGuest()) {
                                        context.alert {
                                            title(ConstantsR.string.open_user)
                                            message(ConstantsR.string.open_user_msg)
                                            positiveButton(ConstantsR.string.account_login) {
                                                AppNavigator.INSTANCE.openAuth(context)
                                            }
                                            negativeButton(ConstantsR.string.cancel)
                                        }
                                    } else {
                                        ActivityBills.start(context)
                                    }
                                }
                            }

                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                // The tint is read from iconsColor once, when the view is built,
                                // so later changes to that value do not recolour these icons.
                                supportImageTintList = ColorStateList.valueOf(this@Profile2ExtraUI.iconsColor)
                                imageResource = if (index == 1) { R.drawable.ic_bookmark } else
                                    if (index == 2) { R.drawable.ic_download } else { R.drawable.ic_purchase }
                            }
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = R.style.infoTextStyle
                                textSize = 14f
                                includeFontPadding = false
                                textResource = if (index == 1) { ConstantsR.string.bookmarks } else
                                    if (index == 2) { ConstantsR.string.download } else { ConstantsR.string.purchase }
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = space
                            }
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = R.style.InfoKeyTextStyle
                                textSize = 11f
                                textColorResource = R.color.greyTextColor
                                includeFontPadding = false
                                // The label first shows the observable's current value. The
                                // matching observe call below then rewrites it each time that
                                // observable is set.
                                text = if (index == 1) { bookmarkCounts.getValue().toString() } else
                                    if (index == 2) { downloadCounts.getValue().toString() } else { purchaseCounts.getValue().toString() }

                                if (index == 1) {
                                    // this@ankoView targets the count label itself, not the
                                    // enclosing column layout.
                                    bookmarkCounts.observe { _, data ->
                                        this@ankoView.text = data.toString()
                                    }
                                } else if (index == 2) {
                                    downloadCounts.observe { _, data ->
                                        this@ankoView.text = data.toString()
                                    }
                                } else {
                                    purchaseCounts.observe { _, data ->
                                        this@ankoView.text = data.toString()
                                    }
                                }
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = space
                            }
                        }.lparams(0, wrapContent, 1f)
                    }
                }.lparams(matchParent, wrapContent) {
                    bottomMargin = space
                }
            }.lparams(matchParent, wrapContent)
            // This card is a grid where firstLevel is the row and secondLevel is the column. Row 1
            // holds tips and about, and row 2 holds contact and the privacy page.
            frameLayout {
                background = roundDrawable {
                    radius(dip(20f))
                    baseThemeColor(R.color.registerColor)
                }
                horizontalPadding = largeSpace
                verticalPadding = dip(32)
                verticalLayout {
                    for (firstLevel in 1..2) {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            for (secondLevel in 1..2) {
                                // Each cell has weight 1 and zero width, so both cells in a row
                                // get equal width. Only the first cell gets a 24dp end margin,
                                // which sets the gap between the columns.
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    onClick {
                                        if (firstLevel == 1) {
                                            if (secondLevel == 1) {
                                                ActivityAppTips.start(context)
                                            } else {
                                                ActivityAbout.start(context)
                                            }
                                        } else {
                                            if (secondLevel == 1) {
                                                ActivityContact.launch(context)
                                            } else {
                                                // The privacy entry opens the in-app web viewer at
                                                // the privacy URL from AppConfig2, not a dedicated
                                                // screen.
                                                ActivityWebViewer.start(context, AppConfig2.instance.privacyUrl)
                                            }
                                        }
                                    }
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        supportImageTintList = ColorStateList.valueOf(iconsColor)
                                        imageResource = if (firstLevel == 1) {
                                            if (secondLevel == 1) { R.drawable.ic_tips } else { R.drawable.ic_about }
                                        } else {
                                            if (secondLevel == 1) { R.drawable.ic_contact }
                                            else { R.drawable.ic_privacy }
                                        }
                                    }.lparams(wrapContent, wrapContent) {
                                        marginEnd = padding
                                    }
                                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                                        textAppearance = R.style.infoTextStyle
                                        textSize = 14f
                                        textColor = Color.WHITE
                                        includeFontPadding = false
                                        textResource = if (firstLevel == 1) {
                                            if (secondLevel == 1) { ConstantsR.string.tips } else { ConstantsR.string.abouts }
                                        } else {
                                            if (secondLevel == 1) { ConstantsR.string.contact } else { ConstantsR.string.privacy }
                                        }
                                    }.lparams(wrapContent, wrapContent)

                                }.lparams(0, wrapContent, 1f) {
                                    if (secondLevel == 1) {
                                        marginEnd = largeSpace
                                    }
                                }
                            }
                        }.lparams(matchParent, wrapContent) {
                            // Only the second row gets a 24dp top margin, which spaces the two
                            // rows apart.
                            if (firstLevel == 2) {
                                topMargin = largeSpace
                            }
                        }
                    }
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(20)
            }

        }.also {
            // Layout params are set on the root up front, asking for full width and wrapped height
            // from whichever container adds the view.
            it.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * A count only reaches the observer when it differs from the last one stored. For example, 0
     * then 5 updates the label to 5, and a second 5 does nothing.
     */
    fun setDownloadCount(value: Int) {
        if (downloadCount != value) {
            downloadCount = value
            downloadCounts.setValue(value)
        }
    }

    /**
     * A null user resets the bookmark and purchase counts to 0, and a real user supplies its own
     * bookmarkCount and purchasesCount. The download count is left alone because only
     * setDownloadCount changes it.
     */
    override fun onUserChanged(user: UserData?) {
        if (user == null) {
            bookmarkCounts.setValue(0)
            purchaseCounts.setValue(0)
        } else {
            bookmarkCounts.setValue(user.bookmarkCount)
            purchaseCounts.setValue(user.purchasesCount)
        }
    }

}
