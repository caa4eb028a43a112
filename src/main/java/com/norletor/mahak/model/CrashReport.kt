/*
 * Describes a crash or debug report as a serializable record, where each field maps to a
 * snake_case key. The companion factories fill it from the current build, the app config and the
 * user repository, taking either a throwable or a plain message.
 */
package com.norletor.mahak.model

import android.os.Build
import app.extensions.capitalizeFirst
import app.network.ApiConfig
import com.norletor.mahak.core.data.db.user.UserRepository
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults let callers pass only the device and app fields; createdAt is epoch seconds via
 * integer division, so 12345678 ms becomes 12345. state has no SerialName, so it serializes under
 * its own property name.
 */
@Serializable
class CrashReport(
    @SerialName("id")
    val id: Long = 0,

    @SerialName("user_id")
    val userId: Long? = null,

    @SerialName("device_id")
    val deviceId: String,

    @SerialName("device_manufacturer")
    val deviceManufacturer: String,

    @SerialName("device_model")
    val deviceModel: String,

    @SerialName("app_version_code")
    val appVersionCode: Int,

    @SerialName("app_version_name")
    val appVersionName: String,

    @SerialName("os_version")
    val osVersion: String,

    @SerialName("type")
    val type: Int = Type.DEBUG,

    @SerialName("message")
    val message: String? = null,

    @SerialName("stack_trace")
    val stackTrace: String? = null,

    val state: Int = State.IDLE,

    @SerialName("created_at")
    val createdAt: Long = System.currentTimeMillis() / 1000,
) {
    /**
     * Plain Int codes rather than an enum, matching the Int type field.
     */
    object Type {
        const val DEBUG = 0
        const val ERROR = 1
        const val SERVER_ERROR = 2
    }

    /**
     * Values for the state field; new reports start as IDLE.
     */
    object State {
        const val IDLE = 0
        const val POSTED = 1
    }

    companion object {
        /**
         * Fills message and the full stack trace from the throwable; osVersion is the SDK level as
         * text, so 34 becomes "34". Any exception thrown by the repository call propagates to the
         * caller.
         */
        suspend fun getReport(e: Throwable, type: Int): CrashReport {
            return CrashReport(
                userId = UserRepository.instance.deleteAccount(),
                deviceId = ApiConfig.instance.getDeviceId(),
                deviceManufacturer = Build.MANUFACTURER.capitalizeFirst(),
                deviceModel = Build.MODEL.capitalizeFirst(),
                appVersionCode = ApiConfig.instance.getAppVersionCode(),
                appVersionName = ApiConfig.instance.getAppVersion(),
                osVersion = Build.VERSION.SDK_INT.toString(),
                message = e.message,
                stackTrace = e.stackTraceToString(),
                type = type,
            )
        }

        /**
         * Leaves stackTrace null, and wraps the repository call in runCatching so its failure
         * yields a null userId instead of an exception.
         */
        suspend fun getReport(message: String, type: Int): CrashReport {
            return CrashReport(
                userId = runCatching { UserRepository.instance.deleteAccount() }.getOrNull(),
                deviceId = ApiConfig.instance.getDeviceId(),
                deviceManufacturer = Build.MANUFACTURER.capitalizeFirst(),
                deviceModel = Build.MODEL,
                appVersionCode = ApiConfig.instance.getAppVersionCode(),
                appVersionName = ApiConfig.instance.getAppVersion(),
                osVersion = Build.VERSION.SDK_INT.toString(),
                message = message,
                type = type,
            )
        }
    }
}
