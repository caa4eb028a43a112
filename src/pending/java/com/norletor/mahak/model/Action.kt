/*
 * Turns action strings of the form "<id>:<value>" into navigation. mappedAction splits the string,
 * and prepareAction matches the numeric id against the enum ids, then opens the matching screen,
 * sheet, link or playlist with the value part as its argument. Page, class and user ids come from
 * the caller and are forwarded only to the branches that use them. The playlist and campaign
 * branches can block the calling thread on suspend work before navigating. The QR code branch
 * sends the scanned text to ApiClient and feeds the action it gets back into prepareAction.
 */
package com.norletor.mahak.model

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import c5.PlayerManager

import com.norletor.mahak.view.campaign.ActivityCampaign
import com.norletor.mahak.view.campaigns.ActivityCampaigns
import com.norletor.mahak.view.competition.ActivityCompetition
import com.norletor.mahak.view.competitions.ActivityCompetitions
import com.norletor.mahak.view.content.ActivityContent
import com.norletor.mahak.view.contents.ActivityContents
import com.norletor.mahak.view.learning.norvotix.ActivityNorvoTix
import com.norletor.mahak.view.lesson.ActivityLesson
import com.norletor.mahak.view.lesson.chat.ActivityLessonChat
import com.norletor.mahak.view.other.donate.ActivityDonate
import com.norletor.mahak.view.other.fenrania.SheetFenraNia
import com.norletor.mahak.view.other.notif.SheetNewVersionApp
import com.norletor.mahak.view.other.winners.ActivityWinners
import com.norletor.mahak.view.other.works.ActivityWork
import com.norletor.mahak.view.page.ActivityPageWithElements
import com.norletor.mahak.view.page.ActivityPageWithItems
import com.norletor.mahak.view.payment.subscribe.ActivitySubscribe
import com.norletor.mahak.view.question.ActivityQuestion
import com.norletor.mahak.view.reader.web.ActivityWebViewer
import com.norletor.mahak.view.school.ActivityClassRoom
import com.norletor.mahak.view.school.ActivitySchool
import com.norletor.mahak.view.school.ActivitySchoolTips
import com.norletor.mahak.view.textbook.ActivityTextbook

import d5.o_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive

import m4.AppComponents

import t4.ApiClient

import zp.a_2

import java.io.Serializable

/**
 * Each constant pairs a string title with a numeric id, and prepareAction dispatches only on the
 * id. All ids are distinct, so each branch is reachable. Constants with no branch in
 * prepareAction, such as SLIDE, BANNER or WALLET, do nothing there.
 */
enum class Action(val title: String, val id: Long) {
    CATEGORY("category", 7),
    SHELF("shelf", 2),
    TAG("tag", 8),
    CONTENT("content", 6),
    PAGE("subpage", 1),
    LINK("link", 3),
    WEB("web", 13),
    PLAYLIST("playlist", 16),
    DONATE("donate", 17),
    CAMPAIGN("campaign", 10),
    CAMPAIGNS("campaigns", 4),
    COMPETITION("competition", 11),
    COMPETITIONS("competitions", 5),
    CAMPAIGN_WINNERS("campaign_winners", 15),
    COMPETITION_WINNERS("competition_winners", 14),
    NEW_VERSION("new_version", 18),
    NIGHT_STORY("night_story", 19),
    LESSON("lesson", 20),
    SLIDE("slide", 21),
    BANNER("banner", 22),
    CLASSROOM("classroom", 23),
    SCHOOL_OLD("school_old", 47),
    SCHOOL("school", 48),
    SCHOOL_TIP("school_tip", 24),
    STUDENT_PROFILE("student_profile", 25),
    PRIVATE_CHAT("private_chat", 26),
    CHAT("chat", 41),
    WORK_RATE("work_rate", 27),
    PAYMENT("payment", 100),
    LESSON_START("lesson_start", 1100),

    BANNER_CONTENT("content_banner", 210),

    SUBSRIPTION("subscription", 28),
    WALLET("wallet", 29),

    QUESTION("question", 30),
    LEARNING_REVIEW2("review2", 33),
    LEARNING_CHAPTERS("chapters", 9),
    LEARNING_CHAPTER("chapter", 12),
    LEARNING_TEXTBOOK("textbook", 31),
    LEARNING_TEXTBOOKS("textbooks", 32),
    LEARNING_REVIEW("review", 34),
    LEARNING_COURSE("course", 35),
    LEARNING_CATCOURSE("catcourse", 36),
    LEARNING_SELF_EXAM("self_exam", 37),
    LEARNING_EXAM("exam", 38),
    LEARNING_QUESTIONS("questions", 39),
    CAMPAIGN_WORK("campaign_work", 40),
    REFRESH_PAGE("refresh_page", 42),

    MAHD_LESSONS("mahd_lessons", 43),
    MAHD_CAMPAIGNS("mahd_campaigns", 44),
    LEARNING_SEASON("seasons", 45),
    LEARNING_SEASON_CHAPTERS("season_chanpters", 46),
    MAHD_STUDENTS("mahd_users", 49),

    QRCODE("qrcode", 50),

;



    companion object {

        /**
         * Splits only at the first colon, so "7:123" gives ("7", "123") and "3:a:b" gives ("3",
         * "a:b"). A string with no colon, or a null action, gives null.
         */
        fun mappedAction(action: String?) : Pair<String, String>? {
            return action?.split(Regex(":"), 2)?.takeIf { it.size == 2 }?.let { it[0] to it[1] }
        }

        /**
         * This is the entry point for raw strings, and parentId becomes the pageId of the overload
         * below. If the string cannot be split into two parts, nothing happens and no error is
         * raised.
         */
        fun prepareAction(context: Context, action: String?, parentId: Long = 0L, classId:Long = 0L, userId: Long = 0L, link: String? = null, time :String? = null, classTitle: String? = null) {
            val res = mappedAction(action)
            if (res != null) prepareAction(context, res, parentId, classId, userId, link, time, classTitle)
        }

        /**
         * Most branches parse action.second with toLong, so a non-numeric value part makes that
         * branch throw NumberFormatException rather than being skipped.
         */
        fun prepareAction(context: Context, action: Pair<String, String>, pageId: Long, classId:Long, userId: Long, link: String? = null, time :String?, classTitle: String?) {
            // A first part that is not a number gives null, and an unknown number matches no
            // branch. The when has no else, so both cases do nothing.
            when (action.first.toLongOrNull()) {
                CATEGORY.id -> {
                    ActivityContents.ActivityContentsNavigator.startWithIds(context, pageId, classId, action.second.toLong(),link,"category")
                }
                SHELF.id -> {
                    ActivityContents.ActivityContentsNavigator.startWithIds(context, pageId, classId, action.second.toLong(),link,"shelfs")

                }
                TAG.id -> {
                    ActivityContents.ActivityContentsNavigator.startWithIds(context, pageId, classId, action.second.toLong(),link,"tags")

                }
                LINK.id -> {
                    context.openLink(action.second)
                }
                CAMPAIGNS.id -> {
                    context.startActivity(Intent(context, ActivityCampaigns::class.java))
                }
                CAMPAIGN.id -> {
                    // This opens the campaign screen only after a blocking classroom lookup,
                    // described at launchCampaignActivity.
                    launchCampaignActivity(context, pageId, userId, classId, action.second.toLong())
                }
                COMPETITIONS.id -> {
                    context.startActivity(Intent(context, ActivityCompetitions::class.java))
                }
                COMPETITION.id -> {
                    context.startActivity(Intent(context, ActivityCompetition::class.java).putExtra("extra_COMPETITION_ID", action.second.toLong()))
                }
                DONATE.id -> {
                    // Casting to Long? makes Kotlin choose the putExtra(String, Serializable)
                    // overload instead of the primitive long one. The id is therefore stored as a
                    // boxed Serializable extra.
                    context.startActivity(Intent(context, ActivityDonate::class.java)
                        .putExtra("extra.DONATE_ID", action.second.toLong() as Long?))
                }
                SUBSRIPTION.id -> {
                    context.startActivity(Intent(context, ActivitySubscribe::class.java))
                }
                CAMPAIGN_WINNERS.id -> {
                    // The winners screen gets 0 as its first argument here and 1 in the
                    // competition branch below. A missing link is passed as an empty string.
                    ActivityWinners.start(context, 0, action.second.toLong(), link ?: "")
                }
                COMPETITION_WINNERS.id -> {
                    ActivityWinners.start(context, 1, action.second.toLong(), link ?: "")
                }
                NIGHT_STORY.id -> {
                    SheetFenraNia.show(context, link, time)
                }
                NEW_VERSION.id -> {
                    SheetNewVersionApp.show(context, link, time, classTitle)
                }
                PAGE.id -> {
                    // Unlike the learning branches below, this passes 0 as the first argument of
                    // navigate rather than a Page.Type.
                    ActivityPageWithElements.Navigator.navigate(0,action.second.toLong(), context)
                }
                CONTENT.id -> {
                    ActivityContent.Starter.start(context,action.second.toLong(),null)
                }
                WEB.id -> {
                    ActivityWebViewer.start(context, action.second)
                }
                PLAYLIST.id -> {
                    // The playlist is only started when the context is a LifecycleOwner. For any
                    // other context this branch does nothing.
                    val playlistId = action.second.toLong()
                    a_2.a.e("----------------------------------------------------------")
                    if (context is LifecycleOwner) {
                        // Because playback is launched in the owner's lifecycleScope, it is
                        // cancelled when that owner is destroyed.
                        val owner = context.lifecycleScope
                        val player = PlayerManager.getInstance(context)
                        // true only when the player is already playing a track of this playlist
                        val isPlayingTrackOfPlaylist = if (player.isPlaying()) {
                            val mediaId = player.currentMediaId
                            a_2.a.e("playlist player is playing media with id: $mediaId")
                            if (mediaId.isNullOrEmpty()) {
                                false
                            } else {
                                // runBlocking on Dispatchers.IO holds the calling thread until
                                // loadPlaylist returns. This only happens when the player is
                                // already playing a non-empty media id.
                                val tracks = runBlocking(Dispatchers.IO) { loadPlaylist(userId ,playlistId) }?.tracks
                                if (tracks.isNullOrEmpty()) {
                                    a_2.a.e("playlist database list is empty")
                                    false
                                } else {
                                    // The current media id is compared with each track's media
                                    // field. A match means the same playlist is already playing,
                                    // so it is not restarted.
                                    tracks.any { it.media == mediaId }
                                }
                            }
                        } else {
                            a_2.a.e("playlist player is not playing")
                            false
                        }
                        if (isPlayingTrackOfPlaylist) {
                            a_2.a.e("already playing playlist with id: $playlistId")
                        } else owner.launch { playPlaylist(playlistId, userId, context) }
                    }
                }
                LESSON.id -> {
                    context.startActivity(Intent(context , ActivityLesson::class.java).apply {
                        putExtra("extra_PAGE_ID",pageId)
                        putExtra("extra_CLASS_ID",classId)
                        putExtra("extra_LESSON_ID",action.second.toLong())
                    })

                }
                PRIVATE_CHAT.id -> {
                    context.startActivity(Intent(context , ActivityLessonChat::class.java).apply {
                        // The null is cast to Serializable? so the group extra resolves to the
                        // Serializable overload. The contact id cast to Long? goes through the
                        // same overload.
                        putExtra("extra.GROUP_ID",null as Serializable?)
                        putExtra("extra.CONTACT_ID",action.second.toLong() as Long?)
                    })
                }
                CLASSROOM.id -> {
                    context.startActivity(Intent(context , ActivityClassRoom::class.java).apply {
                        putExtra("extra.CLASSROOM_ID",action.second.toLong())
                    })
                }
                SCHOOL_TIP.id -> {
                    context.startActivity(Intent(context , ActivitySchoolTips::class.java))
                }
                // SCHOOL_OLD and SCHOOL both open the same school screen with a null second
                // argument.
                SCHOOL_OLD.id -> {
                    ActivitySchool.Launcher.start(context,null)
                }
                SCHOOL.id -> {
                    ActivitySchool.Launcher.start(context,null)
                }
                WORK_RATE.id -> {
                    // The work screen gets pageId, the parsed value and 0, with isCampaign set to
                    // false.
                    ActivityWork.Starter.start(context, pageId, action.second.toLong(), 0, isCampaign = false)
                }
                LEARNING_COURSE.id -> {
                    // Learning values may carry an underscore suffix, and only the part before the
                    // first underscore is parsed. For example, "12_3" gives 12, and "12" also
                    // gives 12.
                    ActivityPageWithElements.Navigator.navigate(Page.Type.LEARNING_COURSE, action.second.split("_").first().toLong(), context)
                }
                LEARNING_CHAPTERS.id -> {
                    ActivityPageWithElements.Navigator.navigate(Page.Type.LEARNING_CHAPTERS, action.second.split("_").first().toLong(), context)
                }
                LEARNING_CHAPTER.id -> {
                    ActivityPageWithElements.Navigator.navigate(Page.Type.LEARNING_CHAPTER, action.second.split("_").first().toLong(), context)
                }
                QUESTION.id -> {
                    launchQuestionActivity(context, action.second.split("_").first().toLong())
                }
                LEARNING_TEXTBOOK.id -> {
                    // The null is cast to String? so the "arg.PIC" extra resolves to the String
                    // overload of putExtra.
                    context.startActivity(context.activityIntent<ActivityTextbook, Long>("arg.ID", action.second.split("_").first().toLong()).putExtra("arg.PIC" , null as String?))
                }
                LEARNING_SELF_EXAM.id -> {
                    context.startActivity(Intent(context, ActivityNorvoTix::class.java).putExtra("extra.PARENT_ID", action.second.split("_").first().toLong()))
                }
                LEARNING_REVIEW.id -> {
                    ActivityPageWithItems.Launcher.start(Page.Type.LEARNING_REVIEW, action.second.split("_").first().toLong(), context)
                }
                LEARNING_REVIEW2.id -> {
                    ActivityPageWithItems.Launcher.start(Page.Type.LEARNING_REVIEW2, action.second.split("_").first().toLong(), context)
                }
                LEARNING_QUESTIONS.id -> {
                    ActivityPageWithItems.Launcher.start(Page.Type.LEARNING_QUESTIONS, action.second.split("_").first().toLong(), context)
                }
                LEARNING_TEXTBOOKS.id -> {
                    ActivityPageWithItems.Launcher.start(Page.Type.LEARNING_TEXTBOOKS, action.second.split("_").first().toLong(), context)
                }
                MAHD_LESSONS.id -> {
                    // The two MAHD list branches ignore the value part and pass the caller's
                    // pageId as the id.
                    ActivityPageWithItems.Launcher.start(Page.Type.MAHD_LESSONS, pageId, context)
                }
                MAHD_CAMPAIGNS.id -> {
                    ActivityPageWithItems.Launcher.start(Page.Type.MAHD_CAMPAIGNS, pageId, context)
                }
                MAHD_STUDENTS.id -> {
                    // Unlike the learning branches, MAHD_STUDENTS parses the whole value part, so
                    // an underscore suffix would make toLong throw.
                    ActivityPageWithElements.Navigator.navigate(Page.Type.MAHD_STUDENTS, action.second.toLong(), context)
                }
                LEARNING_EXAM.id -> {
                    ActivityPageWithElements.Navigator.navigate(Page.Type.LEARNING_EXAM, action.second.split("_").first().toLong(), context)
                }
                LEARNING_SEASON.id -> {
                    ActivityPageWithElements.Navigator.navigate(Page.Type.LEARNING_SEASON, action.second.split("_").first().toLong(), context)
                }
                LEARNING_SEASON_CHAPTERS.id -> {
                    ActivityPageWithElements.Navigator.navigate(Page.Type.LEARNING_SEASON_CHAPTERS, action.second.split("_").first().toLong(), context)
                }
                QRCODE.id -> {
                    // Scanning only works from a FragmentActivity. For other contexts the launcher
                    // is null and nothing happens.
                    launchBarcodeScanner(context)
                }
            }
        }

        /**
         * All three branches start the same ActivityQuestion intent with the id under "arg.ID".
         * The activity type only decides whether the extra statement with the id runs first.
         */
        private fun launchQuestionActivity(context: Context, itemId: Long) {
            when (context) {
                is ActivityPageWithItems -> {
                    a_2.a.e("launch question with id:$itemId")
                    context.startActivity(Intent(context, ActivityQuestion::class.java).putExtra("arg.ID", itemId))
                }
                is ActivityPageWithElements -> {
                    a_2.a.e("launch question with id:$itemId")
                    context.startActivity(Intent(context, ActivityQuestion::class.java).putExtra("arg.ID", itemId))
                }
                else -> {
                    context.startActivity(Intent(context, ActivityQuestion::class.java).putExtra("arg.ID", itemId))
                }
            }
        }

        private fun launchCampaignActivity(context: Context, pageId: Long, userId: Long, classId: Long, itemId: Long) {
            // runBlocking waits on the calling thread for the classroom lookup before the screen
            // starts.
            val classRoom = runBlocking { AppComponents.findClassroom(userId, classId) }

            context.startActivity(Intent(context, ActivityCampaign::class.java)
                .putExtra("extra_PAGE_ID", pageId)
                .putExtra("extra_CAMPAIGN_ID", itemId)
                .putExtra("arg_CAN_REVIEW_WORKS", classRoom?.canEdit == true))
        }

        /**
         * This returns null when the context is not a FragmentActivity. Otherwise it registers a
         * new launcher on that activity's result registry, and the callback keeps the activity so
         * it can react to the result.
         */
        private fun createBarcodeScanner(context: Context): ActivityResultLauncher<e5.b_2>? = (context as? FragmentActivity)?.let {
            val callback = object : ActivityResultCallback<o_2> {
                override fun onActivityResult(result: o_2) {
                    when (result) {
                        is o_2.c_2 -> {
                            a_2.a.e("barcode content:${result.a.a()}")
                            runCatching { handleUri(context, result.a.a()) }
                        }
                        is o_2.d_2 -> { }
                        is o_2.b_2 -> it.failure {
                            launchBarcodeScanner(context)
                        }
                        is o_2.a_2 -> it.alert { message = result.a.message }
                    }
                }
            }
            // The launcher is registered under a fixed key with b.c_2(1) as its contract, and the
            // callback above handles every result it receives.
            it.activityResultRegistry.register("rquest.QRCODE", b.c_2(1), callback)
        }

        private fun launchBarcodeScanner(context: Context) {
            // A fresh launcher is created and launched right away with a request built from the
            // e5.b_2 builder, whose format list is set to e5.a_2.FORMAT_ALL_FORMATS.
            createBarcodeScanner(context)?.launch(e5.b_2.b_3.a {
                a = listOf(e5.a_2.FORMAT_ALL_FORMATS)
            })
        }

        private fun handleUri(context: Context, code: String) {
            // This runs in GlobalScope, so the request is not tied to the lifecycle of the context
            // that started the scan.
            GlobalScope.launch {
                // Any exception from resolveCode turns into null through getOrNull. A missing data
                // map, a missing "action" key, or a failed call all end here with no navigation.
                runCatching { ApiClient.service.resolveCode(code) }.getOrNull()?.data?.let { data ->
                    data["action"]?.jsonPrimitive?.content?.let { action ->
                        withMain {
                            // The resolved action goes back through the string overload of
                            // prepareAction with every id left at its default of 0, so branches
                            // that forward pageId, classId or userId receive 0.
                            prepareAction(context, action)
                        }
                    }
                }
            }
        }
    }
}
