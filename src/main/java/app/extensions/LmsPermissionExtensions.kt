package app.extensions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

// Used by the quiz's and exams' voice answers.

/** Whether the app holds [permission]. */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
