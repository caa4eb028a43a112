/*
 * Routes incoming deep-link URIs to a chain of handlers and builds outgoing deep links. handleUri
 * turns a URI into path segments and passes them to handleSegments, which offers them to each
 * handler in list order. The segments come from a link on the app's deep-link domain, or from a
 * custom-scheme URI whose host becomes the first segment. Web links to other hosts go to
 * ActionDispatcher instead. The static handler list is filled once at class load.
 */
package app.deeplink.router;

import kotlin.text.StringsKt;

import app.log.AppLogger;

import android.content.Context;
import android.net.Uri;

import app.action.ActionDispatcher;
import app.config.AppConfig2;

import com.norletor.mahak.core.data.model.Action;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerCampaign;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerCategory;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerClassroom;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerContent;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerCourse;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerGameMap;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerMasterCourse;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerPage;
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerShop;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class DeepLinkRouterHub {

    public static final DeepLinkRouterHub instance = new DeepLinkRouterHub();

    /**
     * Shared by all callers, and its order is the order handleSegments tries handlers, so an
     * earlier handler that accepts a path hides every later one.
     */
    private static final ArrayList handlers = new ArrayList<>();

    static {

        // This static block runs after handlers is assigned, so these adds land in the list; the
        // module handlers registered after them are reached only when no built-in handler accepts.
        handlers.add(new DeepLinkHandlerContent());
        handlers.add(new DeepLinkHandlerCourse());
        handlers.add(new DeepLinkHandlerMasterCourse());
        handlers.add(new DeepLinkHandlerCategory());
        handlers.add(new DeepLinkHandlerClassroom());
        handlers.add(new DeepLinkHandlerCampaign());
        handlers.add(new DeepLinkHandlerShop());
        handlers.add(new DeepLinkHandlerPage());
        handlers.add(new DeepLinkHandlerGameMap());

        // Handlers from other modules are loaded by class name
        instance.registerHandler("com.norletor.mahak.core.ui.util.DeepLinkHandlerPorsline");
        instance.registerHandler("com.norletor.mahak.module.payment.ui.core.DeeplinkHandlerPayment");


    }

    /**
     * Error callback for the web action dispatch: it drops the failure and returns Unit.
     */
    private static Unit ignoreError(Throwable it) {

        return Unit.INSTANCE;

    }

    private DeepLinkRouterHub() {
    }


    /**
     * Creates className through its no-argument constructor and appends the object only if it is a
     * DeepLinkHandler; any other object is dropped silently. Any failure, such as a missing class
     * or constructor, is rethrown unchanged, and when that happens in the static block it stops
     * class initialization.
     */
    private void registerHandler(String className) {

        try {

            Class<?> clazz = Class.forName(className);

            Constructor<?> constructor = clazz.getDeclaredConstructor();

            Object instance = null;
            if (constructor != null) {
                instance = constructor.newInstance();
            }

            DeepLinkHandler handler = null;

            if (instance instanceof DeepLinkHandler) {
                handler = (DeepLinkHandler) instance;
            }

            if(handler!=null){
                AppLogger.Companion.debug("adding deeplink handler: " + handler);
                handlers.add(handler);
            }

        }catch (Throwable thrown){
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Example: type "course" and id 12 give the deep-link host for AppConfig2.appKey with path
     * /course/12, while a null id leaves just /course.
     */
    public String buildDeepLink(String type, Long id){

        Uri.Builder builder = Uri.parse("https://" + AppConfig2.appKey + ".dplnk.ir/" + type).buildUpon();

        if(id !=null){
            builder.appendPath(String.valueOf(id));
        }
        return builder.build().toString();
    }

    public void handleUri(Context context, Uri uri) {

        Object result;
        AppLogger.Companion log = AppLogger.Companion;

        Throwable e;

        try {

            result = Result.Companion;

            log.debug("handling deep link uri: " + uri);

            String scheme = uri.getScheme();
            if (scheme == null) return;

            List<String> segments = uri.getPathSegments();
            if (segments == null) return;

            // Copied into a mutable list so the custom-scheme branch can insert the host at index
            // 0 without touching the Uri's own list.
            segments = new ArrayList(segments);

            log.debug("deep link uri segments size: " + segments.size());

            // A case-sensitive prefix test, so both http and https take this branch; a URI with no
            // scheme or no path segments has already returned above without an error log.
            if (StringsKt.startsWith(scheme, "http", false)) {

                String host = uri.getHost();

                if (host != null && StringsKt.endsWith(host, "dplnk.ir", false)) {
                    instance.handleSegments(context, segments);
                }else{
                    // A web link on any other host becomes an action string made of the web action
                    // id, a colon and the full URI. The mask 4092 sets bits 2 to 11, so only the
                    // context, the action string and the error callback are passed as given.
                    ActionDispatcher.executeWithDefaults$default(ActionDispatcher.INSTANCE, context, Action.WEB.getId() + ":" + uri, 0L,  null, 0L, 0L, null, null, null, null, 0L, 0L, (it) -> {
                        return ignoreError((Throwable) it);
                    }, 4092, null);
                }

            }else{

                String host = uri.getHost();
                if (host == null) return;

                log.debug("deep link uri host: " + host);

                // Example: a custom-scheme URI with host course and path /12 yields segments [12],
                // and the list handed on becomes [course, 12].
                segments.add(0, host);
                instance.handleSegments(context, segments);

            }

            result = Unit.INSTANCE;

        } catch (Throwable e2) {

            Result.Companion companion = Result.Companion;
            // Any exception, including one thrown by a handler, is wrapped as a failure Result and
            // logged below instead of reaching the caller.
            result = ResultKt.createFailure(e2);

        }

        e = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;

        if (e != null) {

            log = AppLogger.Companion;
            log.error(e,"handle deeplink error:");

        }

    }

    /**
     * Each handler receives the same list instance. When none returns true, the loop ends at
     * hasNext and the URI goes unhandled, with only debug logs to show it.
     */
    public void handleSegments(Context context, List segments) {

        Object next;
        AppLogger.Companion log = AppLogger.Companion;

        log.debug("handling deep link segments: " + CollectionsKt.joinToString(segments, ", ", "", "", -1, "...", null));

        ArrayList<DeepLinkHandler> handlers = instance.handlers;

        log.debug("handlers size:" + handlers.size());

        Iterator<DeepLinkHandler> iterator = handlers.iterator();

        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

        DeepLinkHandler handler;

        // Stops at the first handler that accepts the segments
        do {

            if (!iterator.hasNext()) {
                return;
            }

            next = iterator.next();

            Intrinsics.checkNotNullExpressionValue(next, "next(...)");

            handler = (DeepLinkHandler)next;

            AppLogger.Companion log2 = AppLogger.Companion;

            log2.debug("handle deep link with handler:" + Reflection.getOrCreateKotlinClass(next.getClass()));

        } while(!handler.handle(context, segments));

    }

    // Rethrows any error without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, propagates. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
