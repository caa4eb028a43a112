package com.norletor.mahak.module.fenrania.ui.view.child

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.config.ResourceIds
import base.BaseItemView
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The night stories screen (used only by ActivityFenraNiaChild): a full-screen
 * story pager under the story title and count, with a loading bar, a retry text that calls
 * [onRetry], and an empty-list message.
 */
class ActivityFenraNiaChildUI(private val activity: Activity, private val onRetry: () -> Unit) : BaseItemView(activity) {

    lateinit var pager: ViewPager3
    private lateinit var root: View
    private lateinit var titleView: TextView
    private lateinit var countView: TextView
    private lateinit var loadingView: ProgressBar
    private lateinit var retryView: TextView
    private lateinit var emptyView: TextView

    /** Builds the views and sets them as the activity's content. */
    fun build(): ActivityFenraNiaChildUI {
        root = activity.frameLayout {
            setBackgroundColor(Color.BLACK)
            pager = ankoView({ ViewPager3(it) }, theme = 0) {}.lparams(matchParent, matchParent)
            verticalLayout {
                titleView = textView { setTextColor(Color.WHITE); textSize = 18f }
                countView = textView { setTextColor(Color.WHITE) }
            }.lparams(matchParent, wrapContent) { topMargin = dip(24); leftMargin = dip(16); rightMargin = dip(16) }
            loadingView = ankoView({ ProgressBar(it) }, theme = 0) { visibility = View.GONE }
                .lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
            retryView = textView(ResourceIds.action_retry) {
                setTextColor(Color.WHITE); visibility = View.GONE; setOnClickListener { onRetry() }
            }.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
            emptyView = textView(ResourceIds.emptyStoryList) { setTextColor(Color.WHITE); visibility = View.GONE }
                .lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
        }
        activity.setContentView(root)
        return this
    }

    override fun getView(): View = root

    fun setTitle(title: String?) { titleView.text = title }

    fun setTotalCount(totalCount: Int) { countView.text = totalCount.toString() }

    /** Shows the loading bar (first load running, nothing shown yet). */
    fun setNextEnabled(visible: Boolean) { loadingView.visibility = if (visible) View.VISIBLE else View.GONE }

    /** Shows the retry text (first load failed, nothing shown). */
    fun setPlaybackEnabled(visible: Boolean) { retryView.visibility = if (visible) View.VISIBLE else View.GONE }

    /** Shows the empty-list message. */
    fun setProgressVisible(visible: Boolean) { emptyView.visibility = if (visible) View.VISIBLE else View.GONE }
}
