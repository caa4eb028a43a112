package app.ui.theme

import androidx.compose.ui.graphics.Color

// Getter forms of the numbered LMS colours, as some callers name them.
fun getColor11(): Color = color11
fun getColor16(): Color = color16
fun getColor17(): Color = color17
