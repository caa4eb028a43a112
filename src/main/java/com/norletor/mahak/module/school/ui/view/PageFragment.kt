/*
 * Builds a PageFragment that carries a page id, a class id, a nullable logo path and an edit flag
 * as arguments under fixed keys; the class itself reads none of them.
 */
package com.norletor.mahak.module.school.ui.view

import androidx.core.os.bundleOf
import app.base.ui.AnimatedFragment

class PageFragment: AnimatedFragment() {

    companion object {
        fun newInstance(pageId: Long, classId: Long, logoPath: String?, canEdit: Boolean) = PageFragment().apply {
            arguments =
                bundleOf(
                    "extra.PAGE_ID" to pageId,
                    "extra.CLASS_ID" to classId,
                    "extra.LOGO_PATH" to logoPath,
                    "extra.CAN_EDIT" to canEdit
                )
        }
    }
}
