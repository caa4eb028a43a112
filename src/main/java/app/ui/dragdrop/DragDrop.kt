package app.ui.dragdrop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import app.log.AppLogger

/*
 * The drag-and-drop composables the Compose screens call (their Java forms, DragState,
 * DragContainerKt and DropContainerKt, call Compose members Java cannot name).
 */

/** Drag state shared by one container and its targets; every field is observable state. */
class DragState {
    var isDragging by mutableStateOf(false)
    /** Window position of the press. */
    var startOffset by mutableStateOf(Offset.Zero)
    /** The accumulated drag delta; the preview sits at start plus current. */
    var currentOffset by mutableStateOf(Offset.Zero)
    var content by mutableStateOf<(@Composable () -> Unit)?>(null)
    var payload by mutableStateOf<Any?>(null)
}

/** Targets outside any container get a state that no container draws. */
val LocalDragState = compositionLocalOf { DragState() }

/** Holds the targets and drop containers, and draws the dragged target's content over them. */
@Composable
fun DragContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    val dragState = remember { DragState() }
    CompositionLocalProvider(LocalDragState provides dragState, LocalLayoutDirection provides LayoutDirection.Ltr) {
        Box(modifier.fillMaxSize()) {
            content()
            if (dragState.isDragging) {
                // Each drag starts at zero size, and the preview stays hidden until it is measured.
                var targetSize by remember { mutableStateOf(IntSize.Zero) }
                AppLogger.debug("drag position:${dragState.startOffset}, offset:${dragState.currentOffset}, targetSize:$targetSize")
                Box(Modifier.graphicsLayer {
                    // Centred on the pointer: the press point plus the accumulated drag.
                    val position = dragState.startOffset + dragState.currentOffset
                    alpha = if (targetSize == IntSize.Zero) 0f else 0.8f
                    translationX = position.x - targetSize.width / 2
                    translationY = position.y - targetSize.height / 2
                }.onGloballyPositioned { targetSize = it.size }) {
                    dragState.content?.invoke()
                }
            }
        }
    }
}

/** Makes [content] draggable, with [data] as what it drops. */
@Composable
fun DragTarget(data: Any?, content: @Composable () -> Unit) {
    var windowOffset by remember { mutableStateOf(Offset.Zero) }
    val dragState = LocalDragState.current
    Box(Modifier.onGloballyPositioned { windowOffset = it.localToWindow(Offset.Zero) }.pointerInput(Unit) {
        detectDragGestures(
            onDragStart = {
                dragState.payload = data
                dragState.isDragging = true
                dragState.startOffset = windowOffset + it
                dragState.content = content
            },
            // End and cancel both clear dragging and reset the delta; payload, content and start stay.
            onDragEnd = { dragState.isDragging = false; dragState.currentOffset = Offset.Zero },
            onDragCancel = { dragState.currentOffset = Offset.Zero; dragState.isDragging = false },
            onDrag = { change, dragAmount ->
                change.consume()
                dragState.currentOffset += dragAmount
            },
        )
    }) {
        content()
    }
}

/**
 * A drop target, shown while any drag runs and, once a drag has ended over it, for good. It reports
 * (inside, dragging) to [onDrag] and gives [content] the dragged data while the drag is inside.
 */
@Composable
fun DropContainer(modifier: Modifier, onDrag: (Boolean, Boolean) -> Unit, content: @Composable BoxScope.(Any?) -> Unit) {
    val dragState = LocalDragState.current
    val dragPosition = dragState.startOffset
    val dragOffset = dragState.currentOffset
    var isDragInside by remember { mutableStateOf(false) }
    var isAccepted by remember { mutableStateOf(false) }
    if (isDragInside && !dragState.isDragging) isAccepted = true
    AnimatedVisibility(dragState.isDragging || isAccepted, enter = fadeIn() + scaleIn(), exit = fadeOut() + scaleOut()) {
        Box(modifier.onGloballyPositioned { isDragInside = it.boundsInWindow().contains(dragPosition + dragOffset) }) {
            val data = if (isDragInside) dragState.payload else null
            onDrag(isDragInside, dragState.isDragging)
            content(data)
        }
    }
}
