/*
 * Opens the azmoon screen. It reads the parent id from the launching intent, gets a
 * SampleListViewModel for that id and then sets AzmoonUI as the Compose content.
 */
package com.norletor.mahak.module.school.ui.view.azmoon

import android.os.Bundle
import app.base.ui.StringResourceIds
import androidx.activity.compose.setContent
import app.school.azmoon.AzmoonUI
import app.base.ui.BaseThemedActivity
import app.viewmodel2.SampleListViewModel

public class ActivityMahdAzmoon : BaseThemedActivity() {

    private lateinit var viewModel: SampleListViewModel

    /**
     * Every age group gets the same theme, because the argument is not used.
     */
    override fun resolveThemeRes(ageGroupId: Int): Int =
        StringResourceIds.appTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBarBackground(false)

        // A missing extra gives id 0.
        val mahdId = intent.getLongExtra("extra.PARENT_ID", 0L)

        viewModel = SampleListViewModel.get(this, mahdId)

        setContent { AzmoonUI() }
    }

    companion object
}
