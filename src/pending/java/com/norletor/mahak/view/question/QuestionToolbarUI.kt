/*
 * Builds a toolbar as a vertical stack of a 56dp row and a 6dp shadow strip. The row holds a back
 * icon at the start, then a weighted space that pushes the rest to the end, then a bookmark
 * button. That button is a frame around an icon and a progress bar. Two boolean states,
 * bookmarking and bookmarked, drive it through observers attached to both the frame and the icon,
 * and the isBookmarking and isBookmarked properties write through to those states.
 */
package com.norletor.mahak.view.question

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import ce.buildDrawable
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dj.setClickListener
import e6.materialProgressBar
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class QuestionToolbarUI(
    context: Context,
    val bookmarkCallback: (questionId: Int, bookmark: Boolean) -> Unit
) : ToolbarUI(context) {

    val isBookmarkingState = p5.BooleanState(false)

    val isBookmarkedState = p5.BooleanState(false)

    val progressState = p5.BooleanState(false)

    /**
     * Delegated properties: assigning isBookmarking or isBookmarked writes into the matching state
     * that the bookmark views observe.
     */
    var isBookmarking by isBookmarkingState

    var isBookmarked by isBookmarkedState

    lateinit var progressBar: MaterialProgressBar

    override lateinit var shadowView: View

    override val rootView: LinearLayout

    init {

        // These dp values are converted to pixels; smallerTextSize sets the 14dp bookmark icon,
        // and iconPadding sets the 28dp bookmark frame and its progress bar.
        val standardMargin = context.dip(4)
        val smallerTextSize = context.dip(14)
        val standardPadding = context.dip(16)
        val iconPadding = context.dip(28)
        val iconHeight = context.dip(40)
        val rootViewHeight = context.dip(56)

        rootView = context.verticalLayout {

            linearLayout {

                backgroundColorResource = R.color.background
                gravity = Gravity.CENTER_VERTICAL

                ankoView({ AppCompatImageView(it).apply { setImageResource(R.drawable.ic_vector_back) } }, 0) {

                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setClickListener(BackClickListener(context))
                }.lparams(iconHeight, iconHeight) {

                    // 16dp on both sides of the 40dp icon gives the back area 72dp of row width.
                    leftMargin = standardPadding
                    rightMargin = standardPadding
                }

                // Zero width with weight 1 makes the space take all leftover width, pushing the
                // bookmark frame to the row's end.
                space().lparams(0, standardMargin) {

                    weight = 1F
                }

                frameLayout {

                    background = buildDrawable(BookmarkBackground)
                    // Starts GONE until the bookmarking and bookmarked observers below set its
                    // visibility.
                    visibility = View.GONE

                    isBookmarkingState.observe(BookmarkingVisibility(this))
                    isBookmarkedState.observe(BookmarkedVisibility(this))

                    ankoView({ AppCompatImageView(it).apply { setImageResource(R.drawable.ic_vector_bookmark_outline) } }, 0) {

                        setSupportImageTintList(
                            ResourcesCompat.getColorStateList(resources, R.color.tab2_text_state_color, null)
                        )

                        isBookmarkingState.observe(BookmarkingIcon(this))
                        isBookmarkedState.observe(BookmarkedIcon(this, this@QuestionToolbarUI))
                    }.lparams(smallerTextSize, smallerTextSize) {

                        gravity = Gravity.CENTER
                    }

                    // Kept in a field so code outside the constructor can reach it; it has a white
                    // tint and is hidden at first.
                    progressBar = materialProgressBar(0F, true, 0F, false) {

                        indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                        visibility = View.GONE
                    }.lparams(iconPadding, iconPadding)
                }.lparams(iconPadding, iconPadding) {

                    leftMargin = standardPadding
                    rightMargin = standardPadding
                }
            }.lparams(matchParent, rootViewHeight) {

                gravity = Gravity.BOTTOM
            }

            shadowView = view {

                setBackgroundResource(R.drawable.bg_shadow_bottom)
                // Fully transparent at first, so the shadow strip takes up space but shows
                // nothing.
                alpha = 0F
            }.lparams(matchParent, dip(6))
        }.apply {

            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }
}
