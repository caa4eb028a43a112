/*
 * Reads a page id and a class id from the launching intent, logs them, and shows a paged screen
 * whose adapter gets both ids. Fragments reach the public ui field to share its toolbar.
 */
package com.norletor.mahak.module.school.ui.view.mng

import android.os.Bundle
import app.base.ui.BaseThemedActivity
import app.log.AppLogger

class ActivityClassManagement : BaseThemedActivity() {

    companion object

    private var pageId: Long = 0
    private var classId: Long = 0
    lateinit var ui: ActivityClassManagementUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves its id at 0.
        pageId = intent.getLongExtra("extra.PAGE_ID", 0L)
        classId = intent.getLongExtra("extra.CLASS_ID", 0L)
        AppLogger.log("pageId:$pageId, classId:$classId")
        ui = ActivityClassManagementUI(this, ManagementPagerAdapter(this, pageId, classId))
        setContentView(ui.getView())
    }

}
