// Stands in for the app's own API server, which is not here: what it keeps (users, tokens, SMS
// codes and every posted or shipped record), in memory for the life of one server.
package stubs.server

import java.security.SecureRandom
import java.util.UUID

internal class State(val base: String) {
    private var lastId = 5000L
    private val random = SecureRandom()

    /** Named record lists: the shipped data set (see DataSet.kt) plus what is posted. */
    val db = HashMap<String, MutableList<Rec>>()
    val users = LinkedHashMap<Long, Rec>()
    private val tokens = HashMap<String, Long>()
    /** Tokens of sign-ins answered with open sessions: good only for ending one of them (user/session/terminate). */
    val pending = HashMap<String, Long>()
    val sms = HashMap<String, String>()
    val smsUsed = HashSet<String>()
    val uploads = HashMap<String, Part>()
    /** The base-URL answer's debug flag (the app's network log); off unless a test turns it on. */
    var debug = false

    init { seed(this) }

    fun nextId() = ++lastId
    fun now() = System.currentTimeMillis() / 1000
    fun list(name: String): MutableList<Rec> = db.getOrPut(name) { ArrayList() }
    fun find(name: String, id: Long): Rec? = list(name).firstOrNull { it.long("id") == id }
    fun add(name: String, r: Rec): Rec { if (r["id"] == null) r["id"] = nextId(); list(name) += r; return r }

    /** The URL of a file this server makes or keeps (see Files.kt). */
    fun file(name: String) = "${base}files/$name"

    fun userByToken(token: String): Rec? = tokens[token]?.let { users[it] }

    fun newUser(level: Int, ageGroup: String, mobile: String? = null, parent: Long? = null): Rec {
        val id = nextId()
        val u = rec(
            "id" to id, "user_id" to id, "parent_id" to parent, "user_level" to level, "gender" to 0,
            "age_group" to ageGroup, "mobile" to mobile, "comment_count" to 0, "read_count" to 0,
            "painting_count" to 0, "bookmark_count" to 0, "campaign_count" to 0, "purchases_count" to 0,
            "score" to 0, "rank" to 0, "currency_unit" to "toman", "created_at" to now(),
        )
        users[id] = u
        return u
    }

    /** A fresh token pair for [u]: the app's session/JWT shape. */
    fun issue(u: Rec): Rec {
        val token = UUID.randomUUID().toString()
        tokens[token] = u["user_id"] as Long
        return rec(
            "user_id" to u["user_id"], "token" to token, "refresh_token" to UUID.randomUUID().toString(),
            "user_level" to u["user_level"], "expire" to now() + 30L * 24 * 3600, "sessions" to emptyList<Any>(),
        )
    }

    fun revoke(token: String) { tokens.remove(token) }

    /**
     * A sign-in of [u] from the device of [c] (the device-id and device-model headers the app sends), kept
     * in "sessions" while its token works. The app's code holds no limit: an answer that lists sessions
     * makes the user end one of them (TerminateSessionSheet, a single choice) before the device is signed
     * in. The plainest rule that fits: [MAX_SESSIONS] open session per account. A sign-in again on the same
     * device replaces that device's session; on another device, while the account is open elsewhere, the
     * answer lists the other sessions with a token good only for user/session/terminate.
     */
    fun signIn(u: Rec, c: Call): Rec {
        val device = c.header("device-id").orEmpty()
        val open = list("sessions").filter { it["_user"] == u["user_id"] && tokens.containsKey(it["_token"]) }
        open.filter { it["_device"] == device }.forEach { revoke(it["_token"] as String) }
        val others = open.filter { it["_device"] != device }
        val jwt = issue(u)
        if (others.size >= MAX_SESSIONS) return jwt.apply {
            val token = get("token") as String
            tokens.remove(token)
            pending[token] = u["user_id"] as Long
            put("sessions", others.map { r -> r.filterKeys { !it.startsWith("_") } })
        }
        add("sessions", rec("_user" to u["user_id"], "_token" to jwt["token"], "_device" to device,
            "device" to (c.header("device-model") ?: "Android"), "ip" to c.remote,
            "created_at_format" to java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(java.util.Date())))
        return jwt
    }

    /** The member shape MemberLoader reads: a token pair plus the child's user data. */
    fun member(u: Rec): Rec = issue(u).apply { remove("sessions"); put("user_data", u) }

    /** A new code for [phone]; never one already used for it, which verifying would refuse. */
    fun smsCode(phone: String): String {
        var code: String
        do code = (10000 + random.nextInt(90000)).toString() while ("${phoneKey(phone)}:$code" in smsUsed)
        sms[phoneKey(phone)] = code
        return code
    }

    /** Short public view of a user, as comments and works carry it. */
    fun author(id: Long?): Rec? = users[id]?.let {
        rec("id" to it["user_id"], "user_id" to it["user_id"], "first_name" to it["first_name"],
            "last_name" to it["last_name"], "username" to it["username"], "avatar" to it["avatar"],
            "age_group" to it["age_group"], "gender" to it["gender"], "country" to it["country"])
    }

    fun bump(r: Rec?, key: String, by: Int = 1) { if (r != null) r[key] = ((r[key] as? Number)?.toInt() ?: 0) + by }

    /** The app's Rate shape for one target: average, count and the caller's own rate. */
    fun rate(type: Long, target: Long, me: Rec?): Rec {
        val rates = list("rates").filter { it.long("target_type") == type && it.long("target_id") == target }
        val values = rates.map { it.long("rate").toInt() }
        return rec("average" to if (values.isEmpty()) 0f else values.average().toFloat(), "count" to values.size,
            "score" to values.sum(), "value_count" to (1..5).map { v -> values.count { it == v } },
            "my_rate" to rates.firstOrNull { it["user_id"] == me?.get("user_id") }?.long("rate"))
    }

    fun markPaid(orderId: Long): Boolean {
        val order = find("orders", orderId) ?: return false
        order["_paid"] = true
        order["status"] = ORDER_PAID
        order["paid_at"] = now()
        // A paid wallet charge adds its amount to the user's wallet.
        if (order["kind"] == "wallet") users[order["user_id"]]?.let { u -> u["wallet_amount"] = u.long("wallet_amount") + (order["items"] as List<*>).sumOf { (it as Rec).long("price") } }
        return true
    }

    companion object {
        // The app's order status labels: 0 registered, 2 paid, 6 canceled.
        const val ORDER_OPEN = 0
        const val ORDER_PAID = 2
        const val ORDER_CANCELED = 6
        /** Open sign-in sessions an account may hold (see signIn). */
        const val MAX_SESSIONS = 1

        /** Phones are kept without their leading zero, as the app sends them. */
        fun phoneKey(phone: String) = phone.trim().removePrefix("+98").removePrefix("0")
    }
}

/** A numeric field as Long (seeded records hold Ints, posted ones Longs or strings). */
internal fun Rec.long(key: String): Long = (this[key] as? Number)?.toLong() ?: this[key]?.toString()?.toLongOrNull() ?: 0L
