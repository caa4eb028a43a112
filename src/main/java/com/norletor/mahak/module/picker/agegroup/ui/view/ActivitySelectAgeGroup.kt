package com.norletor.mahak.module.picker.agegroup.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.AgeGroup
import agegroup.picker.SelectAgeGroupScreen
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.ui.theme.AppTheme

class ActivitySelectAgeGroup : BaseThemedActivity() {

    companion object {

        /**
         * Register a launcher for the age group picker, and retrieve the final selected value.
         * @param activity The activity to launch the picker selection from.
         * @param force Whether to force user to provide an age.
         * @param callback Callback to receive and handle the returned value.
         * @return The launcher to actually launch the activity.
         */
        fun launch(
            activity: FragmentActivity,
            force: Boolean = false,
            callback: ActivityResultCallback<String?>
        ): ActivityResultLauncher<Unit> {

            // Call this while the activity is being created. The activity result API only accepts
            // registration before the activity reaches STARTED, so registering from a click
            // handler fails.
            val contract = SelectAgeGroupContract(force)
            return activity.registerForActivityResult(contract, callback)
        }
    }

    private var ageForce: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // The key must match the one SelectAgeGroupContract writes. A missing extra means
        // selection is not forced.
        ageForce = intent.getBooleanExtra("extra.AGE_FORCE", false)

        setContent {
            buildContent(this)
        }
    }

    /** Going back is ignored while an age group must be selected. */
    override fun finishWithTransition() {

        // When forced, back does nothing, so the picker can only close through onSelectAgeGroup.
        if (ageForce) return
        super.finishWithTransition()
    }

    /** Return the selected age group and finish. */
    private fun onSelectAgeGroup(ageGroup: String) {

        // Inflate intent.
        val intent = Intent()
        // parseResult reads this key. Keep both in step.
        intent.putExtra("extra.AGE_GROUP", ageGroup)

        // Set result.
        setResult(RESULT_OK, intent)

        // Close the module.
        finishAfterTransition()
    }

    private class SelectAgeGroupContract(private val force: Boolean) : ActivityResultContract<Unit, String?>() {

        override fun createIntent(context: Context, input: Unit): Intent {

            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are closed.
            return Intent(context, ActivitySelectAgeGroup::class.java)
                .putExtra("extra.AGE_FORCE", force)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * The result code is not checked. Leaving by back sets no extra, so the callback gets
         * null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.getStringExtra("extra.AGE_GROUP")
    }

    @Composable
    private fun buildContent(activity: ActivitySelectAgeGroup) {

        val ageGroups = remember {
            mutableStateOf(listOf<AgeGroup>())
        }

        // Runs once when the content enters composition. Until then, or when prefs hold no groups,
        // the screen gets an empty list.
        LaunchedEffect(Unit) {
            ageGroups.value = AppPrefs.getAgeGroups() ?: listOf()
        }

        AppTheme {
            buildScreen(activity, ageGroups)
        }
    }

    @Composable
    private fun buildScreen(activity: ActivitySelectAgeGroup, ageGroups: MutableState<List<AgeGroup>>) {

        // The back action goes through doOnBackPressed, so the force rule also covers the screen's
        // own back control.
        SelectAgeGroupScreen(
            activity.ageForce,
            ageGroups,
            { activity.onSelectAgeGroup(it) },
            { activity.finishWithTransition() })
    }
}
