package callback

/**
 * Passed to ActivityWebViewer in its intent ("extra.CALLBACK"); told when the page reports that
 * it is done. Serializable, since it travels as an intent extra.
 */
interface WebCallback : java.io.Serializable {
    fun onFinish()
}
