/*
 * Loads the cached content for bookId on a background coroutine, turns it into an ImageBook and
 * chains that through switchMaps into the stored voices, so the voice list is rebuilt each time
 * the book or the stored voices emit. The list passes through a MediatorLiveData guarded by
 * VoicesObserver, which drops repeats, while voiceLiveData holds the single selected voice and
 * falls back to the first entry. Reading position is saved as ContentSeen together with a
 * whole-number percentage. bookLiveData must be initialised before voicesLiveData, because
 * building the voice chain reads it.
 */
package app.content.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import java.io.File
import app.content2.BookContentLoader
import app.log.AppLogger
import app.content.model2.Content
import app.content.model2.ContentSeen
import app.content.model2.ImageBook
import app.content.model2.Metadata
import sync.UserSyncJob
import app.helper.TimeCounter
import app.action.UserActivityTracker
import app.viewmodel.ProducerViewModelFactory

class ReaderViewModel(
	application: Application,
	private val pageLimit: Int,
	bookId: Long,
	relId: Long,
	shelfId: Long,
) : ReadingProgressViewModel(application, bookId, relId, shelfId) {

	/**
	 * Holds the selected voice, or null. It is filled by buildVoiceList as a default and by
	 * selectVoice.
	 */
	private val voiceLiveData = MutableLiveData<Metadata?>()

	var lastPosition: Long = 0
	private val studyTimer = TimeCounter(1000L)
	/**
	 * Must stay declared above voicesLiveData, since createVoicesLiveData switchMaps over this
	 * field during construction.
	 */
	private val bookLiveData: LiveData<ImageBook?> = createBookLiveData()
	private val voicesLiveData: LiveData<List<Metadata>> = createVoicesLiveData()

	var currentBook: Content? = null
	/**
	 * The voice built from the book's local files. selectVoice(-1) switches back to it.
	 */
	private var currentVoice: Metadata? = null
	private var tempFile: File? = null

	internal var voicesLoaded = false
	private var studiedPages = 0
	private var pageCount = 0L

	val currentBookContent: ImageBook?
		get() = bookLiveData.value

	val voiceId: Long
		get() = voiceLiveData.value?.serverId ?: 0L

	/**
	 * Each new book restarts the database query. An empty MutableLiveData is returned when no
	 * content or book is present, so the voice list emits nothing.
	 */
	private fun mapBookToContent(): LiveData<List<Metadata>> = bookLiveData.switchMap { book ->
		AppLogger.logger.log("on load image book: ${book?.title}")
		val content = currentBook ?: return@switchMap MutableLiveData<List<Metadata>>()
		if (book == null) return@switchMap MutableLiveData<List<Metadata>>()
		val dbVoicesLive = ContentCacheDao.findVoices(bookId, 5, 0)
		// Each emission of the stored voices builds a fresh result LiveData, replacing the
		// previous one in the switchMap.
		return@switchMap dbVoicesLive.switchMap { metadata ->
			buildVoiceList(content, book, metadata)
		}
	}

	private fun buildVoiceList(
		content: Content,
		book: ImageBook,
		metadata: List<Metadata>,
	): LiveData<List<Metadata>> {
		val result = MutableLiveData<List<Metadata>>()
		val allVoices = ArrayList<Metadata>()
		AppLogger.logger.log("database voices size: ${metadata.size}")
		launchIoInLifecycleScope {
			allVoices.addAll(metadata)
			// Puts the local voice at index 0, ahead of the database voices.
			val bookDir = BookContentLoader.companion.getBookDirectory(content)
			if (bookDir != null) {
				val file = BookContentLoader.companion.buildVoiceBook(book, bookDir)
				if (file != null) {
					currentVoice = file
					AppLogger.logger.log("loaded local voice: ${file.user.fullName}")
					allVoices.add(0, file)
				}
			}
			// Chooses the first voice as the default only when none has been selected yet, so a
			// user's choice is not overwritten on later reloads.
			if (voiceLiveData.value == null && allVoices.isNotEmpty()) {
				voiceLiveData.postValue(allVoices[0])
			}
			result.postValue(allVoices)
		}
		return result
	}

	internal fun fetchUserAndSync() {
		launchInLifecycleScope {
			val userData = UserRepository.getUserData()
			if (userData != null) {
				UserSyncJob(userData.userId, bookId, 5, 0).execute()
			}
		}
	}

	private fun createBookLiveData(): LiveData<ImageBook?> {
		val result = MutableLiveData<ImageBook?>()
		launchIoInLifecycleScope {
			// currentBook is set before the book is posted, because mapBookToContent reads it when
			// the book value arrives.
			val content = ContentCacheDao.getContent(bookId).also {
				currentBook = it
			}
			result.postValue(content?.let {
				BookContentLoader.companion.loadBook(it)
			})
			if (content != null) {
				// A click is recorded only for content that has an attachment URL. The title is
				// then asserted non-null.
				if (content.firstAttachment?.url != null) {
					val title = content.title!!
					UserActivityTracker.recordContentClick(title, content.id)
				}
			}
		}
		return result
	}

	private fun createVoicesLiveData(): LiveData<List<Metadata>> {
		val mediator = MediatorLiveData<List<Metadata>>()
		val allVoices = mapBookToContent()
		// VoicesObserver decides which incoming lists reach the mediator.
		mediator.addSource(allVoices, VoicesObserver(mediator, this))
		return mediator
	}

	/**
	 * The result is position divided by the page count, for example 30 of 120 pages gives 0.25.
	 * The position is not clamped, and the result is 0 when no book or no pages are loaded.
	 */
	private fun calculateProgress(position: Int): Float {
		val book = bookLiveData.value
		return if (book != null && book.pages.isNotEmpty()) {
			position.toFloat() / book.pages.size
		} else 0f
	}

	fun startStudyTimer() {
		studyTimer.pause()
	}

	fun incrementStudiedPages() {
		studiedPages += 1
	}

	fun stopStudyTimer() {
		studyTimer.start()
	}

	fun selectVoice(id: Long) {
		val voice = voiceLiveData.value
		// Re-selecting the current voice by serverId does nothing.
		if (voice?.serverId == id) return
		launchIoInLifecycleScope {
			// -1 selects the local voice. Any other id is looked up in the database, which may
			// post null.
			val selected = if (id == -1L) currentVoice else ContentCacheDao.getVoice(id, bookId)
			voiceLiveData.postValue(selected)
		}
	}

	fun saveProgress(position: Int) {
		val progress = calculateProgress(position)
		val contentSeen = ContentSeen(
			bookId, pageLimit, lastPosition, position, progress
		)
		// The fraction is posted as a truncated percentage, so 0.257 becomes 25.
		postReadProgress((progress * 100).toInt())
		launchIoInLifecycleScope {
			ContentCacheDao.saveContentSeen(contentSeen)
		}
	}

	init {
		studyTimer.addListener(object : TimeCounter.TickListener {
			// Each tick of studyTimer adds one to pageCount.
			override fun onTick(milliseconds: Long) {
				pageCount++
			}
		})
	}

	fun observeBook(owner: LifecycleOwner, command: (ImageBook?) -> Unit) {
		bookLiveData.observe(owner, command)
	}

	fun observeVoices(owner: LifecycleOwner, command: (Metadata?) -> Unit) {
		voiceLiveData.observe(owner, command)
	}

	fun observeVoicesList(owner: LifecycleOwner, command: (List<Metadata>) -> Unit) {
		voicesLiveData.observe(owner, command)
	}

	override fun onCleared() {
		AppLogger.logger.log("studied page count:$studiedPages")
		studyTimer.stop()
		if (currentBook != null) {
			val book = currentBook!!
			// A view is recorded only for content with an attachment URL, as with the click at
			// load time.
			if (book.firstAttachment?.url != null) {
				UserActivityTracker.recordContentView(book.title!!, book.id)
			}
		}
		super.onCleared()
		if (tempFile != null) {
			tempFile!!.delete()
		}
	}

	companion object Factory {

		fun getInstance(
			activity: FragmentActivity,
			pageLimit: Int,
			bookId: Long,
			relId: Long,
			shelfId: Long,
		): ReaderViewModel {
			// The factory builds a ReaderViewModel only when the activity has none yet, and the
			// result is cast back to ReaderViewModel.
			return activity.viewModelFor(
				viewModelClass = ReaderViewModel::class,
				factory = ProducerViewModelFactory {
					ReaderViewModel(
						activity.application, pageLimit, bookId, relId, shelfId
					)
				}
			) as ReaderViewModel
		}
	}
}
