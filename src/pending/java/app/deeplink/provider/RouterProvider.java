/*
 * Factory contract: builds a DeepLinkRouter from options and a fallback flag.
 */
package app.deeplink.provider;

import app.options.RouterOptions;

public interface RouterProvider {
    DeepLinkRouter create(RouterOptions config, boolean allowFallback);
}
