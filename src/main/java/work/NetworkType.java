/*
 * Enumerates six network conditions, from NOT_REQUIRED to TEMPORARILY_UNMETERED.
 */
package work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED,
    TEMPORARILY_UNMETERED,
}
