/*
 * Reads a story id from the launching intent and shows that story's screen inside the app theme,
 * finishing the activity with its exit transition when the screen asks to exit. start() builds the
 * intent with the same extra key that onCreate reads back.
 */
package com.norletor.mahak.module.story.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import app.base.ui.BaseThemedActivity
import app.story.view.ActivityStoryScreen
import app.ui.theme.AppTheme

class ActivityStory : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // When the intent carries no id under this key, storyId falls back to 0L and the screen is
        // still shown.
        val storyId = intent.getLongExtra(extraKey, 0L)

        setContent {
            StoryScreen(storyId)
        }
    }

    @Composable
    private fun StoryScreen(storyId: Long) {
        AppTheme {
            ActivityStoryScreen(
                id = storyId,
                exit = { finishAfterTransition() }
            )
        }
    }

    companion object {
        private val extraKey = "extra_STORY_ID"

        fun start(context: Context, storyId: Long) {
            context.startActivity(
                Intent(context, ActivityStory::class.java).putExtra(extraKey, storyId)
            )
        }
    }
}
