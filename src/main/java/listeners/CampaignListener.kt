package listeners

// Used by ActivitySetCampaign and ActivitySetCampaignUI.

/** What the campaign form's buttons ask of the set-campaign screen. */
interface CampaignListener {
    fun save()
    fun pickImage()
    fun close()
}
