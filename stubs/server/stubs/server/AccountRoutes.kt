// Stands in for the app's own API server, which is not here: start-up config, sessions, login by
// phone + SMS code or username/password, the user's data, family members and profile form.
package stubs.server

import java.util.UUID

/** Thrown by a handler to answer a non-zero status with [message]. */
internal class Refused(val status: Int, message: String) : Exception(message)

internal fun refuse(message: String, status: Int = 1): Nothing = throw Refused(status, message)

internal fun me(c: Call): Rec = c.user ?: refuse("unauthorized", 401)

/** User fields a client may set, and how each is stored. */
private val userFields = mapOf<String, (String) -> Any?>(
    "first_name" to { it }, "last_name" to { it }, "username" to { it }, "mail" to { it }, "email" to { it },
    "gender" to { it.toIntOrNull() ?: 0 }, "age_group" to { it }, "birth_date" to { it.toLongOrNull() },
    "country" to { it }, "state" to { it }, "county" to { it }, "city" to { it }, "avatar" to { it },
    "city_id" to { it }, "area_id" to { it },
)

/** The profile's extra fields (UserData.fields, shown by the profile editor): a city from the app's city list and an area of the regions ProfileRoutes serves. */
private fun withExtraFields(s: State, u: Rec): Rec = u.apply {
    put("extra_profile_fields", listOf(
        rec("key" to "city_id", "title" to "شهر محل زندگی", "type" to 10, "value" to u["city_id"]),
        rec("key" to "area_id", "title" to "منطقهٔ محل زندگی", "type" to 11, "value" to u["area_id"],
            "valueTitle" to s.list("areas").firstOrNull { it["id"].toString() == u["area_id"] }?.get("name")),
    ))
}

internal fun applyUserFields(s: State, u: Rec, fields: Map<String, String>, files: List<Part>) {
    for ((k, v) in fields) {
        when (k) {
            "password" -> u["_password"] = v
            "national_code", "address" -> u["_$k"] = v
            "email" -> u["mail"] = v
            else -> userFields[k]?.let { u[k] = it(v) }
        }
    }
    files.firstOrNull()?.let { u["avatar"] = keepUpload(s, it) }
}

private fun profileForm(s: State, u: Rec): Rec {
    fun field(key: String, label: String, type: String, required: Boolean = false, display: Any? = null) =
        rec("key" to key, "label" to label, "type" to type, "value" to u[key]?.toString(), "display" to display,
            "rules" to rec("required" to required))
    val age = s.list("ageGroups").firstOrNull { it["id"].toString() == u["age_group"] }
    return rec("fields" to listOf(
        field("avatar", "تصویر", "avatar"),
        field("first_name", "نام", "text", true),
        field("last_name", "نام خانوادگی", "text"),
        field("birth_date", "تاریخ تولد", "date-picker"),
        field("gender", "جنسیت", "gender-choice"),
        field("city", "شهر", "city-picker"),
        field("age_group", "گروه سنی", "age-group-picker", true, age?.get("title")),
    ))
}

internal fun accountRoutes(server: ApiServer) {
    val s = server.state
    val appIds = mapOf("mahak" to "1")

    server.route("POST", "get/baseurl") { c ->
        val scheme = c.p("scheme") ?: refuse("scheme is required")
        val appId = appIds[scheme] ?: refuse("unknown app: $scheme")
        rec("url" to s.base, "site_url" to s.base, "appid" to appId, "debug" to s.debug)
    }
    server.route("GET", "app-config") {
        rec(
            "detect_lang" to true, "default_lang" to "fa",
            "languages" to listOf(rec("title" to "فارسی", "code" to "fa", "h_code" to "fa", "pic" to s.file("lang-fa.png")),
                rec("title" to "English", "code" to "en", "h_code" to "en", "pic" to s.file("lang-en.png"))),
            "detect_age_group" to true, "default_age_group" to "0", "age_groups" to s.list("ageGroups"),
            "app_purchase_type" to 0, "has_support" to true, "has_subscription" to true,
            "detect_user_gender" to true, "detect_user_name" to true, "list_continue_pic" to s.file("continue.png"),
            "content" to rec("show_download_count" to 1, "show_file_size" to 1),
            "reportviolatingitems" to listOf(rec("id" to 1, "title" to "محتوای نامناسب"), rec("id" to 2, "title" to "توهین")),
            "bg_music" to s.file("bg-music.wav"), "has_member_management" to true,
        )
    }
    server.route("GET", "my-location") { c -> rec("ip" to c.remote, "country" to "IR", "country_code" to "IR", "city" to "Tehran") }

    // Guest session for an age group (SessionCreator): a new level-0 user and its token.
    server.route("*", "user/session") { c -> s.issue(s.newUser(0, c.p("age_group") ?: "0")) }
    // Ends one of the sessions a sign-in answer listed (its token stops working), then signs this device in.
    server.route("*", "user/session/terminate") { c ->
        val token = c.p("token")
        val u = token?.let { s.pending[it]?.let(s.users::get) ?: s.userByToken(it) } ?: me(c)
        val session = s.list("sessions").firstOrNull { it.long("id") == c.long("session_id") && it["_user"] == u["user_id"] }
            ?: refuse("session not found", 404)
        s.revoke(session["_token"] as String)
        token?.let(s.pending::remove)
        s.signIn(u, c)
    }
    server.route("*", "user/sms/request") { c ->
        val phone = State.phoneKey(c.p("mobile").orEmpty())
        if (!phone.matches(Regex("\\d{6,13}"))) refuse("شمارهٔ موبایل درست نیست")
        s.smsCode(phone)
        rec("request_id" to (c.p("request_id")?.takeIf { it.isNotBlank() && it != "null" } ?: UUID.randomUUID().toString()),
            "mobile" to phone, "expire" to 180)
    }
    server.route("*", "user/sms/verify") { c ->
        val phone = State.phoneKey(c.p("mobile").orEmpty())
        val sent = s.sms[phone] ?: refuse("برای این شماره کدی فرستاده نشده")
        if (c.p("code")?.trim() != sent || !s.smsUsed.add("$phone:$sent")) refuse("کد درست نیست")
        val u = s.users.values.firstOrNull { it["mobile"] == phone && it["parent_id"] == null }
            ?: s.newUser(1, c.p("age_group") ?: c.user?.get("age_group") as? String ?: "0", phone)
        if ((u["user_level"] as Int) < 1) u["user_level"] = 1
        s.signIn(u, c)
    }
    server.route("*", "user/login") { c ->
        val name = c.p("username").orEmpty()
        val pass = c.p("password").orEmpty()
        val u = s.users.values.firstOrNull {
            pass.isNotEmpty() && it["_password"] == pass && (it["username"] == name || it["mail"] == name || it["mobile"] == State.phoneKey(name))
        } ?: refuse("نام کاربری یا رمز عبور درست نیست")
        c.p("age_group")?.takeIf { it != "null" && u["age_group"] == "0" }?.let { u["age_group"] = it }
        s.signIn(u, c)
    }
    // The caller's user data; a "token" field asks for the user of that token instead.
    server.route("*", "user/data") { c -> withExtraFields(s, c.p("token")?.let { s.userByToken(it) ?: refuse("unauthorized", 401) } ?: me(c)) }
    server.route("*", "user/members") { c ->
        val id = me(c)["user_id"]
        s.users.values.filter { it["parent_id"] == id }.map { s.member(it) }
    }
    server.route("POST", "user/member/add") { c ->
        val parent = me(c)
        val f = c.fields()
        if (f["first_name"].isNullOrBlank()) refuse("نام لازم است")
        val child = s.newUser(1, f["age_group"] ?: "0", f["mobile"]?.let(State::phoneKey), parent["user_id"] as Long)
        applyUserFields(s, child, f - "mobile", c.files())
        s.member(child)
    }
    server.route("POST", "user/avatar") { c ->
        val u = ownUser(s, c)
        val file = c.files().firstOrNull() ?: refuse("file is required")
        keepUpload(s, file).also { u["avatar"] = it }
    }
    server.route("POST", "user/update") { c ->
        val u = ownUser(s, c)
        applyUserFields(s, u, c.fields() - "user_id", c.files())
        withExtraFields(s, u)
    }
    server.route("POST", "user/update/fcm") { c ->
        me(c)["_fcm"] = c.p("fcm") ?: refuse("fcm is required")
        true
    }
    server.route("GET", "user/profile") { c -> profileForm(s, me(c)) }
    server.route("POST", "user/profile") { c ->
        val u = me(c)
        applyUserFields(s, u, c.fields(), c.files())
        profileForm(s, u)
    }
    server.route("POST", "profile/set/referralcode") { c ->
        val code = c.p("code")?.takeIf { it.isNotBlank() } ?: refuse("code is required")
        val owner = s.users.values.firstOrNull { it["username"] == code || it["user_id"].toString() == code } ?: refuse("کد معرف پیدا نشد")
        me(c)["_referrer"] = owner["user_id"]
        true
    }
    server.route("GET", "user/setorgancode/{code}") { c ->
        me(c).apply { put("_organ_code", c.p("code")); put("set_o_code", 1) }
        true
    }
    server.route("POST", "upgrade/user/bycode") { c ->
        val code = s.list("upgradeCodes").firstOrNull { it["code"] == c.p("code") } ?: refuse("کد درست نیست")
        me(c)["user_level"] = code["user_level"]
        true
    }
    server.route("POST", "user/member/remove") { c ->
        val child = ownUser(s, c)
        if (child["user_id"] == me(c)["user_id"]) refuse("user not found", 404)
        s.users.remove(child["user_id"])
        true
    }
    server.route("POST", "user/delete") { c ->
        val u = me(c)
        s.users.values.removeAll { it["parent_id"] == u["user_id"] }
        s.users.remove(u["user_id"])
        s.revoke(c.token!!)
        true
    }
}

/** The caller, or (with a user_id field) one of the caller's own family members. */
private fun ownUser(s: State, c: Call): Rec {
    val u = me(c)
    val id = c.p("user_id")?.toLongOrNull() ?: return u
    if (id == u["user_id"]) return u
    return s.users[id]?.takeIf { it["parent_id"] == u["user_id"] } ?: refuse("user not found", 404)
}
