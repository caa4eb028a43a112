/*
 * Shows a themed, edge-to-edge Compose sheet that asks for the parental code. The sheet passes
 * each entry to verifyParentCode, which reports RESULT_OK to the caller on a match, and dismissing
 * the sheet finishes the activity.
 */
package com.norletor.mahak.module.parental.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import app.base.ui.BaseThemedActivity
import app.parental.ParentalSettings.INSTANCE as ParentalSettings
import app.parental.ui.CheckIsParentSheet
import app.ui.theme.AppTheme

class ActivityCheckIsParent : BaseThemedActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivityCheckIsParent::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            buildRootContent()
        }
    }

    @Composable
    private fun buildRootContent() {
        AppTheme {
            buildParentCheckForm()
        }
    }

    @Composable
    private fun buildParentCheckForm() {
        CheckIsParentSheet(
            check = { input -> verifyParentCode(input) },
            onDismiss = { closeScreen() }
        )
    }

    /**
     * The entry must equal the stored ParentalSettings.password exactly, with no trimming. On a
     * match it sets RESULT_OK but leaves the activity open until the sheet is dismissed, and a
     * wrong entry leaves the result unchanged.
     */
    private fun verifyParentCode(input: String): Boolean {
        if (input == ParentalSettings.password) {
            setResult(RESULT_OK)
            return true
        }
        return false
    }

    private fun closeScreen() {
        finishAfterTransition()
    }

}
