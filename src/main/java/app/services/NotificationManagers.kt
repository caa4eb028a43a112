/*
 * Fetches Android system services from a Context and casts each to its manager class; every
 * accessor is @JvmStatic, so Java callers reach it without naming INSTANCE.
 */
package app.services

import android.app.NotificationManager
import android.app.UiModeManager
import android.content.ClipboardManager
import android.content.Context
import android.hardware.SensorManager

/** Typed access to the system services the app asks a Context for. */
object NotificationManagers {

    /**
     * The plain cast throws if getSystemService returns null, which it can when a device lacks
     * that service.
     */
    @JvmStatic
    fun get(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @JvmStatic
    fun uiModeManager(context: Context): UiModeManager =
        context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

    @JvmStatic
    fun getClipboardManager(context: Context): ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @JvmStatic
    fun getSensorManager(context: Context): SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
}
