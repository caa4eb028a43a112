/*
 * Holds one chapter exam's screen state in public MutableStateFlows, which the screen can read and
 * also write. examState is filled by the first load and replaced by startAnswer. loadState,
 * startState and resultState each follow one kind of network call, and every call first checks
 * connectivity, setting its state to NoConnection and launching nothing when offline. postAnswers
 * turns the screen's answers into a JSON array, uploading voice files one at a time in answer
 * order before the final post, and stores the graded result in postState. resetPostState puts only
 * resultState back to Idle.
 */
package app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.api.CourseApi
import app.certificate.model.CourseAnswerFactory
import app.config.AppConfig
import app.exam.model.Answer
import app.exam.model.ExamChapter
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.log.AppLogger
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Used by ActivityExamChapter and ExamChapterScreen: one chapter's exam. Loads the exam on
 * creation, starts an attempt and posts its answers, each with its own FetchState.
 */
class ExamChapterViewModel(val courseId: Long, val chapterId: Long) : ViewModel() {
    /**
     * Replaced only when a response carries data, so a call that returns no data leaves the
     * previously shown exam in place.
     */
    val examState = MutableStateFlow<ExamChapter?>(null)
    val loadState = MutableStateFlow<FetchState>(FetchState.Idle())
    val startState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** The screen cross-fades on it; nothing sets it yet. */
    val countdown = MutableStateFlow<Long?>(null)
    /** State of posting the answers. */
    val resultState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** The graded result of the posted answers. */
    val postState = MutableStateFlow<CourseAnswerFactory?>(null)

    /**
     * The load starts at construction, so loadState moves from Idle to NoConnection, or to Loading
     * and then Success or Error, before the screen calls anything.
     */
    init {
        fetchExam()
    }

    private fun fetchExam() {
        if (!AppConfig.isNetworkAvailable()) {
            loadState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            loadState.value = FetchState.Loading()
            val res = CourseApi.fetchChapterExam(courseId, chapterId)
            // The exam is taken from data even when isSuccess is false, as long as the response
            // still carries data.
            loadState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
            res.data?.let { examState.value = it }
        }
    }

    /** Starts an attempt; the exam it answers (status ongoing, with its questions) replaces the shown one. */
    fun startAnswer() {
        if (!AppConfig.isNetworkAvailable()) {
            startState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            startState.value = FetchState.Loading()
            val res = CourseApi.startChapterExam(courseId, chapterId)
            startState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
            res.data?.let { examState.value = it }
        }
    }

    /** Posts the answers; voice answers are uploaded first and sent as their file ids. */
    fun postAnswers(answers: List<Any>) {
        AppLogger.log("posting chapter exam answers")
        if (!AppConfig.isNetworkAvailable()) {
            resultState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            resultState.value = FetchState.Loading()
            val items = ArrayList<JsonObject>()
            // Entries that are not Answer are dropped by filterIsInstance, and the rest keep their
            // order; each becomes one object with question_id plus exactly one of option_id, text
            // or audio_id.
            for (answer in answers.filterIsInstance<Answer>()) {
                val id = JsonPrimitive(answer.questionId)
                when (answer) {
                    is Answer.MultipleChoice -> items += JsonObject(mapOf("question_id" to id, "option_id" to JsonPrimitive(answer.optionId)))
                    is Answer.Text -> items += JsonObject(mapOf("question_id" to id, "text" to JsonPrimitive(answer.text)))
                    is Answer.Voice -> {
                        // Uploads run one after another in this coroutine: each finishes before
                        // the next answer is handled, and the final post waits for all of them.
                        val res = CourseApi.uploadChapterExamVoice(courseId, chapterId, answer.questionId, answer.file)
                        // The uploaded file's id is read from data's "id" key as a long; it is
                        // null when data is null or has no such key.
                        val fileId = res.data?.jsonObject?.get("id")?.jsonPrimitive?.long
                        // A successful upload that returns no id also ends here, with the Error
                        // built from that same response's message and errors.
                        if (!res.isSuccess || fileId == null) {
                            // The first failed upload ends the submit; nothing is posted.
                            resultState.value = FetchState.Error(res.message, res.errorsAsString)
                            return@launchInLifecycleScope
                        }
                        items += JsonObject(mapOf("question_id" to id, "audio_id" to JsonPrimitive(fileId)))
                    }
                }
            }
            // Reached only after every voice upload has succeeded; if no Answer items were given,
            // an empty array is still posted.
            val res = CourseApi.postChapterExamAnswers(courseId, chapterId, JsonArray(items))
            resultState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
            // postState is overwritten with whatever data came back, null included, whether or not
            // the post succeeded.
            postState.value = res.data
        }
    }

    /**
     * postState is not cleared here and keeps the last graded result.
     */
    fun resetPostState() {
        resultState.value = FetchState.Idle()
    }

    companion object {
        fun create(owner: ViewModelStoreOwner, courseId: Long, chapterId: Long): ExamChapterViewModel =
            owner.viewModelFor<ExamChapterViewModel>(factory = ProducerViewModelFactory { ExamChapterViewModel(courseId, chapterId) })
    }
}
