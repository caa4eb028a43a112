/*
 * Maps numeric action codes to named constants and resolves a code to a server API path. The
 * endpoint method parses the incoming action string, matches it against each constant's id, and
 * builds a path from the page id, class id or action id. Some paths contain the literal text
 * {offset}/{limit}, which the method leaves unfilled in the returned string. Codes with no branch,
 * and action strings that are not numbers, produce null.
 */
package com.norletor.mahak.core.data.model

import util.toLongOrDefault

/**
 * The id is the numeric code that endpoint matches against. Ids do not follow declaration order,
 * so a constant's ordinal cannot stand in for its id.
 */
enum class Action(val id : Long) {

    CATEGORY (7),
    SHELF    (2),

    TAG                  (8),
    CONTENT              (6),
    PAGE                 (1),
    LINK                 (3),
    WEB                  (13),
    PLAYLIST             (16),
    DONATE               (17),
    CAMPAIGN             (10),
    CAMPAIGNS            (4),
    COMPETITION          (11),
    COMPETITIONS         (5),
    CAMPAIGN_WINNERS     (15),
    COMPETITION_WINNERS  (14),
    NEW_VERSION          (18),
    NIGHT_STORY          (19),
    LESSON               (20),
    SLIDE                (21),
    BANNER               (22),
    CLASSROOM            (23),
    SCHOOL_OLD           (47),
    SCHOOL               (48),
    SCHOOL_TIP           (24),
    STUDENT_PROFILE      (25),
    PRIVATE_CHAT         (26),
    CHAT                 (41),
    WORK_RATE            (27),
    PAYMENT              (100),
    LESSON_START         (1100),
    BANNER_CONTENT       (210),
    SUBSRIPTION          (28),
    WALLET               (29),
    QUESTION             (30),
    LEARNING_REVIEW2     (33),
    LEARNING_CHAPTERS    (9),
    LEARNING_CHAPTER     (12),
    LEARNING_TEXTBOOK    (31),
    LEARNING_TEXTBOOKS   (32),
    LEARNING_REVIEW      (34),
    LEARNING_COURSE      (35),
    LEARNING_CATCOURSE   (36),
    LEARNING_SELF_EXAM   (37),
    LEARNING_EXAM        (38),
    LEARNING_QUESTIONS   (39),
    CAMPAIGN_WORK        (40),
    REFRESH_PAGE         (42),
    MAHD_LESSONS         (43),
    MAHD_CAMPAIGNS       (44),
    LEARNING_SEASON      (45),
    LEARNING_SEASON_CHAPTERS(46),
    MAHD_STUDENTS        (49),
    QRCODE               (50),
    PAGE_ITEMS           (51),
    BLOG                 (55),
    EVALUATION           (58),
    LAST_MESSAGE         (59),
    MISSION              (60),
    ALBUM                (61),
    INTERACTIVE_COLLECTION   (62),
    GAME                 (63),
    SCHOOL_CONTACTS      (64),
    PUBLISHER_CONTENTS   (65),
    GAME_MAP             (66),
    PLAY_MEDIA           (67),
    CONTENT_GALLERY      (68),
    LMS_COURSE           (69),
    GAME_MAP_LEVEL       (70),
    PHYSICAL_PRODUCT     (71),
    MASTER_COURSE        (72),
    PORSLINE             (73);

    companion object {
        /** Returns the API path for the given action type, or null if it has none. */
        fun endpoint (pageId : Long, classId : Long, action : String, actionId : String?) : String? {
            // A non-numeric action gives toLongOrNull() = null, which matches no branch and falls
            // through to null. Constants without a branch here, such as LINK or WEB, also resolve
            // to null.
            return when (action.toLongOrNull() ) {
                CATEGORY .id                     -> "content/list"
                SHELF    .id                     -> "content/list"
                TAG      .id                     -> "content/list"
                // When actionId is null or not numeric, the template prints "null" into the path;
                // for example, "abc" gives "content/null".
                BLOG     .id                     -> "content/${actionId?.toLongOrNull() }"
                SUBSRIPTION.id                   -> "subscription/list"
                PUBLISHER_CONTENTS .id           -> "content/list"
                CONTENT  .id                     -> "content/${actionId?.toLongOrNull() }"
                PAGE     .id                     -> "get/page/${actionId?.toLongOrNull() }"
                DONATE   .id                     -> "add/donation"
                PLAYLIST .id                     -> "get/playlist"
                MISSION  .id                     -> "campaign-v2/${actionId?.toLongOrNull() }"
                CAMPAIGN .id                     -> "campaign-v2/${actionId?.toLongOrNull() }"
                CAMPAIGNS.id                     -> "campaign"
                COMPETITION .id                  -> "competition/${actionId?.toLongOrNull()}"
                COMPETITIONS.id                  -> "competition"
                CAMPAIGN_WINNERS.id              -> "campaign/winners/${actionId?.toLongOrNull()}"
                COMPETITION_WINNERS.id           -> "competition/winners/${actionId?.toLongOrNull()}"
                // This path combines pageId with the parsed action id; pageId = 3 and actionId =
                // "9" give "school/lesson/3/9".
                LESSON.id                        -> "school/lesson/$pageId/${actionId?.toLongOrNull()}"
                // The braces are not Kotlin templates, because those need a dollar sign. The
                // returned text therefore keeps {offset} and {limit} literally.
                NIGHT_STORY.id                   -> "content/fenrania/{offset}/{limit}"
                SCHOOL_TIP.id                    -> "school/tips/get"
                SCHOOL_OLD.id                    -> "school/get/class/list"
                SCHOOL.id                        -> "school/get/class/list"
                WORK_RATE.id                     -> "campaign/work/${actionId?.toLongOrNull()}"
                // Only the segment after the last underscore is used; "course_42" gives 42, so the
                // path is "interactive/get/listquestions/42/{offset}/{limit}". Unlike the
                // toLongOrNull branches, toLong() throws NumberFormatException when that segment
                // is not numeric.
                LEARNING_QUESTIONS.id            -> "interactive/get/listquestions/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                LEARNING_TEXTBOOK.id             -> "interactive/get/questioncontent/${actionId?.split("_")?.lastOrNull()?.toLong()}/1"
                QUESTION.id                      -> "interactive/get/questioncontent/${actionId?.split("_")?.lastOrNull()?.toLong()}/0"
                LEARNING_SELF_EXAM.id            -> "interactive/get/norvotix/${actionId?.split("_")?.lastOrNull()?.toLong()}"
                LEARNING_EXAM.id                 -> "get/page/${actionId?.split("_")?.lastOrNull()?.toLong()}"
                // This path is fixed and ignores every argument, unlike LEARNING_REVIEW2 below,
                // which leaves its paging placeholders open.
                LEARNING_REVIEW.id               -> "interactive/get/listservay/12/-1/0"
                LEARNING_REVIEW2.id              -> "interactive/get/listservay/12/{offset}/{limit}"
                LEARNING_COURSE.id               -> "interactive/get/course/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                LEARNING_CHAPTERS.id             -> "interactive/get/chapters/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                LEARNING_CHAPTER.id              -> "interactive/get/chapter/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                LEARNING_SEASON.id               -> "interactive/get/season/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                LEARNING_SEASON_CHAPTERS.id      -> "interactive/get/chapters/byseason/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                LEARNING_TEXTBOOKS.id            -> "interactive/get/listlessons/${actionId?.split("_")?.lastOrNull()?.toLong()}/{offset}/{limit}"
                // The MAHD list paths are keyed by pageId rather than by actionId.
                MAHD_LESSONS.id                  -> "school/lesson/all/$pageId/{offset}/{limit}"
                MAHD_CAMPAIGNS.id                -> "school/campaign/all/$pageId/{offset}/{limit}"
                PAGE_ITEMS.id                    -> "get/shelf/aspage/${actionId?.toLongOrNull()}/{offset}/{limit}"
                // This path is built from classId alone, and actionId is ignored.
                MAHD_STUDENTS.id                 -> "get/mahd/userlist/$classId"
                // This path combines the parsed actionId as the user segment with classId as the
                // class segment.
                EVALUATION.id                    -> "users/${actionId?.toLongOrNull()}/classes/$classId/evaluations"
                LAST_MESSAGE.id                  -> "message/last/${actionId?.toLongOrDefault(0L) }/1/{offset}/{limit}"
                // falls back to all contacts when no positive classroom id is given
                SCHOOL_CONTACTS.id               -> actionId?.toLongOrNull()?.takeIf { it > 0L }?.let { "school/classrooms/$it/contacts" } ?: "school/contacts"
                // Only the part before the first colon is used, so "12:3" gives
                // "lms/master-courses/12". The 0L argument is the fallback value passed to
                // toLongOrDefault.
                MASTER_COURSE.id                 -> "lms/master-courses/${actionId?.split(":" )?.firstOrNull()?.toLongOrDefault(0L)}"
                // The actionId is inserted without any numeric parsing, so any string appears
                // verbatim in the path, and null appears as "null".
                PORSLINE .id                     -> "porsline/surveys/${actionId}/url"
                else                             -> null
            }
        }
    }
}
