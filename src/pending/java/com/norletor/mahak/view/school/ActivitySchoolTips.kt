/*
 * Shows school tips in the shared tips screen. On creation it gets a TipsViewModel through a
 * factory built around SchoolTipsCreator, then forwards each tips update to showTips and each
 * fetch-state update to showFetchState. Both observers are registered with this activity as their
 * owner, right after the view model is obtained.
 */
package com.norletor.mahak.view.school

import android.os.Bundle
import com.norletor.mahak.view.other.tips.BaseActivityTips
import lifecycle.ViewModelLoader
import viewmodel.SchoolTipsCreator
import viewmodel.TipsViewModel
import viewmodel.ViewModelInitializer

class ActivitySchoolTips : BaseActivityTips() {

    lateinit var viewModel: TipsViewModel

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val factory = ViewModelInitializer(SchoolTipsCreator.INSTANCE)
        viewModel = ViewModelLoader.provide(this, TipsViewModel::class, factory) as TipsViewModel

        viewModel.tips.observe(this) {
            showTips(it)
        }

        viewModel.fetchState.observe(this) {
            showFetchState(it)
        }
    }
}
