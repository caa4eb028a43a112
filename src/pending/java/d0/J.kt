@file:JvmName("J")

package d0

import b0.F_2

// Runs an empty block at the given priority.
suspend fun O_2.a(priority: F_2 = F_2.Default) {
    // Passes the caller's priority through; F_2.Default applies only when none is given.
    a(priority) { }
}
