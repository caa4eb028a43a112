/*
 * Builds the profile screen's view tree in code and keeps references to the text views it fills
 * later. The init block lays out a header, then a scroll view whose top spacer matches the header
 * height, then a toolbar, avatar and name drawn above both. bindUser, setDownloadCount and
 * setMessageCount write data into the stored views, and menu row clicks go to the
 * ProfileActionListener. Scroll offsets from ObservableScrollView show or hide a shadow under the
 * header, and the scroll view's bottom padding follows the Int held by the sheet state inherited
 * from ProfileUI.
 */
package com.norletor.mahak.view.user

import widget.RoundImageView
import layout.DimenUtils
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.core.data.model.UserData
import util.Navigator
import util.Dimens as TimeFormat
import helpers.ViewHelper
import app.listener2.ProfileActionListener
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import shadow.ScrollShadow
import drawable.ShapeBuilder
import drawable.circleDrawable
import app.base.ui.StringResourceIds
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResourceIds
import app.base.ui.ThemeResIds
import ui.roundStrokeDrawable
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Every lateinit view field is assigned while init builds the tree, so the setters and bindUser
 * must only run after construction has finished.
 */
class ProfileChildUI(
    context: Context,
    private val callback: ProfileActionListener,
) : ProfileUI(context), ScrollCallbacks {

    /**
     * Finished root of the tree, assigned as the last step of init and returned by getRootView.
     */
    private val rootView: View
    private lateinit var contentTopShadow: View

    private lateinit var toolbarUI: ToolbarProfileUI

    private lateinit var imgAvatar: AppCompatImageView

    private lateinit var txtUsername: TextView
    private lateinit var txtReadBookCount: TextView
    private lateinit var txtFollowersCount: TextView
    private lateinit var txtCommentCount: TextView
    private lateinit var txtTimeRead: TextView
    private lateinit var txtPaintCount: TextView
    private lateinit var txtDownloadCount: TextView
    private lateinit var txtMessageCount: TextView
    private lateinit var txtBookmarkCount: TextView

    /**
     * Created only after the tree is built, because it wraps contentTopShadow, which the layout
     * code assigns inside the DSL.
     */
    private var shadowController: ScrollShadow

    private val avatarSize = DimenUtils.dip(context, 86)

    /**
     * Height shared by the header and the spacer at the top of the scroll content, 88.7% of the
     * screen width: a 1080-pixel-wide screen gives 957 pixels, since 957.96 is truncated.
     */
    private val contentWidth = (context.resources.displayMetrics.widthPixels * 0.887f).toInt()

    init {
        val paddingM = DimenUtils.dip(context, 8)
        val paddingS = DimenUtils.dip(context, 10)
        val paddingL = DimenUtils.dip(context, 16)
        val paddingXl = DimenUtils.dip(context, 20)
        val iconPad = DimenUtils.dip(context, 24)
        val avatarWrapperSize = DimenUtils.dip(context, 100)
        val statsColWidth = DimenUtils.dip(context, 240)
        // Status bar height in pixels, added to the top margins of the toolbar, avatar and name so
        // all three start below the status bar.
        val topInset = Navigator.getStatusBarHeight(context)

        // Children of this FrameLayout are drawn in the order they are added, so the header is at
        // the back, the scroll view covers it, and the toolbar, avatar and name are drawn over
        // both.
        val root = context.frameLayout {
            backgroundResource = ThemeResIds.background

            // === سربرگ پروفایل ===
            frameLayout {
                view {
                    backgroundResource = ImageResourceIds.profileHeader
                }.lparams(matchParent, matchParent)

                // Strip as tall as the avatar frame, pinned to the header's bottom and raised 16dp
                // from its edge.
                frameLayout {
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        backgroundResource = ImageResourceIds.headerBottomShape
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.BOTTOM
                        bottomMargin = paddingM
                    }

                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        backgroundResource = ImageResourceIds.avatarFrame
                    }.lparams(avatarWrapperSize, avatarWrapperSize) {
                        gravity = Gravity.CENTER
                    }

                    verticalLayout {
                        gravity = Gravity.CENTER
                        visibility = View.GONE

                        txtFollowersCount = ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = StyleResourceIds.textLarge
                            textColorResource = ThemeResIds.textPrimary
                            textSize = 23f
                            includeFontPadding = false
                        }.lparams(wrapContent, wrapContent)

                        ankoView({ AppCompatTextView(it) }, 0) {
                            textResource = StringResourceIds.followersLabel
                            textColorResource = ThemeResIds.textPrimary
                            includeFontPadding = false
                        }.lparams(wrapContent, wrapContent) {
                            // A negative top margin pulls the label 8dp up, close to the number
                            // above it.
                            topMargin = -DimenUtils.dip(this@verticalLayout.context, 8)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(matchParent, avatarWrapperSize) {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = paddingL
                }
            }.lparams(matchParent, contentWidth)

            // === محتوای قابل اسکرول ===
            ankoView({ ObservableScrollView(it) }, 0) {
                // Filling the viewport stretches short content to at least the scroll view's
                // height; with padding clipping off, rows keep drawing inside the bottom padding
                // while they scroll.
                isFillViewport = true
                // Sends every scroll offset to onScrollChanged.
                setScrollViewCallbacks(this@ProfileChildUI)
                overScrollMode = View.OVER_SCROLL_NEVER
                clipToPadding = false
                // فاصلهٔ پایین همراه با مقدار getSheetState به‌روز می‌شود
                bottomPadding = getSheetState().value + paddingM
                // The padding is also set directly from the current value, so it is right before
                // the first change arrives; after that, a sheet value of 120 pixels gives 120
                // pixels plus 8dp.
                getSheetState().observe { oldValue, newValue ->
                    updateScrollPadding(this, paddingM, oldValue, newValue)
                }

                val content = verticalLayout {
                    // Transparent spacer of the header's height: the header behind shows through
                    // it until the content is scrolled up over it.
                    space().lparams(matchParent, contentWidth)

                    // Starts fully transparent; ScrollShadow changes it from onScrollChanged.
                    contentTopShadow = view {
                        backgroundResource = ImageResourceIds.topShadow
                        alpha = 0f
                    }.lparams(matchParent, DimenUtils.dip(this@verticalLayout.context, 6))

                    verticalLayout {
                        backgroundColorResource = ThemeResIds.background
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomPadding = paddingL

                        // === ستون‌های آمار ===
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // One column per index, 1 read books, 2 read time, 3 comments; the
                            // same index picks the icon, the label and which field keeps the value
                            // text.
                            for (i in 1..3) {
                                verticalLayout {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    imageView {
                                        imageResource = when (i) {
                                            1 -> ImageResourceIds.icReadBooks
                                            2 -> ImageResourceIds.icReadTime
                                            else -> ImageResourceIds.icComments
                                        }
                                    }

                                    ankoView({ AppCompatTextView(it) }, 0) {
                                        textSize = 24f
                                        // Placeholder shown until bindUser writes the real value.
                                        text = "0"
                                        when (i) {
                                            1 -> {
                                                txtReadBookCount = this
                                            }

                                            2 -> {
                                                txtTimeRead = this
                                            }

                                            3 -> {
                                                txtCommentCount = this
                                            }
                                        }
                                    }.lparams(wrapContent, wrapContent)

                                    ankoView({ AppCompatTextView(it) }, 0) {
                                        textColorResource = ThemeResIds.textSecondary
                                        gravity = Gravity.CENTER
                                        textResource = when (i) {
                                            1 -> StringResourceIds.readBooks
                                            2 -> StringResourceIds.readTime
                                            else -> StringResourceIds.comments
                                        }
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(wrapContent, wrapContent) {
                                    // 20dp on each side of every column spaces the three columns
                                    // apart.
                                    horizontalMargin = paddingXl
                                }
                            }
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = paddingM
                            bottomMargin = paddingL
                        }

                        // === ردیف‌های منو ===
                        for (i in 1..4) {
                            // Rows by index are 1 bookmarks, 2 paintings, 3 downloads and 4
                            // messages; only row 4 gets the accent stroke with 8dp corners and
                            // accent colors, and each row's click calls its own listener method.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                verticalPadding = paddingM
                                horizontalPadding = paddingL
                                background = if (i == 4) {
                                    context.roundStrokeDrawable { applyTabStroke(this@linearLayout, this) }
                                } else {
                                    context.roundStrokeDrawable { applyDefaultStroke(this) }
                                }
                                setOnClickListener {
                                    when (i) {
                                        1 -> callback.onBookmarksClick()
                                        2 -> callback.onPaintingsClick()
                                        3 -> callback.onDownloadedClick()
                                        4 -> callback.onNoticesClick()
                                    }
                                }

                                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                    imageResource = when (i) {
                                        1 -> ImageResourceIds.icBookmarks
                                        2 -> ImageResourceIds.icPaintings
                                        3 -> ImageResourceIds.icDownloads
                                        else -> ImageResourceIds.icMessages
                                    }
                                    val themeId = if (i == 4) ThemeResIds.textAccent else ThemeResIds.textPrimary
                                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, themeId))
                                }.lparams(iconPad, iconPad)

                                // Zero width with weight 1 gives the label all the space left in
                                // the row, which pushes the count to the far end.
                                ankoView({ AppCompatTextView(it) }, 0) {
                                    horizontalPadding = paddingL
                                    textColorResource = if (i == 4) ThemeResIds.textAccent else ThemeResIds.textPrimary
                                    textResource = when (i) {
                                        1 -> StringResourceIds.bookmarks
                                        2 -> StringResourceIds.paintings
                                        3 -> StringResourceIds.downloads
                                        else -> StringResourceIds.messages
                                    }
                                }.lparams(0, wrapContent, 1f)

                                // Rows 1 and 2 are filled by bindUser, rows 3 and 4 only by
                                // setDownloadCount and setMessageCount.
                                ankoView({ AppCompatTextView(it) }, 0) {
                                    textColorResource = ThemeResIds.textSecondary
                                    text = "0"
                                    when (i) {
                                        1 -> {
                                            txtBookmarkCount = this
                                        }

                                        2 -> {
                                            txtPaintCount = this
                                        }

                                        3 -> {
                                            txtDownloadCount = this
                                        }

                                        4 -> {
                                            txtMessageCount = this
                                        }
                                    }
                                }
                            }.lparams(statsColWidth, wrapContent) {
                                // Each row has a fixed 240dp width with 10dp of margin above and
                                // below.
                                verticalMargin = paddingS
                            }
                        }
                    }.lparams(matchParent, wrapContent)
                }
                // Full width and wrapped height let content taller than the viewport scroll.
                content.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }

            // === نوار ابزار، آواتار و نام کاربر ===
            toolbarUI = ToolbarProfileUI(context)
            // The toolbar's settings button opens the account action through the listener.
            toolbarUI.btnSetting.setOnClickListener {
                callback.onAccountClick()
            }
            // The toolbar is added as a plain view with a top margin equal to the status bar, so
            // it sits directly under the status bar.
            addView(
                toolbarUI.getRootView(),
                ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                    topMargin = topInset
                },
            )

            imgAvatar = ankoView({ RoundImageView(it) }, 0) {
                // Opaque white gives the avatar a solid circle behind its
                // padding.
                background = circleDrawable { solidColor(Color.WHITE) }
                setCircle(true)
                // Elevation of 2dp plus a translationZ of 3dp lift the avatar above the other
                // children and give it a shadow.
                elevation = DimenUtils.dipFloat(this.context, 2f)
                translationZ = DimenUtils.dipFloat(this.context, 3f)
                setPadding(paddingM, paddingM, paddingM, paddingM)
                // Tapping the avatar opens the profile editor, the same as tapping the name.
                ViewHelper.onClick(this) { ActivityProfileEdit.start(context) }
            }.lparams(avatarSize, avatarSize) {
                // The top edge is 16dp below the status bar, so with the 86dp size the bottom edge
                // lies at 102dp.
                topMargin = paddingL + topInset
                gravity = Gravity.CENTER_HORIZONTAL
            }

            txtUsername = ankoView({ AppCompatTextView(it) }, 0) {
                textSize = 16f
                ViewHelper.onClick(this) { ActivityProfileEdit.start(context) }
            }.lparams(wrapContent, wrapContent) {
                // 104dp places the name 2dp below the avatar's bottom edge at 102dp; both are
                // shifted down by the status bar height.
                topMargin = DimenUtils.dip(this@frameLayout.context, 104) + topInset
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        shadowController = ScrollShadow(contentTopShadow)
        // Margin params with full width and height make the root fill whatever container it is
        // added to.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = root
    }

    /**
     * Gets the old and new sheet values but uses only the new one: the padding becomes newValue
     * plus the spacing passed in, which is 8dp from init.
     */
    private fun updateScrollPadding(
        scrollView: ObservableScrollView,
        paddingS: Int,
        oldValue: Int,
        newValue: Int,
    ) {
        scrollView.bottomPadding = newValue + paddingS
    }

    /**
     * Accent stroke with an 8dp corner radius, used only for the fourth menu row.
     */
    private fun applyTabStroke(layout: View, it: ShapeBuilder) {
        it.strokeColorRes(ThemeResIds.strokeAccent)

        it.radius(DimenUtils.dipFloat(layout.context, 8f))
    }

    /**
     * Sets only the stroke color and no radius, unlike the accent variant.
     */
    private fun applyDefaultStroke(it: ShapeBuilder) {
        it.strokeColorRes(ThemeResIds.stroke)
    }

    /**
     * These two setters are the only writers of the download and message counts; bindUser does not
     * touch them.
     */
    fun setDownloadCount(downloadCount: Int) {
        txtDownloadCount.text = downloadCount.toString()
    }

    fun setMessageCount(messageCount: Int) {
        txtMessageCount.text = messageCount.toString()
    }

    /**
     * A null user clears the avatar, name, bookmark and painting texts and returns; the read, time
     * and comment texts keep their previous values.
     */
    fun bindUser(userData: UserData?) {
        if (userData == null) {
            imgAvatar.setImageDrawable(null)
            txtUsername.text = null
            txtBookmarkCount.text = null
            txtPaintCount.text = null
            return
        }

        val imgUrl = userData.avatar
        // Coil loads the avatar URL, showing the resource from AgeGroupTitles while it loads and
        // again if the load fails.
        imgAvatar.load(imgUrl) {
            error(AgeGroupTitles.getTitleResForUser(userData))
            placeholder(AgeGroupTitles.getTitleResForUser(userData))
        }

        txtUsername.text = userData.fullName
        txtBookmarkCount.text = userData.bookmarkCount.toString()
        txtPaintCount.text = userData.paintingCount.toString()
        txtReadBookCount.text = userData.readCount.toString()
        // appUsageTime is multiplied by 1000 before it is formatted, so 90 is passed on as 90000.
        txtTimeRead.text = TimeFormat.formatDuration(userData.appUsageTime * 1000)
        txtCommentCount.text = userData.commentCount.toString()
    }

    // سایهٔ بالای محتوا فقط پس از اسکرول نمایش داده می‌شود
    override fun onScrollChanged(scrollY: Int) {
        shadowController.show(scrollY > 0)
    }

    /**
     * Returns the same tree built in init on every call.
     */
    override fun getRootView(): View = rootView
}
