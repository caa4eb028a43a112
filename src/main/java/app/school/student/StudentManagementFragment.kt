/*
 * Fragment screen that shows a paged student list, adds a student by mobile number, removes one
 * after a confirmation dialog, and reloads the list on request. createContentView wires
 * everything: the UI gets the add and refresh handlers, the adapter gets the delete handler, and
 * the view model's results feed the adapter as PagingData. The adapter's load states then drive
 * the progress, retry and empty indicators. Add and remove requests show the add indicator until
 * their view-model callback arrives. Afterwards they report a failure message as a toast.
 */
package app.school.student

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.config.ResourceIds
import extensions.isEndOfPagination
import extensions.isRefreshError
import app.viewmodel2.RegistrationViewModel
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.school.model.Student
import com.norletor.mahak.module.school.ui.view.mng.ManagementFragment
import com.norletor.mahak.module.school.ui.view.mng.ToolbarSchoolManagementUI
import com.norletor.mahak.module.school.ui.view.mng.student.FragmentMngStudentsUI
import kotlinx.coroutines.launch

class StudentManagementFragment : ManagementFragment() {

    private lateinit var ui: FragmentMngStudentsUI
    private lateinit var viewModel: RegistrationViewModel
    private lateinit var adapter: StudentListAdapter

    /**
     * This sets all three lateinit fields, so no other method here may run before it.
     */
    override fun createContentView(toolbar: ToolbarSchoolManagementUI): View {
        ui = FragmentMngStudentsUI(
            requireContext(),
            ::addStudent,
            ::refreshAdapter
        )

        adapter = StudentListAdapter(::deleteStudent)
        // updateButtons reads adapter.itemCount, so the adapter must be assigned before this
        // listener can fire.
        adapter.addLoadStateListener { updateButtons(it) }
        ui.lisView.adapter = adapter

        // The view model comes from the activity plus pageId, not from this fragment.
        viewModel = RegistrationViewModel.obtain(requireActivity(), pageId)
        viewModel.observeResult(this) { onLoadStudents(it as PagingData<Student>) }

        return ui.contentView
    }

    /**
     * Each indicator appears only while the list is empty. For example, a refresh that is Loading
     * with 5 items already shown keeps the progress hidden.
     */
    private fun updateButtons(states: CombinedLoadStates) {
        val isRefreshLoading = states.refresh is LoadState.Loading
        val visibleState = adapter.itemCount == 0
        ui.setProgressVisible(isRefreshLoading && visibleState)
        ui.setRetryVisible(states.isRefreshError() && visibleState)
        ui.setEmptyVisible(states.isEndOfPagination && visibleState)
    }

    private fun onLoadStudents(pagingData: PagingData<Student>) {
        // submitData suspends while this PagingData is collected, so it runs in the view lifecycle
        // scope and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    private fun deleteStudent(student: Student) {
        alert { showDeleteDialog(student, this) }
    }

    private fun showDeleteDialog(student: Student, alertBuilder: DialogAlert.Builder) {
        alertBuilder.run {
            setTitle(ResourceIds.deleteStudentTitle)
            setMessage(ResourceIds.deleteStudentMessage)
            // Only the positive button leads to removal. The negative button has no action set
            // here.
            setPositiveButton(ResourceIds.deleteStudentConfirm) { removeStudent(student) }
            setNegativeButton(ResourceIds.cancel)
        }
    }

    private fun removeStudent(student: Student) {
        // The indicator is cleared in onDeleteStudentResult, whether the request succeeds or
        // fails.
        ui.setAddVisible(true)
        viewModel.registerStudent(student, ::onDeleteStudentResult)
    }

    private fun onDeleteStudentResult(respond: Respond<Any?>) {
        ui.setAddVisible(false)
        if (!respond.isSuccess) {
            // A failure without a message shows nothing.
            respond.message?.let {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun addStudent(mobile: String) {
        ui.setAddVisible(true)
        viewModel.registerByMohrNumber(mobile, ::onAddStudentResult)
    }

    private fun onAddStudentResult(respond: Respond<Any?>) {
        ui.setAddVisible(false)

        if (respond.isSuccess) {
            // The mobile input is cleared only on success. On failure the entered number stays.
            ui.clearMobileInput()
        } else {
            respond.message?.let {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun refreshAdapter() {
        // The UI triggers this through the handler it was given in createContentView.
        adapter.refresh()
    }
}
