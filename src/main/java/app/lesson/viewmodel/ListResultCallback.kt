package app.lesson.viewmodel

import com.norletor.mahak.core.data.model.Respond

/** Receives a request's response (status, message and the item it returns) on the main thread. */
typealias ListResultCallback<T> = (Respond<T?>) -> Unit
