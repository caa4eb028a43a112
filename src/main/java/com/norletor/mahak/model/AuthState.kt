/*
 * Pairs an authentication status with an optional message and offers shared preset instances.
 * FAILED and FAILED_SERVER differ only in message. Because message is var, changing it on a preset
 * changes it for every holder.
 */
package com.norletor.mahak.model

import com.norletor.mahak.R
import ui.AppContextHolder

class AuthState(
    val status: Status,
    var message: String? = null
) {
    enum class Status {
        IDLE,
        LOADING,
        FAILED,
        SUCCESS,
        SUCCESS_WRONG_PCODE,
        SUCCESS_WRONG_OCODE
    }

    companion object {
        val IDLE = AuthState(Status.IDLE)
        val LOADING = AuthState(Status.LOADING)
        val FAILED = AuthState(Status.FAILED)
        val FAILED_SERVER = AuthState(
            Status.FAILED,
            AppContextHolder.getString(R.string.connection_error_server)
        )
        val SUCCESS = AuthState(Status.SUCCESS)
        val SUCCESS_WRONG_PCODE = AuthState(Status.SUCCESS_WRONG_PCODE)
        val SUCCESS_WRONG_OCODE = AuthState(Status.SUCCESS_WRONG_OCODE)
    }
}
