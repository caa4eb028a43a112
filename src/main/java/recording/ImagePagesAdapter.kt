/*
 * Backs the recording pager with one row per page in [items] plus a trailing publish row, and
 * picks the row kind from its position alone. Each page row gets the page's text and a voice file
 * under the voice-sample directory of the recording user and [contentId]. The row's recorder and
 * player share that one file. The publish row shows the last [metadata] set, and its two buttons
 * are passed on to [callback].
 */
package recording

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.model2.ImageBook
import app.content.model2.Metadata
import app.storage3.ContentDirectories
import base.BaseItemView
import com.norletor.mahak.module.content.ui.view.recording.ItemRecordingPageUI
import com.norletor.mahak.module.content.ui.view.recording.ItemRecordingPublishUI
import java.io.File

// Used by FragmentRecordingPageUI.
/**
 * Pages of the recording pager: one page per text page of the book (its text, the record button,
 * then the player of what was recorded), and after the last one the publish page. Each page's voice
 * is the file voice/<user>/<content>/<page index>.m4a, which VoiceUploadViewModel uploads.
 */
class ImagePagesAdapter(
    private val items: MutableList<ImageBook.Page>,
    private val contentId: Long,
    private val callback: RecordingCallback
) : RecyclerView.Adapter<ImagePagesAdapter.Holder>(), RecordingPublishCallback {

    class Holder(val ui: BaseItemView) : RecyclerView.ViewHolder(ui.getView())

    private var metadata: Metadata? = null

    fun setMetadata(metadata: Metadata?) {
        this.metadata = metadata
        // The publish row sits at position items.size, for example row 3 when there are three
        // pages. With no pages there is no such row, so nothing is notified.
        if (items.isNotEmpty()) notifyItemChanged(items.size)
    }

    /**
     * An empty page list yields no rows at all rather than a lone publish row; three pages yield
     * four rows.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_PAGE else TYPE_PUBLISH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(if (viewType == TYPE_PAGE) ItemRecordingPageUI(parent.context, contentId, callback)
               else ItemRecordingPublishUI(parent.context, this))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val ui = holder.ui) {
            is ItemRecordingPageUI -> {
                val page = items[position]
                // The file is named by page.index, while the title, pageIndex and player position
                // use the pager position, and the title shows it one-based (position 0 reads 1).
                val file = File(ContentDirectories.instance.voiceSampleDir(callback.getRecordingUserId(), contentId), "${page.index}.m4a")
                ui.titleView.text = (position + 1).toString()
                ui.contentView.text = page.text
                ui.recordingView.pageIndex = position
                ui.recordingView.setRecordingFile(file)
                ui.playingView.setPosition(position)
                ui.playingView.setRecordingFile(file)
            }
            is ItemRecordingPublishUI -> ui.setMetadata(metadata)
        }
    }

    /**
     * onRetake forwards to startRecording and onSave to startUpload.
     */
    override fun onRetake() = callback.startRecording()

    override fun onSave() = callback.startUpload()

    private companion object {
        const val TYPE_PAGE = 0
        const val TYPE_PUBLISH = 1
    }
}
