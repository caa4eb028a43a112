package app.network

import java.io.IOException

/** A request that could not be made for want of a network connection. */
class NoConnectionException(message: String? = null) : IOException(message)
