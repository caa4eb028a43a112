/*
 * Specializes the shared page fragment for lessons: it builds a ReportPageModel from the page and
 * class ids, reports the lesson action id, and opens the lesson-setting screen with the model's
 * source id and type.
 */
package app.school.lesson

import app.lesson.viewmodel.ReportPageModel
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.view.page.mng.lesson.ActivitySetLesson
import page.BasePageFragment
import school.model.Lesson

class LessonPageFragment : BasePageFragment<Lesson, ReportPageModel> () {

    private val actionId = Action.LESSON.id

    override fun createLessonViewModel(
        pageId: Long,
        classId: Long
    ): ReportPageModel {
        return ReportPageModel.Companion.obtain(this, pageId, classId)
    }

    override fun launchSetLessonActivity() {
        ActivitySetLesson.start(requireContext(), pageModel.sourceId, pageModel.sourceType)
    }

    override fun getActionId(): Long {
        return actionId
    }
}
