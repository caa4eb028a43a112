/*
 * Shows a screen for picking an age group and returns the choice to the caller as a string extra.
 * SelectAgeGroupContract starts the screen with a force flag and CLEAR_TOP, and it reads the
 * string back from the result. When force is set, the back button is hidden and finishIfNotForced
 * leaves the screen open, so the user must pick a group.
 */
package com.norletor.mahak.view.age

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import helpers.ResultContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultCallback
import app.base.BaseActivity

class ActivitySelectAgeGroup : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, force keeps its current value, which is false.
        force = intent?.getBooleanExtra("androidx.multidexextra.AGE_FORCE", force) ?: force
        val v = ActivitySelectAgeGroupUI(this , ::onSelectAgeGroup )
        setContentView(v.root)
        // INVISIBLE rather than GONE keeps the header row's layout unchanged while the button is
        // hidden.
        v.imgBack.visibility = if(force) View.INVISIBLE else View.VISIBLE
    }


    private fun onSelectAgeGroup(ag: String) {
        val data = Intent()
        data.putExtra("androidx.multidexextra.AGE_GROUP", ag)
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * The launcher it returns is what callers use to start the picker; the callback gets null
         * if the user backs out.
         */
        fun registerForResult(act: FragmentActivity, force: Boolean, callback: ActivityResultCallback<String?>): ActivityResultLauncher<ComponentActivity?> {
            return act.registerForActivityResult(SelectAgeGroupContract(force), callback)
        }
    }

    class SelectAgeGroupContract(val force: Boolean) : ResultContract() {
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // The result code is not checked, so the result depends only on whether the data
            // intent carries the extra.
            return intent?.getStringExtra("androidx.multidexextra.AGE_GROUP")
        }

        override fun createIntent(context: ComponentActivity): Intent {
            return Intent(context, ActivitySelectAgeGroup::class.java)
                    .putExtra("androidx.multidexextra.AGE_FORCE", force)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    override fun finishIfNotForced() {
        if( !force )
            finishAfterTransition()
    }

    override fun themeFor(ag: Int): Int {
        // Adult age groups get the adult theme; every other group gets the default one.
        return if (AgeGroup.isAdault(ag)) {
            R.style.AppTheme_Adault_NoActionBar
        } else {
            R.style.AppTheme_NoActionBar
        }
    }
    private var force = false
}
