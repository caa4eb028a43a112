package com.norletor.mahak.view.auth

import android.content.Context
import app.action.AppNavigator

/** Opens the sign-in screen (the one AppNavigator.openAuth names). */
object AuthLauncher {

    fun start(context: Context) {
        AppNavigator.INSTANCE.openAuth(context)
    }
}
