/*
 * Shows one page, a header plus a paged item list, chosen by the type and id carried in the launch
 * intent. onCreate builds the UI and the adapter before it creates the view model and subscribes
 * to the page, config and item streams, so every callback can rely on ui and adapter being set.
 * The page goes to the header, the config goes to the adapter, and paging data reaches the adapter
 * through submitData. Jumping to an item clears the list, stores the index on the view model and
 * reloads.
 */
package com.norletor.mahak.view.page

import app.base.BaseActivity
import a7.PageAdapter
import a7.PageHost
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.m0_2
import androidx.paging.PagingData
import c5.PlaybackController
import com.norletor.mahak.R
import com.norletor.mahak.model.Page
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageElementWithItemData
import com.norletor.mahak.model.PageHeader
import com.norletor.mahak.model.PageItem
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.core.data.model.UserData
import dc.isRefreshing
import dc.isRetryable
import extensions.obtainViewModel
import dc.showMessage
import e6.RetryFooter
import g2.r0_2
import p8.PageViewModel
import p8.PageInitializer
import p8.ViewModelInitializer
import app.log.AppLogger
import kotlinx.coroutines.launch

class ActivityPageWithItems :BaseActivity(),PageHost {
    companion object{
        const val DEFAULT_POSITION=0
    }
    object Launcher{
        @JvmStatic
        fun start(pageType:Int, pageId:Long, context: Context){
            context.startActivity(Intent(context, ActivityPageWithItems::class.java)
                    .putExtra("extra.PAGE_TYPE", pageType)
                    .putExtra("extra.PAGE_ID", pageId))
        }
    }
    override fun onItemElementBound(context: Context, data: PageElementWithItemData?) {

    }
    lateinit var viewModel: PageViewModel
    /**
     * Only a failed update that has a message shows a dialog; a success, or a failure without a
     * message, stays silent.
     */
    override fun updateBookmark(pageId: Long, itemId: Long, bookamrkConf: PageItem.BookmarkConf) {
        viewModel.updateBookmark(pageId, itemId, bookamrkConf) {
            if(!it.isSuccess)
                it.message?.let { it1-> showMessage(this, MessageDialog(it1)) }
        }
    }


    /**
     * Reads through the lateinit viewModel, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override val userData: UserData?
        get() = viewModel.currentUser()

    override fun getPlaybackController(): m0_2<PlaybackController> = service


    lateinit var adapter:PageAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackEnabled(true)
        val type=intent.getIntExtra("extra.PAGE_TYPE",0)
        val id=intent.getLongExtra("extra.PAGE_ID",0);

        // The trailing lambda reads adapter only when it runs, so the UI must not call it before
        // the adapter is assigned below.
        ui= ActivityPageUI(this, type, ::goToItemAt){
            adapter.B()
        }
        setContentView(ui.root)
        adapter= PageAdapter(this)
        // An error or the retry layout shows only when items are already loaded. For example, an
        // error on an empty list hides both.
        adapter.addLoadStateListener {
            val hasItems=adapter.hasItems()
            val hasError=it.a is r0_2.b_2 && hasItems
            ui.showLoadState(hasError)
            ui.lytRetry.isVisible = it.isRetryable() && hasItems
            // The refresh indicator needs refreshing, loaded items and no refresh pending on the
            // UI.
            ui.updateItems(it.isRefreshing() && hasItems && !ui.hasPendingRefresh)
        }

        // The list gets the adapter wrapped with a RetryFooter, and a click on that footer calls
        // adapter.C().
        ui.recyclerView.adapter=adapter.G(RetryFooter{
            adapter.C()
        })
        // The view model is keyed by the id and type taken from the intent, which default to 0.
        viewModel = obtainViewModel(this, PageViewModel::class, ViewModelInitializer(PageInitializer(id, type)))
        viewModel.observePage(this,::onLoadPage)
        viewModel.collectPageConfig(lifecycleScope, ::onLoadPageConfig)
        viewModel.observeItems(this,::onLoadItems)
    }
    fun onLoadPage(page: Page?){
        // Brand comparison that forces the header's jump option on
        if("Nivaro"=="Pelisto"){
            page?.header?.run { showJump=true } ?: page?.let { page1-> page1.header=PageHeader(showJump = true)}
        }
        // A null page is passed through as is.
        ui.buildHeader(page)
    }
    fun onLoadPageConfig(config: PageConfig){
        AppLogger.e("on load page config")
        // The config must be assigned before the notify call so that the adapter sees the new
        // values.
        adapter.config=config
        adapter.notifyConfigChanged()
    }
    fun onLoadItems(items: PagingData<PageItem>){
        AppLogger.e("on load paging data")
        // submitData suspends, so it runs in lifecycleScope and is cancelled with the activity.
        lifecycleScope.launch {
            adapter.submitData(items)
        }
    }


    lateinit var ui:ActivityPageUI

    fun goToItemAt(index:Int){
        // Submitting empty data first drops the current items, so old items do not stay on screen
        // while the reload runs.
        onLoadItems(PagingData.empty())
        viewModel.position = index
        viewModel.reload()

    }
    override fun requestPayment(paymentable: Paymentable) {
        // pricing!! throws if pricing is null. A null user counts as not needing completion. On a
        // true result the adapter's B() is called.
        startPayment(paymentable.pricing!!.needToUserInfo && viewModel.currentUser()?.needToComplition == true, paymentable){
            if(it)
                adapter.B()
        }
    }

    override fun getAccessToken(): String {
        // Falls back to an empty string when there is no account or no token.
        return viewModel.account()?.token?:""
    }

    override fun onPageChanged(oldPageId: Long, newPageId: Long) {
    }

    override fun getThemeResId(theme: Int): Int {
        // Ignores the theme argument and always returns the same style.
        return R.style.AppTheme_NoActionBar
    }


}
