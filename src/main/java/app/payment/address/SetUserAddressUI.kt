/*
 * Shows an editable address form, prefilled from an existing UserAddress when one is given, and
 * submits it through the caller's setUserAddress callback. All field composables share one
 * MutableState<PostableUserAddress>. Each edit replaces the whole value with a copy, which re-runs
 * the validation effect that enables the submit footer. The caller reports submission progress
 * through setUserAddressState: Loading disables every input, back navigation and submit, and
 * Success closes the screen through exit. State and city are not typed in; tapping either one
 * passes the shared state holder itself to pickCity.
 */
package app.payment.address

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PostableUserAddress
import com.norletor.mahak.module.payment.model.UserAddress
import components.FormSection
import ui.general.LmsSimpleTextField
import components.LmsSwitch
import ui.general.LmsToolbar
import resources.R
import shared.R as SharedR
import app.theme.colors.ColorPalette
import validation.isMobileNumberValid

@Composable
fun SetUserAddressScreen(
    address: UserAddress?,
    pickCity: (MutableState<PostableUserAddress>) -> Unit,
    setUserAddress: (PostableUserAddress) -> Unit,
    setUserAddressState: State<FetchState>,
    exit: () -> Unit,
) {
    // initialAddress is recomputed on every recomposition, but userAddress is remembered only
    // once, so a later change to address does not reset what the user has typed. The comparison in
    // the validation effect uses the freshly computed value.
    val initialAddress = address?.toPostableUserAddress() ?: PostableUserAddress()
    val userAddress = remember { mutableStateOf(initialAddress) }
    // Starts false, so submit stays disabled until the validation effect has run at least once.
    val isValid = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }

    // While a submission is loading, the system back gesture is swallowed rather than leaving the
    // screen.
    BackHandler { if (!isLoading.value) exit() }

    // Submitting is allowed only for a changed address whose required fields are filled
    LaunchedEffect(userAddress.value) {
        // The effect is keyed on the whole value and reruns after every copy-assignment. An
        // address equal to the starting one yields false even if all its fields pass, so unchanged
        // data cannot be resubmitted.
        isValid.value = if (initialAddress != userAddress.value) {
            val currentAddress = userAddress.value
            // Minimums as coded: state and city need at least 2 characters, address at least 5,
            // and building at least 1. The postal code's decimal digits must number exactly 10.
            // Because postalCode is a Long, leading zeros are lost: typing 0123456789 stores
            // 123456789, which has 9 digits and fails.
            val areFieldsValid = currentAddress.state?.length?.let { it > 1 } == true &&
                    currentAddress.city?.length?.let { it > 1 } == true &&
                    currentAddress.address?.length?.let { it > 4 } == true &&
                    currentAddress.building?.isNotEmpty() == true &&
                    currentAddress.postalCode?.toString()?.length?.let { it == 10 } == true
            // When the user is the recipient, name and mobile are not checked. Otherwise the name
            // needs at least 3 characters and the mobile must pass isMobileNumberValid. A null
            // name or mobile makes the comparison with true false.
            areFieldsValid && (currentAddress.isUserRecipient ||
                    (currentAddress.name?.length?.let { it > 2 } == true &&
                            currentAddress.mobile?.let {
                                isMobileNumberValid(it)
                            } == true))
        } else false
    }

    // Keyed on the reported state, so each transition is handled once. Success clears loading
    // before calling exit. Any state other than Loading or Success re-enables the form.
    LaunchedEffect(setUserAddressState.value) {
        when (setUserAddressState.value) {
            is FetchState.Loading -> isLoading.value = true
            is FetchState.Success -> {
                isLoading.value = false
                exit()
            }

            else -> isLoading.value = false
        }
    }

    val scrollState = rememberScrollState()
    // LmsToolbar receives this separate State rather than the ScrollState. The effect below copies
    // each new offset into it.
    val scrollPosition = remember { mutableStateOf(scrollState.value) }
    LaunchedEffect(scrollState.value) {
        scrollPosition.value = scrollState.value
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // LmsToolbar is drawn after this column in the same Box, so it sits over the column's
            // top. This gap keeps the first field below the top edge.
            Spacer(modifier = Modifier.height(52.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
            ) {
                // The state row and the city row both call the same pickCity with the same holder.
                FormSection(label = SharedR.string.state) {
                    StateUI(isEnable = !isLoading.value, userAddress, pickCity)
                }

                Spacer(modifier = Modifier.height(32.dp))

                FormSection(label = SharedR.string.city) {
                    CityUI(isEnable = !isLoading.value, userAddress, pickCity)
                }

                Spacer(modifier = Modifier.height(32.dp))

                FormSection(label = R.string.address) {
                    AddressUI(isEnable = !isLoading.value, userAddress)
                }

                Spacer(modifier = Modifier.height(32.dp))

                FormSection(label = R.string.building_number) {
                    BuildingNumberUI(isEnable = !isLoading.value, userAddress)
                }

                Spacer(modifier = Modifier.height(32.dp))

                FormSection(label = R.string.unit) {
                    UnitUI(isEnable = !isLoading.value, userAddress)
                }

                Spacer(modifier = Modifier.height(32.dp))

                FormSection(label = R.string.postal_code) {
                    PostaCodeUI(isEnable = !isLoading.value, userAddress)
                }

                Spacer(modifier = Modifier.height(38.dp))

                // Turning the switch on does not clear name or mobile. Those values stay in
                // userAddress and are sent on submit, but the sections below are dimmed to 0.15
                // alpha and disabled.
                IsUserRecipientUI(isEnable = !isLoading.value, userAddress)

                Spacer(modifier = Modifier.height(40.dp))

                FormSection(
                    modifier = Modifier.alpha(if (userAddress.value.isUserRecipient) 0.15f else 1.0f),
                    label = R.string.recipient_name,
                ) {
                    RecipientNameUI(
                        isEnable = !isLoading.value && !userAddress.value.isUserRecipient,
                        userAddress,
                    )
                }

                Spacer(modifier = Modifier.height(32.dp))

                FormSection(
                    modifier = Modifier.alpha(if (userAddress.value.isUserRecipient) 0.15f else 1.0f),
                    label = R.string.recipient_mobile,
                ) {
                    RecipientMobileUI(
                        isEnable = !isLoading.value && !userAddress.value.isUserRecipient, userAddress,
                    )
                }

                // The footer overlays the bottom 64dp of the Box. This 86dp tail lets the last
                // field scroll clear of it.
                Spacer(modifier = Modifier.height(86.dp))
            }
        }

        LmsToolbar(scrollPosition, exit)

        // Enabled only when the form is valid and not loading. The click reads userAddress.value
        // at click time, so it sends the latest edits.
        FooterUI(
            modifier = Modifier.align(Alignment.BottomCenter),
            isEnable = isValid.value && !isLoading.value,
            onClick = { setUserAddress(userAddress.value) },
        )
    }
}

@Composable
private fun StateUI(
    isEnable: Boolean,
    userAddress: MutableState<PostableUserAddress>,
    pickCity: (MutableState<PostableUserAddress>) -> Unit
) {
    // StateUI and CityUI differ only in which field labels the row.
    LocationUI(isEnable = isEnable,
        label = userAddress.value.state,
        onClick = { pickCity(userAddress) })
}

@Composable
private fun CityUI(
    isEnable: Boolean,
    userAddress: MutableState<PostableUserAddress>,
    pickCity: (MutableState<PostableUserAddress>) -> Unit
) {
    LocationUI(isEnable = isEnable,
        label = userAddress.value.city,
        onClick = { pickCity(userAddress) })
}

@Composable
private fun LocationUI(
    isEnable: Boolean,
    label: String?,
    onClick: () -> Unit,
) {
    // With indication set to null, a tap shows no ripple. A disabled row ignores taps entirely.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource,
                indication = null,
                enabled = isEnable,
                onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or empty label falls back to the choose_location prompt.
        Text(text = label?.ifEmpty { null } ?: stringResource(SharedR.string.choose_location),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
            color = Color(ColorPalette.getTextColor()))

        Spacer(modifier = Modifier.weight(1f))

        // The arrow drawable is rotated by 90 degrees.
        Image(
            painter = painterResource(R.drawable.arrow),
            contentDescription = null,
            modifier = Modifier
                .rotate(90f)
        )
    }
}

@Composable
private fun AddressUI(
    isEnable: Boolean, userAddress: MutableState<PostableUserAddress>
) {
    // An edit that reaches 500 characters is dropped whole, so the field keeps its previous text;
    // 499 is the longest accepted. Clearing the field stores null, which fails the address length
    // check.
    LmsSimpleTextField(
        value = userAddress.value.address ?: "",
        onValueChange = { if (it.length < 500) userAddress.value = userAddress.value.copy(address = it.ifEmpty { null }) },
        enabled = isEnable,
        textStyle = LocalTextStyle.current.copy(
            color = Color(ColorPalette.getTextColor()),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
        ),
        placeholder = stringResource(id = R.string.text_field_hint),
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
        singleLine = true,
    )
}

@Composable
private fun BuildingNumberUI(
    isEnable: Boolean, userAddress: MutableState<PostableUserAddress>
) {
    // Edits of 50 characters or more are dropped, so at most 49 are kept. Empty text becomes null,
    // which fails the building check.
    LmsSimpleTextField(
        value = userAddress.value.building ?: "",
        onValueChange = { if (it.length < 50) userAddress.value = userAddress.value.copy(building = it.ifEmpty { null }) },
        enabled = isEnable,
        textStyle = LocalTextStyle.current.copy(
            color = Color(ColorPalette.getTextColor()),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
        ),
        placeholder = stringResource(id = R.string.text_field_hint),
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
        singleLine = true,
    )
}

@Composable
private fun UnitUI(
    isEnable: Boolean, userAddress: MutableState<PostableUserAddress>
) {
    // Unit is capped at 49 characters like building, but the validation effect never checks it, so
    // it may stay empty.
    LmsSimpleTextField(
        value = userAddress.value.unit ?: "",
        onValueChange = { if (it.length < 50) userAddress.value = userAddress.value.copy(unit = it.ifEmpty { null }) },
        enabled = isEnable,
        textStyle = LocalTextStyle.current.copy(
            color = Color(ColorPalette.getTextColor()),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
        ),
        placeholder = stringResource(id = R.string.text_field_hint),
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
        singleLine = true,
    )
}

@Composable
private fun PostaCodeUI(
    isEnable: Boolean, userAddress: MutableState<PostableUserAddress>
) {
    // Edits longer than 10 characters are ignored. The shown text is rebuilt from the parsed Long,
    // so any text toLongOrNull rejects, such as 12a, sets postalCode to null and empties the
    // field. Leading zeros vanish as well: 007 is displayed as 7.
    LmsSimpleTextField(
        value = userAddress.value.postalCode?.toString() ?: "",
        onValueChange = { if (it.length <= 10) userAddress.value = userAddress.value.copy(postalCode = it.toLongOrNull()) },
        enabled = isEnable,
        textStyle = LocalTextStyle.current.copy(
            color = Color(ColorPalette.getTextColor()),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
        ),
        placeholder = stringResource(id = R.string.text_field_hint),
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}

@Composable
private fun RecipientNameUI(
    isEnable: Boolean, userAddress: MutableState<PostableUserAddress>
) {
    // No length cap applies here. The 3-character minimum is enforced only by validation, and only
    // when the user is not the recipient.
    LmsSimpleTextField(
        value = userAddress.value.name ?: "",
        onValueChange = { userAddress.value = userAddress.value.copy(name = it.ifEmpty { null }) },
        enabled = isEnable,
        textStyle = LocalTextStyle.current.copy(
            color = Color(ColorPalette.getTextColor()),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
        ),
        placeholder = stringResource(id = R.string.text_field_hint),
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
        singleLine = true,
    )
}

@Composable
private fun RecipientMobileUI(
    isEnable: Boolean, userAddress: MutableState<PostableUserAddress>
) {
    // The text is stored exactly as typed, with no length cap. The phone keyboard only changes the
    // input method, so validity depends wholly on isMobileNumberValid.
    LmsSimpleTextField(
        value = userAddress.value.mobile ?: "",
        onValueChange = { userAddress.value = userAddress.value.copy(mobile = it.ifEmpty { null }) },
        enabled = isEnable,
        textStyle = LocalTextStyle.current.copy(
            color = Color(ColorPalette.getTextColor()),
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily(),
        ),
        placeholder = stringResource(id = R.string.text_field_hint),
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone),
        singleLine = true,
    )
}

@Composable
private fun IsUserRecipientUI(isEnable: Boolean, userAddress: MutableState<PostableUserAddress>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each toggle writes a new copy, which re-runs validation and switches the recipient
        // sections between enabled and dimmed.
        LmsSwitch(
            isChecked = userAddress.value.isUserRecipient,
            onCheckedChange = { userAddress.value = userAddress.value.copy(isUserRecipient = it) },
            isEnable = isEnable,
        )

        Text(
            text = stringResource(id = R.string.is_user_recipient),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontFamily = Font(R.font.label_font).toFontFamily()
        )
    }
}

@Composable
private fun FooterUI(modifier: Modifier, isEnable: Boolean, onClick: () -> Unit) {
    // A disabled footer uses the palette's disabled colour instead of the theme's secondary
    // colour.
    val backgroundColor = if (isEnable)
        MaterialTheme.colorScheme.secondary else
        Color(ColorPalette.getDisabledColor())

    // The caller's modifier is appended after size, background and click handling, so the footer
    // keeps its 64dp height and colour wherever it is aligned.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(color = backgroundColor)
            .clickable(enabled = isEnable, onClick = onClick)
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(id = R.string.submit),
            color = Color.White,
            fontSize = 18.sp,
            fontFamily = Font(R.font.main_font).toFontFamily()
        )
    }
}
