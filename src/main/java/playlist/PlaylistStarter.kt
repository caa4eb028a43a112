/*
 * Starts a playlist fetched from the server on the shared player, positioned by the current local
 * time. startPlaylist first asks isPlayingPlaylist whether the playing media belongs to the stored
 * copy of this playlist. If it does not, it launches in the owner's lifecycle scope, where it
 * checks the network, fetches and saves the playlist, and finds the track whose window holds the
 * current time. It then enqueues every track on the main thread, starting from that index and
 * offset.
 */
package playlist

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.api.ApiGateway
import app.db.migrations.ContentRepository
import app.extensions.isNetworkAvailable
import app.extensions.withMainContext
import app.media3.enqueueMediaItems
import com.norletor.mahak.model.PlayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import media.player.PlayerManager
import app.log.AppLogger
import resources.R
import java.util.Calendar

object PlaylistStarter {
    /**
     * Returns true only when the player is playing and its media id equals the media of some track
     * in the stored playlist for this user and id.
     */
    private fun isPlayingPlaylist(context: Context, userId: Long, id: Long): Boolean {
        val player = PlayerManager.instance
        if(!player.isPlaying){
            AppLogger.logger.info("playlist player is not playing")
            return false
        }
        val mediaId = player.mediaId
        AppLogger.logger.info("playlist player is playing media with id: $mediaId")
        if(!mediaId.isNullOrEmpty()){
            // runBlocking holds the calling thread, which is the caller of startPlaylist, until
            // the database query returns.
            val databasePlayList: PlayList? = runBlocking(Dispatchers.IO){
                ContentRepository.queryBetween(userId, id)
            }
            val databaseList = databasePlayList?.tracks
            if(databaseList.isNullOrEmpty()){
                AppLogger.logger.info("playlist database list is empty")
                return false
            }
            return databaseList.any { mediaId == it.media }
        }
        return false
    }
    fun startPlaylist(context: Context, userId: Long, id: Long){
        AppLogger.logger.info("----------------------------------------------------------")
        (context as? LifecycleOwner)?.apply {
            val lifecycleScope = this.lifecycleScope
            val isPlaying = isPlayingPlaylist(context, userId, id)
            if(isPlaying){
                AppLogger.logger.warn("already playing playlist with id: $id")
                return
            }else{
                lifecycleScope.launch{
                    if(!context.isNetworkAvailable()){
                        AppLogger.logger.info("device is not connected to internet")
                        withMainContext {
                            val toast = Toast.makeText(context, R.string.not_connect_to_internet, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        return@launch
                    }
                    // The fetch runs in lifecycleScope, so it is cancelled along with the rest of
                    // this block if the owner is destroyed.
                    val playListResponse = ApiGateway.fetchPlaylist(id)
                    val playList = playListResponse.data
                    if(!playListResponse.isSuccess){
                        AppLogger.logger.info("playlist response is not success")
                        return@launch
                    }
                    if(playList == null || playList.tracks.isNullOrEmpty()){
                        AppLogger.logger.info("playlist is null or empty for id: $id")
                        return@launch
                    }
                    // The user id is stamped before saving so that the userId/id query in
                    // isPlayingPlaylist can later find this playlist.
                    playList.userId = userId
                    withContext(Dispatchers.IO) {
                        ContentRepository.savePlayList(playList)
                    }
                    var currentPlayListIndex = 0
                    var startTime: Long = 0
                    val calendar = Calendar.getInstance()
                    val currentTimeMillis = System.currentTimeMillis()
                    // local wall-clock time in seconds
                    val currentTime = (currentTimeMillis + calendar.timeZone.getOffset(currentTimeMillis)) / 1000
                    // playlist end is given in local seconds; convert it back to epoch milliseconds
                    val currentPlayList = playList.endAt * 1000 - calendar.timeZone.getOffset(playList.endAt * 1000)
                    // Becomes true if any track examined before the loop breaks, including the
                    // matching one, has a positive startAt.
                    var isHasTrackStartTime = false
                    AppLogger.logger.info("current time:$currentTime start time:${playList.startAt} end time:${playList.endAt}")
                    // A startAt of zero or less skips the window check. Example: startAt 36000 and
                    // endAt 39600 accept a currentTime of 37800 but reject 40000.
                    if(playList.startAt > 0 && (currentTime < playList.startAt || currentTime > playList.endAt)){
                        AppLogger.logger.info("playlist is out of time for id: $id")
                        return@launch
                    }
                    // Without a playlist start, the loop is skipped, so playback begins at index 0
                    // with offset 0 and isHasTrackStartTime stays false.
                    var hasTrack = playList.startAt <= 0
                    if(!hasTrack){
                        for(track in playList.tracks){
                            if(track.startAt > 0){
                                isHasTrackStartTime = true
                            }
                            // Example: a track with startAt 37000 and a currentTime of 37800 gives
                            // an offset of 800 seconds, stored as 800000 ms; the index counts the
                            // tracks skipped before it.
                            if(currentTime >= track.startAt && currentTime <= track.endAt){
                                startTime = (currentTime - track.startAt) * 1000
                                hasTrack = true
                                break
                            }
                            ++currentPlayListIndex
                        }
                    }
                    if(!hasTrack){
                        AppLogger.logger.info("not found track for current time for id: $id")
                        return@launch
                    }
                    // Media items are built and enqueued on the main thread.
                    withContext(Dispatchers.Main) {
                        AppLogger.logger.info("playing playlist: ${playList.title} track:$currentPlayListIndex time:$startTime")
                        val tracks = ArrayList<MediaItem>(playList.tracks!!.size)
                        playList.tracks!!.forEach {
                            // The media string serves as both the media id and the URI, which is
                            // the value isPlayingPlaylist compares against. A track is marked not
                            // playable when timed tracks were found.
                            tracks.add(MediaItem.Builder().setMediaId(it.media).setUri(it.media).setMediaMetadata(MediaMetadata.Builder().setTitle(it.title).setSubtitle(it.subtitle).setDescription(it.description).setArtworkUri(
                                it.pic?.let { pic ->
                                    Uri.parse(pic)
                                }).setIsPlayable(!isHasTrackStartTime).build()).build())
                        }
                        // The second option is 2 for timed playlists and 1 otherwise, and four
                        // flags are the negation of the timed state. The index, the offset in ms
                        // and the playlist end in epoch ms come last.
                        context.enqueueMediaItems(tracks, PlayerManager.PlaybackOptions(0L, if(isHasTrackStartTime) 2 else 1, true, !isHasTrackStartTime, !isHasTrackStartTime, !isHasTrackStartTime, !isHasTrackStartTime, currentPlayListIndex, startTime, currentPlayList))
                    }
                }
            }
        } ?: apply {
            AppLogger.logger.warn("context is not lifecycle owner")
        }
    }
}
