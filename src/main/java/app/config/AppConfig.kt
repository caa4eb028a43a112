package app.config

/** The app's settings as some Kotlin callers name them; each hands on to [AppConfig2]. */
object AppConfig {
    fun getString(id: Int): String = AppConfig2.instance.getString2(id)

    fun isNetworkAvailable(): Boolean = AppConfig2.instance.isNetworkAvailable
}
