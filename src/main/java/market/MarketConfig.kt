package market

import app.network.ApiConfig

/** The app market's settings the purchase screens log: its public key, as ApiConfig was given it. */
object MarketConfig {
    val publicKey: String get() = ApiConfig.getMarketPublicKey()
}
