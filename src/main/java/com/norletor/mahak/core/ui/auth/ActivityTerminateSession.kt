/*
 * Shows a Compose sheet listing sessions the user may terminate. newIntent serializes the session
 * list to a string with ApiConfig.httpClientLazy and adds username and token. onCreate reads these
 * extras back, decodes the list and gives username and token to a SessionViewModel. The sheet's
 * terminate action goes to the view model, whose state flow drives the sheet, and on exit the
 * activity sets RESULT_OK only if that state is a success.
 */
package com.norletor.mahak.core.ui.auth

import app.network.ApiConfig
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.session.viewmodel.SessionViewModel
import app.session.viewmodel.TerminateSessionSheet
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Session
import app.base.ui.BaseThemedActivity
import app.ui.theme.AppTheme
import androidx.activity.compose.setContent
import kotlinx.serialization.builtins.ListSerializer

class ActivityTerminateSession : BaseThemedActivity() {
  companion object {

    /**
     * Argument keys
     */
    private const val extra_SESSIONS = "extra.SESSIONS"
    private const val extra_USERNAME = "extra.USERNAME"
    private const val extra_TOKEN = "extra.TOKEN"

    /**
     * Create an [Intent] to this Activity
     *
     * @param context
     * @param sesseions  sessions offered for termination
     *
     * @return created [Intent] to [ActivityTerminateSession]
     */
    fun newIntent(context: Context, sesseions: List<Session>, username : String, token : String): Intent =
      Intent(context, ActivityTerminateSession::class.java)
        .putExtra(extra_SESSIONS, ApiConfig.httpClientLazy.encodeToString(ListSerializer(Session.serializer()), sesseions))
        .putExtra(extra_USERNAME, username)
        .putExtra(extra_TOKEN, token)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing sessions extra gives an empty list; decoding uses the same serializer as
    // newIntent, so both sides must stay in step.
    val sessionList = intent.getStringExtra(extra_SESSIONS)?.let{ ApiConfig.httpClientLazy.decodeFromString(ListSerializer(Session.serializer()), it) } ?: emptyList()
    val username = intent.getStringExtra(extra_USERNAME)
    val token = intent.getStringExtra(extra_TOKEN)

    // Without both username and token, no content is set and the activity is not finished here.
    if(username == null || token == null)
      return
    else {
      setContent {
        AppTheme {
          // The factory lambda runs only when no view model exists for this owner yet, so a
          // configuration change keeps the instance built with the first username and token.
          val terminateSessionVM = viewModel { SessionViewModel(username, token) }
          // Idle is shown until the view model's flow emits its first state.
          val state = terminateSessionVM.state.collectAsState(FetchState.Idle())

          TerminateSessionSheet(
            sessions = sessionList,
            terminate = terminateSessionVM::submitSession,
            terminateState = state,
            exit = {
              if (state.value is FetchState.Success) setResult(RESULT_OK)
              finishAfterTransition()
            }
          )
        }
      }
    }
  }
}
