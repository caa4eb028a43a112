package common

/**
 * Switches of the sign-in screen, used by ActivityAuthUI. The program lets guests
 * in (the splash makes a guest session), so leaving the sign-in without signing in stays offered.
 */
object FeatureFlags {
    fun isSecondaryActionEnabled(): Boolean = true
}
