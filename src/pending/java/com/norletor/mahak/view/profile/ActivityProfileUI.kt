/*
 * Builds the profile screen as one view, with a scrolling list of four card sections under a
 * header that stays in place. The header holds a toolbar, an avatar and the user name. In init,
 * all sizes are worked out from the screen width before any view is created, because the layout
 * code reads them. Each section is backed by one of the item lists through its own adapter, and
 * all four sections start hidden. As the content scrolls, onScrollChanged moves and scales the
 * header parts using the sizes worked out in init.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.config.AnimResourceIds
import app.config.ResourceIds
import app.content.model2.Content
import app.content.model2.ContentProgress
import base.BaseItemView
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.module.content.ui.view.content.AdapterContent
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.module.content.ui.view.downloaded.ActivityDownloaded
import com.norletor.mahak.module.content.ui.view.notation.ActivityNotations
import drawable.circleDrawable
import drawable.roundDrawable
import helper.OnItemClickListener
import helper.add
import helper.getColorCompat
import helper.getStatusBarHeight
import helper.openSettings
import extensions.setOnClick
import kotlin.math.roundToInt
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import widget.RoundImageView

class ActivityProfileUI(context: Context) : BaseItemView(context), ScrollCallbacks {

    /**
     * These lists are handed to the adapters in init, and nothing else in this class writes to
     * them.
     */
    private val downloadedItems: MutableList<ContentProgress?> = ArrayList()
    private val notationItems: MutableList<Any> = ArrayList()
    private val favoriteItems: MutableList<ContentProgress?> = ArrayList()
    private val contentItems: MutableList<Content> = ArrayList()

    private val statusBarHeight: Int

    private val headerHeight: Int
    private val toolbarHeight: Int
    private val avatarSize: Int
    private val avatarFrameSize: Int
    private val scrollThreshold: Int
    private val collapseDistance: Int
    private val avatarTravel: Float
    private val avatarScaleRatio: Float

    private var downloadedAdapter: AdapterContentProgress
    private var notationAdapter: AdapterNotation
    private var favoriteAdapter: AdapterContentProgress
    private var contentAdapter: AdapterContent

    private lateinit var lytDownloaded: ProfileSetUI
    private lateinit var lytNotation: ProfileSetUI
    private lateinit var lytFavoriets: ProfileSetUI
    private lateinit var lytMedia: ProfileSetUI

    private lateinit var lytHeader: ViewGroup
    private lateinit var imgAvatar: ImageView
    private lateinit var lytAvatar: ViewGroup
    private lateinit var txtUserName: TextView

    override val rootView: View

    init {
        statusBarHeight = getStatusBarHeight(context)
        // The header is 33.8% of the screen width. For example, a screen 1080px wide gives
        // roundToInt(365.04) = 365px.
        headerHeight = (context.resources.displayMetrics.widthPixels * 0.338f).roundToInt()
        toolbarHeight = context.dip(56)
        // The avatar is 22.2% of the screen width, so 1080px gives 240px. The frame adds 18dp for
        // the white ring, which at density 3 is 54px, making the frame 294px.
        avatarSize = (context.resources.displayMetrics.widthPixels * 0.222f).roundToInt()
        avatarFrameSize = avatarSize + context.dip(18)
        // This is how much empty space the content starts with, so the first section appears below
        // the header, the half of the avatar that hangs below it and the name. With the numbers
        // above: 365 + 147 + 144 = 656px.
        scrollThreshold = (headerHeight + (avatarFrameSize / 2)) + context.dip(48)
        // This is the scroll distance at which the header stops changing, equal to the header
        // height minus the 56dp toolbar. Example: 365 - 168 = 197px.
        collapseDistance = headerHeight - toolbarHeight
        // avatarTravel is the room between the header height and the frame size, for example 365 -
        // 294 = 71px. The scale ratio divides that by the frame size, giving 71 / 294 ≈ 0.2415.
        avatarTravel = (headerHeight - avatarFrameSize).toFloat()
        avatarScaleRatio = avatarTravel / avatarFrameSize

        val iconPadding = context.dip(8)
        val headerColor = context.getColorCompat(ThemeResIds.header_background)

        // About 2.7 cards fit across the screen after 48dp of spacing, with a 1.33 height-to-width
        // ratio. Example: (1080 - 144) / 2.7 = 346px wide and 346 × 1.33 = 460px tall.
        val itemImageWidth: Int = ((context.resources.displayMetrics.widthPixels - context.dip(48)) / 2.7f).toInt()
        val itemImageHeight: Int = (itemImageWidth * 1.33f).toInt()

        // Notation cards are wider, about 1.27 per screen after 32dp. Example: (1080 - 96) / 1.27
        // = 774px wide and 774 × 0.36 = 278px tall.
        val itemImageWidthN: Int = ((context.resources.displayMetrics.widthPixels - context.dip(32)) / 1.27f).toInt()
        val itemImageHeightN: Int = (itemImageWidthN * 0.36f).toInt()

        downloadedAdapter = AdapterContentProgress(itemImageWidth, itemImageHeight, downloadedItems)
        notationAdapter = AdapterNotation(itemImageWidthN, itemImageHeightN, notationItems)
        favoriteAdapter = AdapterContentProgress(itemImageWidth, itemImageHeight, favoriteItems)
        contentAdapter = AdapterContent(contentItems, ContentItemClickListener(context))

        rootView = context.frameLayout {
            backgroundColorResource = ThemeResIds.background

            // content
            ankoView({ ObservableScrollView(it) }, theme = 0) {
                isFillViewport = true
                overScrollMode = View.OVER_SCROLL_NEVER
                scrollViewCallbacks = this@ActivityProfileUI

                verticalLayout {
                    // The header is drawn over the scroll view, so this spacer of height
                    // scrollThreshold keeps the first section from starting underneath it.
                    space().lparams(matchParent, scrollThreshold)
                    layoutAnimation = AnimationUtils.loadLayoutAnimation(context, AnimResourceIds.layout_animation_fall_down)

                    lytDownloaded = add(ProfileSetUI(context, context.getString(ResourceIds.title_downloaded), itemImageHeight, downloadedAdapter) {
                        ActivityDownloaded.start(context)
                    })

                    lytNotation = add(ProfileSetUI(context, context.getString(ResourceIds.title_notations), itemImageHeightN, notationAdapter) {
                        ActivityNotations.start(context, 0, 0, true)
                    })

                    lytFavoriets = add(ProfileSetUI(context, context.getString(ResourceIds.title_favorites), itemImageHeight, favoriteAdapter) {
                        ActivityContents.start(context, 0, context.getString(ResourceIds.title_bookmarks), "bookmark")
                    })

                    // The media section is given itemImageWidth as its height, not
                    // itemImageHeight, and its header click does nothing.
                    lytMedia = add(ProfileSetUI(context, context.getString(ResourceIds.title_media), itemImageWidth, contentAdapter) {
                    })

                    // All four sections stay hidden until they are made visible.
                    lytDownloaded.setVisibility(View.GONE)
                    lytNotation.setVisibility(View.GONE)
                    lytFavoriets.setVisibility(View.GONE)
                    lytMedia.setVisibility(View.GONE)

                    space().lparams(matchParent, dip(24))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // header
            verticalLayout {
                frameLayout {
                    // This is the header block, whose height is headerHeight. Inside it, the
                    // toolbar row is pushed down by the status bar height so the icons sit below
                    // the system bar.
                    lytHeader = frameLayout {
                        background = roundDrawable {
                            setCornerRadius(dip(25f))
                            setColor(headerColor)
                        }

                        linearLayout {
                            backgroundColor = headerColor
                            horizontalPadding = dip(16)
                            gravity = Gravity.CENTER_VERTICAL

                            ankoView({ AppCompatImageView(it, null, StyleResIds.icon_button) }, theme = StyleResIds.icon_button) {
                                imageResource = ImageResourceIds.ic_settings
                                supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                                setOnClick { openSettings(context) }
                            }

                            // This weighted spacer takes all the free width, which pushes the menu
                            // icon to the far right and leaves the settings icon on the left.
                            space().lparams(0, dip(1), 1f)

                            ankoView({ AppCompatImageView(it, null, StyleResIds.icon_button) }, theme = StyleResIds.icon_button) {
                                imageResource = ImageResourceIds.ic_menu
                                supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                                setOnClick { ActivityProfileMenu.start(context) }
                            }
                        }.layoutParams = FrameLayout.LayoutParams(matchParent, toolbarHeight).apply {
                            topMargin = statusBarHeight
                        }
                    }.lparams(matchParent, headerHeight)

                    // Avatar holder
                    lytAvatar = frameLayout {
                        background = circleDrawable {
                            setColor(Color.WHITE)
                            setStrokeWidth(dip(4f))
                            setOffsetX(0f)
                            setOffsetY(8f)
                        }

                        // The photo is centered inside the frame and is 18dp smaller than it, so a
                        // white ring shows around it.
                        imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                            setCircle(true)
                        }.apply {
                            layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
                                gravity = Gravity.CENTER
                            }
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(avatarFrameSize, avatarFrameSize).apply {
                            topMargin = (-avatarFrameSize / 2)
                            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        }
                    }
                }.lparams(matchParent, headerHeight + avatarFrameSize / 2)

                // User name
                txtUserName = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    singleLine = true
                    padding = dip(4)
                    textSize = 20f
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
            }.lparams(matchParent, wrapContent)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Opens the content screen for the clicked item's id, and passes along the clicked view.
     */
    class ContentItemClickListener(private val context: Context) : OnItemClickListener<Content> {
        override fun onItemClick(view: View, item: Content, position: Int) {
            ActivityContent.start(context, item.id, view)
        }
    }

    // Collapses the header while scrolling: the user name slides up and fades,
    // the avatar moves up and shrinks until the collapse distance is reached.
    override fun onScrollChanged(scrollY: Int) {
        // Each branch sets the full state from scrollY alone, so the result does not depend on
        // earlier scroll events.
        when {
            scrollY <= 0 -> {
                txtUserName.alpha = 1f
                txtUserName.translationY = 0f

                lytAvatar.translationY = 0f
                lytAvatar.scaleX = 1f
                lytAvatar.scaleY = 1f

                lytHeader.elevation = 0f
            }

            // Example with the numbers above and scrollY = 100: the name moves up by 100 and its
            // alpha is 1 - 100/168 ≈ 0.40. The progress is 100/294 ≈ 0.34, so the avatar moves by
            // -100 + 71 × 0.34 ≈ -76 and its scale is 1 - 0.2415 × 0.34 ≈ 0.92.
            scrollY < collapseDistance -> {

                lytHeader.elevation = 0f

                txtUserName.translationY = -scrollY.toFloat()
                txtUserName.alpha = 1f - (scrollY.toFloat() / toolbarHeight)



                // The progress is measured against the frame size, so the avatar rises more slowly
                // than the content and shrinks as it goes.
                val progress = scrollY.toFloat() / avatarFrameSize
                lytAvatar.translationY = -scrollY.toFloat() + avatarTravel * progress
                lytAvatar.scaleX = 1f - avatarScaleRatio * progress
                lytAvatar.scaleY = 1f - avatarScaleRatio * progress
            }

            else -> {

                // Past collapseDistance, the values are held at what scrollY = collapseDistance
                // would give. Example: a progress of 197/294 ≈ 0.67 gives a translation of about
                // -149 and a scale of about 0.84. This branch does not set the header elevation.
                txtUserName.translationY = -collapseDistance.toFloat()
                txtUserName.alpha = 1f - (collapseDistance.toFloat() / toolbarHeight)

                val progress = collapseDistance.toFloat() / avatarFrameSize

                lytAvatar.translationY = -collapseDistance.toFloat() + avatarTravel * progress
                lytAvatar.scaleX = 1f - avatarScaleRatio * progress
                lytAvatar.scaleY = 1f - avatarScaleRatio * progress
            }
        }
    }
}
