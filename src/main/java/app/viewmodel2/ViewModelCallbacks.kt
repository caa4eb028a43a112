package app.viewmodel2

import com.norletor.mahak.core.data.model.Respond

/** Receives a request's response (status, message, data) on the main thread. */
typealias NotifStatus = (Respond<Any?>) -> Unit

/** Receives each value a view model's observed data emits. */
typealias Command = (Any?) -> Unit
