/*
 * Shows one configurable page in Compose, picked by the page type and id that newArguments stores
 * in the fragment arguments. onCreate must run first so activityMain is set before onCreateView
 * resolves the page view model, which feeds the page, its paged elements and the story list into
 * PageElementsScreen. Avatar, search and scanner clicks are handed to the host activity. Paid
 * items open a payment launcher registered on the activity, and a successful payment marks the
 * page view model as refreshed.
 */
package com.norletor.mahak.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.norletor.mahak.model.Paymentable
import app.story.model.Story
import com.norletor.mahak.module.story.view.ActivityStory
import app.base.ui.AnimatedFragment
import app.compose.createComposeView
import app.log.AppLogger
import app.page.ui.PageElementsScreen
import app.page.ui.PageListener
import app.pager.ConfigPageViewModel
import app.payment.ui3.createPaymentLauncher
import app.story.view.Stories
import app.story.player.StoryListViewModel
import app.ui.theme.AppTheme
import app.toolbar.ToolbarMainUI as ToolbarMainUi

// Displays the Compose-based page content:
// the page elements, the toolbar and, when the page has one, the story row.

class FragmentMainPage : AnimatedFragment(), PageListener {
    companion object{
        /**
         * The keys must match those read in onCreateView, for example newArguments(2, 15L) yields
         * page type 2 and page id 15.
         */
        fun newArguments(pageType: Int, pageId: Long) = bundleOf("extra.PAGE_TYPE" to pageType, "extra.PAGE_ID" to pageId)
    }

    /**
     * The cast in onCreate throws ClassCastException if the host is not ActivityMain.
     */
    private lateinit var activityMain: ActivityMain
    /**
     * Null until the first payment request, after which it holds the latest launcher so the next
     * request can unregister it.
     */
    private var paymentDialog: ActivityResultLauncher<Paymentable>? = null
    /**
     * Assigned in onCreateView and reassigned each time the view is recreated.
     */
    private lateinit var viewModel: ConfigPageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityMain = activity as ActivityMain
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or key falls back to page type 0 and page id 0.
        val pageType = arguments?.getInt("extra.PAGE_TYPE", 0) ?:0
        val pageId = arguments?.getLong("extra.PAGE_ID", 0) ?:0L
        AppLogger.f("page type:$pageType, page id: $pageId")
        viewModel = ConfigPageViewModel.getForFragment(this, pageType, pageId)
        return createComposeView {
            // Keyed by the page id, so pages with different ids get separate story view models,
            // for example id 15 uses key "15".
            val storyListViewModel: StoryListViewModel =
                viewModel(key = pageId.toString()) { StoryListViewModel() }

            AppTheme {
                // The story row starts empty until the flow emits.
                val stories by storyListViewModel.getStoryFlow().collectAsState(initial = emptyList())

                // PageElementsScreen receives a null page until the first emission.
                val pagesList by viewModel.pagesFlow.collectAsState(initial = null)

                val pageIndex = viewModel.pagingConfigFlow.collectAsLazyPagingItems()

                // Recomputed only when pagesList changes, and null when there is no page or it has
                // no story.
                val storyElement = remember(pagesList){ pagesList?.story }

                // Seeded from the activity's current value so the first frame has the right bottom
                // padding before any listener call.
                var fabPadding by remember{ mutableStateOf(PaddingValues(0.dp, 0.dp, 0.dp, activityMain.selectedTabState.value.dp)) }

                // The bottom padding follows the value held by the main activity
                DisposableEffect(Unit) {
                    // Only the second argument is used, for example (0, 56) gives a bottom padding
                    // of 56.dp.
                    val listener: (Int, Int) -> Unit = { _, bottom ->
                        fabPadding = PaddingValues(0.dp, 0.dp, 0.dp, bottom.dp)
                    }
                    // With a Unit key, the listener is registered once and removed when this
                    // composition leaves the screen.
                    activityMain.selectedTabState.observe(listener)
                    onDispose { activityMain.selectedTabState.removeListener(listener) }
                }

                PageElementsScreen(
                    page = pagesList,
                    pageElements = pageIndex,
                    onClickFab = { action -> performAction(requireActivity(), action) },
                    onClickElement = { element -> registerRefresh(requireActivity(), element) },
                    onClickItem = { item, element -> launchItem(requireActivity(), item, element, ::onNeedToPayment) },
                    toolbar = { scrollOffset ->
                        ToolbarMainUi(
                            viewModel.userFlow,
                            null,
                            scrollOffset,
                            ::onClickAvatar,
                            ::onClickSearch,
                            ::scanQRCode
                        )
                    },
                    listHeader = storyElement?.let {
                        {
                            // The story header item is added only when the page has a story
                            // element, and the empty lambda adds no header otherwise.
                            item {
                                Stories(stories, ::onClickStoryItem)
                            }
                        }
                    } ?: {},
                    onRefresh = { storyListViewModel.retry() },
                    padding = fabPadding,
                )
            }
        }
    }

    private fun onClickAvatar() {
        activityMain.onProfileClick()
    }

    private fun onClickSearch() {
        activityMain.openSearch()
    }

    private fun onClickStoryItem(story: Story) {
        ActivityStory.start(requireContext(), story.id)
    }

    private fun onNeedToPayment(paymentable: Paymentable) {
        // The previous launcher is unregistered before it is replaced, so at most one launcher
        // from this fragment stays registered.
        paymentDialog?.unregister()
        // A failed or cancelled result leaves the view model untouched.
        paymentDialog = createPaymentLauncher(
            paymentable,
            activityMain.activityResultRegistry
        ) { success ->
            if(success) viewModel.markRefreshed()
        }
        // The new launcher is launched at once with the same item it was created for.
        paymentDialog?.launch(paymentable)
    }

    private fun scanQRCode() {
        activityMain.openBarcodeScanner()
    }

}
