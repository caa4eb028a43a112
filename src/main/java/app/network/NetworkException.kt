package app.network

// Used by the LMS comments list: a load that failed for want of a connection.
class NetworkException(message: String? = null) : Exception(message)
