/*
 * Lets the user pick page items of the offered types and returns them to the caller as a list of
 * PageContent. onCreate reads the page id, the allowed item types and the multi-select flag from
 * the intent, then builds ActivitySelectPageContentsUI and a view model keyed by the page id. The
 * toolbar reports a chosen type through onActionSelected, which uses showFragment to make the
 * matching fragment the visible one in frame_content. The view model's selected count drives the
 * save button. onSave puts the selection into the result intent, which ContentsResultContract
 * parses for launchers made by register.
 */
package com.norletor.mahak.view.page.rel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Action
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.model.PageContent
import select.SelectItemsFragment
import select.SelectPageCallback
import pagecontent.SelectPageContentsViewModel
import pagecontent.SelectPageContentsViewModelCreator
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import extensions.obtainViewModel
import app.base.BaseActivity
import app.log.AppLogger
import campaign.SelectCampaignsFragment
import content.SelectContentsFragment
import lesson.SelectLessonsFragment
import slide.SelectSlidesFragment

class ActivitySelectPageContents : BaseActivity(), SelectPageCallback{
    /**
     * Built in onCreate; its toolbar and buttons call back into this activity through
     * SelectPageCallback.
     */
    lateinit var ui: ActivitySelectPageContentsUI
    private lateinit var viewModel: SelectPageContentsViewModel

    /**
     * Each fragment is created once, on first use, and then reused, so showFragment can use
     * isAdded to tell whether this instance is already attached.
     */
    private val lessonsFragment by lazy { SelectLessonsFragment() }
    private val slidesFragment by lazy { SelectSlidesFragment() }
    private val contentsFragment by lazy { SelectContentsFragment() }
    private val campaignsFragment by lazy { SelectCampaignsFragment() }

    override fun onSave() {
        // Each selected item becomes a PageContent. An empty selection gives null, so no result is
        // set and the caller's contract receives null, because there is no data intent.
        val l = viewModel.selectedItems
        val list = if (l.isEmpty()) null else ArrayList(
            l.map {
                PageContent(it.id, it.title, it.desc, it.itemType, it.pic)
            }
        )
        if (list != null)
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_ITEMS, list))
        // Finishes in both cases, with or without a result.
        finishAfterTransition()
    }

    override fun close() {
        finishAfterTransition()
    }

    /**
     * Makes the fragment for tag the visible one in frame_content. If the manager already knows
     * the tag but this instance is not added, for example a restored fragment while the lazy
     * property holds a new one, the container is replaced with this instance. If it is added, one
     * transaction shows the tagged fragment and hides every other. If the tag is unknown, the
     * fragment is added and a second transaction hides the fragments listed before the add.
     */
    fun showFragment(fragment: SelectItemsFragment<*, *>, tag: String){
        val frm = supportFragmentManager.findFragmentByTag(tag)
        if (frm != null){
            if (!fragment.isAdded){
                AppLogger.e("replace fragment")
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.frame_content, fragment, tag)
                    commit()
                }
            }
            else {
                val s = supportFragmentManager.fragments
                supportFragmentManager.beginTransaction().apply {
                    s.forEach {
                        AppLogger.e("fragment: ${it.tag!!}")
                        if (tag == it.tag) show(it)
                        else hide(it)
                    }
                    commit()
                }
            }

        }
        else {
            // Captured before the add, so the hiding pass below leaves the new fragment visible.
            val s = supportFragmentManager.fragments
            supportFragmentManager.beginTransaction().apply {
                add(R.id.frame_content, fragment, tag)
                commit()
            }
            if (s.isNotEmpty()) {
                supportFragmentManager.beginTransaction().apply {
                    s.forEach {
                        hide(it)
                    }
                    commit()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to page 0, null item types and multi-select on.
        val pageId = intent.getLongExtra(EXTRA_PAGE_ID, 0L)
        val items = intent.getIntArrayExtra(EXTRA_ITEM_TYPES)
        // Must be set before the UI is built, because the layout reserves room for the bottom bar
        // only in multi-select mode.
        multiSelect = intent.getBooleanExtra(EXTRA_IS_MULTI_SELECT, true)

        ui = ActivitySelectPageContentsUI(this, items, multiSelect, this)
        setContentView(ui.layout)
        // view model
        viewModel = obtainViewModel(
            this,
            SelectPageContentsViewModel::class,
            ViewModelFactory(SelectPageContentsViewModelCreator(pageId))
        )

        // Keeps the save button enabled only while at least one item is selected.
        viewModel.selectedCount.observe(this, ::onChangedSelectedCount)
    }

    private fun onChangedSelectedCount(it: Int) {
        ui.buttonState.update(it > 0)
    }

    override fun onActionSelected(actionId: Int) {
        // Ids are compared against each Action's id converted with toInt(). An id that matches no
        // case is ignored.
        when {
            actionId == Action.SLIDE.id.toInt() -> {
                showFragment(slidesFragment, TAG_SLIDE)
            }
            actionId == Action.CAMPAIGN.id.toInt() -> {
                showFragment(campaignsFragment, TAG_CAMPAIGN)
            }
            actionId == Action.CONTENT.id.toInt() -> {
                showFragment(contentsFragment, TAG_CONTENT)
            }
            actionId == Action.LESSON.id.toInt() -> {
                showFragment(lessonsFragment, TAG_LESSON)
            }
        }


    }

    companion object {
        const val EXTRA_ITEMS = "extra.ITEMS"
        const val EXTRA_ITEM_TYPES = "extra.ITEM_TYPES"
        const val EXTRA_PAGE_ID = "extra.PAGE_ID"
        private const val EXTRA_IS_MULTI_SELECT = "extra.IS_MULTI_SELECT"

        private const val TAG_SLIDE = "SLIDES"
        private const val TAG_CAMPAIGN = "CAMPAIGNS"
        private const val TAG_LESSON = "LESSONS"
        private const val TAG_CONTENT = "CONTENTS"

        const val DEFAULT_SELECTION = 0

        /** A launcher of this picker whose result (null if nothing was chosen) goes to [callback]. */
        fun register(activity: FragmentActivity, callback: (List<PageContent>?) -> Unit): ActivityResultLauncher<Bundle> =
            activity.registerForActivityResult(ContentsResultContract()) { callback(it) }

        /** The input of [register]'s launcher: pick items of [types] (Action ids) for page [pageId]. */
        fun newIntent(userId: Long, pageId: Long, types: IntArray, isMultiChoice: Boolean) = bundleOf(
            "extra.USER_ID" to userId, EXTRA_PAGE_ID to pageId, EXTRA_ITEM_TYPES to types, EXTRA_IS_MULTI_SELECT to isMultiChoice)
    }

    /**
     * Stays true until onCreate reads the extra.
     */
    private var multiSelect = true

    /**
     * Ignores the requested theme and always returns the no-action-bar style.
     */
    override fun getThemeResId(theme: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    /**
     * Takes the Bundle built by newIntent as its input.
     */
    class ContentsResultContract : ActivityResultContract<Bundle, ArrayList<PageContent>?>() {
        override fun createIntent(context: Context, input: Bundle): Intent {
            // Copies every entry of the input bundle, so the keys set by newIntent become the
            // extras that onCreate reads.
            return Intent(context, ActivitySelectPageContents::class.java).putExtras(input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<PageContent>? {
            // Ignores resultCode: a cancelled or empty pick has no data intent and yields null.
            return intent?.getParcelableArrayListExtra(EXTRA_ITEMS)
        }
    }
}
