/*
 * Shows classrooms from a view model in a recycler view, passes taps to the host activity, and
 * sends the toolbar's query text to the view model's filter. Classroom updates go from the view
 * model's observer through onClassroomsChanged into setClassrooms, which refills the one list the
 * adapter was built with and then notifies it. onCreateView must build ui before it registers the
 * observers, because setClassrooms writes ui.empty.
 */
package com.norletor.mahak.module.school.ui.view

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.AnimatedFragment
import app.school.classroom.ClassroomAdapter
import app.school.classroom.ClassroomSelectionListener
import com.norletor.mahak.model.UserAccount
import com.norletor.mahak.module.school.model.Classroom
import app.viewmodel2.ClassroomListViewModel

class ClassroomsFragment: AnimatedFragment() {
    private lateinit var ui: FragmentClassroomsUI
    private lateinit var viewModel: ClassroomListViewModel
    private var userId: Long? = null
    private val classrooms = mutableListOf<Classroom>()
    /**
     * The adapter keeps this exact list instance, so updates must change the list in place and
     * never replace it.
     */
    private val adapter = ClassroomAdapter(classrooms, ::onSelectClass)
    /**
     * If the host activity does not implement ClassroomSelectionListener, the tap is silently
     * dropped.
     */
    private fun onSelectClass(classroom: Classroom) {
        (activity as? ClassroomSelectionListener)?.onClassroomSelected(classroom)
    }

    companion object {
        fun newInstance(logoPath: String?) = ClassroomsFragment().apply {
            // The key must match the one read in onCreateView; a null path is stored as null.
            arguments = bundleOf("extra.LOGO_PATH" to logoPath)
        }
    }

    private fun onClassroomsChanged(classrooms: List<Classroom>) {
        setClassrooms(classrooms)
    }

    private fun onUserAccountChanged(account: UserAccount?) {
        userId = account?.userId
    }

    /**
     * Only the new value is used; the old path is ignored.
     */
    private fun onPathChanged(oldPath: String?, newPath: String?) {
        viewModel.setFilter(newPath)
    }

    /**
     * The list is cleared first, so an empty input leaves it empty and switches ui to its empty
     * state.
     */
    private fun setClassrooms(classrooms: List<Classroom>) {
        this.classrooms.clear()
        if (classrooms.isEmpty()) {
            ui.empty = true
        } else {
            ui.empty = false
            this.classrooms.addAll(classrooms)
        }
        adapter.notifyDataSetChanged()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val logoPath = this.arguments?.getString("extra.LOGO_PATH", null)
        ui = FragmentClassroomsUI(requireContext())
        ui.toolbar.setLogoPath(logoPath)
        ui.recyclerView.adapter = adapter
        viewModel = ClassroomListViewModel.factory.get(requireActivity()).apply {
            // The cast is unchecked, so a list with other element types would only fail later,
            // when an element is used as a Classroom.
            observeClassrooms(this@ClassroomsFragment) { classrooms -> @Suppress("UNCHECKED_CAST") onClassroomsChanged(classrooms as List<Classroom>) }
            observeAccounts(this@ClassroomsFragment) { account -> onUserAccountChanged(account as UserAccount?) }
        }
        // viewModel is assigned just above, so onPathChanged can call setFilter on it.
        ui.toolbar.query.observe(::onPathChanged)

        return ui.rootView
    }
}
