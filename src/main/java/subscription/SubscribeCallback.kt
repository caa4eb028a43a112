package subscription

// Used by the payment screens (subscription page).

/** The subscription page's toolbar button. */
interface SubscribeCallback {
    fun onSubscribe()
}
