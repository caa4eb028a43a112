/*
 * Builds a painting section header inside a fixed 240dp frame, with a shadow strip below it. A
 * title row (icon, title, "show all") sits above a horizontal list that draws from `paintings`. On
 * top of that, a second frame shows a send prompt and a paint button that calls
 * `callback.onSendPainting()`. The list item size comes from the screen width: 60% of the width,
 * at a 640:960 height ratio. `listContainer` and `bodyFrame` share the same FrameLayout and are
 * both added visible. Because `bodyFrame` is added later, it draws over the list.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MembersView
import clicks.onPress
import com.norletor.mahak.R
import com.norletor.mahak.model.Metadata
import org.jetbrains.anko.dip
import dimens.dp
import drawable.circleDrawable
import drawable.roundDrawable
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import paintings.PaintingAdapter
import paintings.PaintingCallback
import layoutext.spacer

/**
 * `callback` serves two roles: it goes to the adapter for the list items, and the paint button
 * calls it directly.
 */
class ItemPaintingHeader(c: Context, val callback: PaintingCallback) : MembersView(c) {
    /** Adapter items */
    val paintings = arrayListOf<Metadata>()
    lateinit var posterIcon: ImageView
    lateinit var titleView: TextView
    lateinit var showAllView: TextView
    lateinit var adapterPainting: PaintingAdapter
    lateinit var listContainer: LinearLayout
    lateinit var bodyFrame: FrameLayout
    override val root: LinearLayout

    init {
        val iconSize = c.dip(28)
        val basePad = c.dip(8)
        val sidePad = c.dip(16)
        val arrorSize = c.dip(24)
        // The item width is 60% of the screen width; on a 1080px screen that is 648px.
        val w = (c.resources.displayMetrics.widthPixels.toFloat() * 0.60f).toInt()
        // The height keeps a 640:960 ratio, so 648px gives (int)(648 × 0.6667) = 432px.
        val h = (w * (640f / 960f)).toInt()
        root = c.verticalLayout {
            frameLayout {
                backgroundColorResource = R.color.paint_bg
                /** List Part Wrapper*/
                this@ItemPaintingHeader.listContainer = verticalLayout {
                    verticalPadding = basePad
                    /** Top Title Wrapper */
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = basePad

                        /** Title Icon */
                        this@ItemPaintingHeader.posterIcon =
                            imageView {
                                background = circleDrawable {
                                    color = Color.WHITE
                                }
                                elevation = context.dp(1.5f)
                                translationZ = context.dp(1.5f)
                                padding = context.dip(2)
                            }.lparams(iconSize, iconSize) {
                                // The start margin plus the row's 8dp padding indents the icon
                                // 16dp from the edge.
                                marginStart = basePad
                            }

                        /** Title Text View */
                        this@ItemPaintingHeader.titleView = textView {
                            padding = basePad
                            customFont()
                            textSize = 16f
                        }.lparams(wrapContent, wrapContent)

                        /** Flexible space */
                        spacer().lparams(width = 0, weight = 1f)

                        /** Press Show All*/
                        this@ItemPaintingHeader.showAllView = textView {
                            // The link is text-only; a tap calls `showAllPaintings` with the
                            // constructor's context.
                            setText(R.string.painting_show_all)
                            textColorResource = R.color.blueGray4
                            textSize = 16f
                            padding = basePad
                            setOnClickListener {
                                showAllPaintings(c)
                            }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                    /** Paintings List */
                    adapterPainting = PaintingAdapter(
                        paintings, w, h, callback
                    )
                    // The adapter is created first so that `w` and `h` reach every item, giving
                    // each card the size computed from the screen width.
                    ankoView({ RecyclerView(it, null) }, theme = 0) {
                        layoutManager =
                            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        // Inserted items appear at once with no fade-in; remove, move and change
                        // animations keep their defaults.
                        itemAnimator = DefaultItemAnimator().apply { addDuration = 0 }
                        horizontalPadding = basePad
                        // Turning off clipping lets items scroll through the 8dp side padding, so
                        // the first item starts inset but can still reach the edge.
                        clipToPadding = false
                        adapter = this@ItemPaintingHeader.adapterPainting
                    }.lparams(matchParent, wrapContent) {
                        topMargin = basePad
                    }

                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER
                }

                /** Empty Part Wrapper*/
                frameLayout {
                    // A 32dp padding on top of the 24dp margin below keeps the prompt well inside
                    // the 240dp frame.
                    backgroundResource = R.drawable.pic_bg
                    padding = context.dip(32)

                    verticalLayout {
                        gravity = Gravity.CENTER

                        /** Send Paint Text View */
                        textView {
                            setText(R.string.painting_send_title)
                            padding = basePad
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, wrapContent)

                        /** Make Paint Button */
                        frameLayout {
                            background = roundDrawable {
                                radius = context.dp(40f)
                                colorResource = R.color.button_action2_state_color
                            }
                            // `arrorSize` (24dp) is reused both as the button's side padding and
                            // as its icon size.
                            horizontalPadding = arrorSize
                            verticalPadding = basePad

                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                setImageResource(R.drawable.ic_vector_paint)
                                // The tint forces the vector icon to white, whatever colors the
                                // drawable itself uses.
                                supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                            }.lparams(arrorSize, arrorSize) {
                                gravity = Gravity.CENTER
                            }
                            // The press goes straight to `onSendPainting` on the callback, not
                            // through the adapter.
                            onPress {
                                this@ItemPaintingHeader.callback.onSendPainting()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = basePad
                            bottomMargin = basePad
                        }
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(matchParent, matchParent) {
                    gravity = Gravity.CENTER
                    // The 24dp margin on all sides insets this frame within the 240dp parent;
                    // because it is added after `listContainer`, it draws over the list while both
                    // are visible.
                    margin = arrorSize
                }.also {
                    this@ItemPaintingHeader.bodyFrame = it
                }
            }.lparams(matchParent, context.dip(240))
            // A 6dp shadow strip with 8dp of space above and below separates the header from the
            // content after it.
            view {
                backgroundResource = R.drawable.bg_shadow_bottom
            }.lparams(matchParent, context.dip(6)) {
                topMargin = basePad
                bottomMargin = basePad
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                // The negative 4dp margin lets the header reach 4dp past each side of its parent's
                // content area.
                horizontalMargin = -context.dip(4)
            }
        }
    }
}
