/*
 * Dispatches three kinds of action: opening a game map screen, opening a game map level screen, or
 * launching an external game activity. For a game, launchGame splits the action value into a
 * numeric game id and key=value extras, registers a result callback on the activity's result
 * registry, and builds an intent aimed at the class name packageFor gives for that id. It launches
 * the intent and records a content click, and it records a search entry when the game returns.
 * handle returns false for any other action id and true once one of the three is dispatched.
 */
package com.norletor.mahak.module.page.ui.view.gamemap

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import app.extensions.parseTypedValue
import app.config.AppConfig2.LessonLevel
import app.log.AppLogger
import app.action.UserActivityTracker

class ActionHandlerGameMap : ActionHandler() {
    // value format: "gameId:key=value,key=value"
    private fun launchGame(context: Context, title: String?, value: String){
        AppLogger.logger.info("preparing to launch game with value:$value")
        ServiceBgMusic.stopPlayback(context)
        // Any exception while parsing or launching is passed on to the caller, and no game
        // starts.
        runCatching {
            // The limit of 2 splits only at the first colon, so "12:a=1,b=x" gives "12" and
            // "a=1,b=x", and later colons stay in the parameter part.
            val parts = value.split(Regex(":"), 2)
            // A non-numeric id part makes the whole block a no-op without throwing.
            parts.getOrNull(0)?.toLongOrNull()?.let { longGameId->
                AppLogger.logger.info("game id:$longGameId")
                // With no part after the colon, params is null and no extras are added. For
                // "a=1,b=x" this gives {a="1", b="x"}, and a repeated key keeps its last value. In
                // "a=b=c" only "b" is kept, and a pair with no "=" fails at it[1] and is rethrown.
                val params = parts.getOrNull(1)?.split(Regex(","))
                    ?.associate { values ->
                        values.split(Regex("=")).let { it[0] to it[1] }
                    }
                (context as? ComponentActivity)?.activityResultRegistry?.register(
                    "result_code.GAME",
                    ActivityResultContracts.StartActivityForResult(),
                    object : ActivityResultCallback<ActivityResult> {
                        // Runs when the game activity returns, whatever its result code, and
                        // records a search entry with the title (empty if null) and the game id.
                        override fun onActivityResult(result: ActivityResult) {
                            UserActivityTracker.recordSearch(
                                title.orEmpty(), longGameId
                            )
                        }
                    }
                )?.let { resultLauncher ->
                    val intent = Intent()
                        .setClassName(context, packageFor(longGameId))
                    // Reached only when context is a ComponentActivity. Each value is converted by
                    // parseTypedValue, and results of any type other than the six listed are
                    // silently dropped.
                    params?.forEach { (key, value) ->
                        when (val typedValue = value.parseTypedValue()) {
                            is Boolean -> intent.putExtra(key, typedValue)
                            is Int -> intent.putExtra(key, typedValue)
                            is Long -> intent.putExtra(key, typedValue)
                            is Float -> intent.putExtra(key, typedValue)
                            is Double -> intent.putExtra(key, typedValue)
                            is String -> intent.putExtra(key, typedValue)
                        }
                    }
                    // Logs the final extras bundle so the parsed types can be checked.
                    AppLogger.logger.info("intent extras:${intent.extras}")
                    resultLauncher.launch(intent)
                    // The click is recorded only after launch returns without throwing.
                    UserActivityTracker.recordContentClick(
                        title.orEmpty(), longGameId
                    )
                }
            }
        }.getOrThrow()
    }

    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (Any?) -> Unit
    ): Boolean {
        // The two map actions use toLong on the value, which throws NumberFormatException on
        // non-numeric input, unlike the game action.
        if (actionId == Action.GAME_MAP.id) {
            ActivityGameMap.start(
                context,
                actionValue.toLong(),
                itemTitle,
            )
        } else if (actionId == Action.GAME_MAP_LEVEL.id) {
            ActivityGameMapLevel.start(
                context,
                actionValue.toLong(),
                itemTitle,
            )
        } else if (actionId == Action.GAME.id) {
            launchGame(
                context,
                itemTitle,
                actionValue
            )
        } else return false
        return true
    }

    companion object {

        /**
         * Several ids share the same launcher class name, and ids not listed fall to the else
         * branch.
         */
        fun packageFor(gameId:Long): String {
            return when(gameId){
                LessonLevel.AlefbaziFirstGrade.id -> "ir.alefbazi.activity.AndroidLauncher"
                LessonLevel.AlefbaziPreSchool.id -> "ir.alefbazi.activity.AndroidLauncher"
                LessonLevel.KhandariFirstGrade.id -> "ir.alefbazi.khandari.android.AndroidLauncher"
                LessonLevel.KhandariPreSchool.id -> "ir.alefbazi.khandari.android.AndroidLauncher"
                LessonLevel.AlefbaGames.id -> "ir.alefbazi.android.AndroidLauncher"
                else -> ""
            }
        }

    }

}
