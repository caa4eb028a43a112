/*
 * Supplies one shared DeepLinkRouter through a static RouterFactory.
 */
package app.deeplink.provider;

import app.options.RouterOptions;

public class DefaultDeepLinkRouter implements DeepLinkRouter {

    /**
     * Package-private, so outside code reaches it only through getFactory().create.
     */
    static final DefaultDeepLinkRouter instance = new DefaultDeepLinkRouter();

    private static final RouterProvider factory = new RouterFactory();

    public static RouterProvider getFactory() {
        return factory;
    }

    public static class RouterFactory implements RouterProvider{

        @Override
        public DeepLinkRouter create(RouterOptions config, boolean allowFallback) {
            return instance;
        }

    }

}
