/*
 * Routes links starting with master-courses. master-courses/<id> opens that master course. Three-
 * or four-segment links whose third segment is certificates open its certificate screen. Any other
 * first segment returns false.
 */
package com.norletor.mahak.core.data.util.deeplink

import app.action.AppNavigator
import android.content.Context
import app.deeplink.router.DeepLinkHandler

class DeepLinkHandlerMasterCourse : DeepLinkHandler() {
    override fun handle(context: Context, segments: List<String>): Boolean {
        return when (segments[0]) {
            "master-courses" -> handleSegments(context, segments)
            else -> false
        }
    }

    private fun handleSegments(
        context: Context,
        segments: List<String>,
    ): Boolean {
        // Any count or third segment not matched below returns true, so the link is reported
        // handled even when nothing opens.
        when (segments.size) {
            1 -> {
                val courseId = segments[0]
            }

            2 -> {
                // Example: master-courses/9 opens master course 9. The id must parse as a Long or
                // toLong throws NumberFormatException.
                val courseId = segments[1]
                AppNavigator.INSTANCE.openMasterCourse(
                    context,
                    courseId.toLong()
                )
            }

            3 -> {
                // The certificate screen is keyed by the master course id in segment 1.
                val courseId = segments[1]
                when (segments[2]) {
                    "certificates" -> {
                        AppNavigator.INSTANCE.openMasterCourseCertificate(
                            context,
                            courseId.toLong()
                        )
                    }
                }
            }

            // Only segments 1 and 2 are read, so master-courses/9/certificates/x behaves like
            // master-courses/9/certificates.
            4 -> {
                val courseId = segments[1]
                when (segments[2]) {
                    "certificates" -> {
                        AppNavigator.INSTANCE.openMasterCourseCertificate(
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
