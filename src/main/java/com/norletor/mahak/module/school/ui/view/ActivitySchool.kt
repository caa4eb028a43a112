/*
 * Hosts the school screen and shows classroom fragments in R.id.container, driven by
 * UserDataViewModel. Each delivered class list first clears every fragment and back-stack entry,
 * then shows nothing, a single classroom page or the classroom list. Picking a classroom checks
 * Pricing.hasAccess against the current user data. With access, that classroom's page is pushed on
 * the back stack; without it, a payment launcher is created, and a paid result asks the view model
 * to refresh. Fetch-state updates switch the loading indicator and decide which message, if any,
 * is shown.
 */
package com.norletor.mahak.module.school.ui.view

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.module.school.model.Classroom
import com.norletor.mahak.module.school.ui.view.page.mng.ActivityPageEdit
import extensions.hideKeyboard
import extensions.startActivity
import androidx.activity.result.ActivityResultLauncher
import app.school.classroom.ClassroomSelectionListener
import app.log.AppLogger
import app.payment.ui3.createPaymentLauncher
import res.R
import app.viewmodel2.UserDataViewModel

class ActivitySchool : BaseThemedActivity(), ClassroomSelectionListener {

    private lateinit var ui: ActivitySchoolUI
    private lateinit var viewModel: UserDataViewModel

    private lateinit var fragmentPageClasses: ClassroomsFragment

    /**
     * Only one payment launcher stays registered: it is unregistered before a replacement is
     * created and again once a payment result arrives.
     */
    private var paymentJob: ActivityResultLauncher<Paymentable>? = null

    /**
     * Registered while the activity is constructed; the callback opens page edit for the returned
     * classroom, which may be null.
     */
    private val enterClassroomCheck =
        SheetEnterClassroomCheck.registerResult(this) {
            openPageEdit(it)
        }

    override fun onClassroomSelected(classroom: Classroom) {

        // viewModel must already be set by onCreate, since reading the lateinit property earlier
        // throws.
        when (Pricing.hasAccess(classroom.pricing, viewModel.userData)) {

            true -> {

                // Added over the current content with a back-stack tag, so back returns to the
                // previous view. For example, classId 12 gives the tag "PCLASS12".
                pushFragment(
                    PageFragment.newInstance(
                        classroom.id,
                        classroom.classId,
                        classroom.pic,
                        classroom.isShared,
                    ), "PCLASS${classroom.classId}"
                )
            }

            false -> {

                paymentJob?.unregister()
                paymentJob = createPaymentLauncher(
                    Paymentable(
                        productType = Action.CLASSROOM.id.toString(),
                        title = classroom.title,
                        desc = classroom.desc,
                        pic = classroom.icon,
                        pricing = classroom.pricing,
                    ),
                    activityResultRegistry,
                    {
                        onPaymentDone(it)
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreen(true)

        val logoPath: String? = intent.getStringExtra(EXTRA_LOGO_PATH)
        // ui is created before the observers are attached because both observer callbacks write to
        // it.
        ui = ActivitySchoolUI(this).also { setContentView(it.rootView) }

        fragmentPageClasses = ClassroomsFragment.newInstance(logoPath)

        viewModel = UserDataViewModel.obtain(this)
        viewModel.observeUserData(this, ::onLoadClassList)
        viewModel.observeFetchState(this, ::onChangedFetchState)
    }

    /**
     * Pops all back-stack entries (null with POP_BACK_STACK_INCLUSIVE), then removes every
     * fragment still listed, so a new list starts from an empty container.
     */
    private fun clearBackStack() {
        val fm = supportFragmentManager

        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val fragments = fm.fragments
        fm.beginTransaction().apply {

            fragments.forEach { remove(it) }

            commit()
        }
    }

    private fun onChangedFetchState(fetchState: FetchState) {

        when (fetchState) {

            is FetchState.Loading -> ui.setLoading(true)

            is FetchState.NoConnection -> {

                ui.setLoading(false)

                // The no-connection and no-data messages appear only when no fragment is attached;
                // otherwise any message is hidden.
                if (supportFragmentManager.fragments.isEmpty()) {

                    ui.showMessage(
                        getString(R.string.nointernet)
                    )
                } else ui.hideMessage()
            }

            is FetchState.Success -> {

                ui.setLoading(false)

                if (supportFragmentManager.fragments.isEmpty()) {

                    ui.showMessage(
                        getString(R.string.nodatamessage_active_course)
                    )
                } else ui.hideMessage()
            }

            is FetchState.Error -> {

                ui.setLoading(false)

                val message = fetchState.message
                // A null or empty error message hides the message instead of showing blank text.
                if (!message.isNullOrEmpty()) {

                    ui.showMessage(message)
                } else ui.hideMessage()
            }

            else -> ui.setLoading(false)
        }
    }

    private fun onLoadClassList(classrooms: List<Classroom>) {

        AppLogger.log("on load class list:${classrooms.size}")

        // The container is cleared even for an empty list, so 0 classrooms leaves it empty and the
        // message is left to the fetch-state handler.
        clearBackStack()

        when (classrooms.size) {

            0 -> return

            // One classroom opens its page directly, without a back-stack entry; two or more show
            // the ClassroomsFragment created in onCreate.
            1 -> {

                val first = classrooms.first()

                replaceFragment(
                    PageFragment.newInstance(
                        first.id,
                        first.classId,
                        first.pic,
                        first.isShared
                    )
                )
            }

            else -> replaceFragment(fragmentPageClasses)
        }
    }

    private fun onPaymentDone(isPaid: Boolean) {

        paymentJob?.unregister()

        // A failed or cancelled payment only unregisters the launcher; a paid one also asks the
        // view model to refresh user data.
        if (isPaid) viewModel.requestRefresh()
    }

    private fun openPageEdit(lastPage: Classroom?) {

        // A null classroom from the sheet opens nothing.
        if (lastPage != null)
            ActivityPageEdit.start(this, lastPage.id, lastPage.classId)
    }

    private fun pushFragment(add: Fragment, tag: String) {

        hideKeyboard(this)

        supportFragmentManager.beginTransaction()
            .add(R.id.container, add)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Replaces without addToBackStack, so back does not return to what was shown before.
     */
    private fun replaceFragment(add: Fragment) {

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, add)
            .commit()
    }

    companion object {

        private const val EXTRA_LOGO_PATH = "extra.LOGO_PATH"

        fun start(
            input: Context,
            logoPath: String? = null
        ) {
            // A null logoPath is stored as a null extra, which onCreate reads back as null before
            // creating ClassroomsFragment.
            input.startActivity(ActivitySchool::class.java) {

                putExtra(EXTRA_LOGO_PATH, logoPath)
            }
        }
    }

}
