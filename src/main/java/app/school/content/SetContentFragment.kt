/*
 * Shows Content items in a BaseListFragment backed by a HomeworkPageModel, reporting
 * Action.CONTENT's id as its content action and opening ActivitySetContent for the model's source.
 */
package app.school.content

import app.content.model2.Content
import app.lesson.viewmodel.HomeworkPageModel
import app.list.BaseListFragment
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.view.page.mng.content.ActivitySetContent

class SetContentFragment : BaseListFragment<Content, HomeworkPageModel>() {

    private val contentActionId : Long = Action.CONTENT.id

    override fun getContentActionId() = contentActionId

    override fun createViewModel(pageId : Long, classId : Long) : HomeworkPageModel {
        return HomeworkPageModel.Companion.obtain(this, pageId, classId)
    }

    override fun launchSetContent() {

        // requireContext throws IllegalStateException when the fragment is not attached; sourceId
        // and sourceType come from the model built by createViewModel.
        ActivitySetContent.start(requireContext(), viewModel.sourceId, viewModel.sourceType, 0L)
    }
}
