/*
 * Builds the adult profile screen in code and offers setters that fill it. The init block lays out
 * a toolbar whose settings button calls onAccountClick, then a scroll view holding the avatar, the
 * name and five section rows made by one loop. That loop stores the count labels of rows 1, 3, 4
 * and 5 in lateinit fields. bindUserData fills the avatar, name, bookmark count and painting count
 * from UserData, while the host sets the download and message counts through their own setters.
 * Every lateinit field is assigned during init, so the setters work as soon as the object exists.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.listener2.ProfileActionListener
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.UserData
import drawable.circleDrawable
import layout.DimenUtils
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import widget.RoundImageView

/**
 * The profile tab of an adult account: toolbar, avatar and name, then one row per section
 * (bookmarks, quotes, paintings, downloads, messages). Each row hands its click to [callback].
 */
class ProfileAdaultUI(
    context: Context,
    private val callback: ProfileActionListener,
) : ProfileUI(context) {

    private val rootView: View
    private lateinit var imgAvatar: RoundImageView
    private lateinit var txtUsername: TextView
    /**
     * These count labels are assigned inside the row loop in init; row 2 has a label but no field.
     */
    private lateinit var txtBookmarkCount: TextView
    private lateinit var txtPaintCount: TextView
    private lateinit var txtDownloadCount: TextView
    private lateinit var txtMessageCount: TextView

    init {
        // The dp sizes become pixels once: 8 and 16 for spacing, 86 for the avatar and 24 for the
        // row icons.
        val paddingM = DimenUtils.dip(context, 8)
        val paddingL = DimenUtils.dip(context, 16)
        val avatarSize = DimenUtils.dip(context, 86)
        val iconSize = DimenUtils.dip(context, 24)

        val root = context.verticalLayout {
            backgroundResource = ThemeResIds.background

            val toolbarUI = ToolbarProfileUI(context)
            // The toolbar's settings button reports to the callback as an account click.
            toolbarUI.btnSetting.setOnClickListener { callback.onAccountClick() }
            addView(toolbarUI.getRootView())

            // With a height of 0 and weight 1, the scroll view takes all the height left below the
            // toolbar.
            scrollView {
                // isFillViewport stretches a short content column to at least the scroll view's
                // height.
                isFillViewport = true
                clipToPadding = false
                // The rows stay clear of a bottom sheet of the host, as the sheet grows or shrinks.
                bottomPadding = getSheetState().value + paddingM
                // Each new sheet value replaces the padding, with paddingM kept as a gap; for
                // example, a value of 200px with a paddingM of 24px gives 224px.
                getSheetState().observe { _, newValue -> bottomPadding = newValue + paddingM }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    bottomPadding = paddingL

                    // The white circle background and 8dp padding frame the image as a ring;
                    // tapping either the avatar or the name opens ActivityProfileEdit.
                    imgAvatar = ankoView({ RoundImageView(it) }, 0) {
                        background = circleDrawable { solidColor(Color.WHITE) }
                        setCircle(true)
                        setPadding(paddingM, paddingM, paddingM, paddingM)
                        setOnClickListener { ActivityProfileEdit.start(context) }
                    }.lparams(avatarSize, avatarSize) {
                        topMargin = paddingL
                    }

                    txtUsername = ankoView({ AppCompatTextView(it) }, 0) {
                        textSize = 16f
                        textColorResource = ThemeResIds.textPrimary
                        setOnClickListener { ActivityProfileEdit.start(context) }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = paddingM
                        bottomMargin = paddingL
                    }

                    // Row i: its icon, label, click and (where it has one) the count it shows.
                    for (i in 1..5) {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            verticalPadding = paddingL
                            horizontalPadding = paddingL
                            setOnClickListener {
                                // i picks the action: 1 bookmarks, 2 notations, 3 paintings, 4
                                // downloads, and any other value (only 5 here) notices.
                                when (i) {
                                    1 -> callback.onBookmarksClick()
                                    2 -> callback.onNotationsClick()
                                    3 -> callback.onPaintingsClick()
                                    4 -> callback.onDownloadedClick()
                                    else -> callback.onNoticesClick()
                                }
                            }

                            // The same i chooses the icon and, below, the label in the same order,
                            // so the click, icon, label and count mappings must be changed
                            // together when rows are added or reordered.
                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                imageResource = when (i) {
                                    1 -> ImageResourceIds.icBookmarks
                                    2 -> ImageResourceIds.icComments
                                    3 -> ImageResourceIds.icPaintings
                                    4 -> ImageResourceIds.icDownloads
                                    else -> ImageResourceIds.icMessages
                                }
                            }.lparams(iconSize, iconSize)

                            // A width of 0 with weight 1 lets the label fill the middle of the
                            // row, which pushes the count to the end.
                            ankoView({ AppCompatTextView(it) }, 0) {
                                horizontalPadding = paddingL
                                textColorResource = ThemeResIds.textPrimary
                                textResource = when (i) {
                                    1 -> StringResourceIds.bookmarks
                                    2 -> R.string.cafe_book_quote_title
                                    3 -> StringResourceIds.paintings
                                    4 -> StringResourceIds.downloads
                                    else -> StringResourceIds.messages
                                }
                            }.lparams(0, wrapContent, 1f)

                            // Every row gets a count label, each using the layout's default
                            // params.
                            val count = ankoView({ AppCompatTextView(it) }, 0) {
                                textColorResource = ThemeResIds.textSecondary
                            }
                            // Only rows 1, 3, 4 and 5 keep a reference; row 2 gets no field, so no
                            // setter reaches its label.
                            when (i) {
                                1 -> txtBookmarkCount = count
                                3 -> txtPaintCount = count
                                4 -> txtDownloadCount = count
                                5 -> txtMessageCount = count
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, 0, 1f)
        }
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = root
    }

    fun setDownloadCount(downloadCount: Int) {
        // The count is shown as a plain decimal number, so 3 shows as "3".
        txtDownloadCount.text = downloadCount.toString()
    }

    fun setMessageCount(messageCount: Int) {
        txtMessageCount.text = messageCount.toString()
    }

    /** A null user (signed out) clears the avatar, the name and the counts it gives. */
    fun bindUserData(userData: UserData?) {
        // The download and message labels are not cleared here and keep what their own setters
        // last wrote.
        if (userData == null) {
            imgAvatar.setImageDrawable(null)
            txtUsername.text = null
            txtBookmarkCount.text = null
            txtPaintCount.text = null
            return
        }
        // Coil loads the avatar URL, and the resource AgeGroupTitles.getTitleResForUser gives for
        // this user serves as both the placeholder while loading and the fallback on error.
        imgAvatar.load(userData.avatar) {
            error(AgeGroupTitles.getTitleResForUser(userData))
            placeholder(AgeGroupTitles.getTitleResForUser(userData))
        }
        txtUsername.text = userData.fullName
        txtBookmarkCount.text = userData.bookmarkCount.toString()
        txtPaintCount.text = userData.paintingCount.toString()
    }

    /**
     * Returns the column built in init, with its full-size layout params already set.
     */
    override fun getRootView(): View = rootView
}
