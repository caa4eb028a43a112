/*
 * Static entry points to WebView features. addWebMessageListener and isMultiProcessEnabled first
 * check a feature flag on u_2 and throw u_2.a() if it is unsupported, then use the provider
 * factory from v_2.d(). The listener path wraps the WebView's provider in a w_2 adapter, cached
 * per WebView when allowed. getCurrentWebViewPackage calls the platform directly on API 26 and
 * above and uses reflection on WebViewFactory below that.
 */
package webview.compat;

import H4.u_2;
import H4.v_2;
import H4.w_2;
import H4.x_2;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    private static final Uri wildcardUri = Uri.parse("*");
    private static final Uri emptyUri = Uri.parse("");
    /**
     * Read by getProviderAdapter; while false, every call builds a fresh adapter.
     */
    private static boolean cacheEnabled = true;
    /**
     * Maps each WebView to its w_2 adapter; as with any WeakHashMap, the WebView keys are held
     * weakly.
     */
    private static final WeakHashMap providerCache = new WeakHashMap();

    public static void addWebMessageListener(WebView webView, String jsObjectName, Set allowedOriginRules, PostMessageListener listener) {
        if (!u_2.V.d()) {
            throw u_2.a();
        }

        final w_2 adapter = getProviderAdapter(webView);
        // The origin rules are copied into a String array, so a non-String element fails with
        // ArrayStoreException.
        adapter.a(jsObjectName, (String[]) allowedOriginRules.toArray(new String[0]), listener);
    }

    public static PackageInfo getCurrentWebViewPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return H4.f_2.a();
        }
        try {
            return loadPackageInfoReflective();
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Every reflective failure becomes null, so below API 26 callers must handle a null
            // package.
            return null;
        }
    }

    private static x_2 getProviderFactory() {
        return v_2.d();
    }

    private static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        return getProviderFactory().createWebView(webView);
    }

    private static PackageInfo loadPackageInfoReflective() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
        Method method = factoryClass.getMethod("getLoadedPackageInfo");
        // getLoadedPackageInfo is called as a static method, which is why invoke gets a null
        // receiver.
        PackageInfo packageInfo = (PackageInfo) method.invoke(null);
        return packageInfo;
    }

    // Reuses one adapter per WebView when caching is supported and enabled.
    private static w_2 getProviderAdapter(WebView webView) {
        // Both the u_2.s0 flag and cacheEnabled must be true to reuse an adapter. Otherwise the
        // fallback below creates a new provider and adapter on every call.
        if (u_2.s0.d() && cacheEnabled) {
            final WeakHashMap adapterMap = providerCache;
            w_2 adapter = (w_2) adapterMap.get(webView);
            if (adapter == null) {
                adapter = new w_2(createProvider(webView));
                adapterMap.put(webView, adapter);
            }
            return adapter;
        }
        return new w_2(createProvider(webView));
    }

    public static boolean isMultiProcessEnabled() {
        if (!u_2.S.d()) {
            throw u_2.a();
        }
        return getProviderFactory().getStatics().isMultiProcessEnabled();
    }

    public interface PostMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }
}
