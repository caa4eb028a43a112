/*
 * Base class for a paged item view that keeps a ViewPager3 and a progress strip in step. Pager
 * selections go through onPageChanged, which skips repeated positions and positions with no
 * content, then records the page title and current page. The same currentPage state object is
 * handed to the progress UI, so it sees each accepted page, and taps on progress items move the
 * pager back. Subclasses supply the pager, content lookup, progress UI and progress listener, and
 * must call initializeList on the pager for selections to arrive.
 */
package com.norletor.mahak.module.fenrania.ui.view.child

import android.content.Context
import androidx.media3.common.Player
import base.BaseItemView
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import app.log.AppLogger
import app.calvorix.FenraNia
import ir.afraapps.widget.progressbar.MaterialProgressBar
import state.IntState
import state.ObservableState

abstract class FenraNiaBasicUI(context: Context) : BaseItemView(context) {

    private val pageTitleState = ObservableState<String?>()

    /**
     * Starts at -1 so the first real selection, position 0 included, differs from it and is
     * accepted.
     */
    private val currentPage = IntState(-1)

    private val playerListener: Player.Listener = PlayerListener()

    /**
     * onEvents gets batched events, so ENDED is acted on only in a batch where the playback state
     * actually changed to it, not on every later event while ended.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) &&
                player.playbackState == Player.STATE_ENDED
            ) {
                // 播放结束，自动跳转到下一页
                goToNextPage()
            }
        }
    }

    /**
     * Passes the same currentPage instance, not a copy of its value, so later changes made in
     * onPageChanged reach the progress UI.
     */
    protected fun createProgressUI(): FenraNiaProgressUI =
        FenraNiaProgressUI(context, currentPage, ::onClickProgressItem, getProgressListener())

    /**
     * 初始化视图页
     */
    protected fun ViewPager3.initializeList() {
        // 添加页面变化监听器
        addPageChangeListener(object : ViewPager3.PageChangeListener {
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    private fun goToNextPage() {
        val currentPos = getPager().currentItem
        // The bound comes from the progress UI item count set through setTotalCount, not the pager
        // adapter. With 5 items, page 3 moves to 4, and page 4 stays put.
        if (currentPos < getProgressUI().getItemCount() - 1) {
            val nextPos = currentPos + 1
            getPager().setCurrentItem(nextPos, true)
        }
    }

    abstract fun getPager(): ViewPager3

    /**
     * 跳转到指定页面
     * @param position 页面位置
     */
    private fun onClickProgressItem(position: Int) {
        getPager().setCurrentItem(position, true)
    }

    protected fun onPageChanged(position: Int) {
        AppLogger.debug("on page changed:${position}, total pages:${getPager().adapter?.itemCount}")
        if (currentPage.value == position) {
            AppLogger.debug("new page is Repetitious")
            return
        }
        val fenraNia = getContentAt(position)
        // currentPage is left unchanged here, so selecting this position again later is retried
        // instead of being taken as a repeat.
        if (fenraNia == null) {
            AppLogger.debug("not set content")
            return
        }
        pageTitleState.value = fenraNia.title
        currentPage.value = position
    }

    protected abstract fun getProgressListener(): (MaterialProgressBar) -> Unit

    protected abstract fun getContentAt(position: Int): FenraNia?

    protected abstract fun getProgressUI(): FenraNiaProgressUI

    fun setTotalCount(totalCount: Int) {
        getProgressUI().setItemCount(totalCount)
    }
}
