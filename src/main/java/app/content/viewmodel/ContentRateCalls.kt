package app.content.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.remote.RateApi
import com.norletor.mahak.core.data.model.Respond
import kotlinx.coroutines.launch

// Used by BaseAccountActivity and UserDataViewModel: the like and rate calls of the content view models, on the rate API.

/** Likes target [id] of kind [type], or takes the like back when [liked] is 1; [callback] hears the answer on the main thread. */
fun ViewModel.rateItem(context: Context, type: Int, id: Long, liked: Int?, callback: (Respond<Any?>) -> Unit) {
    viewModelScope.launch { callback(RateApi.rate(type, id, if (liked == 1) 0 else 1) as Respond<Any?>) }
}

/** Rates content [id] of kind [type] with [rate]; [callback] hears the answer (its data the new Rate) on the main thread. */
fun ViewModel.rateContent(context: Context, rate: Int, id: Long, type: Int, callback: (Respond<Any?>) -> Unit) {
    viewModelScope.launch { callback(RateApi.rate(type, id, rate) as Respond<Any?>) }
}
