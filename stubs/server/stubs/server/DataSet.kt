// Stands in for the app's own API server, which is not here: the small data set it ships (a few
// items per list). Posted records join these lists at run time. File URLs point at Files.kt.
package stubs.server

/**
 * Fills the State's named lists with a fixed set of linked records, all times offset from one
 * s.now() reading so that ages stay relative (campaign 302 expired at t - 20 * 86400, 1,728,000
 * seconds back). The two users are made first because their user_id values feed the works, rates,
 * comments, messages and the classroom's members. Categories must be added before contents, since
 * the content helper looks up each category's title through s.find. Records point at each other
 * only by id: elements through _refs pairs of list name and id, competitions through _questions,
 * and playlists through _contents.
 */
internal fun seed(s: State) {
    val t = s.now()
    val teacher = s.newUser(2, "3").apply {
        putAll(rec("first_name" to "مریم", "last_name" to "رضایی", "username" to "teacher", "mobile" to "9120000001",
            "avatar" to s.file("avatar-5001.png"), "_password" to "teach123"))
    }
    val pupil = s.newUser(1, "2").apply {
        putAll(rec("first_name" to "علی", "last_name" to "احمدی", "username" to "ali", "avatar" to s.file("avatar-5002.png")))
    }
    val tid = teacher["user_id"] as Long
    val pid = pupil["user_id"] as Long

    s.list("ageGroups") += listOf(
        rec("id" to 1, "title" to "خردسال", "age" to 3, "color" to "#FFC0CB", "pic" to s.file("age-1.png")),
        rec("id" to 2, "title" to "کودک", "age" to 7, "color" to "#AED581", "pic" to s.file("age-2.png")),
        rec("id" to 3, "title" to "نوجوان", "age" to 12, "color" to "#64B5F6", "pic" to s.file("age-3.png")),
        rec("id" to 18, "title" to "بزرگسال", "age" to 18, "color" to "#B0BEC5", "pic" to s.file("age-18.png")),
    )
    // Footer tabs: type 0 opens the page with the tab's id, 1 the tags, 4 the profile.
    s.list("footer") += listOf(
        rec("id" to 1, "title" to "خانه", "type" to 0, "is_home" to 1, "priority" to 1, "color" to "#3F51B5",
            "icon_active" to s.file("tab-home-on.png"), "icon_inactive" to s.file("tab-home.png"), "last_change" to t),
        rec("id" to 2, "title" to "دسته‌ها", "type" to 1, "is_home" to 0, "priority" to 2, "color" to "#3F51B5",
            "icon_active" to s.file("tab-tags-on.png"), "icon_inactive" to s.file("tab-tags.png"), "last_change" to t),
        rec("id" to 3, "title" to "پروفایل", "type" to 4, "is_home" to 0, "priority" to 3, "color" to "#3F51B5",
            "icon_active" to s.file("tab-me-on.png"), "icon_inactive" to s.file("tab-me.png"), "last_change" to t),
    )
    s.list("categories") += listOf(
        rec("id" to 201, "title" to "قصه‌ها", "type" to "content", "pic" to s.file("cat-201.png"), "priority" to 1),
        rec("id" to 202, "title" to "کتاب‌ها", "type" to "content", "pic" to s.file("cat-202.png"), "priority" to 2),
        rec("id" to 203, "title" to "ویدیوها", "type" to "content", "pic" to s.file("cat-203.png"), "priority" to 3),
        rec("id" to 204, "title" to "کتاب کاغذی", "type" to "shop", "pic" to s.file("cat-204.png"), "priority" to 4),
    )
    // Contents: _cat is the shelf/category (content/list sid), type 1 audio, 2 video, 3 pdf, 5 picture book, 6 interactive video, 7 epub (the app keeps each type's files in ContentDirectories.dirForType).
    fun content(id: Long, cat: Long, type: Int, title: String, file: String, stream: Boolean) = rec(
        "id" to id, "title" to title, "desc" to "$title - توضیح کوتاه", "pic" to s.file("content-$id.png"),
        "type" to type, "priority" to id.toInt(), "_cat" to cat, "created_at" to t - id, "commenting_state" to 0,
        "comment_count" to 0, "download_count" to 0, "barcode" to "BC$id",
        "stream" to if (stream) rec("type" to 1, "url" to s.file(file)) else null,
        "meta_attachments" to listOf(rec("name" to file, "ext" to file.substringAfterLast('.'), "url" to s.file(file),
            "thumb" to s.file("content-$id.png"), "size" to 0)),
        "relations" to listOf(rec("id" to tid, "title" to "مریم رضایی", "type" to 1)),
        "tags" to listOf(rec("id" to cat, "title" to s.find("categories", cat)?.get("title"))),
    )
    s.list("contents") += listOf(
        content(101, 201, 1, "قصهٔ ماه", "story-101.mp3", true),
        content(102, 203, 2, "باغ رنگی", "video-102.mp4", true),
        content(103, 202, 3, "کتاب الفبا", "book-103.pdf", false),
        content(104, 202, 7, "سفر کوچک", "book-104.epub", false),
        content(105, 201, 1, "قصهٔ باران", "story-105.mp3", true),
        content(106, 202, 5, "کتاب تصویری ماه", "picture-106.zip", false),
        content(107, 203, 6, "ویدیوی بازی", "video-107.mp4", false).apply {
            put("interactive_video", rec("id" to 107, "video" to s.file("video-107.mp4"), "music" to "", "is_leveling" to 0,
                "items" to listOf(rec("id" to 1, "x" to 0.1, "y" to 0.1, "width" to 64, "height" to 64, "has_loop" to 0,
                    "times" to listOf(rec("start" to 0, "end" to 1), rec("start" to 1, "end" to 2))))))
        },
    )
    s.list("campaigns") += listOf(
        rec("id" to 301, "title" to "نقاشی بهار", "desc" to "بهار را بکش", "pic" to s.file("campaign-301.png"),
            "type" to 1, "work_type" to 1, "commenting_state" to 0, "comment_count" to 0, "created_at" to t - 86400,
            "starts_at" to t - 86400, "expires_at" to t + 30 * 86400, "result_date" to t + 31 * 86400),
        rec("id" to 302, "title" to "قصه‌گویی", "desc" to "قصه‌ات را بخوان", "pic" to s.file("campaign-302.png"),
            "type" to 1, "work_type" to 2, "commenting_state" to 1, "comment_count" to 0, "created_at" to t - 60 * 86400,
            "starts_at" to t - 60 * 86400, "expires_at" to t - 20 * 86400, "result_date" to t - 10 * 86400,
            "winner_pic" to s.file("winners-302.png")),
    )
    s.list("works") += listOf(
        rec("id" to 311, "campaign_id" to 302, "user_id" to pid, "title" to "قصهٔ من", "pic" to s.file("work-311.png"),
            "url" to s.file("work-311.wav"), "type" to 2, "publish_state" to 2, "created_at" to t - 30 * 86400),
        rec("id" to 312, "campaign_id" to 302, "user_id" to tid, "title" to "قصهٔ جنگل", "pic" to s.file("work-312.png"),
            "url" to s.file("work-312.wav"), "type" to 2, "publish_state" to 2, "created_at" to t - 29 * 86400),
    )
    s.list("rates") += listOf(rec("id" to 1, "target_type" to 8, "target_id" to 311, "user_id" to tid, "rate" to 5),
        rec("id" to 2, "target_type" to 8, "target_id" to 312, "user_id" to pid, "rate" to 3))
    s.list("competitions") += listOf(
        rec("id" to 401, "title" to "مسابقهٔ حیوانات", "description" to "به پرسش‌ها پاسخ بده", "pic" to s.file("competition-401.png"),
            "commenting_state" to 0, "comment_count" to 0, "created_at" to t - 86400, "expire_date" to t + 7 * 86400,
            "result_date" to t + 8 * 86400, "_questions" to listOf(501L, 502L)),
        rec("id" to 402, "title" to "مسابقهٔ رنگ‌ها", "description" to "پایان یافته", "pic" to s.file("competition-402.png"),
            "commenting_state" to 1, "comment_count" to 0, "created_at" to t - 40 * 86400, "expire_date" to t - 20 * 86400,
            "result_date" to t - 15 * 86400, "_questions" to listOf(503L)),
    )
    fun question(id: Long, text: String, options: List<String>, answer: String) = rec(
        "id" to id, "title" to text, "text" to text, "q_type" to 1, "pic" to s.file("question-$id.png"),
        "options" to options.mapIndexed { i, o -> rec("id" to i + 1, "title" to o) }, "_answer" to answer)
    s.list("questions") += listOf(
        question(501, "کدام حیوان پرواز می‌کند؟", listOf("گربه", "کبوتر", "ماهی"), "2"),
        question(502, "کدام حیوان در آب زندگی می‌کند؟", listOf("ماهی", "اسب", "شیر"), "1"),
        question(503, "رنگ آسمان؟", listOf("آبی", "قرمز"), "1"),
    )
    s.list("answers") += rec("id" to 1, "competition_id" to 402, "user_id" to pid, "answers" to listOf(rec("id" to 503L, "value" to "1")))
    s.list("stories") += (1..4).map { i ->
        rec("id" to 600L + i, "title" to "قصهٔ شب $i", "desc" to "قصه‌ای کوتاه برای خواب", "pic" to s.file("story-${600 + i}.png"),
            "audio" to s.file("story-${600 + i}.wav"), "priority" to i, "created_at" to t - i * 86400)
    }
    s.list("notices") += listOf(
        rec("id" to 701, "title" to "خوش آمدید", "description" to "قصه‌های تازه رسید", "action" to "6:101",
            "icon" to s.file("notice-701.png"), "created_at" to t - 3600),
        rec("id" to 702, "title" to "مسابقهٔ تازه", "description" to "در مسابقهٔ حیوانات شرکت کن", "action" to "11:401",
            "pic" to s.file("notice-702.png"), "created_at" to t - 7200),
    )
    s.list("tips") += listOf(
        rec("id" to 801, "title" to "جستجو", "desc" to "با دکمهٔ جستجو قصه پیدا کن", "pic" to s.file("tip-801.png"), "priority" to 1),
        rec("id" to 802, "title" to "دانلود", "desc" to "قصه‌ها را برای بعد نگه دار", "pic" to s.file("tip-802.png"), "priority" to 2),
    )
    s.list("guides") += rec("id" to 851, "page_type" to "page", "page_id" to 1, "item" to null, "event" to "on_click",
        "media" to listOf(rec("url" to s.file("guide-851.wav"), "type" to "audio", "duration" to 1000, "lang" to "fa")))
    s.list("playlists") += rec("id" to 901, "title" to "قصه‌های صوتی", "desc" to "فهرست پخش", "type" to 1,
        "pic" to s.file("playlist-901.png"), "_contents" to listOf(101L, 105L))
    // Pages: each element lists the records it shows (_refs: list name and id) and a config id.
    s.list("pageConfigs") += listOf(
        rec("id" to 11, "e_view_type" to 1, "e_slide_is_auto_scroll" to 1, "e_slide_show_indicator" to 1, "e_row_count" to 1,
            "e_column_count" to 1, "e_show_header" to 0, "last_change" to t),
        rec("id" to 12, "e_view_type" to 3, "e_row_count" to 1, "e_column_count" to 3, "e_show_header" to 1,
            "e_show_title" to 1, "e_show_all_item" to 1, "last_change" to t),
        rec("id" to 13, "e_view_type" to 3, "e_row_count" to 1, "e_column_count" to 2, "e_show_header" to 1,
            "e_show_title" to 1, "last_change" to t),
    )
    s.list("elements") += listOf(
        rec("id" to 11, "page_id" to 1, "title" to "پیشنهاد ویژه", "config_id" to 11, "view_type" to 1, "priority" to 1,
            "_refs" to listOf("campaigns" to 301L, "contents" to 102L)),
        rec("id" to 12, "page_id" to 1, "title" to "قصه‌ها و کتاب‌ها", "config_id" to 12, "view_type" to 3, "priority" to 2,
            "act" to "7:201", "_refs" to listOf("contents" to 101L, "contents" to 103L, "contents" to 104L, "contents" to 105L)),
        rec("id" to 13, "page_id" to 1, "title" to "مسابقه‌ها", "config_id" to 13, "view_type" to 3, "priority" to 3,
            "_refs" to listOf("competitions" to 401L, "campaigns" to 302L)),
        rec("id" to 21, "page_id" to 2, "title" to "کتاب‌ها", "config_id" to 12, "view_type" to 3, "priority" to 1,
            "_refs" to listOf("contents" to 103L, "contents" to 104L)),
    )
    s.list("pages") += listOf(rec("id" to 1, "type" to 0, "title" to "خانه", "last_change" to t),
        rec("id" to 2, "type" to 0, "title" to "کتاب‌خانه", "last_change" to t))
    s.list("comments") += listOf(
        rec("id" to 1001, "_type" to 1, "_target" to 101, "user_id" to tid, "text" to "قصهٔ زیبایی است", "created_at" to t - 5000),
        rec("id" to 1002, "_type" to 1, "_target" to 101, "user_id" to pid, "text" to "دوستش داشتم", "created_at" to t - 4000, "_parent" to 1001),
    )
    s.list("notations") += rec("id" to 1051, "type" to 1, "user_id" to tid, "content_id" to 101, "content_title" to "قصهٔ ماه",
        "content_pic" to s.file("content-101.png"), "quote" to "ماه در آسمان می‌درخشید", "text" to "جملهٔ زیبایی است",
        "comment_count" to 0, "like_count" to 0, "commenting_state" to 1, "created_at" to t - 3000)
    s.list("metadata") += rec("id" to 1061, "content_id" to 101, "user_id" to pid, "owner" to 1, "type" to 1, "title" to "نقاشی ماه",
        "desc" to "ماه و ستاره‌ها", "state" to 1, "priority" to 0, "like_count" to 0, "created_at" to t - 2000,
        "attachments" to mutableListOf(rec("index" to 0, "uri" to s.file("painting-1061.png"), "ext" to "png", "size" to 0, "length" to 0)))
    // A user's recorded voice for the picture book (metadata type 2, a voice per page).
    s.list("metadata") += rec("id" to 1062, "content_id" to 106, "user_id" to pid, "owner" to 1, "type" to 2, "title" to "صدای علی",
        "desc" to "کتاب را خواندم", "state" to 1, "priority" to 0, "like_count" to 0, "created_at" to t - 1000,
        "attachments" to mutableListOf(rec("index" to 1, "uri" to s.file("voice-1062-1.wav"), "ext" to "wav", "size" to 0, "length" to 1)))
    s.list("classrooms") += rec("id" to 1101, "class_id" to 1101, "title" to "کلاس اول", "desc" to "کلاس خانم رضایی",
        "pic" to s.file("class-1101.png"), "teacher" to s.author(tid), "permission_type" to 1, "_code" to "CLS1101",
        "_members" to mutableListOf(tid, pid), "priority" to 1)
    s.list("schoolTips") += listOf(rec("id" to 1151, "question" to "چطور عضو کلاس شوم؟", "answer" to "کد کلاس را وارد کن",
        "icon" to s.file("schooltip-1151.png"), "created_at" to t))
    s.list("messages") += listOf(
        rec("id" to 1201, "_group" to 1101, "user" to s.author(tid), "text" to "سلام بچه‌ها", "type" to "text", "seen" to 0, "created_at" to t - 600),
        rec("id" to 1202, "_group" to 1101, "user" to s.author(pid), "text" to "سلام خانم", "type" to "text", "seen" to 0, "created_at" to t - 300),
    )
    s.list("courses") += listOf(
        rec("id" to 1301, "title" to "دورهٔ نقاشی", "desc" to "پنج درس کوتاه", "pic" to s.file("course-1301.png"), "_master" to 1351,
            "lessons" to listOf(rec("id" to 1311, "title" to "درس اول", "stream" to rec("type" to 1, "url" to s.file("lesson-1311.mp4"))))),
        rec("id" to 1351, "title" to "دوره‌های هنر", "desc" to "مجموعهٔ دوره‌ها", "pic" to s.file("master-1351.png"), "_master" to 0),
    )
    s.list("products") += listOf(
        rec("id" to 1401, "title" to "کتاب الفبا (چاپی)", "price" to 50000, "currency_unit" to "تومان", "pic" to s.file("product-1401.png"),
            "product_code" to "book-1401", "type" to "physical", "_cat" to 204),
        rec("id" to 1402, "title" to "اشتراک یک‌ماهه", "price" to 90000, "currency_unit" to "تومان", "pic" to s.file("product-1402.png"),
            "product_code" to "sub-1m", "type" to "subscription", "duration_days" to 30),
        rec("id" to 1403, "title" to "دورهٔ نقاشی", "price" to 120000, "currency_unit" to "تومان", "pic" to s.file("course-1301.png"),
            "product_code" to "course-1301", "type" to "course"),
    )
    s.list("discounts") += rec("id" to 1451, "code" to "OFF10", "percent" to 10)
    s.list("upgradeCodes") += rec("id" to 1461, "code" to "VIP2024", "user_level" to 2)
}
