package app.talvobex

import androidx.fragment.app.FragmentActivity
import app.talvobex.model.TalvoBex
import app.talvobex.ui.GuidePlayer
import app.talvobex.ui.GuidePopup

/**
 * Starts a media guide (written from its caller GameMapFragment): an audio guide plays in the
 * guide player, a video guide opens in the guide popup; other types play nothing.
 */
object TalvoBexStarter {
    fun start(guide: TalvoBex, activity: FragmentActivity) {
        when (guide.media.type) {
            "audio" -> GuidePlayer.instance.playGuide(guide)
            "video" -> GuidePopup.show(activity, guide)
        }
    }
}
