/*
 * Observer that passes the second Boolean it receives to setEnabledRecursively for the minus
 * button and ignores the first.
 */
package com.norletor.mahak.view.other.donate

import layouts.FrameBox
import viewstate.setEnabledRecursively

class MinusEnabledListener(private val button: FrameBox) : (Boolean, Boolean) -> Unit {
    override fun invoke(p1: Boolean, p2: Boolean) {
        setEnabledRecursively(button, p2)
    }

}
