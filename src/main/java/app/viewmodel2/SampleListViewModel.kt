/*
 * Builds a small list of sample questions filled with random pictures and right answers, and
 * exposes it as one page of paging data, next to state flows for download progress and the
 * selected question. The question flow is cold, so its builder block runs again for every
 * collection, and pictures and right answers can differ each time. The companion get method passes
 * construction to a producer factory for the activity's view model lookup.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import androidx.paging.PagingData
import androidx.activity.ComponentActivity
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.DownloadState
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import school.model.Question

class SampleListViewModel(private val accountId: Long) : ViewModel() {

    private val store = UserRepository.getUserDataList()

    private val loadingFlow = MutableStateFlow(value = false)

    /** What the question screen's overlay reads; this sample downloads nothing, so it stays null. */
    val downloadState = MutableStateFlow<DownloadState?>(value = null)

    /**
     * Only the reference is privately settable; callers can still write the flow's value, which is
     * how a selection gets recorded.
     */
    var selectedFlow = MutableStateFlow<Question?>(value = null)
        private set

    val itemsFlow: Flow<PagingData<Question>> = createItems()

    /**
     * Everything is built inside the emitting block, so nothing is created until the flow is
     * collected.
     */
    private fun createItems() = flow {
        val items = mutableListOf<Question>()
        val choices: MutableList<Question.Choice> = mutableListOf()

        val urls = listOf(
            "https://media.example/images/d1eb498516913230204638410713290.jpg",
            "https://media.example/images/5837e05c16921665155269010075993.jpg",
            "https://media.example/images/0ebb145b1692253651117881027919.jpg",
            "https://media.example/images/ab013ca616907442376877210999248.jpg",
            "https://media.example/images/1684115916907442123046710883178.jpg",
            "https://media.example/images/ee6e910d16907441867975611026787.jpg",
            "https://media.example/images/shaparak844_562.jpg"
        )

        // 1.until(4) yields 1, 2 and 3, so there are three choices, each with a picture picked at
        // random from urls.
        for (i in 1.until(4)) {
            val c = Question.Choice(
                text = "choice $i",
                pic = urls.random(),
                voice = null
            )
            choices.add(c)
        }
        // 1.until(6) yields ids 1 to 5. All five questions get the same choices list object. The
        // right answer is drawn from 0 until 3, so it is 0, 1 or 2, one value for each choice
        // index.
        for (i in 1.until(6)) {
            val q = Question(
                id = i.toLong(),
                type = 1,
                title = "title $i",
                pic = urls.random(),
                choices = choices,
                answer = Question.Answer(
                    right = Random.nextInt(0, 3),
                    desc = null,
                    descPic = null,
                    descVoice = null
                ),
                userAnswer = "",
            )
            items.add(q)
        }

        // PagingData.from wraps the finished list as a single static page, so nothing more is ever
        // loaded.
        emit(PagingData.from<Question>(items))
    }

    companion object {

        fun get(
            activity: ComponentActivity,
            accountId: Long
        ): SampleListViewModel {
            // The lambda only describes how to build the instance, and viewModelFor decides when
            // it is called.
            val instance = ProducerViewModelFactory {
                newInstance(accountId)
            }
            return activity.viewModelFor(SampleListViewModel::class, instance)
        }

        private fun newInstance(accountId: Long): SampleListViewModel {
            return SampleListViewModel(
                accountId
            )
        }
    }
}
