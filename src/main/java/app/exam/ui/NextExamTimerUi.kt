/*
 * Shows a bordered row with a label and a live countdown of hours, minutes and seconds until an
 * end time given in epoch seconds. NextExamTimerUI owns three string states, passes them to
 * TimerDisplay for drawing, and rewrites them from a coroutine loop once a second. When the end
 * time is reached the loop stops and onFinished runs inside withMainContext.
 */
package app.exam.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.extensions.withMainContext
import app.resources.ids.StringIds
import app.sheet.AppTheme
import androidx.compose.material3.Text as MaterialText
import androidx.compose.material3.Text as AppText
import app.ui.theme.color17
import kotlinx.coroutines.delay
import kotlin.math.abs

@Composable
fun NextExamTimerUI(modifier: Modifier, endTimeSeconds: Long, onFinished: () -> Unit) {
  
  
  // The effect below is keyed only on this owner, so a new endTimeSeconds does not restart the
  // countdown.
  val mLifeCycleOwner = LocalLifecycleOwner.current
  val mHours = remember { mutableStateOf("") }
  val mMinutes = remember { mutableStateOf("") }
  val mSeconds = remember { mutableStateOf("") }
  
  
  Row(Modifier.border(1.dp, color17, RectangleShape).then(modifier),
    Arrangement.Start, Alignment.CenterVertically) {
    
    Spacer(Modifier.width(24.dp))
    
    MaterialText(stringResource(StringIds.timerLabel), style = AppTheme.typography.body)
    
    Spacer(Modifier.weight(1f))
    // Forcing left-to-right keeps the hours:minutes:seconds order even under a right-to-left
    // locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
      TimerDisplay(mHours, mMinutes, mSeconds)
    }
    Spacer(Modifier.width(18.dp))
  }
  
  
  LaunchedEffect(key1 = mLifeCycleOwner) {
    
    // The end time is scaled to milliseconds to match System.currentTimeMillis. If it has already
    // passed, the loop never runs, the digits keep their initial values and onFinished fires at
    // once.
    var targetTimeMillis = endTimeSeconds * 1000
    var remainingTimeMillis = targetTimeMillis - System.currentTimeMillis()
    
    while (remainingTimeMillis > 0) {
      
      remainingTimeMillis = abs(remainingTimeMillis)
      
      // مدت زمان باقی‌مانده به ثانیه
      val remainingSeconds = remainingTimeMillis / 1000
      
      // محاسبه ثانیه‌ها، دقایق و ساعت‌های باقی‌مانده
      val seconds = remainingSeconds % 60
      val minutes = (remainingSeconds / 60) % 60
      // Whole days are dropped: 90061 s left gives 25 h, shown as 1:1:1. Values are not
      // zero-padded.
      val hours = (remainingSeconds / 3600) % 24
      
      mHours.value = hours.toString()
      mMinutes.value = minutes.toString()
      mSeconds.value = seconds.toString()
      
      delay(1000)
      // Remaining time is recomputed from the clock after each pause, not decremented, so delays
      // that run long do not add up to drift.
      remainingTimeMillis = targetTimeMillis - System.currentTimeMillis()
    }
    
    withMainContext {
      onFinished()
    }
  }
}

/**
 * Reads each state's value here, so every tick's update recomposes this row.
 */
@Composable
private fun TimerDisplay(
  hours: MutableState<String>,
  minutes: MutableState<String>,
  seconds: MutableState<String>) {
  
  Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    AppText(hours.value, style = AppTheme.typography.display)
    MaterialText(":", style = AppTheme.typography.display)
    AppText(minutes.value, style = AppTheme.typography.display)
    MaterialText(":", style = AppTheme.typography.display)
    AppText(seconds.value, style = AppTheme.typography.display)
  }
}
