/*
 * Holds five option values copied from an OptionsBuilder at construction: a Policy, a timeout in
 * milliseconds and three Boolean flags. The constructor is package-private, so snapshots come from
 * code in app.encoding. The fields are boxed or object types, so any getter may return null rather
 * than a default.
 */
package app.encoding;

public final class OptionsSnapshot {

    private final Policy policy;
    private final Long timeoutMs;
    private final Boolean cacheEnabled;
    private final Boolean enabled;
    private final Boolean warmUp;

    OptionsSnapshot(OptionsBuilder builder, BuildMarker marker) {
        this.timeoutMs = OptionsBuilder.timeoutMsOf(builder);
        this.policy = OptionsBuilder.policyOf(builder);
        this.enabled = OptionsBuilder.enabledOf(builder);
        this.cacheEnabled = OptionsBuilder.cacheEnabledOf(builder);
        this.warmUp = OptionsBuilder.warmUpOf(builder);
    }

    public final Policy getPolicy() {
        return this.policy;
    }

    public final Boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public final Boolean isWarmUp() {
        return this.warmUp;
    }

    public final Boolean isEnabled() {
        return this.enabled;
    }

    public final Long getTimeoutMs() {
        return this.timeoutMs;
    }
}
