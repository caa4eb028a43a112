/*
 * Holds the state for one survey and respondent pair, fetching its details when created and
 * exposing load, submit and status progress as separate FetchState flows. fetchDetails,
 * startAnswer and refreshStatus all write into detailsFlow, so whichever finishes last decides
 * what is shown. postAnswers uploads voice replies first, then sends every answer in one sync
 * call. A NetworkMonitor registered in init and unregistered in onCleared drives recovery from a
 * missing connection.
 */
package app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.api.CourseApi
import app.certificate.model.AnswerItem
import app.certificate.model.ChatReply
import app.certificate.model.CourseAnswerFactory
import app.certificate.model.DetailsData
import app.config.AppConfig
import app.log.AppLogger
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.lms.sync.LmsOneSync
import app.helper.NetworkMonitor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class AnswerViewModel(val surveyId: Long, val respondentId: Long) : ViewModel() {
    val detailsFlow = MutableStateFlow<DetailsData?>(null)
    val loadState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val submitDataFlow = MutableStateFlow<CourseAnswerFactory?>(null)
    val submitState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    /**
     * Only the status flow is private, with the read-only statusFlow as its public view. Callers
     * can write the other state flows directly.
     */
    private val statusState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val statusFlow = statusState.asStateFlow()
    private val connectionMonitor = NetworkMonitor()

    init {
        // The monitor is registered before its flow is collected below, and onCleared unregisters
        // it, so each instance holds one registration for its lifetime.
        connectionMonitor.register()
        fetchDetails()
        launchInLifecycleScope {
            // Once the network is back, retry whatever failed for lack of a connection.
            connectionMonitor.networkState.collect { available ->
                withMainContext {
                    // Because this is an else-if, when both states are NoConnection one emission
                    // only refetches the details. The submit state is reset on a later emission,
                    // if one arrives.
                    if (available) {
                        if (loadState.value is FetchState.NoConnection) fetchDetails()
                        else if (submitState.value is FetchState.NoConnection)
                            // Submission is not repeated here. Moving to Idle only lets the caller
                            // call postAnswers again.
                            submitState.value = FetchState.Idle()
                    }
                }
            }
        }
    }

    override fun onCleared() {
        connectionMonitor.unregister()
        super.onCleared()
    }

    private fun fetchDetails() {
        if (!AppConfig.isNetworkAvailable()) {
            loadState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            loadState.value = FetchState.Loading()
            val p = CourseApi.fetchEnrollment(
                courseId = surveyId,
                respondentId = respondentId,
            )
            // The error detail joins the error list with newlines, for example ["a","b"] becomes
            // "a\nb". A null list gives a null detail.
            loadState.value =
                if (p.isSuccess) FetchState.Success() else FetchState.Error(
                    p.message, p.errors?.joinToString("\n")
                )
            // This is assigned whatever the outcome, so a failed fetch can overwrite earlier
            // details with null. The state is set first, so a collector of loadState can see
            // Success a moment before the new details arrive.
            detailsFlow.value = p.data
        }
    }

    fun postAnswers(sessionId: Long, answers: List<ChatReply>) {
        AppLogger.log("posting answers")
        if (!AppConfig.isNetworkAvailable()) {
            submitState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            submitState.value = FetchState.Loading()
            // The list keeps the order of the incoming answers, and text and counter replies are
            // mapped without network calls. An empty answers list still reaches the sync call,
            // with an empty list.
            val responses = mutableListOf<AnswerItem>()
            for (answer in answers) {
                when (answer) {
                    is ChatReply.TextReply -> responses.add(
                        AnswerItem.Text(
                            answer.timestamp, answer.answer
                        )
                    )

                    is ChatReply.CounterReply -> responses.add(
                        AnswerItem.Counter(
                            answer.timestamp, answer.duration
                        )
                    )

                    is ChatReply.VoiceReply -> {
                        // Voice files are uploaded one at a time, in order, inside the loop.
                        val res = CourseApi.uploadSubmission(
                            courseId = surveyId,
                            respondentId = respondentId,
                            sessionId = sessionId,
                            timestamp = answer.timestamp,
                            audioFile = answer.voiceFile,
                        )
                        if (res.isSuccess && res.data != null) {
                            // The upload result is read as a JSON object whose "id" field, read as
                            // a long, becomes the voice item's reference.
                            val id = res.data!!.jsonObject["id"]!!.jsonPrimitive.long
                            responses.add(AnswerItem.Voice(answer.timestamp, id))
                        } else {
                            submitState.value = FetchState.Error(res.message, res.errorsAsString)
                            // The first failed upload stops the whole submission. The sync call is
                            // skipped, and any uploads already made before it are not reverted.
                            return@launchInLifecycleScope
                        }
                    }
                }
            }
            val res = CourseApi.syncEnrollments(
                courseId = surveyId,
                respondentId = respondentId,
                sessionId = sessionId,
                answers = responses,
            )
            // This runs only after a successful sync, and before submitState changes, so Success
            // is published only after this call returns.
            if (res.isSuccess) LmsOneSync().fetchOneCatching(surveyId)
            submitState.value =
                if (res.isSuccess) FetchState.Success()
                else FetchState.Error(res.message, res.errorsAsString)
            // This is set even on failure, so it may become null after an error.
            submitDataFlow.value = res.data
        }
    }

    /** Starts an attempt; the exam it answers (status ongoing) replaces the shown details. */
    fun startAnswer() {
        if (!AppConfig.isNetworkAvailable()) {
            statusState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            statusState.value = FetchState.Loading()
            val p = CourseApi.startMasterExam(surveyId, respondentId)
            statusState.value = if (p.isSuccess) FetchState.Success() else FetchState.Error(p.message, p.errorsAsString)
            // A null result leaves the current details untouched, including when the call fails.
            p.data?.let { detailsFlow.value = it }
        }
    }

    fun resetSubmitState() {
        // Collectors that have already handled Success or Error can call this to return the submit
        // state to Idle.
        submitState.value = FetchState.Idle()
    }

    fun refreshStatus() {
        if (!AppConfig.isNetworkAvailable()) {
            statusState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            statusState.value = FetchState.Loading()
            val p = CourseApi.removeEnrollment(
                courseId = surveyId,
                enrollmentId = respondentId,
            )
            val data = p.data
            // Only four fields are merged into the loaded details, and the rest are kept. When no
            // details are loaded yet, the flow stays null rather than being built from this
            // response.
            if (p.isSuccess && data != null) {
                val d = detailsFlow.value
                if (d != null) detailsFlow.value = d.copy(
                    canContinue = data.canContinue,
                    status = data.status,
                    retryCount = data.retryCount,
                    score = data.score,
                )
                else detailsFlow.value = null
            }
            // The status is published after the details merge, so collectors that react to Success
            // already see the updated fields.
            statusState.value = if (p.isSuccess) FetchState.Success()
            else FetchState.Error(p.message, p.errors?.joinToString("\n"))
        }
    }

    companion object Factory {
        fun getOrCreate(
            owner: ViewModelStoreOwner,
            surveyId: Long,
            respondentId: Long,
        ): AnswerViewModel {
            // The producer lambda captures these ids and uses them only when viewModelFor asks it
            // to build an instance.
            return owner.viewModelFor<AnswerViewModel>(
                factory = ProducerViewModelFactory {
                    AnswerViewModel(surveyId, respondentId)
                }
            )
        }
    }
}
