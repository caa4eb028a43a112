/*
 * Sends log lines to android.util.Log under a tag. Each of the many alias methods picks one
 * priority and passes to the single private write. The outer companion and Log2's own companion
 * both log under TAG, and the four Java fields all point at the outer companion. Only tag() gives
 * a different tag.
 */
package app.log

import android.util.Log

/**
 * The app's logger, written to android.util.Log. Callers reach the same methods as
 * `AppLogger.log(...)`, `AppLogger.logger.info(...)`, `AppLogger.log.d(...)` and, from Java,
 * `AppLogger.INSTANCE` / `AppLogger.instance` / `AppLogger.Companion`.
 */
class AppLogger {

    open class Log2(private val tagName: String) {

        /**
         * Returns a new logger and leaves this one's tag unchanged.
         */
        fun tag(name: String): Log2 = Log2(name)

        fun v(msg: Any?) = write(Log.VERBOSE, msg)
        fun d(msg: Any?) = write(Log.DEBUG, msg)
        fun f(msg: Any?) = write(Log.DEBUG, msg)
        fun logd(msg: Any?) = write(Log.DEBUG, msg)
        /**
         * Formats only when args are given, so a lone message containing a percent sign is logged
         * as is.
         */
        fun debug(msg: Any?, vararg args: Any?) =
            write(Log.DEBUG, if (args.isEmpty()) msg else String.format(msg.toString(), *args))
        fun log(msg: Any?) = write(Log.DEBUG, msg)
        fun log(msg: String, t: Throwable?) = write(Log.DEBUG, msg, t)
        fun i(msg: Any?) = write(Log.INFO, msg)
        fun info(msg: Any?) = write(Log.INFO, msg)
        fun logInfo(msg: Any?) = write(Log.INFO, msg)
        fun w(msg: Any?) = write(Log.WARN, msg)
        fun warn(msg: Any?) = write(Log.WARN, msg)
        fun e(msg: Any?) = write(Log.ERROR, msg)
        fun e(t: Throwable, msg: String) = write(Log.ERROR, msg, t)
        fun error(msg: Any?) = write(Log.ERROR, msg)
        fun error(t: Throwable, msg: String) = write(Log.ERROR, msg, t)
        fun error(msg: String, t: Throwable) = write(Log.ERROR, msg, t)
        fun exception(t: Throwable, msg: String = "") = write(Log.ERROR, msg, t)
        fun logException(t: Throwable, msg: String = "") = write(Log.ERROR, msg, t)
        fun logError(t: Throwable) = write(Log.ERROR, null, t)
        fun logError(msg: String, t: Throwable) = write(Log.ERROR, msg, t)
        fun logger(t: Throwable) = write(Log.ERROR, null, t)

        /**
         * A Throwable passed as msg becomes the error. For example, e(ex) logs an empty text, a
         * newline, then ex's stack trace.
         */
        private fun write(priority: Int, msg: Any?, t: Throwable? = null) {
            val error = t ?: msg as? Throwable
            val text = if (msg is Throwable || msg == null) "" else msg.toString()
            Log.println(priority, tagName, if (error == null) text else text + "\n" + Log.getStackTraceString(error))
        }

        /**
         * Lets Log2.d(...) log under TAG without making an instance.
         */
        companion object : Log2(TAG)
    }

    companion object : Log2(TAG) {
        @JvmField val INSTANCE: Log2 = this
        @JvmField val instance: Log2 = this
        @JvmField val log: Log2 = this
        @JvmField val logger: AppLogger.Companion = this
    }
}

private const val TAG = "Mahak"
