/*
 * Builds one row of a slide management list in code with Anko: a rounded thumbnail, a title, an
 * optional description and a delete icon. Data comes in through the slide property, whose setter
 * pushes title, desc, pic and an enabled flag into four observable properties. Observers
 * registered in init copy each value onto its view. A row tap passes the current slide to
 * callback.onItemSelected, and an icon tap passes it with selectedPosition to
 * callback.onItemMoved. The binder must set selectedPosition first, or RecyclerView.NO_POSITION is
 * sent.
 */
package com.norletor.mahak.module.school.ui.view.mng.slide

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import theme.defaultRipple
import backgrounds.itemBackground
import base.MembersView
import extensions.onClick
import coil.load
import com.norletor.mahak.R
import app.page.model.Slide
import drawable.roundDrawable
import widget.RoundedImageView
import observable.ObservableBooleanProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.slides.ItemListener as SlideCallback

class ItemMngSlideUI(
    context: Context,
    private val callback: SlideCallback
) : MembersView(context) {

    var slide: Slide? = null
        // Set by the adapter on each bind: the row shows the slide, and its delete icon is off while the slide is selected (being deleted).
        set(value) { field = value; titleObservers.value = value?.title; subtitleObservers.value = value?.desc; thumbnailObservers.value = value?.pic; enabledObservers.value = value != null && !value.selected }
    /**
     * In this file these are written by the slide setter and each is read by one observer
     * registered in init.
     */
    val titleObservers = ObservableStringProperty()
    val subtitleObservers = ObservableStringProperty()
    val thumbnailObservers = ObservableStringProperty()
    /**
     * Starts false, so the delete icon stays disabled until a non-null, unselected slide is bound.
     */
    val enabledObservers = ObservableBooleanProperty(false)

    // Adapter position handed back to the callback on delete
    var selectedPosition: Int = RecyclerView.NO_POSITION
    private val rootLayout: LinearLayout

    /**
     * The views are built eagerly in the constructor, so rootLayout, a val, is ready before
     * getContent returns it.
     */
    init {
        val paddingSmall = context.dip(8)
        val thumbnailSize = context.dip(40)

        rootLayout = context.linearLayout {
            background = defaultRipple()
            gravity = Gravity.CENTER_VERTICAL
            padding = paddingSmall

            // Does nothing while slide is null, so an unbound row ignores taps.
            onClick {
                slide?.let(callback::onItemSelected)
            }

            ankoView({ RoundedImageView(it) }, theme = 0) {
                // A grey shape with 5dp rounded corners shows behind the image area.
                background = roundDrawable {
                    cornerRadius(dip(5f).toFloat())
                    solidColorRes = R.color.blueGray4
                }
                radius = dip(5f).toFloat()
                scaleType = ImageView.ScaleType.CENTER_CROP

                // Starts a fresh image load into this view each time the slide setter pushes a new
                // pic value.
                thumbnailObservers.observe { _, url ->
                    load(url)
                }
            }.lparams(thumbnailSize, thumbnailSize) {
                leftMargin = paddingSmall
                rightMargin = paddingSmall
            }

            // Zero width with weight 1 lets the text column take all the space left between the
            // 40dp thumbnail and the icon.
            verticalLayout {
                textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 14f
                    setSingleLine(true)
                    includeFontPadding = false

                    titleObservers.observe { _, title ->
                        text = title
                    }
                }.lparams()

                textView {
                    textAppearance = R.style.TextViewAppearance_Regular
                    textSize = 14f
                    setSingleLine(true)
                    includeFontPadding = false
                    textColorResource = R.color.blueGray4

                    subtitleObservers.observe { _, subtitle ->
                        text = subtitle
                        // When desc is null or empty the second line collapses, and the title sits
                        // alone in the row's vertical centre.
                        visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }.lparams()

            }.lparams(0, wrapContent, 1f) {
                leftMargin = paddingSmall
                rightMargin = paddingSmall
            }

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                background = itemBackground { isBounded = true }
                imageResource = R.drawable.ic_vector_delete_16

                // The tint is a state list, so the icon colour follows isEnabled.
                supportImageTintList = ResourcesCompat.getColorStateList(
                    resources,
                    R.color.button_action9_state_color,
                    null
                )

                // A disabled view does not fire the click listener below, so the icon has no
                // effect until enabledObservers turns true.
                isEnabled = false

                val iconPadding = dip(10)
                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

                enabledObservers.observe { _, enabled ->
                    isEnabled = enabled
                }

                // The icon handles its own tap, so an icon tap does not also reach the row's
                // onItemSelected.
                onClick {
                    slide?.let { callback.onItemMoved(it, selectedPosition) }
                }
            }.lparams()

        }.apply {
            // For example, each row is 46dp tall plus 10dp above and 10dp below, 66dp in all.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(46)).apply {
                val margin = dip(10)
                topMargin = margin
                bottomMargin = margin
            }
        }
    }

    override fun getContent(): View = rootLayout
}
