/*
 * Shows one recorded web request and its response as scrollable styled text, with a toolbar for
 * going back, sending the response content, posting the log and sharing it. The screen builds the
 * text from the weblog on each composition and passes that same text to the toolbar, so what is
 * shared matches what is shown. A loading flag is derived from the post state in an effect. The
 * back handler and the post and share buttons read that flag. The scroll position is copied into a
 * state that the toolbar receives.
 */
package app.weblog.details

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Weblog
import app.ui.common.Toolbar
import resources.R
import widgets.VisibilityAnimation
import widgets.fontFamilyResource
import java.util.Locale

/**
 * The callbacks only report what the user did; the progress of a post comes back through
 * postState, which this screen reads but never changes.
 */
@Composable
fun WeblogDetailsScreen(
    weblog : Weblog,
    shareLog : (String) -> Unit,
    sendResponseContent : (Weblog) -> Unit,
    postWeblog : (Weblog) -> Unit,
    postState: State<FetchState>,
    onBackPressd: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Updated by the effect below whenever the scroll position changes. That effect is keyed on the scroll state object,
    // which stays the same, so it does not rerun while scrolling.
    val offset = remember { mutableStateOf(0) }
    // true while the weblog is being posted
    val viewAttrs = remember { mutableStateOf(true) }

    // Keyed on the current value, so this reruns on every change of the post state: Loading sets
    // the flag to true and any other state sets it to false. Until it first runs, the flag keeps
    // its initial true, so back handling and the post and share buttons start out disabled.
    LaunchedEffect(postState.value) {
        viewAttrs.value = postState.value is FetchState.Loading
    }
    // While posting, this handler is disabled and does not take the back press, so onBackPressd is
    // not called from here.
    BackHandler(enabled = !viewAttrs.value) { onBackPressd() }
    LaunchedEffect(scrollState) {
        // snapshotFlow emits only when the read value changes, so offset gets one write per
        // distinct scroll position.
        snapshotFlow { scrollState.value }.collect { offset.value = it }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Section titles get the heading font through spans, and the rest uses the Text default.
        // For a request whose method is "post", the first line reads "POST", then a space and the
        // URL.
        val logText = buildAnnotatedString {
            withStyle(SpanStyle(fontFamily = fontFamilyResource(R.font.heading))) {
                append(weblog.request.method.uppercase(Locale.ROOT))
            }
            appendLine(" " + weblog.request.url)
            appendLine()
            withStyle(SpanStyle(fontFamily = fontFamilyResource(R.font.heading))) {
                appendLine("HEADER")
            }
            // Each header is written as "key:value" with no space after the colon, one per line.
            for ((key, value) in weblog.request.headers) {
                appendLine("$key:$value")
            }
            // The BODY section and the blank line before it appear only when the body is non-null.
            // An empty body still prints the heading.
            weblog.request.body?.let { body ->
                appendLine()
                withStyle(SpanStyle(fontFamily = fontFamilyResource(R.font.heading))) {
                    appendLine("BODY")
                }
                appendLine(body)
            }
            appendLine()
            withStyle(SpanStyle(fontFamily = fontFamilyResource(R.font.heading))) {
                appendLine("RESPONSE")
            }
            // A null response content prints a fixed placeholder, so the RESPONSE heading is never
            // left without a line under it.
            appendLine(weblog.response.content ?: "Not has content")
            // The ERROR section appears only when an error is recorded, with its message and stack
            // trace on separate lines.
            weblog.error?.let { error ->
                appendLine()
                withStyle(SpanStyle(fontFamily = fontFamilyResource(R.font.heading))) {
                    appendLine("ERROR")
                }
                appendLine(error.message)
                appendLine(error.stackTrace)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // Leaves room at the top, because the toolbar is placed later in the same Box and is
            // drawn over the column.
            Spacer(modifier = Modifier.height(52.dp))
            Text(
                text = logText,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Passes the MutableState itself rather than its value, so the flag is read inside the
        // toolbar's own content.
        val actions: @Composable RowScope.() -> Unit = {
                WeblogDetailsToolbar(
                    weblog,
                    viewAttrs,
                    shareLog,
                    logText,
                    sendResponseContent,
                    postWeblog,
                )
            }
        // Toolbar is Java taking the composer: the offset drives its shadow and
        // the actions fill its end; mask 14 leaves title and colors to their defaults.
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        Toolbar.Toolbar(Modifier.fillMaxWidth(), null, 0L, 0L, offset, actions as Function3<RowScope, Composer, Int, Unit>,
            onBackPressd, currentComposer, 0, 14)
    }
}

/**
 * Content for the toolbar's end slot. It needs RowScope for the weighted spacer.
 */
@Composable
private fun RowScope.WeblogDetailsToolbar(
    weblog: Weblog,
    viewAttrs: MutableState<Boolean>,
    shareLog: (String) -> Unit,
    logText: AnnotatedString,
    sendResponse: (Weblog) -> Unit,
    postWeblog: (Weblog) -> Unit,
) {
    // Weight 1 takes all free width in the row, which pushes the icons to its end.
    Spacer(modifier = Modifier.weight(1f))
    // The send button is shown only when there is content to send. Unlike the other two, it stays
    // clickable while posting.
    if (weblog.response.content != null) {
        Icon(
            painter = painterResource(R.drawable.ic_send_response),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .clickable { sendResponse(weblog) }
                .padding(8.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
    }
    // The fixed 40dp box centers both children, so the progress indicator sits over the post icon
    // instead of shifting the row.
    Box(
        modifier = Modifier.size(40.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_post),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(enabled = !viewAttrs.value) { postWeblog(weblog) }
                .padding(8.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
        VisibilityAnimation(viewAttrs.value) {
            CircularProgressIndicator()
        }
    }
    // Shares logText.text, which is the plain string without the font spans.
    Icon(
        imageVector = Icons.Default.Share,
        contentDescription = null,
        modifier = Modifier
            .clip(CircleShape)
            .clickable(enabled = !viewAttrs.value) { shareLog(logText.text) }
            .padding(8.dp),
        tint = MaterialTheme.colorScheme.onBackground,
    )
}
