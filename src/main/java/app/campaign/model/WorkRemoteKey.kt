package app.campaign.model

/** A row of the WorkRemoteKey table: the paging keys of a work in one works list of a campaign. */
data class WorkRemoteKey(val workId: Long, val campaignId: Long, val workSetType: Int, val prevKey: Int?, val nextKey: Int?)
