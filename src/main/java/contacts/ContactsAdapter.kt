package contacts

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Contact
import com.norletor.mahak.view.other.contact.ItemContactUI
import com.norletor.mahak.view.other.contact.ItemContactUserUI

/**
 * The messages of the contact-us thread, newest first, one ItemContactUserUI row each. [actions]
 * is the screen the rows report to.
 */
class ContactsAdapter(private val actions: ContactActions) : PagingDataAdapter<Contact, ContactsAdapter.Holder>(Diff) {

    class Holder(val item: ItemContactUI) : RecyclerView.ViewHolder(item.getRootView())

    /** The signed-in user's data; kept for the rows that need it. */
    private var userData: UserData? = null

    fun setUserData(data: UserData?) {
        userData = data
    }

    fun isEmpty(): Boolean = itemCount == 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(ItemContactUserUI(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.item.bind(getItem(position))

    private object Diff : DiffUtil.ItemCallback<Contact>() {
        override fun areItemsTheSame(oldItem: Contact, newItem: Contact) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem
    }
}
