/*
 * Loads one media address and plays it through a media player owned by this model. A non-null url
 * is loaded at construction. The response is decrypted into a player key, and the item is then
 * played. Progress is published through fetchState, and a network monitor retries a load that
 * stopped for lack of connection.
 */
package app.fetch

import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import api.FetchApi
import com.norletor.mahak.core.data.model.FetchState
import content.ContentRepository
import app.storage4.CipherHelper
import app.extensions.isNetworkAvailable
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.network.ApiConfig
import media.player.MediaPlayer
import app.viewmodel.ProducerViewModelFactory

class FetchViewModel(
    private val app: Application,
    private var url: String?
) : ViewModel() {

    companion object {
        fun obtain(activity: FragmentActivity, url: String?): FetchViewModel {
            return activity.viewModelFor(
                FetchViewModel::class,
                ProducerViewModelFactory {
                    FetchViewModel(activity.application, url)
                })
        }
    }

    /**
     * 视频请求状态
     */
    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())

    /**
     * Declared before connectivityMonitor so it is already set when the monitor starts collecting.
     * It reloads only when the connection returns and the last load ended at NoConnection, so
     * Loading, Success or Error are never retried here.
     */
    private val connectivityListener: (Boolean) -> Unit = { connected ->
        if (connected && fetchState.value is FetchState.NoConnection) {
            url?.let(::loadUrl)
        }
    }

    /**
     * 网络连接监听器
     */
    val connectivityMonitor = NetworkMonitor().apply {
        register()
        // 生命周期自动销毁
        launchInLifecycleScope {
            networkState.collect { connected ->
                withMainContext {
                    connectivityListener.invoke(connected)
                }
            }
        }
    }

    val mediaPlayer = MediaPlayer(app, ContentRepository.playerSource, ApiConfig.getHeaders(), false)

    init {
        url?.let {
            loadUrl(it)
        }
    }

    /**
     * 加载指定地址的媒体
     */
    private fun loadUrl(url: String) {
        // The offline check runs before any coroutine starts. The value is assigned directly,
        // which LiveData only permits on the main thread; the connectivity callback reaches this
        // through withMainContext.
        if (!app.isNetworkAvailable()) {
            fetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            fetchState.postValue(FetchState.Loading())
            val respond = FetchApi.fetch(url = url)
            if (respond.isSuccess) {
                fetchState.postValue(FetchState.Success())
                // Success is posted as soon as the call succeeds. Playback starts only if data is
                // present and decrypt returns a key. That key is stored with its salt before the
                // item is built, using the returned name as both id and URI.
                respond.data?.let { (name, ciphertext, salt) ->
                    CipherHelper.INSTANCE.decrypt(
                        salt,
                        ciphertext
                    )?.let { key ->
                        ContentRepository.setPlayerKey(key, salt)
                        mediaPlayer.apply {
                            setMediaItem(
                                MediaItem.Builder().setMediaId(name).setUri(Uri.parse(name)).build()
                            )
                            prepare()
                            play()
                        }
                    }
                }
            } else {
                fetchState.postValue(FetchState.Error(null, null))
            }
        }
    }

    /**
     * Both the monitor and the player were created by this model, so they are released here before
     * the superclass cleanup.
     */
    override fun onCleared() {
        connectivityMonitor.unregister()
        mediaPlayer.release()
        super.onCleared()
    }
}
