package common

import android.view.View
import school.model.Lesson

// Used by the lesson source tiles and ActivityLessonUI.

/** Told when a lesson source tile is tapped: its picture view, the source and its position. */
interface SourceCallback {
    fun onSourceClick(view: View, item: Lesson.Source, position: Int)
}
