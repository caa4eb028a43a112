/*
 * Holds one quiz loaded over the network and sends a list of chat replies as its answers,
 * reporting progress through FetchState flows. Construction registers a NetworkMonitor, starts the
 * first load and then watches connectivity. A load that stopped for lack of connection is retried
 * when the network returns, while a stalled post is only reset to Idle. postAnswers turns each
 * reply into an AnswerRequest in order, uploading voice files first, then sends the whole list in
 * one call. onCleared unregisters the monitor.
 */
package app.player

import androidx.lifecycle.ViewModel
import app.api.CourseApi
import app.certificate.model.AnswerRequest
import app.certificate.model.ChatReply
import app.certificate.model.Quiz
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.withMainContext
import app.log.AppLogger
import app.helper.NetworkMonitor
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class QuizViewModel(
    private val quizId: Long,
    val attemptId: Long,
) : ViewModel() {

    /**
     * Stays null until a load finishes, and may be set back to null when a load fails.
     */
    private val _quizData = MutableStateFlow<Quiz?>(null)
    val quizDataFlow = _quizData.asStateFlow()

    /**
     * Kept private and read only by the connectivity listener to decide whether to reload.
     */
    private val _fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val fetchState = _fetchState.asStateFlow()

    /**
     * Set from the submit response but not exposed outside this class.
     */
    private val _postResult = MutableStateFlow<Any?>(null)
    private val postResult = _postResult.asStateFlow()

    private val _postState = MutableStateFlow<FetchState>(FetchState.Idle())
    val postState = _postState.asStateFlow()

    private val networkMonitor: NetworkMonitor = NetworkMonitor()

    init {
        // Paired with unregister in onCleared, so the monitor lives exactly as long as this
        // ViewModel.
        networkMonitor.register()

        fetchQuiz()

        // Listen for network changes
        launchInLifecycleScope {
            networkMonitor.getNetworkState().collect { isAvailable ->
                withMainContext {
                    if (isAvailable) {
                        // Only a load is retried automatically; a post that hit NoConnection goes
                        // back to Idle and must be started again by calling postAnswers.
                        if (fetchState.value is FetchState.NoConnection) fetchQuiz()
                        else if (postState.value is FetchState.NoConnection) _postState.value = FetchState.Idle()
                    }
                }
            }
        }
    }


    private fun fetchQuiz() {
        AppLogger.log("fetching quiz")

        // The offline check runs before launching, so NoConnection is set at once and Loading is
        // skipped.
        if (!AppConfig.isNetworkAvailable()) {
            _fetchState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {

            _fetchState.value = FetchState.Loading()

            // The request is keyed by attemptId, not quizId.
            val result = CourseApi.fetchCourseById(attemptId)


            _fetchState.value = when {
                result.isSuccess -> FetchState.Success()
                else -> FetchState.Error(
                    message = result.message,
                    errors = result.errorsAsString
                )
            }

            // Written after the state, and also on error, so a failed load replaces earlier quiz
            // data with whatever result.data holds.
            _quizData.value = result.data
        }
    }


    override fun onCleared() {
        networkMonitor.unregister()
        super.onCleared()
    }


    /**
     * quizID is used both as the upload fileId and as courseId for the final submission.
     */
    fun postAnswers(quizID: Long, answers: List<ChatReply>) {
        AppLogger.log("posting answers")

        if (!AppConfig.isNetworkAvailable()) {
            _postState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {

            _postState.value = FetchState.Loading()

            // Collect all AnswerRequests here
            val transformedAnswers = mutableListOf<AnswerRequest>()

            // Process answers sequentially
            for (answer in answers) {

                when (answer) {
                    is ChatReply.CounterReply -> {
                        transformedAnswers.add(
                            AnswerRequest.Counter(
                                timestamp = answer.timestamp,
                                counter = answer.duration
                            )
                        )
                    }

                    is ChatReply.TextReply -> {
                        transformedAnswers.add(
                            AnswerRequest.Text(
                                time = answer.timestamp,
                                data = answer.answer
                            )
                        )
                    }

                    is ChatReply.VoiceReply -> {
                        // Uploads run one at a time inside the loop, so transformedAnswers keeps
                        // the order of answers.
                        val fileUploadRespond = CourseApi.uploadAttachment(
                            fileId = quizID,
                            timestamp = answer.timestamp,
                            file = answer.voiceFile
                        )

                        // A failed upload or one with no data ends the coroutine with Error, and
                        // nothing is submitted.
                        if (fileUploadRespond.isSuccess.not() || fileUploadRespond.data == null) {
                            _postState.value = FetchState.Error(
                                message = fileUploadRespond.message,
                                errors = fileUploadRespond.errorsAsString
                            )
                            return@launchInLifecycleScope
                        } else {
                            val uploadedFile = fileUploadRespond.data!!
                            // Expects a JSON object with a numeric "id"; a response without it
                            // throws here instead of setting Error.
                            val fileId = uploadedFile.jsonObject["id"]!!.jsonPrimitive.long

                            transformedAnswers.add(
                                AnswerRequest.Voice(
                                    time = answer.timestamp,
                                    audioId = fileId
                                )
                            )
                        }
                    }
                }
            }


            // Submit all answers
            val result = CourseApi.reorderModules(
                courseId = quizID,
                orderdData = transformedAnswers
            )

            _postState.value = when {
                result.isSuccess -> FetchState.Success()
                else -> FetchState.Error(
                    message = result.message,
                    errors = result.errorsAsString
                )
            }

            // Stores the response data even when the state is Error.
            _postResult.value = result.data
        }
    }


    companion object

}
