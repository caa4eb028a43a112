package com.norletor.mahak.core.data.model

/**
 * State of a fetch from the server. Screens either branch on the subclass (`is FetchState.Loading`)
 * or on [status] (`FetchState.Status.LOADING`); the shared instances (`FetchState.LOADING`) and
 * `FetchState(status, message)` serve the second kind of caller.
 */
sealed class FetchState(val status: Status, val message: String? = null) {
    class Idle : FetchState(Status.IDLE)
    class Loading : FetchState(Status.LOADING)
    class NoConnection : FetchState(Status.NO_CONNECTION)
    class Success internal constructor(status: Status) : FetchState(status) {
        constructor() : this(Status.SUCCESS)
    }
    class Error(message: String?, val errors: String?) : FetchState(Status.FAILED, message)

    enum class Status { IDLE, LOADING, NO_CONNECTION, SUCCESS, FINISHED, FAILED }

    companion object {
        @JvmField val IDLE: FetchState = Idle()
        @JvmField val LOADING: FetchState = Loading()
        @JvmField val NO_CONNECTION: FetchState = NoConnection()
        @JvmField val SUCCESS: FetchState = Success()
        @JvmField val FINISHED: FetchState = Success(Status.FINISHED)
        @JvmField val FAILED: FetchState = Error(null, null)

        operator fun invoke(status: Status, message: String? = null): FetchState = when (status) {
            Status.IDLE -> IDLE
            Status.LOADING -> LOADING
            Status.NO_CONNECTION -> NO_CONNECTION
            Status.SUCCESS -> SUCCESS
            Status.FINISHED -> FINISHED
            Status.FAILED -> Error(message, null)
        }
    }
}
