/*
 * Hosts the school screen. It builds ActivitySchoolUI, observes SchoolViewModel's classroom list
 * and fetch state, and swaps fragments into frame_content_child. Each new list clears the back
 * stack and all fragments, then shows nothing for zero classrooms, that classroom's fragment for
 * exactly one, or PageClassesFragment for more. classListEmpty, set by the list observer, decides
 * which fetch-state messages appear. Classroom taps pass a pricing check: with access, a classroom
 * fragment is pushed, otherwise payment runs. Success there, or any result from the
 * enter-classroom sheet, sets paymentDone.
 */
package com.norletor.mahak.view.school

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.base.BaseActivity

import classes.ClassroomFragment
import classes.ClassroomSelectListener
import classes.PageClassesFragment

import com.norletor.mahak.R
import com.norletor.mahak.model.Classroom
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing

import livedata.observeValue

import logging.AppLog

import util.ActivityExtensions

import viewmodel.SchoolViewModel
import viewmodel.SchoolViewModelInitializer
import viewmodel.ViewModelInitializer

class ActivitySchool : BaseActivity(), ClassroomSelectListener {

    lateinit var ui: ActivitySchoolUI
    lateinit var viewModel: SchoolViewModel
    lateinit var fragmentPageClasses: PageClassesFragment
    /**
     * Starts true, so fetch-state messages meant for an empty school can show before the first
     * list arrives.
     */
    var classListEmpty = true

    override fun onClassroomClick(classroom: Classroom) {

        // paywall
        val hasAccess = Pricing.hasAccess(
            classroom.pricing,
            viewModel.userAccess
        )

        // Pricing.hasAccess compares the classroom's pricing with the user's access held by the
        // view model.
        if (hasAccess) {

            val fragment = ClassroomFragment.newInstance(
                    classroom.canEdit,
                    classroom.pic,
                    classroom.id,
                    classroom.classId
                )

            // Used as the back-stack entry name; the fragment itself is added with no tag.
            val fragmentTag = "PCLASS${classroom.classId}"

            ActivityExtensions.hideKeyboard(this)
            supportFragmentManager.beginTransaction().run {
                // add rather than replace keeps the classes list under the classroom, so Back pops
                // the classroom and reveals the list again.
                add(R.id.frame_content_child, fragment, null)
                addToBackStack(fragmentTag)
                commit()
            }
        } else {

            Paymentable.fromClassroom(classroom).let { paymentable ->
                showPayment(paymentable) { paid ->
                    if (paid) {
                        // Set only when payment reports success; a cancelled or failed payment
                        // leaves the flag unchanged.
                        viewModel.paymentDone.value = true
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDrawBehindStatusBar(true)

        // May be null; it is passed through unchanged to PageClassesFragment's arguments.
        val logoPath = intent.getStringExtra("extra.LOGO_PATH")

        // ui created
        ui = ActivitySchoolUI(
            this
        ).apply {
            attach()
        }

        // create fragment
        fragmentPageClasses = PageClassesFragment().apply {
            arguments = ActivityExtensions.bundleOf(
                "extra.LOGO_PATH" to logoPath
            )
        }

        // get ViewModel
        val factory = ViewModelInitializer(
            SchoolViewModelInitializer
        )
        viewModel = ActivityExtensions.getViewModel(this, SchoolViewModel::class, factory)

        viewModel.classrooms.observeValue(this) {
            AppLog.e("on load class list:${it.size}")
            // Drops the top back-stack entry, then removes every current fragment, so the new list
            // always starts from an empty container.
            supportFragmentManager.popBackStack()
            supportFragmentManager.beginTransaction().apply {
                supportFragmentManager.fragments.forEach {
                    remove(it)
                }
            }.commit()

            when (it.size) {
                0 -> {
                    classListEmpty = true
                }
                // With exactly one classroom its fragment is shown directly, with no list in
                // between and no back-stack entry.
                1 -> {
                    classListEmpty = false
                    val classroom = it.first()
                    val fragment = ClassroomFragment.newInstance(classroom.canEdit, classroom.pic, classroom.id, classroom.classId)
                    supportFragmentManager.beginTransaction().apply {
                        replace(R.id.frame_content_child, fragment, null)
                        commit()
                    }
                }
                else -> {
                    classListEmpty = false
                    supportFragmentManager.beginTransaction().apply {
                        replace(R.id.frame_content_child, fragmentPageClasses, null)
                        commit()
                    }
                }
            }
        }

        viewModel.fetchState.observeWith(this) {

            when (it.status) {

                FetchState.Status.LOADING -> {
                    ui.showLoading(true)
                }

                FetchState.Status.NO_CONNECTION -> {
                    ui.showLoading(false)

                    // When the connection fails and no classrooms are shown, the
                    // school_has_not_classroom message appears; otherwise any message is hidden.
                    if (classListEmpty) {
                        ui.showMessage(getString(R.string.school_has_not_classroom))
                    } else {
                        ui.hideMessage()
                    }
                }

                FetchState.Status.SUCCESS, FetchState.Status.FINISHED -> {
                    ui.showLoading(false)

                    var handled = false

                    // A success message is shown only when the list is empty and the message is
                    // non-empty; every other case hides the message area.
                    if (classListEmpty && !it.message.isNullOrEmpty()) {
                        ui.showMessage(it.message!!)
                        handled = true
                    }

                    if (!handled) {
                        ui.hideMessage()
                    }

                }

                FetchState.Status.FAILED -> {
                    ui.showLoading(false)

                    // Unlike the other statuses, a failure shows its message even when classrooms
                    // are already on screen.
                    if (it.message.isNullOrEmpty()) {
                        ui.hideMessage()
                    } else {
                        ui.showMessage(it.message)
                    }

                }

                else -> {
                    ui.showLoading(false)
                }

            }
        }

    }


    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. The callback ignores the result value and always sets
     * paymentDone.
     */
    val classroomResultLauncher = registerForActivityResult(
        SheetEnterClassroomCheck.EnterClassroomContract()
    ) {
        viewModel.paymentDone.value = true
    }

    override fun onEnterClassroomClick(classroom: Classroom) {
        classroomResultLauncher.launch(classroom)
    }

    override fun onNewClassroomClick() {}

    /**
     * Returns the same style whatever theme value is passed in.
     */
    override fun getThemeStyle(theme: Int): Int {
        return R.style.AppTheme_NoStatusBg_Fade
    }

    object Launcher {
        /**
         * Puts the logo path under the extra key that onCreate reads back.
         */
        fun start(context: Context, logoPath: String?) {
            Intent(context, ActivitySchool::class.java).run {
                putExtra("extra.LOGO_PATH", logoPath)
                context.startActivity(this)
            }
        }
    }

}
