/*
 * Runs as a task that starts the loader with the stored callback.
 */
package app.exam.chapter

import loader.ContentLoader
import app.observer.Task

class PageLoadTask(
    private val loader: ContentLoader,
    private val callback: LoadCallback
) : Task {
    override fun run() {
        loader.load(callback)
    }
}
