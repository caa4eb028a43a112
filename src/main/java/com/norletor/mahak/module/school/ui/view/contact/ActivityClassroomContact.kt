/*
 * Lists the contacts of one classroom and opens a chat when one is tapped. The view model, keyed
 * by the class id from the intent, feeds contacts and fetch state to this screen. The adapter is
 * built over the contacts list, so onLoadContacts refills that list in place and notifies the
 * adapter. Search text from the UI becomes the view model's query. A group-change receiver is
 * registered in onCreate and unregistered in onDestroy, and each change refreshes the list.
 */
package com.norletor.mahak.module.school.ui.view.contact

import app.log.AppLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.media2.MessageGroupReceiver
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.school.ui.view.lesson.chat.ActivityLessonChat
import school.contact.ClassroomContact
import viewmodel.SchoolViewModel

public class ActivityClassroomContact : BaseActivity() {

    private lateinit var ui: ActivityClassroomContactUI
    private lateinit var viewModel: SchoolViewModel
    private lateinit var adapter: AdapterClassroomContact
    private var groupChangeReceiver: MessageGroupReceiver? = null
    /**
     * This list is shared by reference with the adapter, so it is only changed in place and never
     * reassigned.
     */
    private val contacts: ArrayList<ClassroomContact> = arrayListOf()

    private fun onChangedFetchState(state: FetchState) {
        ui.updateFetchState(state)
    }

    private fun onClickContact(contact: ClassroomContact) {
        // Students and teachers open a direct chat with the contact id, support passes contact id
        // 0, and groups and channels pass null. Any other type does nothing.
        when (contact.type) {
            "student", "teacher" -> ActivityLessonChat.start(this, contact.classId, 0L, contact.groupId, contact.contactId)
            "support" -> ActivityLessonChat.start(this, contact.classId, 0L, contact.groupId, 0L)
            "group", "channel" -> ActivityLessonChat.start(this, contact.classId, 0L, contact.groupId, null)
        }
    }

    private fun onLoadContacts(contacts: List<ClassroomContact>) {
        this.contacts.clear()
        this.contacts.addAll(contacts)
        adapter.notifyDataSetChanged()
    }

    private fun search(query: String) {
        viewModel.setQuery(query)
    }

    /**
     * The class id and previous group id are not used, so any group change reloads the whole list.
     */
    private fun onGroupChanged(classId: Long, previousGroupId: Long, groupId: Long) {
        AppLogger.debug("on changed group id to :" + groupId + " so refreshing list")
        viewModel.refresh()
    }

    private fun registerGroupChangeReceiver() {
        // Removing an existing receiver first keeps at most one registered, even if this is called
        // again.
        unregisterGroupChangeReceiver()
        val receiver: MessageGroupReceiver = MessageGroupReceiver()
        receiver.setListener { classId, previousGroupId, groupId ->
            onGroupChanged(classId, previousGroupId, groupId)
        }
        MessageGroupReceiver.Companion.register(this, receiver)
        groupChangeReceiver = receiver
    }

    private fun unregisterGroupChangeReceiver() {
        groupChangeReceiver?.let { receiver ->
            unregisterReceiver(receiver)
            groupChangeReceiver = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives class id 0.
        val classId: Long = intent.getLongExtra("extra.CLASS_ID", 0L)
        AppLogger.debug("classId:" + classId)
        registerGroupChangeReceiver()
        viewModel = SchoolViewModel.get(this, classId)
        ui = ActivityClassroomContactUI(this, ::search).attach()
        adapter = AdapterClassroomContact(contacts, ::onClickContact)
        val list: RecyclerView = ui.getRecyclerView()
        list.setAdapter(adapter)
        viewModel.observeItems(this, ::onLoadContacts)
        viewModel.observeState(this, ::onChangedFetchState)
    }

    override fun onDestroy() {
        unregisterGroupChangeReceiver()
        super.onDestroy()
    }

    public companion object {
        public fun start(context: Context, classId: Long) {
            context.startActivity(
                Intent(context, ActivityClassroomContact::class.java)
                    .putExtra("extra.CLASS_ID", classId)
            )
        }
    }
}
