/*
 * Hosts the intro pager as a translucent activity. The pager's skip or finish action ends the
 * activity through finishAfterTransition. The companion's contract starts the activity with
 * CLEAR_TOP. When a result returns, the contract records the intro as seen in AppPrefs and hands
 * back the returned Intent.
 */
package com.norletor.mahak.view.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import ui.base.BaseThemedActivity
import app.prefs.AppPrefs.INSTANCE as AppPrefs

class ActivityIntro : BaseThemedActivity() {

    private lateinit var introView: ActivityIntroUI

    /**
     * The theme ignores ageGroupId, so every age group gets the same style.
     */
    override fun resolveThemeRes(ageGroupId: Int): Int = design.R.style.AppTheme_Translucent_Modern_NoTitleBar

    override fun finishWithTransition() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finishAfterTransition plays a return transition if one was set up; otherwise it behaves
        // like finish.
        val ui = ActivityIntroUI(this) { finishAfterTransition() }
        introView = ui
        setContentView(ui.rootView)
    }

    companion object {

        /**
         * Like any registerForActivityResult call, this must run while the activity is being set
         * up, before it reaches STARTED. The launch input is ignored by createIntent.
         */
        fun registerLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Any?>
        ): ActivityResultLauncher<Any?> =
            activity.registerForActivityResult(IntroResultContract(), callback)

        private class IntroResultContract : ActivityResultContract<Any?, Any?>() {
            override fun createIntent(context: Context, input: Any?): Intent =
                Intent(context, ActivityIntro::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Marks the intro as seen whatever the result code is
            override fun parseResult(resultCode: Int, intent: Intent?): Any? {
                AppPrefs.setIntro(true)
                // The intent is null when the activity finished without setResult.
                return intent
            }
        }
    }
}
