package com.norletor.mahak.module.school.ui.view

import android.content.Context
import app.config.AppConfig2
import app.prefs.AppPrefs
import state.StateHolder

// Small helpers the school screens call.

/** The classroom entry code saved on first use; null until one is set. */
var AppPrefs.enterCode: String?
    get() = schoolPrefs().getString("enter_code", null)
    set(value) { schoolPrefs().edit().putString("enter_code", value).apply() }

private fun schoolPrefs() = AppConfig2.instance.context.getSharedPreferences(AppConfig2.instance.appName, Context.MODE_PRIVATE)

/** `state { old, new -> }` observes the state. */
operator fun <T> StateHolder<T>.invoke(listener: (old: T, new: T) -> Unit) = observe(listener)
