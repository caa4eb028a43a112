package com.norletor.mahak.core.ui.weblog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.compose.collectAsLazyPagingItems
import app.network.ApiConfig
import app.weblog.details.WeblogUiKt
import com.norletor.mahak.core.data.db.weblog.WeblogRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Weblog
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The network log opened from the shake button: the logged calls (weblogScreen) and, on a click,
 * one call's details. The stop action turns logging off (ApiConfig's client settings); clear
 * empties the log; the share actions hand the text on to the system share sheet.
 */
class ActivityWeblog : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityWeblog::class.java))
        }
    }

    private val isIntercepting = mutableStateOf(ApiConfig.settingsValue != null)
    private val postState = mutableStateOf<FetchState>(FetchState.IDLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val weblogs = Pager(PagingConfig(pageSize = 30)) { WeblogRepository.observeLogs() }.flow.cachedIn(lifecycleScope)
        setContent {
            MaterialTheme {
                WeblogUiKt.weblogScreen(
                    weblogs.collectAsLazyPagingItems(),
                    isIntercepting,
                    { stopLogger() },
                    { lifecycleScope.launch { WeblogRepository.deleteAll() } },
                    { text: String -> share(text) },
                    { weblog: Weblog -> share(weblog.response.content.orEmpty()) },
                    { weblog: Weblog -> postWeblog(weblog) },
                    postState,
                    { finish() },
                    currentComposer,
                    0
                )
            }
        }
    }

    private fun stopLogger() {
        ApiConfig.settingsValue = null
        isIntercepting.value = false
    }

    /** No server call takes a weblog, so the whole record is handed on as JSON text. */
    private fun postWeblog(weblog: Weblog) {
        share(
            Json.encodeToString(Weblog.Request.serializer(), weblog.request) + "\n" +
                Json.encodeToString(Weblog.Response.serializer(), weblog.response)
        )
    }

    private fun share(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, null))
    }
}
