/*
 * Shows a non-dismissible bottom sheet that lists sessions, lets the user pick one and passes it
 * to `terminate`. The caller reports progress back through `terminateState`. While it is Loading,
 * the confirm button shows its loading state, and both the button and the exit link are disabled.
 * On Success, the sheet collapses and then `exit` runs. One shared `MutableState` holds the
 * selection, and every row reads and writes it.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.session.viewmodel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Session
import app.ui.common.AlertSheet
import app.ui.common.TextButton
import app.config.ResourceIds
import app.extensions.launchMain
import kotlinx.coroutines.CoroutineScope
import app.base.ui.ImageResourceIds

@Composable
fun TerminateSessionSheet(
    sessions: List<Session>,
    terminate: (Session) -> Unit,
    terminateState: State<FetchState>,
    exit: () -> Unit
) {
    // The sheet starts expanded. Closing it later moves it to the partially expanded state rather
    // than hiding it.
    val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Expanded
    )
    val coroutineScope = rememberCoroutineScope()
    // The success path and the exit link both close through this lambda, so both run the same
    // collapse-then-exit sequence.
    val closeSheet: () -> Unit = {
        closeSheetThenExit(
            coroutineScope = coroutineScope,
            sheetState = sheetState,
            exit = exit
        )
    }
    // Close the sheet once the termination has succeeded
    LaunchedEffect(terminateState.value) {
        // The effect is keyed on the state value, so it restarts whenever that value changes. Only
        // Success closes the sheet; any other state leaves it open.
        if (terminateState.value is FetchState.Success)
            closeSheet()
    }
    // `dismissible = false` is handed to `AlertSheet`. Leaving here goes through `closeSheet`,
    // either from the exit link or after success.
    AlertSheet(sheetState = sheetState, dismissible = false) {
        TerminateSessionUI(
            sessions = sessions,
            terminate = terminate,
            terminateState = terminateState,
            exit = closeSheet
        )
    }
}

private fun closeSheetThenExit(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    exit: () -> Unit
) {
    // `exit` runs in the completion handler of the launched work, after `partialExpand` returns. A
    // coroutine Job also runs this handler when it is cancelled or fails, for example when the
    // remembered scope leaves composition.
    coroutineScope.launchMain { sheetState.partialExpand() }.invokeOnCompletion { exit() }
}

@Composable
private fun TerminateSessionUI(sessions: List<Session>, terminate: (Session) -> Unit, terminateState: State<FetchState>,
                               exit: () -> Unit) {
    // These two flags are always opposites once the effect has run. They start as not loading and
    // are reset from every new `terminateState` value. For example, Loading gives `isNoneLoading`
    // false and `isLoading` true.
    val isNoneLoading = remember { mutableStateOf(true) }
    val isLoading = remember { mutableStateOf(false) }

    // This is the single selection shared by all rows. It stays null until a row or checkbox is
    // tapped, and while it is null the confirm button stays disabled.
    val selectedSession = remember { mutableStateOf<Session?>(null) }
    LaunchedEffect(terminateState.value) {
        isNoneLoading.value =  terminateState.value !is FetchState.Loading
        isLoading.value =  terminateState.value is FetchState.Loading

    }
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, top = 27.dp, end = 30.dp, bottom = 30.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(ImageResourceIds.terminateSessionHeader),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(20.dp))
        // The session count is passed as a format argument to the title string, so 3 sessions
        // gives the title 3 as its argument.
        Text(
            text = stringResource(ResourceIds.terminateSessionTitle, sessions.size),
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 0.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(11.dp))
        // The list is capped at 300 dp tall and scrolls once its rows need more room.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 300.dp),
            state = rememberLazyListState(),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // Every row receives the same `selectedSession`. Tapping one replaces the previous
            // choice, and the old row loses its highlight on recomposition.
            items(sessions){
                SessionItemUI(it, selectedSession)
            }
        }
        Spacer(modifier = Modifier.height(25.dp))
        Box {
            // The button needs both conditions: no request loading and a session chosen. During
            // Loading it stays disabled and shows its loading state.
            TextButton(
                text = stringResource(ResourceIds.terminateSession),
                modifier = Modifier.height(48.dp),
                enabled = isNoneLoading.value && selectedSession.value != null,
                loading =  isLoading.value,
                onClick = { confirmSelection(selectedSession, terminate) }
            )
        }
        Spacer(modifier = Modifier.height(14.dp))
        // The exit link is disabled while loading. Otherwise it reaches `closeSheet` through
        // `dismiss`, which is the `exit` passed in.
        Box(
            Modifier
                .clip(CircleShape)
                .clickable(enabled = isNoneLoading.value, onClick = { dismiss(exit) })
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Text(
                text = stringResource(ResourceIds.exit),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 13.sp,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

private fun confirmSelection(
    selectedSession: MutableState<Session?>,
    terminate: (Session) -> Unit
) {
    // With no selection nothing is called. Otherwise `terminate` receives the currently selected
    // session once per click.
    selectedSession.value?.let(terminate)
}

private fun dismiss(exit: () -> Unit) = exit()

private fun selectSession(selectedSession: MutableState<Session?>, session: Session) {
    // Each row tap overwrites the selection. Tapping the row that is already selected leaves it
    // selected.
    selectedSession.value = session
}

private fun selectSessionToggle(
    selectedSession: MutableState<Session?>,
    session: Session,
    isSelected: Boolean
) {
    // This sets the session as the selection whatever `isSelected` holds, so a checkbox tap acts
    // like a row tap.
    selectedSession.value = session
}

@Composable
private fun SessionItemUI(
    session: Session,
    selectedSession: MutableState<Session?>
) {
    // The border is added only when this row equals the selection under `Session`'s `equals`. The
    // clip comes before `clickable`, so the touch ripple stays inside the rounded shape.
    Row(
        Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surfaceVariant, shape = RoundedCornerShape(20.dp))
            .then(
                if (selectedSession.value == session)
                    Modifier.border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(20.dp))
                else
                    Modifier
            )
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = {
                selectSession(
                    selectedSession,
                    session
                )
            })
            .padding(start = 23.dp, top = 6.dp, end = 15.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(ImageResourceIds.sessionDevice), contentDescription = null)
        Spacer(modifier = Modifier.width(11.dp))
        // The weight lets the text column take the width left over after the icon, the spacers and
        // the checkbox.
        Column(
            Modifier.weight(1f)
        ) {
            Text(
                text = session.device,
                color = Color(0xFF353535),
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = "id: ${session.ip}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The preformatted creation time is shown as given, in a smaller 10 sp size.
            Text(
                text = session.createdAtFormat,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 10.sp,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(modifier = Modifier.width(11.dp))
        // The checked state uses the same comparison as the border, so the checked box and the
        // highlight always agree.
        Checkbox(
            checked = selectedSession.value == session,
            onCheckedChange = { selectSessionToggle(selectedSession, session, it) },
            colors = CheckboxDefaults.colors()
        )
    }
}
