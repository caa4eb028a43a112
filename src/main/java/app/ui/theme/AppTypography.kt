package app.ui.theme

import androidx.compose.material3.Typography

/** The text styles of AppTheme: Material's default styles. */
val AppTypography = Typography()
