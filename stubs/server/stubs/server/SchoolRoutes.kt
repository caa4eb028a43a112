// Stands in for the app's own API server, which is not here: classrooms (join by code, members,
// contacts, group messages), school tips, courses and course certificates, self-exam questions and answers.
package stubs.server

internal fun schoolRoutes(server: ApiServer) {
    val s = server.state

    @Suppress("UNCHECKED_CAST")
    fun members(cl: Rec) = cl["_members"] as MutableList<Long>
    fun myClasses(c: Call) = me(c).let { u -> s.list("classrooms").filter { u["user_id"] in members(it) } }
    fun myClass(c: Call, key: String) = myClasses(c).firstOrNull { it.long("id") == c.long(key) } ?: refuse("classroom not found", 404)
    fun view(cl: Rec) = LinkedHashMap(cl).apply { put("student_count", members(cl).size) }
    fun contacts(c: Call, classes: List<Rec>) = classes.flatMap { cl ->
        members(cl).filter { it != me(c)["user_id"] }.mapNotNull { s.users[it] }.map { u ->
            rec("contact_id" to u["user_id"], "class_id" to cl["id"], "group_id" to cl["id"], "name" to listOfNotNull(u["first_name"], u["last_name"]).joinToString(" "),
                "picture" to u["avatar"], "type" to if (u.long("user_level") >= 2) "teacher" else "student", "student_count" to members(cl).size,
                "last_message" to s.list("messages").lastOrNull { it.long("_group") == cl.long("id") && it["text"] != null }?.let { m ->
                    @Suppress("UNCHECKED_CAST") val w = m["user"] as? Rec
                    rec("user" to rec("id" to w?.get("id"), "avatar" to w?.get("avatar"), "name" to listOfNotNull(w?.get("first_name"), w?.get("last_name")).joinToString(" ")), "text" to m["text"])
                }, "priority" to cl["priority"])
        }
    }

    // The school home's list decodes module.school.model.Classroom: the class page is page_id, the permission permition_type.
    server.route("*", "school/get/class/list") { c -> page(myClasses(c).map { cl -> view(cl).apply { put("page_id", cl["id"]); put("permition_type", cl["permission_type"]) } }, c) }
    server.route("*", "school/tips/get") { c -> page(s.list("schoolTips"), c) }
    server.route("POST", "school/adduser/bycode/mp") { c ->
        val cl = s.list("classrooms").firstOrNull { it["_code"] == c.p("code")?.trim() } ?: refuse("کد کلاس درست نیست")
        val id = me(c)["user_id"] as Long
        if (id !in members(cl)) members(cl) += id
        view(cl)
    }
    server.route("*", "school/contacts") { c -> contacts(c, myClasses(c)) }
    server.route("*", "school/classrooms/{id}/contacts") { c -> contacts(c, listOf(myClass(c, "id"))) }
    server.route("*", "get/mahd/userlist/{classId}") { c -> members(myClass(c, "classId")).mapNotNull { s.users[it] } }
    server.route("*", "message/last/{group}/1/{offset}/{limit}") { c ->
        myClass(c, "group")
        page(s.list("messages").filter { it.long("_group") == c.long("group") }.sortedByDescending { it.long("created_at") }
            .map { LinkedHashMap(it).apply { putIfAbsent("message_type", 1); putIfAbsent("file_type", if (it["attachment"] == null) 0 else 5) } },
            c.int("offset"), c.int("limit"))
    }
    server.route("POST", "message/add/{group}") { c ->
        myClass(c, "group")
        val file = c.files().firstOrNull()
        val text = c.p("text")?.takeIf { it.isNotBlank() }
        if (text == null && file == null) refuse("text is required")
        s.add("messages", rec("_group" to c.long("group"), "user" to s.author(me(c)["user_id"] as Long), "text" to text,
            "type" to if (file == null) "text" else "file", "attachment" to file?.let { rec("url" to keepUpload(s, it), "ext" to it.fileName?.substringAfterLast('.')) },
            "seen" to 0, "created_at" to s.now(), "message_type" to (c.p("message_type")?.toIntOrNull() ?: 1),
            "file_type" to (c.p("file_type")?.toIntOrNull() ?: if (file == null) 0 else 5),
            "parent" to c.p("parent_id")?.toLongOrNull()?.let { s.find("messages", it) }))
    }
    // The lesson chat's group: the classroom, its teacher as admin, open to messages.
    server.route("*", "message/group/{group}") { c ->
        val cl = myClass(c, "group")
        @Suppress("UNCHECKED_CAST") val teacher = cl["teacher"] as? Rec
        rec("id" to cl["id"], "user_id" to teacher?.get("user_id"), "title" to cl["title"], "desc" to cl["desc"], "avatar" to cl["pic"],
            "message_state" to 1, "type" to 1, "admins" to listOfNotNull(teacher), "created_at" to s.now())
    }
    // Classroom settings (ClassroomSettingViewModel): only the class's teacher changes them; GET school/classrooms/{id} sends them back.
    server.route("POST", "school/classrooms/{id}/info") { c ->
        val cl = myClass(c, "id")
        @Suppress("UNCHECKED_CAST") val teacher = cl["teacher"] as? Rec
        if (teacher?.get("user_id") != me(c)["user_id"]) refuse("only the teacher can change the classroom settings", 403)
        c.p("class_days")?.let { d -> cl["class_days"] = d.split(",").mapNotNull { it.trim().toIntOrNull() } }
        c.p("live_link")?.let { cl["live_link"] = it }
        c.p("live_starts_time_at")?.let { cl["live_starts_time_at"] = it }
        for (k in listOf("live_waiting_time", "live_duration", "message_state")) c.p(k)?.toIntOrNull()?.let { cl[k] = it }
        LinkedHashMap(cl).apply { keys.removeAll { it.startsWith("_") } }
    }
    server.route("POST", "message/delete/{id}") { c ->
        val m = s.find("messages", c.long("id")) ?: refuse("message not found", 404)
        if ((m["user"] as? Rec)?.get("user_id") != me(c)["user_id"]) refuse("not your message", 403)
        s.list("messages") -= m
        rec("id" to m["id"])
    }
    // Last messages of a classroom (ActivityLastMessage): type 2 one row for the classroom's group chat
    // with its newest message, type 1 one row for each other member (a private chat), newest first.
    server.route("*", "message/inbox/{classId}/{type}/{offset}/{limit}") { c ->
        val cl = myClass(c, "classId")
        val rows = if (c.int("type") == 2) {
            val last = s.list("messages").lastOrNull { it.long("_group") == cl.long("id") }
            listOf(rec("from_id" to cl["id"], "type" to 2, "title" to cl["title"], "pic" to cl["pic"], "text" to last?.get("text"),
                "file_type" to (last?.get("file_type") ?: 0), "is_online" to 0, "created_at" to (last?.get("created_at") ?: cl["created_at"] ?: 0)))
        } else members(cl).filter { it != me(c)["user_id"] }.mapNotNull { s.users[it] }.map { u ->
            rec("from_id" to u["user_id"], "type" to 1, "title" to listOfNotNull(u["first_name"], u["last_name"]).joinToString(" "),
                "pic" to u["avatar"], "is_online" to 0, "created_at" to 0)
        }
        page(rows.sortedByDescending { (it["created_at"] as? Number)?.toLong() ?: 0L }, c.int("offset"), c.int("limit"))
    }

    // Evaluation report (EVALUATION) of one user in a classroom: the stored "evaluations" rows (field id, title, value,
    // created_at; added by the submit route) grouped per field, newest value first, with the older ones as history.
    server.route("*", "school/classrooms/{userId}/terms/{classId}") { c ->
        val cl = myClass(c, "classId")
        val u = s.users[c.long("userId")] ?: refuse("user not found", 404)
        val rows = s.list("evaluations").filter { it.long("class_id") == cl.long("id") && it.long("user_id") == c.long("userId") }
        rec("evaluations" to rows.groupBy { it.long("field_id") }.map { (id, all) ->
            val byNewest = all.sortedByDescending { it.long("created_at") }
            rec("id" to id, "title" to byNewest.first()["title"], "value" to byNewest.first()["value"],
                "history" to byNewest.map { rec("title" to (it["desc"] ?: it["title"]), "value" to it["value"], "created_at" to it["created_at"]) })
        }, "total_value" to null, "user" to rec("id" to u["user_id"], "name" to listOfNotNull(u["first_name"], u["last_name"]).joinToString(" ")))
    }
    // The form a teacher fills in (made for a classroom the first time it is asked for: a mark typed in, type 0, and a
    // behaviour picked from the descriptive items, type 1) and the evaluation sent from it.
    fun evaluationFields(cl: Rec): List<Rec> {
        val all = s.list("evaluationFields")
        if (all.none { it.long("class_id") == cl.long("id") }) listOf("نمره" to 0, "رفتار" to 1).forEach { (title, type) ->
            s.add("evaluationFields", rec("class_id" to cl["id"], "title" to title, "type" to type, "min" to 0, "max" to 20, "created_at" to s.now()))
        }
        return all.filter { it.long("class_id") == cl.long("id") }
    }
    server.route("GET", "school/classrooms/{classId}/evaluations/form") { c ->
        rec("evaluations" to evaluationFields(myClass(c, "classId")),
            "descriptive_selection_items" to listOf("خیلی خوب", "خوب", "قابل قبول", "نیاز به تلاش").mapIndexed { i, d -> rec("id" to i + 1, "title" to d) })
    }
    server.route("POST", "school/classrooms/{classId}/evaluations") { c ->
        val cl = myClass(c, "classId")
        val field = evaluationFields(cl).firstOrNull { it.long("id") == c.long("field_id") } ?: refuse("field not found", 404)
        if (c.long("user_id") !in members(cl)) refuse("user not in classroom", 404)
        s.add("evaluations", rec("class_id" to cl["id"], "user_id" to c.long("user_id"), "field_id" to field["id"], "title" to field["title"],
            "value" to c.p("value"), "desc" to c.p("desc"), "by" to me(c)["user_id"], "created_at" to s.now()))
    }

    fun course(id: Long) = s.find("courses", id) ?: refuse("course not found", 404)
    server.route("GET", "lms/courses/{id}") { c -> course(c.long("id")) }
    server.route("GET", "lms/master-courses/{id}") { c ->
        LinkedHashMap(course(c.long("id"))).apply { put("courses", s.list("courses").filter { it.long("_master") == c.long("id") }) }
    }
    fun certificate(c: Call, kind: String): Raw {
        val u = me(c)
        val cr = course(c.long("id"))
        return Raw(pdf("Certificate $kind ${cr["id"]} no ${c.p("cert")} user ${u["user_id"]}"), "application/pdf")
    }
    // A course as a learning page (LEARNING_COURSE, POST learning/courses/{id} [limit, offset]): one element with its lessons.
    server.route("POST", "learning/courses/{id}") { c ->
        val cr = course(c.long("id"))
        @Suppress("UNCHECKED_CAST") val items = (cr["lessons"] as? List<Rec>).orEmpty().map { pageItem(s, "lessons", it, c.user) }
        val body = if (c.int("offset") > 0) emptyList() else listOf(rec("fid" to cr["id"], "id" to cr["id"], "page_id" to cr["id"], "title" to "درس‌های دوره",
            "config_id" to 12, "view_type" to 3, "priority" to 1, "total_count" to items.size, "item_count" to items.size, "items" to items))
        rec("id" to cr["id"], "type" to 0, "header" to rec("title" to cr["title"], "desc" to cr["desc"], "logo" to cr["pic"]),
            "page_config" to rec("bg_color" to "#FFFFFF", "padding" to "0,0,0,0"), "body" to body)
    }
    // The other learning pages of LearningPageProvider, in the same shape: one element with what the page lists (a course's
    // chapters, a chapter's lessons, a season's courses: the courses under a master course, all courses, a classroom's students).
    fun learningPage(c: Call, id: Any?, title: Any?, items: List<Rec>) = rec("id" to id, "type" to 0, "header" to rec("title" to title),
        "page_config" to rec("bg_color" to "#FFFFFF", "padding" to "0,0,0,0"), "body" to if (c.int("offset") > 0 || items.isEmpty()) emptyList() else
            listOf(rec("fid" to id, "id" to id, "page_id" to id, "title" to title, "config_id" to 12, "view_type" to 3, "priority" to 1,
                "total_count" to items.size, "item_count" to items.size, "items" to items)))
    fun items(list: String, rows: List<Rec>, c: Call) = rows.map { pageItem(s, list, it, c.user) }
    server.route("POST", "learning/courses") { c -> learningPage(c, 0, "دوره‌ها", items("courses", s.list("courses"), c)) }
    server.route("POST", "learning/courses/{id}/chapters") { c ->
        val cr = course(c.long("id"))
        learningPage(c, cr["id"], cr["title"], items("chapters", s.list("lms_chapters").filter { it.long("_course") == cr.long("id") }, c))
    }
    server.route("POST", "learning/chapters/{id}") { c ->
        val ch = s.list("lms_chapters").firstOrNull { it.long("id") == c.long("id") } ?: refuse("chapter not found", 404)
        learningPage(c, ch["id"], ch["title"], items("lessons", s.list("lms_lessons").filter { it.long("_chapter") == ch.long("id") }, c))
    }
    server.route("POST", "learning/seasons/{id}") { c ->
        val season = course(c.long("id"))
        learningPage(c, season["id"], season["title"], items("courses", s.list("courses").filter { it.long("_master") == season.long("id") }, c))
    }
    server.route("POST", "mahd/{id}/students") { c ->
        val cl = myClass(c, "id")
        learningPage(c, cl["id"], cl["title"], members(cl).mapNotNull { s.users[it] }.map { u ->
            pageItem(s, "users", rec("id" to u["user_id"], "title" to listOfNotNull(u["first_name"], u["last_name"]).joinToString(" "), "pic" to u["avatar"]), c.user) })
    }
    server.route("GET", "lms/courses/{id}/certificates/{cert}/download") { c -> certificate(c, "course") }
    server.route("GET", "lms/master-courses/{id}/certificates/{cert}/download") { c -> certificate(c, "master course") }

    // Self exam (LEARNING_SELF_EXAM): a course's exam questions, made the first time they are asked
    // for, and the answers a user sends back (kept per user; the reply counts the right ones).
    fun examQuestions(course: Long): List<Rec> {
        val all = s.list("examQuestions")
        // Choices are numbered from 1, as the exam screen numbers them.
        if (all.none { it.long("parent_id") == course }) listOf(Triple("۲ + ۳ چند می‌شود؟", listOf("۴", "۵", "۶"), 2), Triple("رنگ آسمان چیست؟", listOf("آبی", "سبز"), 1)).forEach { (q, ch, right) ->
            s.add("examQuestions", rec("parent_id" to course, "title" to q, "question" to q, "choices" to ch.map { rec("text" to it, "pic" to null, "voice" to null) },
                "answer" to rec("right" to right, "desc" to null, "desc_pic" to null, "desc_voice" to null), "created_at" to s.now()))
        }
        return all.filter { it.long("parent_id") == course }
    }
    @Suppress("UNCHECKED_CAST")
    fun answersOf(u: Rec) = u.getOrPut("_examAnswers") { LinkedHashMap<Long, String>() } as MutableMap<Long, String>
    server.route("*", "interactive/get/norvotix/{id}") { c ->
        val answers = answersOf(me(c))
        examQuestions(c.long("id")).map { q -> LinkedHashMap(q).apply { put("user_answer", answers[q.long("id")]) } }
    }
    server.route("POST", "school/answers") { c ->
        val body = fromJson(c.json) as? Map<*, *> ?: refuse("a JSON answer list is required")
        val sent = (body["answers"] as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }
        val answers = answersOf(me(c))
        var right = 0
        for (a in sent) {
            val q = s.list("examQuestions").firstOrNull { it.long("id") == a["id"]?.toString()?.toLongOrNull() } ?: continue
            val value = a["value"]?.toString().orEmpty()
            answers[q.long("id")] = value
            if (value == ((q["answer"] as? Map<*, *>)?.get("right")?.toString())) right++
        }
        rec("page_id" to body["id"], "answered" to sent.size, "right" to right)
    }
    // Question page (ActivityQuestion): one question a page, with its neighbours under the same parent;
    // "modules" marks it seen by the user.
    server.route("*", "school/questions/{id}") { c ->
        val q = s.find("examQuestions", c.long("id")) ?: refuse("question not found", 404)
        val siblings = s.list("examQuestions").filter { it.long("parent_id") == q.long("parent_id") }
        val at = siblings.indexOf(q)
        LinkedHashMap(q).apply { put("prev_id", siblings.getOrNull(at - 1)?.get("id")); put("next_id", siblings.getOrNull(at + 1)?.get("id")) }
    }
    server.route("POST", "school/questions/{id}/modules") { c ->
        val q = s.find("examQuestions", c.long("id")) ?: refuse("question not found", 404)
        @Suppress("UNCHECKED_CAST") val seen = me(c).getOrPut("_seenQuestions") { LinkedHashSet<Long>() } as MutableSet<Long>
        seen += q.long("id")
        rec("question_id" to q["id"], "seen" to seen.size)
    }
    // Textbook page (TextbookViewModel): a textbook is a content record, sent with its rate, bookmark mark and neighbours.
    server.route("*", "school/{id}/textbook") { c ->
        contentView(s, s.find("contents", c.long("id")) ?: refuse("textbook not found", 404), c.user)
    }
}
