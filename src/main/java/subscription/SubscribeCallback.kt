package subscription

// Written for the payment screens (subscription page), from their callers.

/** The subscription page's toolbar button. */
interface SubscribeCallback {
    fun onSubscribe()
}
