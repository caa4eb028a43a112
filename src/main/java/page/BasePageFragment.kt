package page

import androidx.fragment.app.Fragment
import app.lesson.viewmodel.BasePageModel

// Used by LessonPageFragment (the school page fragments), in the style of
// app.list.BaseListFragment.

/**
 * A fragment showing the [T] items of one page of a class. The subclass names the action id of its
 * items, makes its page model and opens the screen that adds an item.
 */
abstract class BasePageFragment<T, VM : BasePageModel> : Fragment() {

    /**
     * Made by createLessonViewModel on first use, from the page and class ids in the arguments (the
     * keys the class management fragments use; a missing one reads as 0).
     */
    protected val pageModel: VM by lazy {
        createLessonViewModel(arguments?.getLong("extra.PAGE_ID", 0L) ?: 0L, arguments?.getLong("extra.CLASS_ID", 0L) ?: 0L)
    }

    abstract fun getActionId(): Long

    abstract fun createLessonViewModel(pageId: Long, classId: Long): VM

    /** Opens the screen that adds an item to this page. */
    abstract fun launchSetLessonActivity()
}
