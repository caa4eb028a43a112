package app.story.model

// Used by the story screen, ActivityStoryScreen: what the screen shows of one story. The screen
// names the user's like `isLoading`: it picks the active like icon by it and asks the view model to
// like (loadStory(true)) while it is false.

/** The story screen's view of [story]: its cover, its like count and whether the user liked it. */
class StoryState(story: Story) {
    val coverUrl: String? = story.picture
    val likeCount: Int = story.likeCount
    val isLoading: Boolean = story.isILiked
}
