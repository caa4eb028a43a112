package actions

import androidx.media3.common.Player
import app.campaign.model.Campaign
import com.norletor.mahak.module.picker.model.MediaOptions

/**
 * What ActivityCampaignUI asks of its screen: opening the campaign's winners, works and comments,
 * the shared player, and posting a work for each campaign type.
 */
interface CampaignCallback {
    fun openWinners(title: String, date: Long)
    fun openReviewWorks(campaign: Campaign)
    fun openWorks(campaign: Campaign)
    fun openComments()
    fun getPlayer(): Player
    fun postWorkForType0(mediaOptions: MediaOptions?)
    fun postWorkForType1(mediaOptions: MediaOptions?)
    fun postWorkForType2(mediaOptions: MediaOptions?)
    fun postWorkForType3(mediaOptions: MediaOptions?)
    fun postWorkForType4(mediaOptions: MediaOptions?)
}
