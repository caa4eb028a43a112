/*
 * Shows a story as a selectable tile: a rounded picture with a dimming overlay and a centred check
 * badge, above a one-line white title. A click flips the story's own isSelected flag, updates the
 * selected state and passes the story to the FenraNiaSelectionListener. Selecting is refused while
 * callback.columnCount is 10 or more, but deselecting always works. The overlay and the badge both
 * observe selected, and animDuration decides whether they jump to the new state or animate to it.
 * Binding resets animDuration to 0, so a reused tile shows its new story's state without
 * animating, while clicks set it so the change animates.
 */
package com.norletor.mahak.module.fenrania.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.setPadding
import base.BaseItemView
import coil3.load
import com.norletor.mahak.core.data.model.Size
import icons.R
import fenrania.ui.FenraNiaSelectionListener
import app.log.AppLogger
import app.calvorix.FenraNia
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import drawable.circleDrawable
import state.BooleanState
import state.ObservableState
import dimens.dp
import extensions.onClick
import helpers.ColorHelper
import widget.RoundedFrameLayout

class ItemSelectFenraNiaUI(
    context: Context,
    picSize: Size,
    callback: FenraNiaSelectionListener
) : BaseItemView(context) {

    // 0 applies the selection state at once; any other value animates it
    private var animDuration = 0L

    /**
     * Assigning rebinds all states at once and turns animation off for that bind.
     */
    var fenraNia: FenraNia? = null
        set(value) {
            field = value
            bindFenraNia(value)
        }

    private val title = ObservableState<String?>()
    private val extra = ObservableState<String?>()
    private val picUrl = ObservableState<String?>()
    private val selected = BooleanState()

    private val root: View

    init {
        root = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            // With no story bound, the apply block is skipped and a click does nothing.
            fun onItemClicked(view: View) {
                fenraNia?.apply {
                    if (isSelected) {
                        isSelected = false
                        // Only zero versus non-zero matters here; the animate() calls below set no
                        // duration, so they run at the default length.
                        animDuration = 200
                        // Qualified so it reaches this view's state and not anything on the
                        // FenraNia receiver of apply.
                        this@ItemSelectFenraNiaUI.selected.update(false)
                        // The listener gets the same story object with its flag already flipped.
                        callback.onItemSelected(this)
                    } else if (callback.columnCount < 10) {
                        isSelected = true
                        animDuration = 200
                        this@ItemSelectFenraNiaUI.selected.update(true)
                        callback.onItemSelected(this)
                    }
                }
            }

            // The whole column, picture and title, takes the click.
            onClick(::onItemClicked)
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                radius = dip(33f)

                imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    picUrl.observe { _, url -> load(url) }
                }.lparams(matchParent, matchParent)

                // A black layer at alpha 0.4 dims the picture while the tile is selected.
                view {
                    backgroundColor = Color.BLACK
                    visibility = View.GONE
                    alpha = 0f
                    selected.observe { _, checked ->
                        if (animDuration == 0L) {
                            if (checked) {
                                alpha = 0.4f
                                visibility = View.VISIBLE
                            } else {
                                alpha = 0f
                                visibility = View.GONE
                            }
                        } else if (checked) {
                            animate()
                                .alpha(0.4f)
                                .withStartAction { visibility = View.VISIBLE }
                        } else {
                            animate()
                                .alpha(0f)
                                .withEndAction { visibility = View.GONE }
                        }
                    }
                }.lparams(matchParent, matchParent)

                // The check badge pops in by scaling from 0 to 1 and shrinks away when unselected.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    background = circleDrawable {
                        solidColor(Color.WHITE)
                    }
                    // 8dp of padding inside a 33dp circle leaves the icon a 17dp area.
                    setPadding(8.dp)
                    visibility = View.GONE
                    scaleY = 0f
                    scaleX = 0f
                    selected.observe { _, checked ->
                        if (animDuration == 0L) {
                            if (checked) {
                                scaleX = 1f
                                scaleY = 1f
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                                scaleX = 0f
                                scaleY = 0f
                            }
                        } else if (checked) {
                            animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .withStartAction { visibility = View.VISIBLE }
                        } else {
                            animate()
                                .scaleX(0f)
                                .scaleY(0f)
                                .withEndAction { visibility = View.GONE }
                        }
                    }
                    imageResource = R.drawable.lower_v2
                    // The icon is tinted with the theme's colorPrimary attribute.
                    supportImageTintList = ColorStateList.valueOf(ColorHelper.getColor(context, android.R.attr.colorPrimary))
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }.lparams(33.dp, 33.dp) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, picSize.height)

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                textColor = Color.WHITE
                title.observe { _, value ->
                    text = value
                }
            }.lparams(wrapContent, wrapContent)
        }.apply {
            // An 8dp margin on every side spaces neighbouring tiles apart.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                margin = 8.dp
            }
        }
    }

    private fun bindFenraNia(fenraNia: FenraNia?) {
        // Reset first so the state updates below do not animate.
        animDuration = 0L
        if (fenraNia == null) {
            title.update(null)
            extra.update(null)
            picUrl.update(null)
            // A null story also clears the overlay and the badge.
            selected.update(false)
            return
        }
        AppLogger.debug("night story server pic:${fenraNia.pic}")
        title.update(fenraNia.title)
        extra.update(fenraNia.desc)
        picUrl.update(fenraNia.pic)
        // Selection comes from the model's flag, so a reused tile shows the earlier choice for
        // that story.
        selected.update(fenraNia.isSelected)
    }

    override fun getView(): View {
        return root
    }
}
