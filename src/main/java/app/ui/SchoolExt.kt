package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import school.model.Question

// A Compose getter can only be written in Kotlin.

/** The question's own color when bgColorAsInt is set, otherwise the theme's background. */
val Question.composeBackgroundColor: Color
    @Composable get() = getBgColorAsInt()?.let { Color(it) } ?: MaterialTheme.colorScheme.background

