/*
 * Gates message actions on the current account. Each guest-checked method reads an account through
 * UserRepository with runBlocking, and a null result or a guest shows a dialog offering
 * authentication instead of doing the work. Signed-in users go on to open message actions, post a
 * comment, upload a voice file, or like and unlike through RecordUploader and RecordFetcher inside
 * launchInLifecycleScope. Results reach the caller as a Boolean callback, mostly delivered inside
 * withMainContext; reply and edit skip the account check.
 */
package app.messaging

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.action.AppNavigator
import app.api.RecordFetcher.INSTANCE as RecordFetcher
import app.api.RecordUploader.INSTANCE as RecordUploader
import app.config.ResourceIds
import app.extensions.launchInLifecycleScope
import app.extensions.withMainContext
import app.message.MessageActions
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.setPositiveButton
import com.norletor.mahak.core.ui.dialog.showDialog
import media.player.VoicePlayer
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * Abstract, so it is only used through a subclass; the Application argument goes only into the
 * VoicePlayer below.
 */
abstract class MessageViewModel(application: Application) :
    ViewModel() {
    /**
     * Created once per view model instance from the constructor's Application.
     */
    val repository = VoicePlayer(application)



    fun handleMessageAction(
        activity: FragmentActivity,
        messageId: Long,
        contextType: Int
    ) {
        // runBlocking holds the calling thread until the account lookup returns, so the branch
        // below is chosen synchronously before anything is shown.
        val user = runBlocking { UserRepository.instance.countAccounts() }
        // A missing account is handled the same as a guest; the dialog's positive button opens
        // authentication, and this method has no callback to report the refusal.
        if (user == null || user.isGuest) {
            showDialog(activity) {
                setTitle(ResourceIds.report_clear_confirmation)
                setMessage(ResourceIds.notes_label_editdialog_pass)
                setPositiveButton(ResourceIds.action_settings) {
                    AppNavigator.INSTANCE.openAuth(activity)
                }
                setNegativeText(ResourceIds.action_cancel)
            }
        } else {
            MessageActions.open(activity, messageId, contextType)

        }
    }

fun launchAddReply(
    contextType: Int,
    messageId: Long,
    parentId: Long,
    text: String,
    callback: (Boolean) -> Unit
) {
    launchInLifecycleScope {
        // There is no account check here, unlike the guest-checked paths; the reply is posted
        // under parentId and only the success flag of the result reaches callback.
        val respond = RecordUploader.addReply(contextType, messageId, parentId, text)
        // callback runs inside withMainContext, only after the upload call has returned.
        withMainContext {
            callback(respond.isSuccess)
        }
    }
}
    fun launchEditComment(
        contextType: Int,
        messageId: Long,
        text: String,
        callback: (Boolean) -> Unit
    ) {
        launchInLifecycleScope {
            // Same shape as launchAddReply: no account check, and only isSuccess is passed on.
            val respond = RecordUploader.editComment(contextType, messageId, text)
            withMainContext {
                callback(respond.isSuccess)
            }
        }
    }

    fun sendVoiceWithGuestCheck(
        context: Context,
        url: String,
        voice: File,
        duration: Long,
        callback: (Boolean) -> Unit
    ) {
        val user = runBlocking { UserRepository.instance.countAccounts() }
        if (user == null || user.isGuest) {
            // callback(false) fires before the dialog, so the caller learns of the refusal at
            // once, whether or not the user then goes on to authenticate.
            callback(false)
            showDialog(context) {
                setTitle(ResourceIds.report_clear_confirmation)
                setMessage(ResourceIds.notes_label_editdialog_pass)
                setPositiveButton(ResourceIds.action_settings) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(ResourceIds.action_cancel)
            }
        } else {
            launchInLifecycleScope {
                // Duration is sent as a string field, so 4500 becomes "length" to "4500"; callback
                // is handed straight to uploadAudioFile, not wrapped in withMainContext, so when
                // and where it runs depends on that call.
                RecordUploader.uploadAudioFile(url, voice, hashMapOf("length" to duration.toString()),callback)
            }
        }
    }

    fun sendTextWithGuestCheck(
        context: Context,
        contextType: Int,
        messageId: Long,
        text: String,
        callback: (Boolean) -> Unit
    ) {
        val user = runBlocking { UserRepository.instance.countAccounts() }
        if (user == null || user.isGuest) {
            // Same guest path as sendVoiceWithGuestCheck: fail the callback first, then offer
            // authentication.
            callback(false)
            showDialog(context) {
                setTitle(ResourceIds.report_clear_confirmation)
                setMessage(ResourceIds.notes_label_editdialog_pass)
                setPositiveButton(ResourceIds.action_settings) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(ResourceIds.action_cancel)
            }
        } else {
            launchInLifecycleScope {
                val respond = RecordUploader.addComment(contextType, messageId,text)
                withMainContext {
                    callback(respond.isSuccess)
                }
            }
        }
    }

    /**
     * The account check runs before type is looked at, so a guest gets false whether the request
     * was a like or an unlike.
     */
    fun setLikeWithGuestCheck(
        context: Context,
        contextType: Int,
        messageId: Long,
        type: Int?,
        callback: (Boolean) -> Unit
    ) {
        val user = runBlocking { UserRepository.instance.countAccounts() }
        if (user == null || user.isGuest) {
            callback(false)
            showDialog(context) {
                setTitle(ResourceIds.report_clear_confirmation)
                setMessage(ResourceIds.notes_label_editdialog_pass)
                setPositiveButton(ResourceIds.action_settings) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(ResourceIds.action_cancel)
            }
        } else {
            launchInLifecycleScope {
                // Only a type of exactly 1 likes; any other value, including null, takes the
                // like back (unlike).
                val respond =
                    if (type == 1) RecordFetcher.like(contextType, messageId)
                        else RecordFetcher.unlike(contextType, messageId)
                withMainContext {
                    callback(respond.isSuccess)
                }
            }
        }
    }
}
