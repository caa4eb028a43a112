/*
 * Runs the supplied callback once, directly in the calling coroutine.
 */
package app.exam.chapter

suspend fun closePage(diz: () -> Unit) {
    diz.invoke()
}
