package app.course.ui

import app.certificate.model.Chapter

// How the course screens read a chapter (written from those callers, over the fields Chapter has).

/** The chapter's picture. */
val Chapter.image: String? get() = picture

/** The line under the chapter's title. */
val Chapter.subtitle: String? get() = description

/** The part of the chapter's lectures studied, 0..1. */
val Chapter.progress: Float get() = if (lecturesCount == 0) 0f else studiedLecturesCount.toFloat() / lecturesCount

/** The number of lessons in the chapter. */
val Chapter.count: Int get() = lessonsCount
