package app.list

import androidx.fragment.app.Fragment
import app.lesson.viewmodel.BasePageModel

// Used by SetContentFragment (the school page lists).

/**
 * A fragment listing the [T] items of one page of a class. The subclass names the action id of its
 * items, makes its page model and opens the screen that adds an item.
 */
abstract class BaseListFragment<T, VM : BasePageModel> : Fragment() {

    /**
     * Made by createViewModel on first use, from the page and class ids in the arguments (the keys
     * the class management fragments use; a missing one reads as 0).
     */
    protected val viewModel: VM by lazy {
        createViewModel(arguments?.getLong("extra.PAGE_ID", 0L) ?: 0L, arguments?.getLong("extra.CLASS_ID", 0L) ?: 0L)
    }

    abstract fun getContentActionId(): Long

    abstract fun createViewModel(pageId: Long, classId: Long): VM

    /** Opens the screen that adds an item to this page. */
    abstract fun launchSetContent()
}
