/*
 * Loads the questions of one competition, fills in any answers passed in by the caller, and
 * exposes them as LiveData; it also submits the current answers to the server. Loading starts as
 * soon as the ViewModel is created, because the results field is initialised by loadResults.
 * submitAnswers reads the latest loaded value, so it can only send something once that load has
 * posted its list.
 */
package app.comment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.competition.model.Question
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.competition.CompetitionApi
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.module.competition.data.db.CompetitionRepository
import com.norletor.mahak.module.competition.model.Competition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompetitionViewModel(
    val competitionId: Long,
    private val answers: ArrayList<Competition.Answer>?,
) : ViewModel() {

    /**
     * This is assigned once, when the object is built, so a new ViewModel starts loading with the
     * competitionId and answers passed to its constructor.
     */
    private val results: LiveData<List<Question>> = loadResults()

    private fun loadResults(): LiveData<List<Question>> {
        // The returned LiveData has no value until the coroutine below posts one; postValue lets
        // the update come from outside the main thread.
        val result = MutableLiveData<List<Question>>()
        launchIoInLifecycleScope {
            var questions = CompetitionRepository.loadAllCompetitions(competitionId)
            // Restore answers that were given before for the same questions.
            questions.forEach { question ->
                answers?.find { it.id == question.questionId }?.let {
                    question.userAnswer = it.value
                }
            }
            result.postValue(questions)
        }

        return result
    }

    fun submitAnswers(
        callback: (result: Boolean) -> Unit,
    ) {
        launchInLifecycleScope {
            // This sends nothing, and the callback gets false on the main thread, when loading has
            // not posted a value yet or the list is empty.
            val result = results.value?.takeIf { it.isNotEmpty() }
                ?: return@launchInLifecycleScope withContext(Dispatchers.Main) {
                    callback(false)
                }
            val answers = result.map {
                // A question with a null userAnswer is sent as an empty string, so every loaded
                // question appears in the submission.
                Competition.Answer(it.questionId, it.userAnswer.orEmpty())
            }
            val submission = Competition.Answers(competitionId, answers)
            val response = CompetitionApi().submitAnswer(submission)
            withContext(Dispatchers.Main) {
                // The callback runs on the main thread and gets the response's isSuccess flag, so
                // UI code can use it directly.
                callback(response.isSuccess)
            }
        }
    }

    fun observe(
        lifecycleOwner: LifecycleOwner,
        command: (List<Question>?) -> Unit,
    ) {
        results.observe(lifecycleOwner, command)
    }

    companion object CompetitionViewModelFactory {
        fun obtain(
            activity: FragmentActivity,
            competitionId: Long,
            answers: ArrayList<Competition.Answer>?,
        ): CompetitionViewModel =
            ProducerViewModelFactory { create(competitionId,answers) }.let { factory ->
                activity.viewModelFor(factory)
            }

        private fun create(competitionId: Long, answers: ArrayList<Competition.Answer>?): CompetitionViewModel =
            CompetitionViewModel(competitionId,answers)
    }
}
