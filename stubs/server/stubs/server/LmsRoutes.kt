// Stands in for the app's own API server, which is not here: the courses (LMS) the app's
// CourseService calls: chapters, lessons, lectures, lecture progress, comments, the user's courses
// and certificates (asked for, issued, paid), lesson quizzes, chapter exams and master-course exams, over a small course set. Courses are never bought here: a course counts as
// purchased only once a test has marked its purchase order paid (ApiServer.markPaid).
package stubs.server

internal fun lmsRoutes(server: ApiServer) {
    val s = server.state
    seedLms(s)

    fun course(id: Long) = s.find("courses", id) ?: refuse("course not found", 404)
    fun chapters(courseId: Long) = s.list("lms_chapters").filter { it.long("_course") == courseId }
    fun chapter(c: Call) = chapters(c.long("id")).firstOrNull { it.long("id") == c.long("chapter") } ?: refuse("chapter not found", 404)
    fun lessons(chapterId: Long) = s.list("lms_lessons").filter { it.long("_chapter") == chapterId }
    fun lesson(c: Call) = lessons(chapter(c).long("id")).firstOrNull { it.long("id") == c.long("lesson") } ?: refuse("lesson not found", 404)
    fun lectures(lessonId: Long) = s.list("lms_lectures").filter { it.long("_lesson") == lessonId }
    fun bought(u: Rec?, cr: Rec) = u != null && s.list("orders").any {
        it["user_id"] == u["user_id"] && it["_paid"] == true && (it["items"] as List<*>).any { i -> (i as Rec).long("product_id") == cr.long("_product") }
    }
    // What one user has studied: lecture ids per lesson.
    @Suppress("UNCHECKED_CAST")
    fun studied(u: Rec?, lessonId: Long): MutableList<Long> =
        if (u == null) ArrayList() else (u.getOrPut("_studied") { HashMap<Long, MutableList<Long>>() } as MutableMap<Long, MutableList<Long>>)
            .getOrPut(lessonId) { ArrayList() }
    fun lessonView(u: Rec?, l: Rec) = LinkedHashMap(l).apply {
        put("lectures_count", lectures(l.long("id")).size); put("studied_lectures", studied(u, l.long("id")))
    }
    fun lectureView(u: Rec?, cr: Rec, l: Rec) = LinkedHashMap(l).apply {
        put("is_studied", l.long("id") in studied(u, l.long("_lesson")))
        // Media of a paid lecture is sent only to a user who bought the course.
        if (l["is_free"] != true && !bought(u, cr)) remove("media")
    }

    // The LMS courses as a user sees them: purchased once the user's order for the course is paid. One
    // route a course, as "lms/courses/{id}" (SchoolRoutes) serves the plain record to every user.
    for (cr in s.list("courses").filter { it["_lms"] == true }) server.route("GET", "lms/courses/${cr["id"]}") { c ->
        LinkedHashMap(cr).apply { put("purchased", bought(c.user, cr)) }
    }
    server.route("GET", "lms/courses/{id}/chapters") { c ->
        val u = c.user
        chapters(course(c.long("id")).long("id")).map { ch ->
            val ls = lessons(ch.long("id"))
            LinkedHashMap(ch).apply {
                put("lessons_count", ls.size); put("lectures_count", ls.sumOf { lectures(it.long("id")).size })
                put("studied_lectures_count", ls.sumOf { studied(u, it.long("id")).size })
            }
        }
    }
    server.route("GET", "lms/courses/{id}/chapters/{chapter}/lessons") { c ->
        lessons(chapter(c).long("id")).map { lessonView(c.user, it) }
    }
    server.route("GET", "lms/courses/{id}/chapters/{chapter}/lessons/{lesson}/lectures") { c ->
        val cr = course(c.long("id"))
        lectures(lesson(c).long("id")).map { lectureView(c.user, cr, it) }
    }
    // A lecture counts as studied once played to its last tenth; answers the lesson's studied ids.
    server.route("POST", "lms/courses/{id}/chapters/{chapter}/lessons/{lesson}/lectures/{lecture}/progress") { c ->
        val u = me(c)
        val l = lectures(lesson(c).long("id")).firstOrNull { it.long("id") == c.long("lecture") } ?: refuse("lecture not found", 404)
        val done = studied(u, l.long("_lesson"))
        val duration = c.long("duration")
        if (duration > 0 && c.long("position") * 10 >= duration * 9 && l.long("id") !in done) done += l.long("id")
        done
    }
    server.route("GET", "lms/my-courses") { c ->
        val u = me(c)
        s.list("courses").filter { it["_lms"] == true && bought(u, it) }.map { cr ->
            val all = chapters(cr.long("id")).flatMap { lessons(it.long("id")) }
            val total = all.sumOf { lectures(it.long("id")).size }
            rec("id" to cr["id"], "title" to cr["title"], "description" to cr["description"], "picture" to cr["picture"],
                "progress" to if (total == 0) 0.0 else all.sumOf { studied(u, it.long("id")).size } / total.toDouble())
        }
    }
    server.route("GET", "lms/courses/{id}/comments/{offset}/{limit}") { c ->
        val id = course(c.long("id")).long("id")
        page(s.list("lms_comments").filter { it.long("_course") == id }.sortedByDescending { it.long("commented_at") },
            c.int("offset"), c.int("limit", 20))
    }
    server.route("POST", "lms/courses/{id}/comments") { c ->
        val u = me(c)
        val text = c.p("comment")?.takeIf { it.isNotBlank() } ?: refuse("comment is required")
        s.add("lms_comments", rec("_course" to course(c.long("id")).long("id"), "comment" to text, "commented_at" to s.now(),
            "status" to 0, "user" to rec("id" to u["user_id"], "name" to listOfNotNull(u["first_name"], u["last_name"]).joinToString(" "),
                "avatar" to u["avatar"], "purchased" to bought(u, course(c.long("id")))),
            "reply_count" to 0, "reply_to" to c.p("reply_to")?.toLongOrNull()))
    }
    // Certificates are issued only to a user who bought the course and studied all of it.
    // Quizzes: one a lesson. Multiple-choice answers are graded against right_choice_id; oral
    // answers come as uploaded voice files and count as answered.
    fun quiz(id: Long) = s.list("lms_quizzes").firstOrNull { it.long("id") == id } ?: refuse("quiz not found", 404)
    server.route("GET", "lms/lessons/{lesson}/quiz") { c ->
        s.list("lms_quizzes").firstOrNull { it.long("_lesson") == c.long("lesson") } ?: refuse("quiz not found", 404)
    }
    server.route("POST", "lms/quizzes/{id}/files") { c ->
        val u = me(c)
        val file = c.files().firstOrNull() ?: refuse("file is required")
        s.add("lms_answer_files", rec("_user" to u["user_id"], "_quiz" to quiz(c.long("id")).long("id"), "timestamp" to c.long("timestamp"), "url" to keepUpload(s, file)))
    }
    fun answersOf(c: Call): List<Rec> = ((fromJson(c.json) as? Map<*, *>)?.get("answers") as? List<*>)?.map { it as? Rec ?: refuse("answers must be objects") }
        ?: refuse("a JSON list of answers is required")
    server.route("POST", "lms/quizzes/{id}/answers") { c ->
        val u = me(c)
        val answers = answersOf(c)
        val questions = (quiz(c.long("id"))["questions"] as List<*>).map { it as Rec }
        var right = 0
        for (a in answers) {
            val qid = (a["time"] ?: a["timestamp"]).toString().toLongOrNull() ?: continue
            val q = questions.firstOrNull { it.long("id") == qid } ?: continue
            if (a["type"] == "text" && q["right_choice_id"] != null && a["data"].toString() == q["right_choice_id"].toString()) right++
        }
        s.add("lms_quiz_answers", rec("_user" to u["user_id"], "_quiz" to c.long("id"), "answers" to answers, "right" to right))
        rec("total" to answers.size, "right" to right)
    }

    // Master-course exams. status: first (never tried), failed (may retry), success.
    fun exam(c: Call) = s.list("lms_exams").firstOrNull { it.long("_master") == c.long("id") && it.long("id") == c.long("exam") }
        ?: refuse("exam not found", 404)
    @Suppress("UNCHECKED_CAST")
    fun standing(u: Rec, e: Rec): Rec = (u.getOrPut("_exams") { HashMap<Long, Rec>() } as MutableMap<Long, Rec>)
        .getOrPut(e.long("id")) { rec("status" to "first", "retry_count" to 0, "can_continue" to true, "score" to null) }
    fun examView(u: Rec, e: Rec) = LinkedHashMap(e).apply { putAll(standing(u, e)) }
    server.route("GET", "lms/master-courses/{id}/exams/{exam}") { c ->
        val u = me(c)
        val e = exam(c)
        examView(u, e).apply { put("deadline", s.now() + e.long("duration") * 60) }
    }
    server.route("GET", "lms/master-courses/{id}/exams/{exam}/status") { c -> examView(me(c), exam(c)) }
    server.route("POST", "lms/master-courses/{id}/exams/{exam}/attempts/{attempt}/files") { c ->
        val u = me(c)
        val file = c.files().firstOrNull() ?: refuse("file is required")
        s.add("lms_answer_files", rec("_user" to u["user_id"], "_exam" to exam(c).long("id"), "timestamp" to c.long("timestamp"), "url" to keepUpload(s, file)))
    }
    // Multiple-choice answers (counter: question id + option id) are graded; the exam is passed
    // with at least half of them right.
    server.route("POST", "lms/master-courses/{id}/exams/{exam}/attempts/{attempt}/answers") { c ->
        val u = me(c)
        val e = exam(c)
        val st = standing(u, e)
        if (st["can_continue"] != true) refuse("no attempts left")
        val questions = (e["questions"] as List<*>).map { it as Rec }
        val graded = questions.filter { it["type"] == "multiple_choice" }
        val answers = answersOf(c)
        val right = graded.count { q -> answers.any { a -> a["type"] == "counter" && a["timestamp"].toString() == q["id"].toString() &&
            a["duration"].toString() == q["_right"].toString() } }
        val score = if (graded.isEmpty()) 100.0 else right * 100.0 / graded.size
        val retries = (st["retry_count"] as Int) + 1
        st["status"] = if (score >= 50) "success" else "failed"
        st["retry_count"] = retries
        st["can_continue"] = st["status"] != "success" && retries < e.long("max_retry")
        st["score"] = score
        rec("status" to st["status"], "total" to questions.size, "answered" to answers.size, "score" to score)
    }
    // Starting an attempt makes the exam ongoing until its deadline.
    server.route("POST", "lms/master-courses/{id}/exams/{exam}/start") { c ->
        val u = me(c)
        val e = exam(c)
        val st = standing(u, e)
        if (st["can_continue"] != true) refuse("no attempts left")
        st["status"] = "ongoing"
        st["deadline"] = s.now() + e.long("duration") * 60
        examView(u, e)
    }

    // Chapter exams: one a chapter. status: first, ongoing (an attempt runs until its deadline),
    // failed (a retry opens a minute later), success. Multiple-choice answers (question_id +
    // option_id) are graded; half of them right passes. Questions are sent only while ongoing.
    fun chapterExam(c: Call) = s.list("lms_chapter_exams").firstOrNull { it.long("_chapter") == chapter(c).long("id") } ?: refuse("exam not found", 404)
    fun chapterExamView(u: Rec, e: Rec) = LinkedHashMap(e).apply {
        putAll(standing(u, e))
        if (get("status") != "ongoing") remove("questions")
    }
    server.route("GET", "lms/courses/{id}/chapters/{chapter}/exam") { c -> chapterExamView(me(c), chapterExam(c)) }
    server.route("POST", "lms/courses/{id}/chapters/{chapter}/exam/start") { c ->
        val u = me(c)
        val e = chapterExam(c)
        val st = standing(u, e)
        if (st["status"] == "failed" && (st["next_attempt_time"] as Long? ?: 0) > s.now()) refuse("the next attempt is not open yet")
        st["status"] = "ongoing"
        st["deadline"] = s.now() + e.long("duration") * 60
        chapterExamView(u, e)
    }
    server.route("POST", "lms/courses/{id}/chapters/{chapter}/exam/files") { c ->
        val u = me(c)
        val file = c.files().firstOrNull() ?: refuse("file is required")
        s.add("lms_answer_files", rec("_user" to u["user_id"], "_exam" to chapterExam(c).long("id"), "question_id" to c.long("question_id"), "url" to keepUpload(s, file)))
    }
    server.route("POST", "lms/courses/{id}/chapters/{chapter}/exam/answers") { c ->
        val u = me(c)
        val e = chapterExam(c)
        val st = standing(u, e)
        if (st["status"] != "ongoing") refuse("the exam is not started")
        val questions = (e["questions"] as List<*>).map { it as Rec }
        val graded = questions.filter { it["type"] == "multiple_choice" }
        val answers = answersOf(c)
        val right = graded.count { q -> answers.any { a -> a["question_id"].toString() == q["id"].toString() && a["option_id"].toString() == q["_right"].toString() } }
        val passed = graded.isEmpty() || right * 2 >= graded.size
        st["status"] = if (passed) "success" else "failed"
        st["next_attempt_time"] = if (passed) null else s.now() + 60
        s.add("lms_chapter_exam_answers", rec("_user" to u["user_id"], "_exam" to e.long("id"), "answers" to answers, "right" to right))
        rec("status" to st["status"], "total" to questions.size, "answered" to answers.size)
    }

    // Certificates a user asks for, of a course or a master course: one a type. A virtual one is
    // free and issued at once (status 0, then 8 issued); a physical one is priced, needs an address
    // and is paid through an order, unpaid until a test marks the order paid.
    fun certRoutes(base: String, kind: String) {
        fun mine(c: Call) = s.list("lms_certificates").filter { it["_user"] == me(c)["user_id"] && it["_kind"] == kind && it.long("_course") == c.long("id") }
        fun view(x: Rec): Rec {
            val o = (x["_order"] as Long?)?.let { s.find("orders", it) }
            if (o?.get("_paid") == true && x["purchased_at"] == null) x["purchased_at"] = o["paid_at"]
            return x
        }
        fun cert(c: Call) = mine(c).firstOrNull { it.long("id") == c.long("cert") } ?: refuse("certificate not found", 404)
        server.route("GET", "$base/{id}/certificates") { c -> mine(c).map { view(it) } }
        server.route("POST", "$base/{id}/certificates") { c ->
            val type = c.p("type")?.takeIf { it == "virtual" || it == "physical" } ?: refuse("type must be virtual or physical")
            mine(c).firstOrNull { it["type"] == type }?.let { return@route view(it) }
            // A course's certificate is for a user who bought the course and studied all of it.
            if (kind == "course") {
                val cr = course(c.long("id"))
                val all = chapters(cr.long("id")).flatMap { lessons(it.long("id")) }
                if (!bought(me(c), cr) || all.isEmpty() || !all.all { l -> studied(me(c), l.long("id")).containsAll(lectures(l.long("id")).map { it.long("id") }) })
                    refuse("the course is not complete")
            }
            val price = if (type == "physical") 50000 else 0
            s.add("lms_certificates", rec("_user" to me(c)["user_id"], "_kind" to kind, "_course" to c.long("id"), "type" to type, "status" to 0,
                "price" to rec("price" to price, "currency_unit" to "toman"), "filename" to "certificate-${c.long("id")}.pdf",
                "descriptions" to listOf(if (type == "virtual") "فایل PDF گواهی" else "گواهی چاپی با پست")))
        }
        server.route("POST", "$base/{id}/certificates/{cert}/issue") { c ->
            val x = view(cert(c))
            if (x.long("price") > 0 && x["purchased_at"] == null) refuse("the certificate is not paid")
            x["status"] = 8
            x
        }
        server.route("POST", "$base/{id}/certificates/{cert}/address") { c ->
            val x = cert(c)
            val a = s.list("addresses").firstOrNull { it.long("id") == c.long("address_id") && it["user_id"] == me(c)["user_id"] } ?: refuse("address not found", 404)
            x["address"] = a
            view(x)
        }
        server.route("POST", "$base/{id}/certificates/{cert}/discount") { c ->
            val x = cert(c)
            val d = s.list("discounts").firstOrNull { it["code"] == c.p("code") } ?: refuse("کد تخفیف معتبر نیست")
            x["discount_code"] = d["code"]
            rec("price" to rec("sale_price" to (x["price"] as Rec).long("price") * (100 - d.long("percent")) / 100))
        }
        server.route("POST", "$base/{id}/certificates/{cert}/discount/delete") { c -> cert(c).also { it.remove("discount_code") }.let { rec("id" to it["id"]) } }
        server.route("POST", "$base/{id}/certificates/{cert}/pay") { c ->
            val x = view(cert(c))
            val full = (x["price"] as Rec).long("price")
            val percent = x["discount_code"]?.let { code -> s.list("discounts").firstOrNull { it["code"] == code }?.long("percent") } ?: 0L
            val o = (x["_order"] as Long?)?.let { s.find("orders", it) } ?: s.add("orders", rec("user_id" to me(c)["user_id"], "kind" to "certificate",
                "status" to State.ORDER_OPEN, "items" to mutableListOf(rec("id" to s.nextId(), "title" to "certificate", "price" to full * (100 - percent) / 100, "number" to 1L)),
                "currency_unit" to "toman", "created_at" to s.now())).also { x["_order"] = it["id"] }
            rec("purchased" to (o["_paid"] == true), "direct_url" to "${s.base}pay/${o["id"]}")
        }
    }
    certRoutes("lms/courses", "course")
    certRoutes("lms/master-courses", "master")
}

/** Course 1301 as a full course: one chapter, two lessons, three lectures (the first free), each with a PDF and an EPUB. */
private fun seedLms(s: State) {
    s.find("courses", 1301)?.apply {
        put("_lms", true); put("_product", 1403L)
        put("description", "پنج درس کوتاه"); put("picture", s.file("course-1301.png")); put("product_code", "course-1301")
        put("price", rec("price" to 120000, "currency_unit" to "تومان")); put("purchased", false)
        put("lessons_count", 2); put("lectures_count", 3); put("duration", 540)
        put("intro", rec("video" to s.file("intro-1301.mp4"), "poster" to s.file("intro-1301.png")))
        put("teachers", listOf(rec("id" to 1, "name" to "خانم نقاش", "avatar" to s.file("teacher-1.png"), "about" to "معلم نقاشی")))
        put("certificate", rec("total" to 2, "is_available" to true, "types" to listOf("virtual", "physical")))
    }
    s.find("courses", 1351)?.apply {
        put("certificate", rec("total" to 1, "is_available" to true, "types" to listOf("virtual", "physical")))
        put("product_code", "master-1351"); put("exam", rec("id" to 1381, "title" to "آزمون پایانی"))
    }
    s.list("products") += rec("id" to 1404, "title" to "دوره‌های هنر", "price" to 250000, "currency_unit" to "تومان", "pic" to s.file("master-1351.png"),
        "product_code" to "master-1351", "type" to "course")
    s.list("lms_chapters") += rec("id" to 1321, "_course" to 1301L, "title" to "رنگ‌ها", "description" to "رنگ‌های اصلی", "priority" to 1,
        "exam" to rec("id" to 1361, "title" to "آزمون رنگ‌ها", "status" to "open"))
    s.list("lms_lessons") += listOf(
        rec("id" to 1331, "_chapter" to 1321L, "title" to "رنگ‌های گرم", "priority" to 1),
        rec("id" to 1332, "_chapter" to 1321L, "title" to "رنگ‌های سرد", "priority" to 2, "require_previous_view" to true),
    )
    fun lecture(id: Long, lesson: Long, title: String, free: Boolean, priority: Int) = rec("id" to id, "_lesson" to lesson, "title" to title,
        "is_free" to free, "priority" to priority, "media" to rec("url" to s.file("lecture-$id.mp4"), "type" to "mp4", "filename" to "lecture-$id.mp4", "duration" to 180),
        "attachments" to listOf(rec("url" to s.file("lecture-$id.pdf"), "name" to "$title (PDF)", "type" to "pdf", "filename" to "lecture-$id.pdf"),
            rec("url" to s.file("lecture-$id.epub"), "name" to "$title (EPUB)", "type" to "epub", "filename" to "lecture-$id.epub")))
    s.list("lms_lectures") += listOf(
        lecture(1341, 1331, "قرمز و زرد", true, 1),
        lecture(1342, 1331, "نارنجی", false, 2),
        lecture(1343, 1332, "آبی و سبز", false, 1),
    )
    s.list("lms_comments") += rec("id" to 1371, "_course" to 1301L, "comment" to "دورهٔ خوبی بود", "commented_at" to s.now() - 3600,
        "status" to 1, "user" to rec("id" to 1, "name" to "مهمان", "purchased" to true), "reply_count" to 0)
    s.list("lms_quizzes") += rec("id" to 1391, "_lesson" to 1331L, "status" to "open", "questions" to listOf(
        rec("id" to 1392, "question" to "کدام رنگ گرم است؟", "type" to "multichoice", "right_choice_id" to 2,
            "choices" to listOf(rec("id" to 1, "text" to "آبی"), rec("id" to 2, "text" to "قرمز"))),
        rec("id" to 1393, "question" to "رنگ مورد علاقه‌ات را بگو", "type" to "oral")))
    s.list("lms_chapter_exams") += rec("id" to 1361, "_chapter" to 1321L, "title" to "آزمون رنگ‌ها", "duration" to 5, "questions" to listOf(
        rec("id" to 1362, "question" to "کدام رنگ گرم است؟", "type" to "multiple_choice", "_right" to 2,
            "options" to listOf(rec("id" to 1, "title" to "آبی"), rec("id" to 2, "title" to "قرمز"))),
        rec("id" to 1363, "question" to "رنگ مورد علاقه‌ات را بگو", "type" to "oral")))
    s.list("lms_exams") += rec("id" to 1381, "_master" to 1351L, "title" to "آزمون پایانی", "duration" to 10, "max_retry" to 3L,
        "questions" to listOf(
            rec("id" to 1382, "text" to "قرمز و زرد چه رنگی می‌سازند؟", "type" to "multiple_choice", "_right" to 2,
                "options" to listOf(rec("id" to 1, "text" to "سبز", "image" to s.file("option-green.png")), rec("id" to 2, "text" to "نارنجی"))),
            rec("id" to 1383, "text" to "دربارهٔ رنگ آبی بنویس", "type" to "descriptive")))
}
