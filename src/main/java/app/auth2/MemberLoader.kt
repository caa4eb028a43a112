/*
 * Fetches the member list for the current account and replaces the locally stored member accounts
 * and user data, with that account as their parent. It returns null when there is no account, the
 * call fails or the data is null; otherwise it returns the fetched list.
 */
package app.auth2

import app.api.AccountApi
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Member
import com.norletor.mahak.core.data.model.UserData

class MemberLoader {

    suspend fun fetchMembers(): List<Member>? {
        return loadMembers()
    }

    private suspend fun loadMembers(): List<Member>? {
        val account = UserRepository.countAccounts() ?: return null
        val userId = account.userId

        val respond = AccountApi.fetchCurrentUser()
        if (!respond.isSuccess) return null

        val members = respond.data ?: return null
        // An empty list skips storage, so previously saved member rows remain; the empty list is
        // still returned.
        if (members.isNotEmpty()) {
            val mAccounts: MutableList<Account> = ArrayList<Account>(members.size)
            val accountData: MutableList<UserData> = ArrayList()

            // Each member yields two rows. The first is its own UserData, mutated in place with
            // parentId and level. The second is a new unselected Account linked to the current
            // user by parentId.
            for (member in members) {
                val user = member.userData
                user.parentId = userId
                user.userLevel = member.level
                accountData.add(user)
                mAccounts.add(
                        Account(
                            userId = member.userId,
                            parentId = userId,
                            username = member.userData.username,
                            token = member.token,
                            refreshToken = member.refreshToken,
                            level = member.level,
                            expire = member.expire,
                            isSelected = false,
                        )
                    )
            }

            // Both lists are built in the same loop, so index i in each describes the same member.
            UserRepository.replaceAllData(userId, mAccounts, accountData)
        }

        return members
    }

}
