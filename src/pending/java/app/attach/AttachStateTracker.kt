/*
 * Tracks one view's window attachment and holds one AttachSession and one AttachHandle for it. As
 * the attach listener, it restarts the handle on attach and disposes it on detach. obtainSession
 * reuses the current session only after a reattach on the main thread, and otherwise makes a new
 * one.
 */
package app.attach

import android.view.View
import app.util.Utils
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AttachStateTracker(private val view: View) : View.OnAttachStateChangeListener {

    private var attachHandle: AttachHandle? = null
    private var attached: Boolean = false
    private var session: AttachSession? = null
    private var job: Job? = null

    @OptIn(DelicateCoroutinesApi::class)
    @Synchronized
    fun detachSafely() {
        job?.cancel()
        // Drops the handle on the main dispatcher, at once if already there. obtainSession cancels
        // this job when it makes a new session.
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            replaceHandle(null)
        }
        session = null
    }

    @Synchronized
    fun obtainSession(deferred: Deferred<Any?>): AttachSession {
        val existing = session
        // Reuse clears the attached flag, so a second reuse needs another attach first.
        if (existing != null && Utils.isMainThread() && attached) {
            attached = false
            existing.setDeferred(deferred)
            return existing
        }
        job?.cancel()
        job = null
        return AttachSession(view, deferred).also { session = it }
    }

    @Synchronized
    fun isStaleSession(candidate: AttachSession): Boolean = candidate !== session

    fun replaceHandle(handle: AttachHandle?) {
        attachHandle?.dispose()
        attachHandle = handle
    }

    override fun onViewAttachedToWindow(view: View) {
        val handle = attachHandle ?: return
        attached = true
        handle.restart()
    }

    override fun onViewDetachedFromWindow(view: View) {
        attachHandle?.dispose()
    }
}
