package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import school.model.Question

// Kotlin form of the composable getter of the decompiled SchoolExtKt.java (left pending as its
// twin; its other member has no caller): a Compose getter can only be written in Kotlin.

/** The question's own color when bgColorAsInt is set, otherwise the theme's background. */
val Question.composeBackgroundColor: Color
    @Composable get() = getBgColorAsInt()?.let { Color(it) } ?: MaterialTheme.colorScheme.background

