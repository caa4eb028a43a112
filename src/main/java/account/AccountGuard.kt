package account

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.message.MessageActions

/** Lets the user report someone else's item [itemId] of section [section] (1 comment, 2 quote, 44 painting). */
object AccountGuard {
    fun guardActivity(activity: FragmentActivity, itemId: Long, section: Int) = MessageActions.open(activity, itemId, section)

    fun guardFragment(fragment: Fragment, itemId: Long, section: Int) = MessageActions.open(fragment.requireActivity(), itemId, section)

    fun report(activity: FragmentActivity, itemId: Long, section: Int) = MessageActions.open(activity, itemId, section)
}
