/*
 * Defines the serializable page model, where every part but id and userId has a default, so JSON
 * that leaves out a key still decodes. Config keeps padding as a comma-separated string and parses
 * it again on each read of paddingInsets. Both companions supply fixed defaults: Page.DEFAULT
 * reuses Config.default. ActionIds converts ids from Action to Int once.
 */
package app.page.model

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.model.PageFooter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root model of a page.
 */
@Serializable
@SerialName("com.norletor.mahak.module.page.model.Page")
data class Page(
    val id: Long,
    val type: Int = 0,
    @SerialName("user_id")
    val userId: Long,
    val lang: String = "",
    @SerialName("page_config")
    val pageConfig: Config? = null,
    val header: PageHeader? = null,
    val footer: PageFooter? = null,
    val fab: Fab? = null,
    val story: Story? = null,
) {
    /**
     * Page configuration
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.page.model.Page.Config")
    data class Config(
        @SerialName("bg_color")
        val bgColor: String? = null,
        @SerialName("bg_pic")
        val bgPic: String? = null,
        // Comma-separated padding string
        val padding: String = "0,0,0,0",
        @SerialName("last_visitable")
        val lastVisitable: Int = 0,
        @SerialName("content_sliderable")
        val contentSliderable: Int = 0,
    ) {
        /**
         * Get parsed padding values
         */
        val paddingInsets: Padding
            get() = Padding.Companion.fromString(padding, "0,0,0,0")

        /**
         * DEFAULT sets only the colour and padding, so lastVisitable and contentSliderable stay 0
         * and bgPic stays null.
         */
        companion object {
            // Fallback values if server doesn't provide config
            val DEFAULT = Config(bgColor = "#ddeeff", bgPic = null,
                padding = "0,0,0,0")

            // Returns the same DEFAULT instance on every read, not a new one.
            val default
                get() = DEFAULT
        }
    }

    /**
     * Story/shimmer animation settings
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.page.model.Page.Story")
    data class Story(
        val firstUnssen: FirstUnseen? = null,
        val show: Show? = null,
    ) {
        /**
         * With no keys present this decodes as type "rotation_shimmer" with speedShimmer 7000.
         */
        @Serializable
        @SerialName("com.norletor.mahak.module.page.model.Page.Story.FirstUnseen")
        data class FirstUnseen(
            val type: String = "rotation_shimmer",
            @SerialName("speed_shimmer")
            val speedShimmer: Int = 7000,
        )

        /**
         * Decodes as "fade_scale" when the type key is absent.
         */
        @Serializable
        @SerialName("com.norletor.mahak.module.page.model.Page.Story.Show")
        data class Show(
            val type: String = "fade_scale",
        )
    }

    /**
     * Story is left out of this text, so two pages that differ only in story print the same.
     */
    override fun toString(): String {
        return "Page(id=$id, type=$type, userId=$userId, lang='$lang', pageConfig=$pageConfig" +
            ", header=$header, footer=$footer, fab=$fab)"
    }

    companion object {
        /**
         * Fills only id 10, userId 20 and the default config; type is 0, lang is empty, and
         * header, footer, fab and story are null.
         */
        val DEFAULT = Page(
            id = 10,
            userId = 20,
            pageConfig = Config.default,
        )
    }

    /**
     * Action ids resolved from [Action].
     */
    object ActionIds {
        // Learning section actions
        val learningCatCourseId = Action.LEARNING_CATCOURSE.id.toInt()
        /**
         * All these values are read from Action when ActionIds is first used, and each one is
         * converted with toInt.
         */
        val learningCourseId = Action.LEARNING_COURSE.id.toInt()
        val learningSeasonId = Action.LEARNING_SEASON.id.toInt()
        val learningSeasonChaptersId = Action.LEARNING_SEASON_CHAPTERS.id.toInt()
        val learningChaptersId = Action.LEARNING_CHAPTERS.id.toInt()
        val learningChapterId = Action.LEARNING_CHAPTER.id.toInt()
        val learningReviewId = Action.LEARNING_REVIEW.id.toInt()
        val learningReview2Id = Action.LEARNING_REVIEW2.id.toInt()
        val learningExamId = Action.LEARNING_EXAM.id.toInt()
        /**
         * This id comes from LEARNING_SELF_EXAM, not from an Action entry matching the property
         * name.
         */
        val learningNorvoTixId = Action.LEARNING_SELF_EXAM.id.toInt()

        val learningQuestionsId = Action.LEARNING_QUESTIONS.id.toInt()
        val learningTextbooksId = Action.LEARNING_TEXTBOOKS.id.toInt()
        
        // Mahd section actions
        val mahdLessonsId = Action.MAHD_LESSONS.id.toInt()
        val mahdCampaignsId = Action.MAHD_CAMPAIGNS.id.toInt()
        val mahdStudentsId = Action.MAHD_STUDENTS.id.toInt()
        
        // Other actions
        val pageItemsId = Action.PAGE_ITEMS.id.toInt()

    }

}
