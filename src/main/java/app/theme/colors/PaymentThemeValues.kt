package app.theme.colors

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color

// The values PaymentTheme names but the code does not hold: the tertiary colour of each scheme
// and the theme's typography (the material defaults).

internal val tertiaryDark = Color(0xFFA79F86)

internal val tertiaryLight = Color(0xFFA79F86)

internal val paymentTypography = Typography()

// The palette colours the address screens name, handed on to ColorPalette.

val DisabledColor: Color get() = Color(ColorPalette.getDisabledColor())

val SecondaryTextColor: Color get() = Color(ColorPalette.getColorSlot6())
