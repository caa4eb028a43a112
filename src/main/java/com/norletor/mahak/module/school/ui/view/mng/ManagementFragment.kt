/*
 * Base class for the pager's pages. It reads the page and class ids from its arguments and asks
 * the subclass for content built around the host activity's shared toolbar.
 */
package com.norletor.mahak.module.school.ui.view.mng

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.base.ui.AnimatedFragment
import app.log.AppLogger

abstract class ManagementFragment : AnimatedFragment() {

    protected var classId: Long = 0
        private set
    protected var pageId: Long = 0
        private set

    companion object {

        /**
         * These keys match the extras the activity reads, so the same ids pass from the intent to
         * each fragment.
         */
        fun createArguments(pageId: Long, classId: Long): Bundle {
            return bundleOf(
                    "extra.PAGE_ID" to pageId,
                    "extra.CLASS_ID" to classId
            )
        }
    }

    abstract fun createContentView(toolbar: ToolbarSchoolManagementUI): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument bundle or key falls back to 0.
        pageId = arguments?.getLong("extra.PAGE_ID", 0L) ?: 0
        classId = arguments?.getLong("extra.CLASS_ID", 0L) ?: 0
        AppLogger.log("fragment mng pageId:$pageId, classId:$classId")
        // The host must be ActivityClassManagement, and its ui must already be set in onCreate.
        val ui = (activity as ActivityClassManagement).ui
        return createContentView(ui.toolbar)
    }

}
