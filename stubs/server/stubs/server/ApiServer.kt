// Stands in for the app's own API server, which is not here: a small working replacement on
// loopback (JDK HttpServer, free port) that keeps what is posted and answers from that state.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Start with [start]; point the app's base URL at [baseUrl]. Every answer is the app's `Respond`
 * envelope `{status, message, errors, data, total_count}` (status 0 = success), except files.
 *
 * Paths the app's code spells out are served as written. Where the calling API class is missing
 * from the code, these are the paths (form fields in brackets; the bearer token names the user):
 * - AccountApi: `user/session` [age_group], `user/sms/request` [mobile, signature, request_id],
 *   `user/sms/verify` [mobile, code, request_id], `user/login` [username, password, age_group],
 *   `user/session/terminate` [token, session_id], `user/data` [token], `user/members`,
 *   `user/member/add` [first_name, last_name, gender, age_group, birth_date, mobile, ...],
 *   `user/avatar` (multipart: file, user_id), `user/update` (multipart: fields, avatar file).
 * - MediaApi: `get/pageconfigs` [last_change], `get/page/{id}`, `get/page/{id}/{offset}/{limit}`.
 * - Orders: `shop/order`, `shop/order/items` [product_id, number], `shop/orders[/{id}]`,
 *   `shop/orders/{id}/{status|cancel|discount [code]|address [address_id]|pay}`,
 *   `shop/orders/{id}/items/{item}` [number], `user/addresses[/{id}]`, `shop/products`,
 *   `purchase/order` [product_code], `purchase/confirm` [product_code, order_id].
 * - `rate/{type}/{target}` [rate], `message/add/{group}` [text or file], `lms/courses/{id}`.
 */
class ApiServer private constructor(private val http: HttpServer, private val pool: ExecutorService) {

    val baseUrl: String = http.address.let {
        val host = it.address.hostAddress.let { h -> if (':' in h) "[$h]" else h }
        "http://$host:${it.port}/"
    }

    internal val state = State(baseUrl)
    private val routes = ArrayList<Route>()

    /** Stops the server and its threads. */
    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    /** Marks an order paid; only tests call this. Returns false when no such order exists. */
    fun markPaid(orderId: Long): Boolean = synchronized(state) { state.markPaid(orderId) }

    /** The last SMS code sent to [phone] (with or without its leading zero), or null. */
    fun lastSmsCode(phone: String): String? = synchronized(state) { state.sms[State.phoneKey(phone)] }

    internal fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.split('/').filter { it.isNotEmpty() }, handler)
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val call = Call.read(ex)
            // The route with the most literal segments wins, so "content/list" beats "content/{id}".
            val match = routes.mapNotNull { r -> r.match(call)?.let { r to it } }.maxByOrNull { it.first.literals }
            if (match == null) Fail(404, "not found: ${call.method} ${call.path}", 404)
            else {
                call.vars.putAll(match.second)
                call.user = synchronized(state) { call.token?.let { state.userByToken(it) } }
                synchronized(state) { match.first.handler(call) }.let { it as? Reply ?: Ok(it) }
            }
        } catch (e: Refused) {
            Fail(e.status, e.message ?: "refused")
        } catch (e: Exception) {
            Fail(500, e.toString(), 500)
        }
        reply.send(ex)
    }

    companion object {
        fun start(): ApiServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val pool = Executors.newCachedThreadPool { r -> Thread(r, "api-server").apply { isDaemon = true } }
            http.executor = pool
            val server = ApiServer(http, pool)
            http.createContext("/") { server.handle(it) }
            accountRoutes(server)
            pageRoutes(server)
            contentRoutes(server)
            commentRoutes(server)
            campaignRoutes(server)
            shopRoutes(server)
            paymentRoutes(server)
            subscribeDonateRoutes(server)
            schoolRoutes(server)
            schoolPartRoutes(server)
            lmsRoutes(server)
            lmsPurchaseRoutes(server)
            fileRoutes(server)
            paintingRoutes(server)
            mediaRoutes(server)
            recordRoutes(server)
            gameMapRoutes(server)
            profileRoutes(server)
            storyRoutes(server)
            highlightRoutes(server)
            http.start()
            return server
        }
    }
}

internal class Route(val method: String, val segs: List<String>, val handler: (Call) -> Any?) {
    val literals = segs.count { !it.startsWith("{") }

    /** Null when the call doesn't fit; otherwise the values of the `{name}` segments. */
    fun match(call: Call): Map<String, String>? {
        if (method != "*" && method != call.method) return null
        if (segs.size != call.segs.size) return null
        val vars = HashMap<String, String>()
        for (i in segs.indices) {
            val s = segs[i]
            if (s.startsWith("{")) vars[s.trim('{', '}')] = call.segs[i]
            else if (s != call.segs[i]) return null
        }
        return vars
    }
}

/** One multipart part: a form field (no file name) or a file. */
internal class Part(val name: String, val fileName: String?, val type: String?, val bytes: ByteArray) {
    val text get() = String(bytes, Charsets.UTF_8)
}

/** A parsed request: path segments, query + form fields, JSON body, multipart parts, bearer token. */
internal class Call(
    val method: String,
    val path: String,
    val segs: List<String>,
    val params: Map<String, List<String>>,
    val json: JsonElement?,
    val parts: List<Part>,
    val token: String?,
    val remote: String,
    private val headers: com.sun.net.httpserver.Headers = com.sun.net.httpserver.Headers(),
) {
    val vars = HashMap<String, String>()

    /** A request header (the app sends its device-id and device-model with every call). */
    fun header(name: String): String? = headers.getFirst(name)
    var user: Rec? = null

    /** A path variable, query/form field or multipart text field, in that order. */
    fun p(name: String): String? = vars[name] ?: params[name]?.firstOrNull()
        ?: parts.firstOrNull { it.name == name && it.fileName == null }?.text

    fun all(name: String): List<String> = params[name].orEmpty()
    fun long(name: String, def: Long = 0): Long = p(name)?.toLongOrNull() ?: def
    fun int(name: String, def: Int = 0): Int = p(name)?.toIntOrNull() ?: def
    fun files(): List<Part> = parts.filter { it.fileName != null }

    /** Text fields from the form, the multipart body and a JSON object body, all as strings. */
    fun fields(): Map<String, String> {
        val m = LinkedHashMap<String, String>()
        params.forEach { (k, v) -> v.firstOrNull()?.let { m[k] = it } }
        parts.filter { it.fileName == null }.forEach { m[it.name] = it.text }
        (fromJson(json) as? Map<*, *>)?.forEach { (k, v) -> if (v != null) m[k.toString()] = v.toString() }
        return m
    }

    companion object {
        fun read(ex: HttpExchange): Call {
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
            val params = LinkedHashMap<String, MutableList<String>>()
            parseForm(ex.requestURI.rawQuery, params)
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8), params)
            val json = if (type.startsWith("application/json") && body.isNotEmpty())
                Json.parseToJsonElement(String(body, Charsets.UTF_8)) else null
            val parts = if (type.startsWith("multipart/")) parseMultipart(body, type) else emptyList()
            val raw = ex.requestURI.rawPath
            val segs = raw.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
            return Call(ex.requestMethod, raw, segs, params, json, parts, token, ex.remoteAddress.address.hostAddress, ex.requestHeaders)
        }

        private fun parseForm(text: String?, into: MutableMap<String, MutableList<String>>) {
            if (text.isNullOrEmpty()) return
            for (pair in text.split('&')) {
                if (pair.isEmpty()) continue
                val k = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
                val v = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
                into.getOrPut(k) { ArrayList() } += v
            }
        }

        /** Splits a multipart body on its boundary; headers name each part (name=, filename=). */
        private fun parseMultipart(body: ByteArray, type: String): List<Part> {
            val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
            val text = String(body, Charsets.ISO_8859_1)
            return text.split("--$boundary").mapNotNull { chunk ->
                val head = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
                val headers = chunk.substring(0, head)
                val content = chunk.substring(head + 4).removeSuffix("\r\n")
                fun attr(key: String) = Regex("""\b$key=(?:"([^"]*)"|([^;\r\n]+))""").find(headers)
                    ?.groupValues?.let { it[1].ifEmpty { it[2].trim() } }
                val name = attr("name")
                val file = attr("filename")
                val ctype = Regex("""(?i)content-type:\s*([^\r\n]+)""").find(headers)?.groupValues?.get(1)
                val isFile = file != null || (ctype != null && !ctype.startsWith("text/plain"))
                if (name == null && file == null) null
                else Part(name ?: "file", if (isFile) file ?: name else null,
                    ctype, content.toByteArray(Charsets.ISO_8859_1))
            }
        }
    }
}

// Part: content, readers and players. Paintings are users' works of type 1 outside any content:
// the app creates one with `content/metadata/add/0` [type, title, desc] and then adds its picture
// with `content/metadata/attachment/add`. It rates a painting with `rate/3/{id}`; those rates are
// kept as rates on the work (type 7), which is what the works' views show.
internal fun paintingRoutes(server: ApiServer) {
    val s = server.state
    server.route("POST", "content/metadata/add/0") { c ->
        val u = me(c)
        val m = s.add("metadata", rec("content_id" to 0L, "user_id" to u["user_id"], "owner" to 1, "type" to c.int("type"),
            "title" to c.p("title"), "desc" to c.p("desc"), "state" to 1, "priority" to 0, "attachments" to mutableListOf<Rec>(),
            "like_count" to 0, "created_at" to s.now()))
        if (c.int("type") == 1) s.bump(u, "painting_count")
        LinkedHashMap(m).apply {
            put("user", s.author(u["user_id"] as Long?))
            put("userid", u["user_id"])
            val rate = s.rate(7, m.long("id"), u)
            put("rate", rate["average"]); put("rate_count", rate["count"]); put("my_rate", rate["my_rate"])
        }
    }
    server.route("POST", "rate/3/{target}") { c ->
        val u = me(c)
        val value = c.int("rate").takeIf { it in 1..5 } ?: refuse("rate must be 1..5")
        val target = (s.find("metadata", c.long("target")) ?: refuse("not found", 404)).long("id")
        val rates = s.list("rates")
        rates.removeAll { it.long("target_type") == 7L && it.long("target_id") == target && it["user_id"] == u["user_id"] }
        s.add("rates", rec("target_type" to 7L, "target_id" to target, "user_id" to u["user_id"], "rate" to value))
        s.rate(7, target, u)
    }
}

// Part "school": a classroom's details and its lessons, for the school screens
// (RemoteService school/classrooms/{id}, school/{class}/lessons/{lesson}, school/lessons/latest/{class}).
internal fun schoolPartRoutes(server: ApiServer) {
    val s = server.state

    @Suppress("UNCHECKED_CAST")
    fun myClass(c: Call, key: String): Rec = s.list("classrooms").firstOrNull {
        it.long("id") == c.long(key) && me(c)["user_id"] in (it["_members"] as List<Long>)
    } ?: refuse("classroom not found", 404)
    fun lessons(cl: Rec): List<Rec> {
        // A classroom starts with one lesson by its teacher, made the first time it is asked for.
        val all = s.list("schoolLessons")
        if (all.none { it.long("class_id") == cl.long("id") }) {
            s.add("schoolLessons", rec("title" to "درس اول", "desc" to "معرفی کلاس", "markdown" to "**خوش آمدید**",
                "pic" to cl["pic"], "class_id" to cl["id"], "group_id" to cl["id"], "created_at" to s.now(),
                "expire_date" to s.now() + 30L * 86400))
        }
        return all.filter { it.long("class_id") == cl.long("id") }
    }

    server.route("*", "school/classrooms/{id}") { c ->
        myClass(c, "id").let { cl -> LinkedHashMap(cl).apply { keys.removeAll { it.startsWith("_") } } }
    }
    server.route("*", "school/{id}/lessons/{lesson}") { c ->
        lessons(myClass(c, "id")).firstOrNull { it.long("id") == c.long("lesson") } ?: refuse("lesson not found", 404)
    }
    server.route("*", "school/lessons/latest/{id}") { c -> lessons(myClass(c, "id")).maxByOrNull { it.long("created_at") } }
}
