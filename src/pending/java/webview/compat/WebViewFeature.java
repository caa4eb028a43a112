/*
 * Reports whether a named WebView feature is supported by passing the name to u_2.b.
 */
package webview.compat;

import H4.u_2;

public abstract class WebViewFeature {
    public static boolean isSupported(String feature) {
        return u_2.b(feature);
    }
}
