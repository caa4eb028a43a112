/*
 * Tracks the progress of submitting a session as a FetchState flow. submitSession moves it from
 * Idle to Loading, then to Success or Error depending on two calls made in sequence.
 */
package app.session.viewmodel

import androidx.lifecycle.ViewModel
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.extensions.launchInLifecycleScope
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.JWT
import com.norletor.mahak.core.data.model.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SessionViewModel(private val username: String, private val token: String) : ViewModel() {
  
  private val MutableState = MutableStateFlow<FetchState>(FetchState.Idle())
  
  val state = MutableState.asStateFlow()
  
  fun submitSession(session: Session) {
    launchInLifecycleScope {
      MutableState.value = FetchState.Loading()
      
      //fetch token for the session
      val respond = AccountApi.fetchNotifications(token, session.id)
      // A failed first call stops here, so nothing is saved.
      if (!respond.isSuccess) {
        MutableState.value = FetchState.Error(respond.message, respond.errorsAsString)
        return@launchInLifecycleScope
      }
      
      //save session
      val jwt = respond.data as JWT
      // The session is saved under the username passed to the constructor.
      val saveRespond = BaseAuthCommand.saveSession(username, jwt)
      
      //validate respond
      if (saveRespond.isSuccess) MutableState.value = FetchState.Success()
      else MutableState.value = FetchState.Error(saveRespond.message, saveRespond.errorsAsString)
    }
  }
}
