package listeners

import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.module.school.ui.view.page.mng.lesson.LessonBannerHolder

// Used by ActivitySetLesson and ActivitySetLessonUI.

/** What the lesson form's buttons and banner tiles ask of the set-lesson screen. */
interface SetLessonListener {
    fun saveLesson()
    fun pickImage()
    fun close()
    fun launchBannerCreator()
    fun onBannerClick(banner: Banner, holder: LessonBannerHolder)
}
