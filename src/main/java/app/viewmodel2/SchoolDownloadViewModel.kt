/*
 * Drives a school question page. On creation it checks the network, loads the class list for the
 * page into `fetchState`, starts observing connectivity and records a view. `downloadQuestions`
 * fetches each question's picture, audio and video one at a time and reports start, progress,
 * failure or success through `downloadState`. If a download stopped for lack of a connection, it
 * restarts on its own once the network returns. `submitAnswers` sends the typed answers and
 * reports the result to a callback.
 */
package app.viewmodel2

import coil3.SingletonImageLoader
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.action.AppNavigator
import app.action.UserActivityTracker
import app.content.remote.ContentApi
import app.data.sync.ClassListLoader
import app.extensions.isNetworkAvailable
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchMain
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.files.AppDirs
import app.download.FileDownloader
import app.util.FileNames
import app.helper.NetworkMonitor
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.school.data.db.SchoolRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import media.player.PlayerManager
import school.model.Question
import java.io.File

class SchoolDownloadViewModel(
    val app: Application,
    private val title: String,
    val pageId: Long,
    val startValue: Long,
    val endValue: Long,
) : ViewModel() {
    // 📌 UI State
    var index = 0
    /**
     * Backed by the repository flow through `asLiveData`, which collects only while the LiveData
     * has an active observer. Until then `value` stays null, so the reconnect listener and
     * `submitAnswers` find no questions.
     */
    val questions: LiveData<List<Question>> = SchoolRepository.getQuestions(pageId).asLiveData()
    /**
     * Starts as Idle. Only `fetchData` changes it, to NoConnection, Loading, Success or Error.
     */
    val fetchState = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Has no initial value and is written only by `downloadQuestions`. The reconnect listener
     * reads it to decide whether to resume.
     */
    val downloadState = MutableLiveData<DownloadState>()

    // 📌 Managers
    val connectivityObserver = NetworkMonitor()
    /**
     * Resumes downloading only when the last download state is NeedToConnection, meaning a
     * previous run stopped for lack of network. It restarts the whole list from the first
     * question.
     */
    private val connectionListener: (Boolean) -> Unit = { isConnected ->
        if (isConnected && downloadState.value is DownloadState.NeedToConnection) {
            questions.value?.let { downloadQuestions(it) }
        }
    }

    val downloadManager = PlayerManager(app)

    init {
        // Collection happens on the IO side, but each emission is handed to the main thread
        // because the listener reads `downloadState.value` and `questions.value`.
        launchIoInLifecycleScope {
            connectivityObserver.networkState.collect { isConnected ->
                withMainContext {
                    connectionListener(isConnected)
                }
            }
        }
        connectivityObserver.register()

        fetchData() // 📌 شروع بارگذاری داده‌ها هنگام مقداردهی ViewModel
        // Paired with the `recordEntityAction` call in `onCleared`, which uses the same three
        // arguments.
        UserActivityTracker.recordEntityView(4, title, pageId)
    }

    override fun onCleared() {
        // Stops the network callbacks so the listener no longer fires after the ViewModel is gone.
        connectivityObserver.unregister()
        UserActivityTracker.recordEntityAction(4, title, pageId)
        super.onCleared()
    }

    private fun fetchData() {
        // Sets `value` directly, not `postValue`, so `fetchData` must be called on the main
        // thread, as it is from `init` and `refresh`.
        if (!app.isNetworkAvailable()) {
            fetchState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {
            fetchState.postValue(FetchState.Loading())

            val loader = ClassListLoader(pageId)
            val result = loader.loadClassList()

            if (result.isSuccess) {
                fetchState.postValue(FetchState.Success())
            } else {
                // Keeps both the loader's message and its joined error text for the UI.
                fetchState.postValue(FetchState.Error(result.message, result.errorsAsString))
            }
        }
    }

    // 📌 تلاش مجدد برای بارگذاری داده‌ها
    fun refresh() {
        // Repeats the connectivity check before loading again, so calling it offline gives
        // NoConnection again.
        fetchData()
    }

    // 📌 دانلود تصاویر، فایل‌های صوتی و ویدیوهای سؤال‌ها، یکی پس از دیگری
    fun downloadQuestions(questions: List<Question>) {
        launchInLifecycleScope {
            if (!app.isNetworkAvailable()) {
                downloadState.postValue(DownloadState.NeedToConnection()); return@launchInLifecycleScope
            }

            // `hasStarted` makes Started post once, and only if some question has media. `failed`
            // is shared with both listeners.
            val totalItems = questions.size
            var completed = 0
            var failed = false
            var hasStarted = false

            // Completed when the current file download ends, so the loop waits for each one.
            var fileDone = CompletableDeferred<Unit>()
            // Every terminal callback completes `fileDone`, so the awaiting loop always resumes.
            // Failed and NeedToConnection also set `failed`; a cancel completes without failing,
            // so the loop continues.
            val fileCallback = object : FileDownloader.Listener {
                override fun onStarted() {}
                override fun onProgress(progress: Float) {}
                override fun onFailed(message: String) {
                    failed = true; downloadState.postValue(DownloadState.Failed(message)); fileDone.complete(Unit)
                }
                override fun onSuccess() { fileDone.complete(Unit) }
                override fun onNeedToConnection() {
                    failed = true; downloadState.postValue(DownloadState.NeedToConnection()); fileDone.complete(Unit)
                }
                override fun onCanceled() { fileDone.complete(Unit) }
                override fun onPending() {}
            }

            // `onError` posts the Failed state with the error's message. The result check below
            // also sets `failed`, so the loop stops even if this listener does not run.
            val imageListener = object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {}
                override fun onCancel(request: ImageRequest) {}
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {}
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    failed = true; downloadState.postValue(DownloadState.Failed(result.throwable.message))
                }
            }

            // ✅ ترتیب اولویت: اول عکس، بعد صدا، بعد ویدیو
            for (question in questions) {
                // Checked before each stage so the first failure ends the run without marking the
                // page seeded or posting Success.
                if (failed) return@launchInLifecycleScope

                // 1. دانلود عکس (بالاترین اولویت)
                question.questionPic?.let {
                    if (!hasStarted) { hasStarted = true; downloadState.postValue(DownloadState.Started()) }
                    val request = ImageRequest.Builder(app).data(it).listener(imageListener).build()
                    // `execute` suspends until the image request finishes, which keeps images
                    // strictly one after another.
                    if (SingletonImageLoader.get(app).execute(request) is ErrorResult) failed = true
                }

                if (failed) return@launchInLifecycleScope

                // 2. دانلود صدا (اولویت متوسط)
                question.questionAudio?.let {
                    if (!hasStarted) { hasStarted = true; downloadState.postValue(DownloadState.Started()) }
                    val dest = File(AppDirs.audioDir(), FileNames.fileNameOf(it))
                    // A new deferred is needed for each file because awaiting an already-completed
                    // one returns at once. `fileCallback` reads the variable, so it completes the
                    // current one.
                    fileDone = CompletableDeferred()
                    FileDownloader.download(it, dest, fileCallback)
                    fileDone.await()
                }

                if (failed) return@launchInLifecycleScope

                // 3. دانلود ویدیو (آخرین اولویت)
                question.questionVideo?.let {
                    if (!hasStarted) { hasStarted = true; downloadState.postValue(DownloadState.Started()) }
                    val dest = File(AppDirs.videoDir(), FileNames.fileNameOf(it))
                    fileDone = CompletableDeferred()
                    FileDownloader.download(it, dest, fileCallback)
                    fileDone.await()
                }

                // Progress is the share of questions handled so far (0 → 1)
                completed++
                if (hasStarted) {
                    // Example: with 4 questions, finishing the second posts 2 / 4 = 0.5. Questions
                    // with no media still count toward `completed`.
                    downloadState.postValue(DownloadState.Progress(completed.toFloat() / totalItems))
                }
            }

            // Reached only after the loop ends without an early return.
            AppPrefs.markDataSeeded(pageId)
            downloadState.postValue(DownloadState.Success())
        }
    }

    fun reportPageView() {
        // Runs only when `index`, `startValue` and `endValue` are all positive. It is handed
        // `GlobalScope` rather than the ViewModel's scope, so `onCleared` does not cancel it.
        if (index>0 && startValue>0 && endValue>0)launchMain(GlobalScope){
            ContentApi.fetchWindow(startValue, endValue, index)
            AppNavigator.INSTANCE.refreshPage(app,0,Action.PAGE.id.toLong())
        }
    }

    companion object Factory {
        fun get(activity: FragmentActivity, title: String, pageId: Long, startValue: Long, endValue: Long): SchoolDownloadViewModel {
            // `createViewModel` is called only from inside this factory lambda, so a new instance
            // is built only when the factory is asked for one.
            val vmFactory = ProducerViewModelFactory { createViewModel(activity, title, pageId, startValue, endValue) }
            return viewModelFor(activity, SchoolDownloadViewModel::class, vmFactory)
        }

        private fun createViewModel(activity: FragmentActivity, title: String, pageId: Long, startValue: Long, endValue: Long): SchoolDownloadViewModel {
            // The ViewModel keeps the Application rather than the activity, so it holds no
            // reference to a screen that may be recreated.
            val application = activity.application
            return SchoolDownloadViewModel(application, title, pageId, startValue, endValue)
        }
    }

    // 📌 ثبت پاسخ‌های دانش‌آموز
    /**
     * Sends the answers of the current questions and reports the outcome on the main thread.
     *
     * @param callback called with true if submission succeeded, false otherwise
     */
    fun submitAnswers(callback: (Boolean) -> Unit) {
        launchInLifecycleScope {
            val currentQuestions = questions.value
            // Also covers the case where `questions` has no observer yet and its value is still
            // null.
            if (currentQuestions.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { callback(false) }
                return@launchInLifecycleScope
            }

            val answers = mutableMapOf<Long, String>()
            for (question in currentQuestions) {
                // Unanswered questions are sent as empty strings. If two questions share an id,
                // the later answer replaces the earlier one.
                answers[question.id] = question.userAnswer.orEmpty()
            }

            val result = ServiceGateway.submitAnswers(pageId, answers)
            // The callback always runs on the main thread, on both the empty path and the submit
            // path.
            withContext(Dispatchers.Main) { callback(result.isSuccess) }
        }
    }
}
