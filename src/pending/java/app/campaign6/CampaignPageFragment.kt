/*
 * Page fragment for Campaign items backed by ExamPageModel. It fixes the campaign action id and
 * opens the campaign-setting screen for the model's source.
 */
package app.campaign6

import android.content.Context
import app.campaign.model.Campaign
import app.lesson.viewmodel.ExamPageModel
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.view.page.mng.campaign.ActivitySetCampaign
import lc.BasePageFragment

class CampaignPageFragment : BasePageFragment<Campaign, ExamPageModel>() {

    override val campaignId: Long = Action.CAMPAIGN.id

    override fun createPageModel(pageId: Long, classId: Long) = ExamPageModel.createPage(this, pageId, classId)


    override fun openSetCampaign() {
        // requireContext throws IllegalStateException if the fragment is not attached.
        val safeContext: Context = requireContext()
        ActivitySetCampaign.launcher.start(safeContext, model.sourceId, model.sourceType, 0L)
    }
}
