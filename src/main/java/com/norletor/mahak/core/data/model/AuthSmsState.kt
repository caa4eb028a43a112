/*
 * Closed set of states for an SMS-code login flow, from sending and verifying the code to failure,
 * timeout or a required session termination.
 */
package com.norletor.mahak.core.data.model

sealed class AuthSmsState {
    /**
     * States without data are classes, not objects, so each instance is distinct and compares by
     * identity.
     */
    class Idle : AuthSmsState()
    class RequestSms : AuthSmsState()
    class SuccessVerify : AuthSmsState()
    class RequestVerify (val code: String) : AuthSmsState()
    class FailedVerify (val error : String? = null) : AuthSmsState()
    class FailedSms (val error : String? = null) : AuthSmsState()
    class TimeOutSms : AuthSmsState()
    class WaitSms : AuthSmsState()
    class NeedToTerminateSession(val sessions: List<Session>, val username: String, val token: String) : AuthSmsState()
}
