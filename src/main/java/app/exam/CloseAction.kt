/*
 * Runs the onClose callback once from a suspending context.
 */
package app.exam

internal suspend fun closeAction(onClose: () -> Unit) {
    onClose()
}
