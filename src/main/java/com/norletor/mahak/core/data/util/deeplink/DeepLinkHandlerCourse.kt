/*
 * Maps links starting with courses to course screens by segment count. One segment opens the
 * user's course list, and two open a course by id. Three or four segments open that course's
 * certificate when the third segment is certificates.
 */
package com.norletor.mahak.core.data.util.deeplink

import app.action.AppNavigator
import android.content.Context
import app.deeplink.router.DeepLinkHandler

class DeepLinkHandlerCourse : DeepLinkHandler() {
    override fun handle(context: Context, segments: List<String>): Boolean {
        return when (segments[0]) {
            "courses" -> handleSegments(context, segments)
            else -> false
        }
    }

    private fun handleSegments(
        context: Context,
        segments: List<String>,
    ): Boolean {
        // Counts above four, or a third segment other than certificates, return true without
        // navigating.
        when (segments.size) {
            1 -> {
                val courseId = segments[0]
                AppNavigator.INSTANCE.openMyCourses(
                    context
                )
            }

            2 -> {
                // Example: courses/42 calls openCourse with 42. A non-numeric id throws
                // NumberFormatException.
                val courseId = segments[1]
                AppNavigator.INSTANCE.openCourse(
                    context,
                    courseId.toLong()
                )
            }

            3 -> {
                // courses/42/certificates passes 42, the course id, not a certificate id.
                val courseId = segments[1]
                when (segments[2]) {
                    "certificates" -> {
                        AppNavigator.INSTANCE.openCourseCertificate(
                            context,
                            courseId.toLong()
                        )
                    }
                }
            }

            // The fourth segment is never read, so courses/42/certificates/7 opens the same
            // certificate screen as courses/42/certificates.
            4 -> {
                val courseId = segments[1]
                when (segments[2]) {
                    "certificates" -> {
                        AppNavigator.INSTANCE.openCourseCertificate(
                            context,
                            courseId.toLong()
                        )
                    }
                }
            }
        }
        return true
    }
}
