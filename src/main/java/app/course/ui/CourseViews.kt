package app.course.ui

import app.certificate.model.Course2

// How the course details screen reads a course (written from that caller, over the fields Course2
// has).

/** The picture shown before the intro video. */
val Course2.poster: String? get() = intro?.poster

/** The intro, when it has a video to play. */
val Course2.player: Course2.CourseIntro? get() = intro?.takeIf { it.video != null }

/** The course's attributes, shown in a row under its statistics. */
val Course2.chapters: List<Course2.Attribute>? get() = attributes

/** Whether the course leads to a certificate. */
val Course2.hasCertificate: Boolean get() = certificate != null

/** Whether the user owns the course. */
val Course2.isOwned: Boolean get() = purchased

/** The number of the course's lectures. */
val Course2.count: Int get() = lecturesCount

/** How many have bought the course. */
val Course2.purchaseCount: Int get() = salesNumber

/** The part of the course studied, in percent. */
val Course2.percent: Int get() = (progress * 100).toInt()

/** Whether the user is enrolled in the course. */
val Course2.isEnrolled: Boolean get() = purchased
