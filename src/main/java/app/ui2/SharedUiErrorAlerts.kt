package app.ui2

import android.content.Context
import com.norletor.mahak.core.data.model.Respond

// Kotlin forms of ErrorAlertKt.showErrorAlert, as its Kotlin callers call it (an
// extension on the answer, or the answer and a context); both hand on to the Java one.

fun Respond<*>.showErrorAlert(context: Context) = ErrorAlertKt.showErrorAlert(this, context)

@JvmName("showErrorAlertOf")
fun showErrorAlert(respond: Respond<*>, context: Context) = ErrorAlertKt.showErrorAlert(respond, context)
