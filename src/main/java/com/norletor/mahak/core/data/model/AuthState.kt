package com.norletor.mahak.core.data.model

/**
 * States of an authentication attempt: idle, in progress, success, failure with an optional
 * message, or sessions to terminate.
 */
sealed class AuthState {
    class Idle : AuthState()
    class RequestAuthenticate : AuthState()
    class Success : AuthState()
    class Failed(val error: String? = null) : AuthState()
    class NeedToTerminateSession(val sessions: List<Session>, val username: String, val token: String) : AuthState()
}
