package utils

import app.action.AppUtils

// Used by ActivityLesson.

/** The date of these milliseconds as the app writes dates (AppUtils.formatDate). */
fun Long.format(): String = AppUtils.instance.formatDate(this)

/** True when both lists hold equal items (AppUtils.listsEqual), or both are null. */
fun <T> List<T>?.isSameList(other: List<T>?): Boolean = AppUtils.instance.listsEqual(this, other, null)
