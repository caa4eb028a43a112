/*
 * Builds a list screen: a scroll-tracking recycler with a retry panel, an empty-state panel and a
 * centred progress bar stacked over it in one frame. All three overlays start hidden, and callers
 * switch them with setProgressVisible, setRetryVisible and showEmptyState. The empty-state text
 * travels through the observable stateHelper into its text view. Scroll callbacks from the
 * recycler drive the toolbar, which is shown only once the list has left its top.
 */
package com.norletor.mahak.view.school.mng

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ScrollTrackingRecyclerView
import base.materialProgressBar
import com.norletor.mahak.R
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import observable.ObservableStringProperty
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import scroll.ScrollViewCallbacks
import base.MembersView
import viewext.onTap

class FragmentMngUI(
    context: Context,
    val toolbar: ToolbarSchoolManagementUI,
    val onRetry: () -> Unit
) : MembersView(context), ScrollViewCallbacks {

    override val content: FrameLayout
    /**
     * Holds the empty-state message. The text view inside lytEmpty takes its current value when
     * built and then follows later changes.
     */
    val stateHelper = ObservableStringProperty()

    lateinit var recycler: RecyclerView
    lateinit var lytRetry: LinearLayout
    lateinit var lytEmpty: LinearLayout
    lateinit var progressBar: MaterialProgressBar

    init {
        val defaultPadding = context.dip(56)

        toolbar.let {
            it.setCustomContent { }
        }

        content = context.frameLayout {

            recycler = ankoView({ ScrollTrackingRecyclerView(it) }, theme = 0) {
                // With clipping off, items scroll through the padding instead of being cut off at
                // its edge.
                clipToPadding = false
                // Registers this object for scroll events, then sets the toolbar's first state
                // from the current offset by the same rule onScrollChanged uses.
                setScrollViewCallbacks(this@FragmentMngUI)
                toolbar.setShown(currentScrollY > 0)

                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()

                horizontalPadding = dip(10)
                topPadding = dip(10)
                bottomPadding = dip(8)

            }.lparams(matchParent, matchParent)

            lytRetry = linearLayout {
                visibility = View.GONE
                gravity = Gravity.CENTER

                // Tapping hides the panel before calling onRetry. The caller only has to show the
                // progress bar, or the panel again, as the result requires.
                onTap {
                    visibility = View.GONE
                    onRetry.invoke()
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
                    setImageResource(R.drawable.ic_vector_refresh)
                }.lparams(defaultPadding, defaultPadding)

                textView {
                    setText(R.string.try_again)
                    textColorResource = R.color.blueGray3
                }.lparams(
                    wrapContent,
                    wrapContent
                )

            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(48)
            }

            lytEmpty = (linearLayout {
                visibility = View.GONE
                gravity = Gravity.CENTER

                textView {
                    gravity = Gravity.CENTER
                    textColorResource = R.color.blueGray4
                    // Seeds the text with the current message, then subscribes so later
                    // assignments to stateHelper replace it.
                    text = stateHelper.value
                    stateHelper { _, value ->
                        text = value
                    }
                }.lparams(wrapContent, wrapContent)

            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(48)
                leftMargin = dip(16)
                rightMargin = dip(16)
            })

            progressBar = materialProgressBar {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRetryVisible(visible: Boolean) {
        lytRetry.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The message is stored even when visible is false, so the text view is updated through
     * stateHelper whether or not the panel is shown.
     */
    fun showEmptyState(s: String, visible: Boolean) {
        lytEmpty.visibility = if (visible) View.VISIBLE else View.GONE

        stateHelper.value = s
    }

    /**
     * At the top (scrollY 0) this passes false. Any positive offset, such as 12, passes true.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.setShown(scrollY > 0)
    }

    /**
     * Down events need no handling here. The empty body only meets the ScrollViewCallbacks
     * interface.
     */
    override fun onDownMotionEvent() {
    }
}
