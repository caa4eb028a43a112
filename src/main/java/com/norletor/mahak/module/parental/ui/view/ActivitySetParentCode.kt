/*
 * Shows a themed, edge-to-edge Compose sheet where a new parental code is entered. ParentCodeSheet
 * hands the entry to saveParentCode, which writes it into ParentalSettings, and dismissing the
 * sheet finishes the activity.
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
import app.parental.ui.ParentCodeSheet
import app.ui.theme.AppTheme

class ActivitySetParentCode : BaseThemedActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivitySetParentCode::class.java)
        }
    }

    override fun finishWithTransition() {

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
            buildParentCodeForm()
        }
    }

    @Composable
    private fun buildParentCodeForm() {
        ParentCodeSheet(
            onSetCode = { newCode -> saveParentCode(newCode) },
            onDismiss = { closeScreen() }
        )
    }

    /**
     * Overwrites any existing code with no check on length or emptiness and sets RESULT_OK. It
     * does not finish the screen, so closing waits for onDismiss.
     */
    private fun saveParentCode(newCode: String) {
        ParentalSettings.password = newCode
        setResult(RESULT_OK)
    }

    /**
     * Finishes through finishAfterTransition directly rather than through finishWithTransition,
     * which this class overrides with an empty body.
     */
    private fun closeScreen() {
        finishAfterTransition()
    }
}
