/*
 * Runs the page editor screen. It reads the page and class ids from the launching intent, builds
 * the UI and a paging adapter of page elements, and obtains a PageEditViewModel for those ids. The
 * view model's page stream redraws the toolbar header, and its element stream is handed to the
 * adapter inside lifecycle-scoped coroutines. The adapter calls back through the listener methods:
 * an add-item header records its element on the view model and opens the content picker, whose
 * result goes back to the view model, while new elements start from a type picker sheet.
 */
package com.norletor.mahak.view.page.mng

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.PageElementWithItemData
import com.norletor.mahak.model.PageItem
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.page.PageItemAddUI
import com.norletor.mahak.view.page.PageItemDataUI
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import com.norletor.mahak.view.school.mng.ActivityClassManagement
import extensions.obtainViewModel
import kotlinx.coroutines.launch
import p8.PageEditViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import p8.ViewModelInitializer
import app.log.AppLogger

class ActivityPageEdit : a7.PageActivity() , c7.PageEditListener {
    companion object {
        /**
         * Toolbar top padding used when the page, or its config, is null.
         */
        private const val DEFAULT_VALUE = 0

    }

    /**
     * These lateinit fields are assigned only in onCreate, and only when both ids are non-zero;
     * reading any of them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var ui: ActivityPageEditUI
    private lateinit var viewModel: PageEditViewModel

    private lateinit var adapter: a7.PageElementsAdapter

    //region event listeners

    private val createElementLauncher = registerForActivityResult(SheetPageElementCreateTypePicker.ElementTypeContract()){
        // A null result is ignored, so an element is created only when a type comes back.
        it?.let {
            createElement(it)
        }
    }

    override fun launchCreateElement() {
        // The contract takes no input, so Unit is passed.
        createElementLauncher.launch(Unit)
    }


    override fun getUserData(): UserData? {
        return viewModel.userData
    }


    override fun close() {
        // Closing goes through the same path as the system back button.
        onBackPressed()
    }


    override fun openClassManagement() {
        val pageId = viewModel.pageId

        val classId = viewModel.classId

        // The ids are passed under the same extra keys that onCreate reads, so the two screens
        // agree on them.
        startActivity(
            Intent(
                this,
                ActivityClassManagement::class.java
            ).putExtra(
                "extra.PAGE_ID",
                pageId
            ).putExtra(
                "extra.CLASS_ID",
                classId
            )
        )
    }

    //region handle selected content from resource picker

    private val selectContentLauncher = registerForActivityResult(ActivitySelectPageContents.ContentsResultContract()) {
        // A null result is ignored. Otherwise the view model applies the selection and returns a
        // typed response: ERROR shows its message, CREATED_PAGE_TREE_ITEM needs nothing more, and
        // any other type makes check throw an IllegalStateException.
        it?.let { param ->
            viewModel.updatePageElementItems(param).let {
                if (it.type == CreatePageTreeItem.CreatePageTreeItemResponseType.ERROR) {
                    showMessage(it.errorMessage)
                } else if (it.type != CreatePageTreeItem.CreatePageTreeItemResponseType.CREATED_PAGE_TREE_ITEM) {
                    check(false) { "unknown CreatePageTreeItemResponseType:${it.type}"
                    }
                }
            }
        }
    }

    //endregion

    override fun getAccountToken(): String {
        // Returns an empty string when there is no account.
        return viewModel.account?.token ?: ""
    }

    //endregion

    override fun onItemHeaderClicked(itemDataUI: PageItemDataUI) {
        // Only headers that are PageItemAddUI and carry an element react; every other header click
        // does nothing.
        itemDataUI.element?.let { elementWithItemData ->
            if (itemDataUI is PageItemAddUI) {
                AppLogger.e("on clicked item header with element id:${elementWithItemData.id} type:${elementWithItemData.type}")
                // The element id, item id and item type are stored on the view model before the
                // picker opens, so they are already in place when the picker's result comes back.
                viewModel.apply {
                    elementId = elementWithItemData.elementId
                    itemId = elementWithItemData.id
                    itemType = elementWithItemData.type

                    viewModel.let { viewModel ->

                                    val filters = intArrayOf(
                                        Action.CAMPAIGN.id.toInt(),
                                        Action.CONTENT.id.toInt(),
                                        Action.LESSON.id.toInt(),
                                        Action.SLIDE.id.toInt())


                                            // Opens a multi-select picker limited to campaign,
                                            // content, lesson and slide action ids, each converted
                                            // to Int.
                                            selectContentLauncher.launch(
                                                bundleOf(
                                                    "extra.PAGE_ID" to viewModel.pageId,
                                                    "extra.ITEM_TYPES" to filters,
                                                    "extra.IS_MULTI_SELECT" to true
                                                )
                                            )


                    }
                }


            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0L.
        val pageId = intent.getLongExtra("extra.PAGE_ID", 0L)
        val classId = intent.getLongExtra("extra.CLASS_ID", 0L)

        AppLogger.e("pageId:$pageId, classId:$classId")

        // Both ids must be non-zero. Otherwise onCreate ends right after super, with no UI,
        // adapter or view model set.
        if(pageId != 0L&&classId != 0L) {
            ui = ActivityPageEditUI(this, this).apply {
                setup()
            }

            adapter = a7.PageElementsAdapter(this)
            // progress is shown only while the first page loads into an empty list
            adapter.addLoadStateListener {
                // Examples: a refresh that is loading while the list is empty shows the bar, while
                // a refresh over a list that already has items, or any finished load, hides it.
                ui.progressBar.visibility =
                    if (it.refresh is LoadState.Loading && adapter.isEmpty()) View.VISIBLE else View.GONE
            }

            ui.recyclerView.adapter = adapter



                // The factory carries both ids, so the view model is created for this page and
                // class.
                viewModel = obtainViewModel(
                    this,
                    PageEditViewModel::class,
                    ViewModelFactory(ViewModelInitializer(pageId, classId))
                )


                    viewModel.apply {

                        // On a null page, both the header and the padding lookup yield null, so
                        // the header binds with a null config and a top padding of 0.
                        observePage(this@ActivityPageEdit) {
                            ui.toolbar.bindHeader(
                                pageConf = it?.header,
                                topPadding = it?.pageConfig?.getPagePaddings(this@ActivityPageEdit)?.top
                                    ?: DEFAULT_VALUE
                            )

                        }

                        //elements
                        observeElements(this@ActivityPageEdit){ elements ->

                            lifecycleScope.launch {
                                // Each emission launches its own coroutine on lifecycleScope,
                                // which is cancelled when the activity is destroyed.
                                a7.PageElementsAdapter.loadElements(
                                    this@ActivityPageEdit,
                                    elements
                                )
                            }
                        }





                    }

                }



    }

    //region handle payment
    override fun checkPayment(paymentable: Paymentable) {
        // The first argument is true only when the pricing needs user info and the user data says
        // it needs completion; null user data gives false. The pricing must be non-null, or !!
        // throws.
        confirmPayment(
            (paymentable.pricing!!.needToUserInfo) && (viewModel.userData?.needToComplition == true),
            paymentable,
            callback = {
                if (it) {
                    // The purchase is confirmed only when the callback reports true.
                    viewModel.confirmPurchase()
                }
            }
        )
    }
    //endregion handle payment

    override fun getThemeRes(theme: Int): Int {
        // The requested theme is not used; this screen always gets the no-action-bar theme.
        return R.style.AppTheme_NoActionBar
    }

    override fun onBookmarkConfigured(
        itemId: Long,
        elementId: Long,
        bookamrkConf: PageItem.BookmarkConf
    ) {

    }


    object RespondHandler : (Respond<Any?>) -> Unit{
        override fun invoke(p1: Respond<Any?>) {
        }

    }


    override fun onItemDataReady(context: Context, item: PageElementWithItemData) {

    }

    override fun onElementMoved(elementId: Long, newPosition: Long) {

    }


}
