package user.profile.component

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.profile.compose.PersianDatePickerKt
import calendar.PersianDate
import profile.model.ProfileForm
import resources.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun DatePickerField(
    field: ProfileForm.Field,
    onDateSelected: (ProfileForm.ClientValue) -> Unit,
    usePersian: Boolean = false
) {
    // A null value falls back to the current time; non-numeric text makes toLong throw.
    val timeStamp = field.value
    // field.value holds a Unix timestamp in seconds as text
    val timeStampMillis = timeStamp?.toLong()?.times(1000) ?: Calendar.getInstance().timeInMillis

    val showDialog = remember { mutableStateOf(false) }
    // remember is keyed on its inputs, so this text is recomputed whenever they change; a
    // saved clientValue (seconds, cast to Long) wins over field.value.
    val dateText by remember(field.clientValue, timeStamp, usePersian) {
        mutableStateOf(
            field.clientValue
                ?.let { formatDate((it.value as Long) * 1000, usePersian) }
                ?: (if (timeStamp != null) formatDate(timeStampMillis, usePersian) else "")
        )
    }

    val content: @Composable () -> Unit = {
        // An empty dateText shows the placeholder and the alternate color.
        val textValue = dateText.ifEmpty { stringResource(R.string.select_date) }

        Text(
            text = textValue,
            modifier = Modifier.fillMaxWidth(),
            color = if (dateText.isEmpty()) Color.Gray else Color.Black,
            textAlign = TextAlign.Center,

            fontSize = 20.sp
        )
    }
    // BoxContainer stands as decompiled Java taking the composer.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    BoxContainerUIKt.BoxContainer(Modifier.clickable { showDialog.value = true }, content as Function2<Composer, Int, Unit>, currentComposer, 0, 0)

    if (showDialog.value) {
        // The picker opens at field.value or the current time, not at clientValue.
        val initialgre = timeStampMillis
        val initialDate = PersianDate.fromMillis(initialgre)
        // Selected millis are divided by 1000, dropping the sub-second part to match the seconds
        // unit, and the dialog is closed before the value is passed up.
        PersianDatePickerKt.DatePickerExample(
            initialDate, 1300, 1404,
            {},
            { millis: Any? ->
                showDialog.value = false
                onDateSelected.invoke(
                    ProfileForm.ClientValue(
                        key = field.key,
                        value = millis as Long / 1000
                    )
                )
            }, showDialog, currentComposer, 0, 0
        )
    }
}


/**
 * Formats a date based on language preference.
 *
 * - If forcePersian is set or the app language is "fa" → Persian (Jalali) date format
 * - Otherwise → Gregorian date format
 *
 * @param timeStamp Unix timestamp in milliseconds
 * @param forcePersian Uses the Persian format regardless of the app language
 */
@SuppressLint("DefaultLocale")
private fun formatDate(timeStamp: Long, forcePersian: Boolean): String {
    return if (forcePersian || AppPrefs.lang == "fa") {
        // Persian (Jalali) date
        val persianDate = PersianDate.fromMillis(timeStamp)
        // %d does not zero-pad, e.g. 1402/7/5, unlike the Gregorian dd/MM/yyyy.
        String.format(
            Locale.getDefault(),
            "%d/%d/%d",
            persianDate.year,
            persianDate.month,
            persianDate.day
        )
    } else {
        // Gregorian (English, etc.)
        val date = Date(timeStamp)
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        sdf.format(date)
    }
}
