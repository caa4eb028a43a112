package app.core.extra;

import app.media.BaseMediaDirs;

/**
 * Only instance of this BaseMediaDirs subclass; the constructor is private.
 */
public final class ServiceSingleton extends BaseMediaDirs {
    public static final ServiceSingleton instance = new ServiceSingleton();

    private ServiceSingleton() {
    }
}
