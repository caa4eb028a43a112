/*
 * Opens a full-screen profile screen that hosts either the adult or the child profile fragment. It
 * picks one from the stored user level checked by AgeGroup.isAdault. The fragments are built
 * lazily, so only the one that is shown gets created. After the fragment is set, the activity
 * observes the profile view model and finishes as soon as the observed account is null.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.ui.StringResourceIds
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.AgeGroup
import app.config.ViewIds
import internals.ContextHelper
import layout.LayoutFactory
import layout.LayoutParamsHelper
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository
import app.sync2.ProfileViewModel

internal class ActivityUserProfile : BaseThemedActivity() {

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, ActivityUserProfile::class.java))
        }
    }

    /**
     * Lazy delegates so that only the fragment chosen in onCreate is instantiated.
     */
    private val childFragment: ChildProfileFragment by lazy { createChildFragment() }
    private val adultFragment: AdultProfileFragment by lazy { createAdultFragment() }

    private fun createAdultFragment(): AdultProfileFragment {
        return AdultProfileFragment()
    }

    private fun createChildFragment(): ChildProfileFragment {
        return ChildProfileFragment()
    }

    private fun myAdultFragment(): AdultProfileFragment {
        return adultFragment
    }

    private fun myChildFragment(): ChildProfileFragment {
        return childFragment
    }


    /**
     * Uses replace, so whatever was in the container before is swapped out, and the tag names the
     * fragment that is now showing.
     */
    private fun showFragment(
        fragment: Fragment,
        tag: String,
    ) {

        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment, tag)
            .commit()
    }

    /**
     * Ignores ageGroupId and always returns the same profile theme.
     */
    override fun resolveThemeRes(ageGroupId: Int): Int {
        return StringResourceIds.profileTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        val container = LayoutFactory.frameLayout(ContextHelper.wrapContextIfNeeded(this, 0))
        // This id is the one showFragment targets, so the container must hold it and be set as
        // content before a transaction runs.
        container.id = ViewIds.fragmentContainer
        ContextHelper.addToActivity(this, container)
        container.layoutParams = ViewGroup.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.matchParent(),
        )
        setContentView(container)

        if (AgeGroup.isAdault(UserRepository.readUserLevel())) {
            showFragment(myAdultFragment(), "USER_ADAULT")
        } else {
            showFragment(myChildFragment(), "USER_CHILD")
        }
        // Assigned before observeAccount, because the lateinit field is read there.
        viewModel = ProfileViewModel.forActivity(this)
        viewModel.observeAccount(this) {
            finishIfNoAccount(it)
        }
    }

    /**
     * Only a null account closes the screen; any other value leaves it open.
     */
    private fun finishIfNoAccount(acc: Account?) {
        if (acc == null) {
            finish()
        }
    }

    private lateinit var viewModel: ProfileViewModel
}
