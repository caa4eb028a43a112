/*
 * Shows tips for one classroom. It reads the classroom id from the intent, which is 0 when absent,
 * and gets a ClassroomDetailViewModel for it. The model's classroom list goes to showTips and its
 * reload state to showFetchState.
 */
package com.norletor.mahak.module.school.ui.view.tips

import android.os.Bundle
import app.viewmodel2.ClassroomDetailViewModel
import com.norletor.mahak.core.data.model.FetchState

class ActivityClassroomTips: TipsActivity() {

    companion object {
    }

    lateinit var viewModel: ClassroomDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val classroomId = intent.getLongExtra("extra.CLASS_ID", 0)
        viewModel = ClassroomDetailViewModel.factory.get(this, classroomId)
        viewModel.observeClassrooms(this@ActivityClassroomTips) { showTips(it as List<*>) }
        viewModel.observeReload(this@ActivityClassroomTips) { showFetchState(it as FetchState) }
    }

}
