/*
 * Builds the student management screen as one full-size frame whose children stack in the order
 * they are added: the list, a retry layout, an empty-list message, a centred progress bar, and
 * finally a full-size overlay that sits above all of them. Scrolling the list drives the toolbar,
 * which is shown only while the list is scrolled away from the top. The public flags and the
 * lateinit view fields are assigned during construction and are for callers to read or toggle
 * after that.
 */
package com.norletor.mahak.view.school.mng.student

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.onClick
import com.norletor.mahak.R
import com.norletor.mahak.view.school.mng.ToolbarSchoolManagementUI
import dimens.dpToPx
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import kotlin.math.min
import listeners.ContentObserver
import listeners.RetryClickListener
import listeners.ToolbarContentListener
import observable.ObservableFlag
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import scroll.ObservableScrollViewCallbacks
import base.MembersView
import scroll.ObservableRecyclerView
import widgets.circularProgress

/**
 * Receives scroll callbacks from the list it creates, so that the toolbar can follow the scroll
 * position.
 */
class FragmentMngStudentsUI(
    c: Context,
    val toolbar: ToolbarSchoolManagementUI,
    val onQueryChanged: (String) -> Unit,
    val onRefresh: () -> Unit
) : MembersView(c), ObservableScrollViewCallbacks {

    override val content: View

    val errorState = ObservableFlag(false)
    val contentState = ObservableFlag(false)

    lateinit var recyclerView: RecyclerView
    lateinit var errorLayout: LinearLayout
    lateinit var emptyLayout: LinearLayout
    lateinit var progressBar: MaterialProgressBar
    var searchBox: EditText? = null

    /**
     * Any offset above zero shows the toolbar; scrolling back to exactly 0 hides it.
     */
    override fun onScrollChanged(i: Int) {
        toolbar.isShown = i > 0
    }

    override fun onDownMotionEvent() {
    }

    init {
        // p10 is 8dp, used as the toolbar content padding; p46 is the 56dp size of the retry icon.
        val p10 = c.dpToPx(8)
        val p46 = c.dpToPx(56)
        // The toolbar content width is capped at 312dp but leaves 48dp free on narrow screens,
        // e.g. 320dp wide gives min(312, 272) = 272dp.
        toolbar.setCustomContent(
            ToolbarContentListener(
                min(
                    c.dpToPx(312), c.resources.displayMetrics.widthPixels - c.dpToPx(
                        48
                    )
                ), this, p10
            )
        )
        content = c.frameLayout {
            recyclerView = ankoView({ ObservableRecyclerView(it) }, 0) {
                // The initial toolbar state is synced here because no scroll callback arrives
                // until the user actually scrolls.
                setScrollViewCallbacks(this@FragmentMngStudentsUI)
                toolbar.isShown = currentScrollY > 0
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // With clipToPadding off, rows scroll through the 82dp bottom padding, so the last
                // row can still be scrolled clear of whatever covers the bottom edge.
                clipToPadding = false
                bottomPadding = context.dpToPx(82)
                topPadding = context.dpToPx(10)
                horizontalPadding = context.dpToPx(8)
            }.lparams(-1, -1)
            // Hidden at first. The whole centred block is clickable, and a click is handed to
            // RetryClickListener together with this screen.
            errorLayout = verticalLayout {
                visibility = View.GONE
                gravity = Gravity.CENTER
                onClick(RetryClickListener(this, this@FragmentMngStudentsUI))
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    imageResource = R.drawable.ic_vector_refresh
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blueGray2))
                }.lparams(p46, p46)
                textView {
                    textResource = R.string.try_again
                    textColorResource = R.color.blueGray3
                }.lparams(-2, -2)
            }.lparams {
                // The 48dp bottom margin lifts the centred block slightly above the true centre;
                // the empty layout does the same.
                bottomMargin = context.dpToPx(48)
                gravity = Gravity.CENTER
            }
            // A static message that is hidden at first; nothing inside it reacts to taps.
            emptyLayout = verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                textView {
                    textColorResource = R.color.blueGray4
                    textResource = R.string.school_student_list_empty
                }.lparams(-2, -2)
            }.lparams {
                bottomMargin = context.dpToPx(48)
                gravity = Gravity.CENTER
            }
            progressBar = circularProgress {
                visibility = View.GONE
            }.lparams {
                gravity = Gravity.CENTER
            }
            // Clickable overlay that swallows touches while it is shown
            view {
                isClickable = true
                visibility = View.GONE
                contentState.observe(ContentObserver(this))
            }.lparams(-1, -1)
        }.apply {
            // Gives the root frame MATCH_PARENT params before it is attached to any parent.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }
}
