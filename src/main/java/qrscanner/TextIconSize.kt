package qrscanner

import android.widget.TextView

/** Size in pixels of the compound drawables this text view has now, each made square. */
var TextView.iconSize: Int
    get() = compoundDrawablesRelative.firstOrNull { it != null }?.bounds?.width() ?: 0
    set(value) {
        val drawables = compoundDrawablesRelative
        drawables.forEach { it?.setBounds(0, 0, value, value) }
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }
