/*
 * Holds the process-wide networking state: one Ktor HttpClient on the OkHttp engine, a lazily
 * built Json shared by every client it builds, a mutable header map, the cipher, the base URL and
 * the client settings. init must run first, because client and userAgent are lateinit and reading
 * them earlier throws. init stores its arguments and builds the client. Assigning settingsValue or
 * calling refreshClient builds a new client. While building, configureApiClient hands back a
 * callback that refresh() later runs. The header getters read apiHeaders and fall back to fixed
 * defaults.
 */
package app.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import app.data.configureApiClient
import app.serialization.AnySerializer
import app.serialization.RespondSerializer
import app.serialization.UriSerializer
import app.settings.ClientSettings
import android.net.Uri
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.modules.SerializersModule
import java.util.HashMap
import javax.crypto.Cipher
import app.config.AppConfig2

object ApiConfig {
    /**
     * The Respond serializer provider reads this field each time it is called, so its current
     * value is passed to RespondSerializer.
     */
    private var cipher: Cipher? = null
    /**
     * init fills this from its showLog argument, and setSignedIn overwrites it.
     */
    private var signedIn = false
    lateinit var userAgent: String
    private var settings: ClientSettings? = null
    /**
     * Starts as a no-op, so refresh() does nothing until configureApiClient has supplied a
     * callback.
     */
    private var refreshCallback: () -> Unit = {}
    lateinit var client: HttpClient
    private var marketPublicKey: String = ""
    /**
     * init merges into this map with putAll, so a repeated init keeps older keys and overwrites
     * duplicate ones; getHeaders hands out this same map, not a copy.
     */
    private val apiHeaders : HashMap<String, String> = hashMapOf()
    @JvmField val instance: ApiConfig = this
    /** Prefix of every API path (resolveUrl); set by init, where the system property mahak.api.url overrides it. */
    var baseUrl: String = ""
        private set
    /**
     * Built on first access and then reused by every client created afterwards.
     */
    val httpClientLazy: Json by lazy { createClient() }
    private fun createClient(): Json {
        val defaultClient = AnySerializer()
        return Json {
            configureJson(defaultClient, this)
        }
    }
    private fun configureJson(
        defaultClient: AnySerializer,
        builder: JsonBuilder
    ) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.explicitNulls = false
        builder.encodeDefaults = true
        builder.coerceInputValues = true
        // Polymorphic values are written as a two-element array of the type name and the value,
        // not as an object with a type field.
        builder.useArrayPolymorphism = true
        builder.prettyPrint = true
        // Property names map to snake case, for example appVersionCode becomes app_version_code in
        // both directions.
        builder.namingStrategy = JsonNamingStrategy.SnakeCase
        builder.serializersModule = SerializersModule {
            contextual(Uri::class, UriSerializer())

            // اگر کلاس تو نیاز به آرگومان دارد، همین‌جا بساز و برگردان
            // برای Respond<Any> تو می‌تونی از همین کانتکست استفاده کنی
            contextual(Respond::class) { typeArgsSerializers ->
                val innerSerializer: KSerializer<*> =
                    typeArgsSerializers.firstOrNull() ?: defaultClient   // پیش‌فرض
                RespondSerializer(cipher, innerSerializer)
            }
        }
    }
    var settingsValue: ClientSettings?
        get() = settings
        set(value) {
            settings = value
            refreshClient()
        }
    fun refreshClient() {
        client = createHttpClient()
    }

    fun init(showLog: Boolean, baseUrl: String, headers: MutableMap<String,String>, cipher: Cipher?, marketPublicKey: String = "") {
        this.userAgent = AppConfig2.applicationId
        this.signedIn = showLog
        // A set mahak.api.url system property wins over the argument.
        this.baseUrl = System.getProperty("mahak.api.url") ?: baseUrl
        this.marketPublicKey = marketPublicKey
        this.apiHeaders.putAll(headers)
        this.cipher = cipher
        // Built last, so the first client already sees the headers and cipher stored above.
        client = createHttpClient()
    }
    private fun createHttpClient(): HttpClient {
        return HttpClient(io.ktor.client.engine.okhttp.OkHttp) { configureHttpClient(this) }

    }

    private fun configureHttpClient(builder: HttpClientConfig<*>) {
        // Each rebuild replaces refreshCallback with whatever callback configureApiClient passes
        // to this lambda.
        configureApiClient(builder, httpClientLazy, settings) {
            this.refreshCallback = it
        }
    }


    fun isSignedIn() : Boolean {
        return signedIn
    }
    fun setAppId(value : String){
        apiHeaders["app-id"] = value
    }
    fun setSignedIn(value : Boolean){
        signedIn = value
    }
    fun setDisplaySize(value: Int){
        apiHeaders["display-size"] = value.toString()
    }
    fun setLanguage(value : String){
        apiHeaders["lang"] = value
    }

    /**
     * The result is a fresh map, so the Authorization entry never enters apiHeaders and overrides
     * any Authorization key there; a null account gives "Bearer " with an empty token.
     */
    suspend fun getAuthHeaders(): Map<String, String> {
        val key = UserRepository.getAccount() ?: ""
        return buildMap {
            // همه‌ی هِدرهای پایه را اضافه کن (مثل app-id, app-key, display-size, ...)
            for ((k, v) in apiHeaders) this[k] = v

            // یک Authorization جدید بساز برای تزریق
            this["Authorization"] = "Bearer $key"
        }
    }
    fun refresh() {
        refreshCallback()
    }
    fun getHeaders(): HashMap<String, String> {
        return apiHeaders
    }
    fun getAppId() : String {
        // Returns "1" when no app-id header has been set.
        return apiHeaders["app-id"] ?: "1"
    }

    fun getAppVersionCode() : Int {
        // A missing key or a non-numeric value (App sets it empty) gives 0.
        return apiHeaders["app-version-code"]?.toIntOrNull() ?: 0
    }

    fun getAppVersion() : String {
        return apiHeaders["app-version"] ?: "0"
    }

    fun getDeviceId() : String {
        return apiHeaders["device-id"] ?: ""
    }
    fun getDeviceOs() : String {
        return apiHeaders["os-version"] ?: ""
    }
    fun getMarket() : String {
        return apiHeaders["market"] ?: ""
    }

    fun isGenericMarket(): Boolean {
        val market = AppConfig2.market
        // True only when the configured market matches none of these four brand labels.
        return market != AppConfig2.AppBrand.HAERI.label &&
                market != AppConfig2.AppBrand.YADOVIN.label &&
                market != AppConfig2.AppBrand.MAHD_MAHAK.label &&
                market != AppConfig2.AppBrand.KAYHAN.label
    }
    fun getMarketPublicKey() : String {
        return marketPublicKey
    }
    fun getAppKey() : String {
        return apiHeaders["app-key"] ?: ""
    }

}
