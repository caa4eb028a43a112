package school.classroom.profile

import app.base.ui.ImageResourceIds
import app.config.ResourceIds

/**
 * The stat cells of the classroom profile grid (used by ProfileClassroomUI): the profile-activity
 * icons and labels, ordered so that cell 2
 * is reading and cell 4 campaigns, the two counters the grid fills from the user data.
 */
object ProfileStatsData {
    class StatItem(val iconRes: Int, val titleRes: Int)

    fun statItems(): List<StatItem> = listOf(
        StatItem(ImageResourceIds.icPainting, ResourceIds.paintingLabel),
        StatItem(ImageResourceIds.icNarration, ResourceIds.narrationLabel),
        StatItem(ImageResourceIds.icRead, ResourceIds.readLabel),
        StatItem(ImageResourceIds.icScoreToOther, ResourceIds.scoreToOtherLabel),
        StatItem(ImageResourceIds.icCampaign, ResourceIds.campaignLabel),
        StatItem(ImageResourceIds.icComment, ResourceIds.commentLabel),
    )
}
