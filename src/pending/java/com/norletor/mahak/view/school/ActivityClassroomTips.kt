/*
 * Shows tips for the classroom id taken from the intent, or 0 if the extra is missing. It gets a
 * ClassroomTipsViewModel built for that id and forwards its tips and fetch state to
 * BaseTipsActivity's showTips and onFetchStateChanged.
 */
package com.norletor.mahak.view.school

import android.os.Bundle

import com.norletor.mahak.view.other.tips.BaseTipsActivity

import util.ActivityExtensions

import viewmodel.ClassroomTipsViewModel
import viewmodel.ClassroomTipsViewModelInitializer
import viewmodel.ViewModelInitializer

class ActivityClassroomTips: BaseTipsActivity() {

    lateinit var viewModel: ClassroomTipsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val classId = intent.getLongExtra("extra.CLASS_ID", 0)

        // get ViewModel
        val factory = ViewModelInitializer(
            ClassroomTipsViewModelInitializer(
                classId
            )
        )
        viewModel = ActivityExtensions.getViewModel(this, ClassroomTipsViewModel::class, factory)

        viewModel.tips.observeWith(this) {
            showTips(it)
        }

        viewModel.fetchState.observeWith(this) {
            onFetchStateChanged(it)
        }

    }
}
