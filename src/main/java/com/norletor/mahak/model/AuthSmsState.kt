/*
 * Models the steps of an SMS code sign-in as a status plus an optional message. The companion
 * holds shared instances. Only TIME_OUT_SMS and FAILED_VERIFY_SERVER_ERROR carry text, read once
 * from string resources when the companion is first initialized.
 */
package com.norletor.mahak.model

import com.norletor.mahak.R
import ui.AppContextHolder

class AuthSmsState(
    val status: Status,
    val message: String? = null
) {
    enum class Status {
        IDLE,
        REQUEST_SMS,
        FAILED_SMS,
        WAIT_SMS,
        TIME_OUT_SMS,
        REQUEST_VERIFY,
        SUCCESS,
        FAILED_VERIFY,
    }

    companion object {
        val REQUEST_SMS = AuthSmsState(Status.REQUEST_SMS)
        val FAILED_SMS = AuthSmsState(Status.FAILED_SMS)
        val WAIT_SMS = AuthSmsState(Status.WAIT_SMS)
        val TIME_OUT_SMS = AuthSmsState(
            Status.TIME_OUT_SMS,
            AppContextHolder.getString(R.string.auth_error_not_received_code)
        )
        val REQUEST_VERIFY = AuthSmsState(Status.REQUEST_VERIFY)
        val IDLE = AuthSmsState(Status.IDLE)
        val SUCCESS = AuthSmsState(Status.SUCCESS)
        /**
         * This is the only shared FAILED_VERIFY instance. A verification failure with other text
         * needs its own AuthSmsState.
         */
        val FAILED_VERIFY_SERVER_ERROR = AuthSmsState(
            Status.FAILED_VERIFY,
            AppContextHolder.getString(R.string.connection_error_server)
        )
    }
}
