package entity

/** A row of the CampaignWork table: links a work to the campaign it was sent to. */
data class CampaignWork(val campaignId: Long, val workId: Long)
