/*
 * Lists school-wide contacts and opens a chat when one is tapped. The view model is created
 * without a class id. Its contacts and fetch state flow into the shared list and the UI, and
 * search text from the UI becomes its query. Unlike the classroom screen, this one registers no
 * group-change receiver.
 */
package com.norletor.mahak.module.school.ui.view.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.school.ui.view.lesson.chat.ActivityLessonChat
import school.contact.SchoolContact
import contactviewmodel.SchoolContactViewModel

public class ActivitySchoolContact : BaseActivity() {

    private lateinit var ui: ActivitySchoolContactUI
    private lateinit var viewModel: SchoolContactViewModel
    private lateinit var adapter: AdapterSchoolContact
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private val contacts: ArrayList<SchoolContact> = arrayListOf()

    private fun onChangedFetchState(state: FetchState) {
        ui.updateFetchState(state)
    }

    private fun onClickContact(contact: SchoolContact) {
        // Students and teachers get a direct chat by contact id, support passes contact id 0, and
        // groups and channels pass null. Other types are ignored.
        when (contact.type) {
            "student", "teacher" -> ActivityLessonChat.start(this, contact.classId, 0L, contact.groupId, contact.contactId)
            "support" -> ActivityLessonChat.start(this, contact.classId, 0L, contact.groupId, 0L)
            "group", "channel" -> ActivityLessonChat.start(this, contact.classId, 0L, contact.groupId, null)
        }
    }

    /**
     * The list is cleared and refilled, then the whole list is redrawn, because the adapter reads
     * from this same list.
     */
    private fun onLoadContacts(contacts: List<SchoolContact>) {
        this.contacts.clear()
        this.contacts.addAll(contacts)
        adapter.notifyDataSetChanged()
    }

    private fun search(query: String) {
        viewModel.setQuery(query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = SchoolContactViewModel.create(this)
        ui = ActivitySchoolContactUI(this, ::search).attach()
        adapter = AdapterSchoolContact(contacts, ::onClickContact)
        val list: RecyclerView = ui.getRecyclerView()
        list.setAdapter(adapter)
        viewModel.observeContacts(this, ::onLoadContacts)
        viewModel.observeState(this, ::onChangedFetchState)
    }

    public companion object {
        public fun start(context: Context) {
            context.startActivity(
                Intent(context, ActivitySchoolContact::class.java)
            )
        }
    }
}
