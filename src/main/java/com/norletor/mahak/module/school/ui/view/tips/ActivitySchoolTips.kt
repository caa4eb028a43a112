/*
 * Shows general school tips. start launches it with a plain intent, and onCreate gets a
 * SchoolTipViewModel. The model's stored tips go to the base TipsActivity's showTips, and its tips
 * fetch state goes to showFetchState.
 */
package com.norletor.mahak.module.school.ui.view.tips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.viewmodel2.SchoolTipViewModel

class ActivitySchoolTips : TipsActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ActivitySchoolTips::class.java)
            context.startActivity(intent)
        }

    }

    internal lateinit var viewModel: SchoolTipViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = SchoolTipViewModel.obtain(this)
        viewModel.observeDbTips(this@ActivitySchoolTips) { showTips(it) }
        viewModel.observeTips(this@ActivitySchoolTips) { showFetchState(it) }
    }

}
