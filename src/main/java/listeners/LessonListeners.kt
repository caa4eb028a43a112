package listeners

import android.view.View
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.module.school.ui.view.lesson.ActivityLessonUI
import school.model.Lesson

// Used by ActivityLesson and ActivityLessonUI.

/** What the lesson page does for its buttons, banners and chat. */
interface LessonActionListener {
    fun openGroupChat(lesson: Lesson)
    fun openTeacherChat(lesson: Lesson)
    fun closeLesson()
    fun onPrepareAction(action: String, extra1: String?, extra2: String?, extra3: String?)
    fun showChatStartDialog(lesson: Lesson)
}

/** The loaded lesson picture also becomes the video's artwork. */
class LessonImageListener(private val ui: ActivityLessonUI) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        ui.videoView.defaultArtwork = result.image.asDrawable(ui.context.resources)
    }
}

/** A banner click runs the banner's action with its title, text and picture. */
class LessonBannerClickListener(
    private val ui: ActivityLessonUI,
    private val action: String,
    private val banner: Banner,
) : (View) -> Unit {
    override fun invoke(view: View) {
        ui.callback.onPrepareAction(action, banner.title, banner.desc, banner.pic)
    }
}
