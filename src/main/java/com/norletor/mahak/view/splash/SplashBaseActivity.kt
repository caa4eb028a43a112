package com.norletor.mahak.view.splash

import android.os.Bundle
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository

/**
 * Base of the launcher screen. The theme the subclass picks for the stored age group is set before
 * the window is built.
 */
abstract class SplashBaseActivity : BaseThemedActivity() {

    abstract override fun getThemeResId(ageGroupId: Int): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(getThemeResId(UserRepository.readUserLevel()))
        super.onCreate(savedInstanceState)
    }

    /** Called once the splash flow has ended, right before the switch to the main screen. */
    protected open fun onSplashEnd() {
    }
}
