/*
 * Creates a member account on the server, stores it locally as a child of the signed-in main user,
 * and can upload an avatar for it. syncMember runs these steps in order inside a coroutine: create
 * the session, save the account, then upload the optional file. Each return path reports a single
 * Boolean to the caller on the main dispatcher.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.api.AccountApi
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.log.AppLogger
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class MemberSyncViewModel : ViewModel() {

    companion object {

        fun get(activity: FragmentActivity): MemberSyncViewModel {
            return activity.viewModelFor(MemberSyncViewModel::class, ProducerViewModelFactory { create() })
        }

        private fun create() = MemberSyncViewModel()

    }

    fun syncMember(
        file: File?,
        firstName: String,
        lastName: String?,
        gender: Int,
        ageGroup: String,
        birthDate: Long,
        nationalCode : String?,
        mobile: String?,
        email: String?,
        address : String?,
        callback: (Boolean) -> Unit,
    ) {

        launchInLifecycleScope {

            val response = AccountApi.createSession(
                firstName,
                lastName,
                gender,
                ageGroup,
                birthDate,
                nationalCode,
                mobile,
                email,
                address
            )

            val data = response.data
            // A success flag without data still counts as failure, so later steps can use data
            // without a null check.
            if (!response.isSuccess || data == null) {
                AppLogger.error("add child respons in failed: ${response.message}")
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                return@launchInLifecycleScope
            }

            // A stored main user is required here, and a null throws before any callback result is
            // delivered.
            val mainUser = UserRepository.getUserData()!!

            // parentId links the new member to the main user, and isSelected false stores it
            // without marking it as the selected account.
            UserRepository.saveAccountAndData(
                Account(
                    userId = data.userId,
                    parentId = mainUser.userId,
                    token = data.token,
                    refreshToken = data.refreshToken,
                    level = data.level,
                    expire = data.expire,
                    isSelected = false
                ),
                data = data.userData
            )

            // With no avatar, the member is complete once it is saved, so success is reported
            // right away.
            if (file == null) {

                withContext(Dispatchers.Main) {
                    callback(true)
                }

                return@launchInLifecycleScope
            }

            // The upload is tied to the new member's id, which is sent as a string form field.
            val uploadResponse = AccountApi.uploadAvatar(
                file = file,
                data = hashMapOf(
                    "user_id" to data.userId.toString()
                )
            )

            // Only non-empty returned info replaces the stored user info; a null or empty result
            // keeps the userData saved above.
            uploadResponse.data?.also {
                if (it.isNotEmpty()) {
                    UserRepository.updateUserInfo(
                        id = data.userId,
                        info = it
                    )
                }
            }

            // The result reflects only the upload: the account is already saved, so false here
            // means the member exists without its avatar.
            withContext(Dispatchers.Main) {
                callback(uploadResponse.isSuccess)
            }
        }
    }

}
