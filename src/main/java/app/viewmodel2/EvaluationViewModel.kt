/*
 * Loads the evaluation form for the class once, as soon as the view model is built, and lets a
 * screen observe the form and its fetch state. The fetch state moves from Idle to Loading to
 * Success or Error, and only then is the form published. submit sends one evaluation and hands the
 * reply back, and the companion builds the model with both ids.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.viewModelFor
import app.remote.SchoolEvaluationRemote
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import kotlinx.coroutines.launch
import school.model.Evaluation
import school.model.EvaluationForm

// Used by SheetSubmitEvaluation: loads the form of class [classId] and submits one evaluation of
// user [userId].
class EvaluationViewModel(private val userId: Long, private val classId: Long) : ViewModel() {

    private val form = MutableLiveData<EvaluationForm?>()
    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())

    init {
        // viewModelScope runs on the main dispatcher, so setting LiveData.value directly here is
        // allowed.
        viewModelScope.launch {
            fetchState.value = FetchState.Loading()
            val respond = SchoolEvaluationRemote.fetchForm(classId)
            fetchState.value = if (respond.isSuccess) FetchState.Success() else FetchState.Error(respond.message, respond.errorsAsString)
            // The form is set after the state on both outcomes, so form observers also get
            // whatever data a failed response carries.
            form.value = respond.data
        }
    }

    fun observeForm(owner: LifecycleOwner, command: (EvaluationForm?) -> Unit) = form.observe(owner, Observer(command))

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) = fetchState.observe(owner, Observer(command))

    /** Sends [evaluation] and hands the reply to [callback] on the main thread. */
    fun submit(evaluation: Evaluation, callback: (Respond<*>) -> Unit) {
        viewModelScope.launch { callback(SchoolEvaluationRemote.submit(userId, classId, evaluation)) }
    }

    companion object {
        /**
         * The constructor takes arguments, so the model is built through a factory that passes
         * both ids.
         */
        fun create(activity: FragmentActivity, userId: Long, classId: Long): EvaluationViewModel =
            activity.viewModelFor(EvaluationViewModel::class, ProducerViewModelFactory { EvaluationViewModel(userId, classId) }) as EvaluationViewModel
    }
}
