/*
 * Submits a role code through the shared delegate and reports the outcome back to the caller.
 * submitCode picks one of four delegate calls by the code's type. It then switches to the main
 * context to show any success message and pass the response to the callback. If the submit
 * succeeded, it starts a user sync after that. The Factory companion gets the instance through
 * viewModelFor, using a producer that builds a new AuthViewModel.
 */
package app.auth

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.auth2.UserSyncer
import app.delegate.SharedDelegate.instance as SharedDelegate
import app.delegate.submitOffCode
import app.delegate.submitMorabbiCode
import app.delegate.submitOrganizationCode
import app.delegate.submitPresenterCode
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.user.RoleClassifier
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.Respond

class AuthViewModel : ViewModel() {


    fun submitCode(context: Context, code: RoleClassifier, callback: (Respond<Any?>) -> Unit) {
        launchIoInLifecycleScope {
            // Any type other than OFF, MORABBI or ORGANIZATION falls through to the presenter
            // submit.
            val respond = when (code.type) {
                RoleClassifier.RoleType.OFF -> SharedDelegate.submitOffCode(code.value)
                RoleClassifier.RoleType.MORABBI -> SharedDelegate.submitMorabbiCode(code.value)
                RoleClassifier.RoleType.ORGANIZATION -> SharedDelegate.submitOrganizationCode(code.value)
                else -> SharedDelegate.submitPresenterCode(code.value)
            }
            withMainContext {
                if (respond.isSuccess) {
                    respond.message?.let { message ->
                        Toast.makeText(context, message, Toast.LENGTH_LONG).apply { show() }
                    }
                }
                // The callback runs for every response, failures included, after any toast has
                // been shown.
                callback.invoke(respond)
            }

            // The sync starts only after the main-context block finishes, and only for a
            // successful response.
            if (respond.isSuccess) {
                UserSyncer().trySyncUser()
            }
        }
    }


    companion object Factory {
        operator fun get(activity: FragmentActivity): AuthViewModel {
            return activity.viewModelFor(AuthViewModel::class, ProducerViewModelFactory {
                AuthViewModel()
            })
        }
    }
}
