package app.content.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.remote.RateApi
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import kotlinx.coroutines.launch

/** Rates target [id] of kind [type] with [rate]; [callback] hears the answer on the main thread. */
fun ViewModel.startDownload(context: Context, type: Int, id: Long, rate: Int, callback: (Respond<Rate>) -> Unit) {
    viewModelScope.launch { callback(RateApi.rate(type, id, rate)) }
}
