/*
 * Holds a lesson's id, title, description, picture, lecture count, studied lecture ids,
 * previous-view flag and priority. The Mapper companion builds an entity from a Lesson and sets a
 * missing priority to 0. equals compares every field and uses differsFrom for the studied lecture
 * list. hashCode combines the same fields in the same order.
 */
package app.course

import app.certificate.model.Lesson
import util.differsFrom

class LessonEntity(
        val id: Long,
        val title: String,
        val description: String?,
        val picture: String?,
        val lecturesCount: Int,
        val studiedLectures: List<Long>?,
        val requirePreviousView: Boolean,
        val priority: Int
) {
    companion object Mapper {
        /**
         * Copies each field one to one. A Lesson with a null priority and one with priority 0
         * therefore map to equal entities.
         */
        fun fromLesson(lesson: Lesson): LessonEntity {

            return LessonEntity(
                    id = lesson.id,
                    title = lesson.title,
                    description = lesson.description,
                    picture = lesson.picture,
                    lecturesCount = lesson.lecturesCount,
                    studiedLectures = lesson.studiedLectures,
                    requirePreviousView = lesson.requirePreviousView,
                    priority = lesson.priority ?: 0
            )

        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LessonEntity

        if (id != other.id) return false
        if (lecturesCount != other.lecturesCount) return false
        if (requirePreviousView != other.requirePreviousView) return false
        if (priority != other.priority) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (picture != other.picture) return false
        // The studied lecture lists are compared with differsFrom instead of ==, and a true result
        // from it makes the entities unequal.
        if (studiedLectures.differsFrom(other.studiedLectures)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + lecturesCount
        result = 31 * result + requirePreviousView.hashCode()
        result = 31 * result + priority
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (picture?.hashCode() ?: 0)
        // Uses the list's standard hashCode, which depends on element order, and uses 0 when the
        // list is null.
        result = 31 * result + (studiedLectures?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "LessonEntity(id=$id, title=$title, description=$description, picture=$picture, lecturesCount=$lecturesCount, studiedLectures=$studiedLectures, requirePreviousView=$requirePreviousView, priority=$priority)"
    }
}
