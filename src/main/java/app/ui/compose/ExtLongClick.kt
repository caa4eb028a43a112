/*
 * Turns a press on the element into a timed long press. Each press starts a coroutine that waits
 * delayMillis and fires OnEnd only if the finger is still down. Meanwhile the press handler waits
 * for release and reports an early lift through onPressCancel. Both sides share the remembered
 * isPressed flag, and whichever finds it true first clears it, so a press ends in at most one of
 * OnEnd or onPressCancel.
 */
package app.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 长按修饰符
 * @param delayMillis 长按触发时间 默认3秒
 * @param onPressStart 按压开始回调
 * @param onPressCancel 按压结束回调（未达到长按时间就抬起）
 * @param OnEnd 长按事件回调
 */
@Composable
fun Modifier.longPress(
    delayMillis: Int = 3_000,                                           //长按时间
    onPressStart: (() -> Unit)? = null,                                 //开始按压时回调
    onPressCancel: (() -> Unit)? = null,                                //结束按压时回调
    OnEnd: () -> Unit,                                                  //长按事件回调
): Modifier {
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()                       //协程

    var isPressed by remember { mutableStateOf(false) }                 //是否按下 用来防止 onPressCancel OnEnd 出现误判
    // Kept across presses so the next press can cancel a delay still pending from the previous
    // one.
    var job by remember { mutableStateOf<Job?>(null) }                  //延迟执行 可以取消

    return this.pointerInput(Unit) {
        detectTapGestures(onPress = { _ ->
            isPressed = true
            job?.cancel()                                               //取消上次的
            job = coroutineScope.launch {                               //开启协程
                onPressStart?.invoke()                                  //开始按压
                // Example with delayMillis 3000: a lift at 1200 ms finds isPressed true, so it
                // calls onPressCancel and cancels this job mid-delay, and OnEnd never runs. A hold
                // of 3500 ms clears the flag here at 3000 ms, so the later release skips
                // onPressCancel.
                delay(delayMillis.toLong())                             //延迟时间
                if (isPressed) {                                        //已按下 不等于已抬起
                    isPressed = false                                   //防止误报
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress) //震动反馈
                    OnEnd()                                             //长按
                }
            }
            try {
                awaitRelease()                                              //等待手指抬起
                if (isPressed) {                                        //仍按下
                    onPressCancel?.invoke()                             //结束按压
                    isPressed = false
                }
                job?.cancel()
            } finally {
                // Also runs when awaitRelease throws because the gesture was cancelled; clearing
                // the flag then makes a still-waiting job skip OnEnd.
                isPressed = false                                       //最后触发的是finally
            }
        })
    }
}
