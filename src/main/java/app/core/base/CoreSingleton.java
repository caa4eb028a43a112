/*
 * Holds the one shared BaseMediaDirs instance; the private constructor blocks other instances.
 */
package app.core.base;

import app.media.BaseMediaDirs;

public final class CoreSingleton extends BaseMediaDirs {
    public static final CoreSingleton instance = new CoreSingleton();

    private CoreSingleton() {
    }
}
