package app.campaign4

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.remote.RateApi
import com.norletor.mahak.core.data.model.Respond
import kotlinx.coroutines.launch

/** Rates target [id] of kind [type] with [rate]; [callback] hears the answer (data: the new Rate). */
fun ViewModel.submitRate(context: Context, type: Int, id: Long, rate: Int, callback: (Respond<Any?>) -> Unit) {
    viewModelScope.launch { callback(RateApi.rate(type, id, rate)) }
}
