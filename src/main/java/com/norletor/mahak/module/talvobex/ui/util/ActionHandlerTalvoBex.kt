/*
 * Handles the play-media action: the action text is split into a media type and an XML fragment,
 * and its url attribute yields a guide that goes to the shared audio player or, for video, to a
 * popup. Every other action id is left unhandled.
 */
package com.norletor.mahak.module.talvobex.ui.util

import app.log.AppLogger
import xmlparser.parse
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.talvobex.model.TalvoBex
import app.talvobex.ui.GuidePlayer
import app.talvobex.ui.GuidePopup
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler

class ActionHandlerTalvoBex : ActionHandler() {
    // strAction has the form "<type>:<xml>", the xml carrying the media url
    private fun playMedia(context: Context, classId : Long , strAction: String) {
        // The limit of 2 keeps colons inside the XML in the second part: "audio:<m url="a:b"/>"
        // splits into "audio" and "<m url="a:b"/>", while text without a colon has no second part
        // and nothing plays.
        strAction.split(":", limit = 2).let {
            it.firstOrNull()?.let { type ->
                it.getOrNull(1)?.let { xml ->
                    xml.parse()?.apply {
                        // A fragment that fails to parse or has no url attribute ends the action
                        // silently.
                        getAttribute("url")?.let { url ->
                            AppLogger.log("play media action with type:$type, url:$url")
                            // The guide id is whatever was passed as classId, which handle fills
                            // with the item id.
                            TalvoBex(
                                id = classId,
                                media = TalvoBex.Media(
                                    url = url,
                                    type = type,
                                    0L,
                                    lang = AppPrefs.getLang()
                                ),
                                event = "on_click"
                            ).let { guide ->
                                when (guide.media.type) {
                                    "audio" -> {
                                        GuidePlayer.instance.playGuide(guide)
                                    }
                                    "video" -> {
                                        // Video needs a FragmentActivity for the popup; from any
                                        // other context, and for types other than audio and video,
                                        // nothing is shown.
                                        if (context is FragmentActivity) {
                                            GuidePopup.show(context , guide)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (view: Any?) -> Unit
    ): Boolean {
        // Returns true for PLAY_MEDIA even when nothing could be played, and false for every other
        // id; onFailure is never called.
        when(actionId) {
            Action.PLAY_MEDIA.id -> {
                playMedia(context , itemId , actionValue)
                return true
            }
        }
        return false
    }
}
