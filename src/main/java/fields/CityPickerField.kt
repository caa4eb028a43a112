package fields

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.picker.city.showCityPickerFromActivity
import profile.model.ProfileForm
import resources.R
import user.profile.component.BoxContainerUIKt
import util.Navigator

/**
 * The profile form's city row, used by the form's row builder: the chosen or
 * stored city name, or a hint, in a tappable box; a tap opens the city picker and hands the
 * picked city on as the field's value (its location id), shown by the city's name.
 * [usePersian] is passed by the caller as it is to the date row; a city name reads the same either way.
 */
@Composable
fun CityPickerField(
    field: ProfileForm.Field,
    onValueChange: (ProfileForm.ClientValue) -> Unit,
    @Suppress("UNUSED_PARAMETER") usePersian: Boolean = false
) {
    val context = LocalContext.current
    var cityName by remember(field) { mutableStateOf(field.clientValue?.display ?: field.display) }

    val content: @Composable () -> Unit = {
        Text(
            text = cityName ?: stringResource(R.string.select_city),
            modifier = Modifier.fillMaxWidth(),
            color = if (cityName == null) Color.Gray else Color.Black,
            textAlign = TextAlign.Center,
            fontSize = 20.sp
        )
    }
    // BoxContainer stands as decompiled Java taking the composer.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    BoxContainerUIKt.BoxContainer(
        Modifier.clickable {
            (Navigator.activityOf(context) as? FragmentActivity)?.showCityPickerFromActivity { city ->
                cityName = city.city
                onValueChange(ProfileForm.ClientValue(field.key, city.locationId.toString(), city.city))
            }
        },
        content as Function2<Composer, Int, Unit>, currentComposer, 0, 0
    )
}
