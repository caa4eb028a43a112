/*
 * Two bottom-sheet composables that share one look: top corners rounded by 20dp, a 20% black scrim
 * and no drag handle. AlertSheet builds a dialog-style sheet on BottomSheetScaffold, starting
 * expanded with no peek height. Back presses, scrim taps and the confirm and cancel buttons all go
 * through one dismiss lambda. That lambda animates the sheet to hidden on a coroutine and calls
 * onDismiss when the job finishes. A swipe that settles the sheet at PartiallyExpanded calls
 * onDismiss directly. BottomSheet passes its arguments through to ModalBottomSheet and adds the
 * shared styling.
 */
package app.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.ResourceIds
import app.extensions.launchMain
import app.log.AppLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Shows an alert-style sheet whose parts are each optional: icon, title, custom content, confirm
 * button, message and cancel link. onDismiss can be reached in two ways: after a hide animation
 * started by back, scrim, confirm or cancel, or when the sheet state settles at PartiallyExpanded.
 * The default sheetState starts Expanded and keeps the Hidden state available, so hide() has a
 * target.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertSheet(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    title: String? = null,
    message: String? = null,
    dismissible: Boolean = true,
    confirmEnabled: Boolean = true,
    confirmText: String? = null,
    onConfirm: (() -> Unit)? = null,
    confirmDismisses: Boolean = true,
    cancelEnabled: Boolean = true,
    cancelText: String? = stringResource(ResourceIds.cancel),
    onCancel: (() -> Unit)? = null,
    cancelDismisses: Boolean = true,
    onDismiss: () -> Unit = ::emptyAction,
    confirmBold: Boolean = false,
    sheetState: SheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Expanded,
        skipHiddenState = false,
    ),
    sheetSwipeEnabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {},
) {
    // The scaffold state wraps the caller's sheetState. Hiding through
    // scaffoldState.bottomSheetState therefore moves the same state that the LaunchedEffect below
    // watches.
    val scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(sheetState)
    val scope: CoroutineScope = rememberCoroutineScope()
    // hides the sheet, then reports the dismissal
    val dismiss: () -> Unit = remember(scope, scaffoldState, onDismiss) {
        {
            // Because the remember keys include onDismiss, passing a new lambda each recomposition
            // rebuilds dismiss. Without that key, dismiss would keep calling the first onDismiss
            // it captured.
            launchDismissOnHide(scope, scaffoldState, onDismiss)
        }
    }

    // 监听下滑取消,等同让BottomSheetState转成为Dismissed状态
    LaunchedEffect(sheetState.currentValue) {
        AppLogger.d("on changed sheet state:${sheetState.currentValue}")
        // With a peek height of 0, PartiallyExpanded shows nothing on screen. hide() settles at
        // Hidden instead, so this branch does not call onDismiss a second time for a button or
        // back dismissal. A sheetState that starts at PartiallyExpanded calls onDismiss on the
        // first composition.
        if (sheetState.currentValue == SheetValue.PartiallyExpanded) {
            onDismiss()
        }
    }

    // Back is intercepted only when dismissible is true. The confirm and cancel buttons ignore
    // dismissible and dismiss according to their own flags.
    BackHandler(enabled = dismissible, onBack = { invokeDismiss(dismiss) })

    BottomSheetScaffold(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .navigationBarsPadding()
                    .imePadding()
                    .padding(start = 0.dp, top = 32.dp, end = 0.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 20dp gap comes only with the icon, so a sheet without an icon starts at the
                // 32dp top padding.
                icon?.let {
                    Image(painter = it, contentDescription = null, contentScale = ContentScale.Fit)
                    Spacer(Modifier.height(20.dp))
                }

                title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 14.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Spacer(Modifier.height(12.dp))
                }

                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    content()
                }

                Spacer(Modifier.height(25.dp))

                // The button appears only when confirmText is non-null. An onConfirm without text
                // is never reachable.
                confirmText?.let {
                    AppButton(
                        text = it,
                        modifier = Modifier
                            .widthIn(min = 48.dp)
                            .height(48.dp),
                        enabled = confirmEnabled,
                        textStyle = MaterialTheme.typography.labelLarge,
                        bold = confirmBold,
                        contentPadding = PaddingValues(horizontal = 24.dp),
                        onClick = { runConfirmAction(onConfirm, confirmDismisses, dismiss) },
                    )
                }

                // The message is laid out below the confirm button, not under the title.
                message?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    ) }

                Spacer(Modifier.height(14.dp))

                // The cancel text defaults to a string resource. Passing null removes the cancel
                // link, and cancelEnabled then has no effect.
                cancelText?.let {
                    Box(
                        Modifier
                            .clip(CircleShape)
                            .clickable(
                                enabled = cancelEnabled,
                                onClick = { runCancelAction(onCancel, cancelDismisses, dismiss) },
                            )
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 13.sp,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                }
            }
        },
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp, // 弹窗方式显示，不使用底部peek
        sheetShape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp),
        sheetContainerColor = MaterialTheme.colorScheme.surface,
        sheetContentColor = MaterialTheme.colorScheme.onSurface,
        sheetShadowElevation = 18.dp,
        sheetDragHandle = null,
        sheetSwipeEnabled = sheetSwipeEnabled,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
    ) {
        // This full-screen scrim sits behind the sheet because the scaffold's own colors are
        // transparent. Tapping it dismisses only when dismissible is true.
        Spacer(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.2f))
                .clickable(
                    enabled = dismissible,
                    onClick = { invokeAction(dismiss) },
                ),
        )
    }
}

/**
 * Default for onDismiss, so dismissing with no handler still hides the sheet.
 */
private fun emptyAction() {}

/**
 * The caller's action runs before the dismiss starts. onDismiss itself arrives later, once the
 * hide coroutine completes.
 */
private fun runConfirmAction(onConfirm: (() -> Unit)?, dismiss: Boolean, onDismiss: () -> Unit) {
    onConfirm?.invoke()
    if (dismiss) {
        onDismiss()
    }
}

private fun runCancelAction(onCancel: (() -> Unit)?, dismiss: Boolean, onDismiss: () -> Unit) {
    onCancel?.invoke()
    if (dismiss) {
        onDismiss()
    }
}

private fun invokeAction(action: () -> Unit) {
    action()
}

@OptIn(ExperimentalMaterial3Api::class)
private fun launchDismissOnHide(
    scope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    onDismiss: () -> Unit,
) {
    // runCatching catches any failure from hide(), so the job ends without an exception. The
    // completion handler below runs whether hide finished, failed or was cancelled.
    scope.launchMain {
        runCatching {
            scaffoldState.bottomSheetState.hide()
        }
    }.invokeOnCompletion {
        onDismissError(onDismiss, it)
    }
}

/**
 * The error is ignored. onDismiss runs once for every completion of the hide job, including
 * cancellation.
 */
private fun onDismissError(onDismiss: () -> Unit, error: Throwable?) {
    onDismiss()
}

/**
 * Used by BackHandler. Back and the scrim share the same dismiss path.
 */
private fun invokeDismiss(dismiss: () -> Unit) {
    dismiss()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(),
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    contentWindowInsets: @Composable () -> WindowInsets = { WindowInsets.navigationBars },
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Unlike AlertSheet, dismissal is left to ModalBottomSheet, which calls onDismissRequest. Only
    // the shape, scrim color and drag handle are fixed, and everything else passes through.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp),
        containerColor = containerColor,
        contentColor = contentColor,
        scrimColor = Color.Black.copy(alpha = 0.2f),
        dragHandle = null,
        contentWindowInsets = contentWindowInsets,
        properties = properties,
        content = content,
    )
}
