/*
 * Maps a numeric action id to a school-module screen and opens it from the given context. handle
 * matches actionId against Action ids and turns actionValue and the other arguments into the ids
 * each target needs. It then delegates to one private open helper per action. Every helper starts
 * an activity, or for questions may ask the current activity to navigate, and returns true. So
 * handle returns true for any recognised action and false for any other id, and no state is kept
 * between calls.
 */
package com.norletor.mahak.module.school.ui.util

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.school.ui.view.ActivityClassroom
import com.norletor.mahak.module.school.ui.view.ActivitySchool
import com.norletor.mahak.module.school.ui.view.contact.ActivityClassroomContact
import com.norletor.mahak.module.school.ui.view.contact.ActivitySchoolContact
import com.norletor.mahak.module.school.ui.view.evaluation.ActivityEvaluationReport
import com.norletor.mahak.module.school.ui.view.learning.ActivityLearningPageWithElements
import com.norletor.mahak.module.school.ui.view.learning.ActivityLearningPageWithItems
import com.norletor.mahak.module.school.ui.view.lesson.ActivityLesson
import com.norletor.mahak.module.school.ui.view.lesson.chat.last.ActivityLastMessage
import com.norletor.mahak.module.school.ui.view.question.ActivityQuestion
import com.norletor.mahak.module.school.ui.view.norvotix.ActivityNorvoTix
import com.norletor.mahak.module.school.ui.view.textbook.ActivityTextbook
import com.norletor.mahak.module.school.ui.view.tips.ActivitySchoolTips
import app.page.model.Page

class ActionHandlerSchool : ActionHandler() {

    /**
     * Each branch reads only the arguments its screen needs: LESSON uses pageId and classId, while
     * the Mahd lessons and campaigns actions use pageId in place of actionValue.
     */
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
        onFailure: (Any?) -> Unit,
    ): Boolean {

        // actionValue is parsed per branch, either as a whole with toLong or only the part before
        // the first underscore. A value that is not a whole number makes toLong throw
        // NumberFormatException, so handle throws instead of returning false.
        return when (actionId) {
            Action.LESSON.id -> openLesson(context, pageId, classId, actionValue.toLong())
            Action.SCHOOL_TIP.id -> openSchoolTips(context)
            // SCHOOL_OLD and SCHOOL open the same school screen.
            Action.SCHOOL_OLD.id -> openSchool(context)
            Action.SCHOOL.id -> openSchool(context)
            Action.CLASSROOM.id -> openClassroom(context, actionValue.toLong())
            // Worked example: actionValue "42_7" splits into ["42", "7"] and first() gives "42",
            // so the id is 42. "42" with no underscore also gives 42, because split then returns
            // the whole string as its only element.
            Action.LEARNING_COURSE.id -> openLearningCourse(
                context,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_CHAPTERS.id -> openLearningChapters(
                context,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_CHAPTER.id -> openLearningChapter(
                context,
                actionValue.split("_").first().toLong(),
            )

            Action.QUESTION.id -> openQuestion(
                context,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_TEXTBOOK.id -> openLearningTextbook(
                context,
                actionValue.split("_").first().toLong(),
                shelfId,
                relId
            )

            // The self exam action hands over the item title, the leading id as course id, and the
            // shelf and rel ids.
            Action.LEARNING_SELF_EXAM.id -> openLearningNorvoTix(
                context,
                itemTitle,
                actionValue.split("_").first().toLong(),
                shelfId,
                relId
            )

            Action.LEARNING_REVIEW.id -> openLearningReview(
                context,
                itemTitle,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_REVIEW2.id -> openLearningReviewTwo(
                context,
                itemTitle,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_QUESTIONS.id -> openLearningQuestions(
                context,
                itemTitle,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_TEXTBOOKS.id -> openLearningTextbooks(
                context,
                itemTitle,
                actionValue.split("_").first().toLong(),
            )

            // These two Mahd actions ignore actionValue and pass pageId as the item id, together
            // with itemTitle.
            Action.MAHD_LESSONS.id -> openMahdLessons(
                context,
                itemTitle,
                pageId,
            )

            Action.MAHD_CAMPAIGNS.id -> openMahdCampaigns(
                context,
                itemTitle,
                pageId,
            )

            // Unlike the learning actions, the whole actionValue is parsed here, so "42_7" throws
            // rather than yielding 42.
            Action.MAHD_STUDENTS.id -> openMahdStudents(
                context,
                actionValue.toLong(),
            )

            Action.LEARNING_EXAM.id -> openLearningExam(
                context,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_SEASON.id -> openLearningSeason(
                context,
                actionValue.split("_").first().toLong(),
            )

            Action.LEARNING_SEASON_CHAPTERS.id -> openLearningSeasonChapters(
                context,
                actionValue.split("_").first().toLong(),
            )

            // actionValue is parsed as the user id for the report; classId and pageTitle come
            // straight from the arguments.
            Action.EVALUATION.id -> openEvaluation(
                context,
                actionValue.toLong(),
                classId,
                pageTitle
            )

            // The raw string is passed on so openSchoolContacts can treat a missing or
            // non-positive id as the school-wide case instead of throwing.
            Action.SCHOOL_CONTACTS.id -> openSchoolContacts(
                context,
                actionValue,
            )

            Action.LAST_MESSAGE.id -> openLastMessage(
                context,
                actionValue.toLong()
            )

            else -> false
        }
    }

    /**
     * The when checks the context's type in order, and the first match decides. A page with items
     * launches the question itself and a page with elements navigates within itself. Any other
     * context starts the standalone question activity.
     */
    private fun openQuestion(input: Context, itemId: Long): Boolean {

        when (input) {
            is ActivityLearningPageWithItems -> {
                input.launchQuestion(itemId)
            }

            is ActivityLearningPageWithElements -> {
                input.navigateToPage(itemId)
            }

            else -> {
                ActivityQuestion.start(input, itemId)
            }
        }

        return true
    }

    private fun openClassroom(input: Context, classId: Long): Boolean {

        ActivityClassroom.start(input, classId)

        return true
    }

    /**
     * userId comes from actionValue; a null page title is sent as an empty string.
     */
    private fun openEvaluation(
        input: Context,
        userId: Long,
        classId: Long,
        pageTitle: String?
    ): Boolean {

        ActivityEvaluationReport.start(input, userId, classId, pageTitle ?: "")
        return true
    }

    private fun openLastMessage(
        input: Context,
        classId: Long,
    ): Boolean {

        ActivityLastMessage.start(input, classId)
        return true
    }

    /**
     * The chapter, chapters, course, exam, season and season chapters helpers all start
     * ActivityLearningPageWithElements and differ only in the Page.ActionIds constant passed with
     * the item id.
     */
    private fun openLearningChapter(input: Context, itemId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.learningChapterId, itemId
        )

        return true
    }

    private fun openLearningChapters(input: Context, itemId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.learningChaptersId, itemId
        )

        return true
    }

    private fun openLearningCourse(input: Context, itemId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.learningCourseId, itemId
        )

        return true
    }

    private fun openLearningExam(input: Context, itemId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.learningExamId, itemId
        )

        return true
    }

    /**
     * The review, review two, questions, textbooks and Mahd helpers start
     * ActivityLearningPageWithItems with a Page.ActionIds constant, the item id and the title. The
     * title may be null and is passed through without a default.
     */
    private fun openLearningReview(
        input: Context,
        title: String?,
        itemId: Long
    ): Boolean {

        ActivityLearningPageWithItems.start(
            input, Page.ActionIds.learningReviewId, itemId, title
        )

        return true
    }

    private fun openLearningReviewTwo(
        input: Context,
        title: String?,
        itemId: Long
    ): Boolean {

        ActivityLearningPageWithItems.start(
            input, Page.ActionIds.learningReview2Id, itemId, title
        )

        return true
    }

    private fun openLearningSeason(input: Context, itemId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.learningSeasonId, itemId
        )

        return true
    }

    /**
     * On this path the fourth argument to ActivityTextbook.start is always null; shelfId and relId
     * are forwarded unchanged.
     */
    private fun openLearningTextbook(
        input: Context,
        itemId: Long,
        shelfId: Long,
        relId: Long,
    ): Boolean {

        ActivityTextbook.start(
            input,
            itemId,
            null,
            shelfId,
            relId
        )

        return true
    }

    /**
     * lessonId is the parsed actionValue, while pageId and classId are the caller's values.
     */
    private fun openLesson(input: Context, pageId: Long, classId: Long, lessonId: Long): Boolean {

        ActivityLesson.start(input, pageId, classId, lessonId)

        return true
    }

    private fun openMahdCampaigns(input: Context, title: String?, itemId: Long): Boolean {

        ActivityLearningPageWithItems.start(
            input, Page.ActionIds.mahdCampaignsId, itemId, title
        )

        return true
    }

    private fun openMahdLessons(input: Context, title: String?, itemId: Long): Boolean {

        ActivityLearningPageWithItems.start(
            input, Page.ActionIds.mahdLessonsId, itemId, title
        )

        return true
    }

    /**
     * The parameter named pageId receives the parsed actionValue from handle, not handle's pageId
     * argument.
     */
    private fun openMahdStudents(input: Context, pageId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.mahdStudentsId, pageId
        )

        return true
    }

    private fun openLearningQuestions(
        input: Context,
        title: String?,
        itemId: Long
    ): Boolean {

        ActivityLearningPageWithItems.start(
            input, Page.ActionIds.learningQuestionsId, itemId, title
        )

        return true
    }

    private fun openSchool(input: Context): Boolean {

        ActivitySchool.start(input)

        return true
    }

    private fun openSchoolContacts(
        input: Context,
        actionValue: String,
    ): Boolean {

        // A positive class id opens that classroom's contacts, otherwise the school's.
        val classId = actionValue.toLongOrNull()?.takeIf { it > 0L }

        // Examples: "15" gives 15 and opens classroom 15's contacts, while "0", "-3", "" and "abc"
        // all become null and open the school contacts.
        if (classId == null) ActivitySchoolContact.start(input)
        else ActivityClassroomContact.start(input, classId)

        return true
    }

    private fun openSchoolTips(input: Context): Boolean {

        ActivitySchoolTips.start(input)

        return true
    }

    private fun openLearningSeasonChapters(input: Context, itemId: Long): Boolean {

        ActivityLearningPageWithElements.start(
            input, Page.ActionIds.learningSeasonChaptersId, itemId
        )

        return true
    }

    /**
     * A null title becomes an empty string before ActivityNorvoTix starts; courseId is the leading
     * id from actionValue.
     */
    private fun openLearningNorvoTix(
        input: Context,
        title: String?,
        courseId: Long,
        shelfId: Long,
        relId: Long
    ): Boolean {

        ActivityNorvoTix.start(
            input,
            title ?: "",
            courseId,
            shelfId,
            relId
        )

        return true
    }

    private fun openLearningTextbooks(
        input: Context,
        title: String?,
        itemId: Long
    ): Boolean {

        ActivityLearningPageWithItems.start(
            input, Page.ActionIds.learningTextbooksId, itemId, title
        )

        return true
    }
}
