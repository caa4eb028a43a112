/*
 * Routes action strings of the form "id:payload" to a chain of ActionHandler instances. execute
 * parses the text with parseAction. handleAction then offers the numeric id, the payload and the
 * caller's extra fields to each handler in list order, and stops at the first one that returns
 * true. The handler list is static and shared: two built-in handlers and a set of module handlers
 * loaded by class name are added during class initialization, and addHandler can append more at
 * run time. Parse errors and anything a handler throws go to the caller's onFailure callback
 * instead of being thrown.
 */
package app.action;

import kotlin.text.Regex;

import android.content.Context;
import android.view.View;

import com.norletor.mahak.core.data.model.ActionHandler;
import com.norletor.mahak.core.data.util.ActionHandlerWebView;

import kotlin.Pair;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.log.AppLogger;

public final class ActionDispatcher {
    /**
     * The order of this list is the order of dispatch, so an earlier handler wins over a later one
     * for the same action.
     */
    private static final ArrayList<ActionHandler> handlers;

    public static final ActionDispatcher INSTANCE;

    private ActionDispatcher() {
    }

    static {
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        INSTANCE = actionDispatcher;
        ArrayList<ActionHandler> arrayList = new ArrayList<>();
        handlers = arrayList;
        arrayList.add(new ActionHandler.ActionHandlerLink());
        arrayList.add(new ActionHandlerWebView());
        // Module handlers are named only as strings, so this class has no compile-time reference
        // to their types.
        actionDispatcher.loadHandler("com.norletor.mahak.module.content.ui.util.ActionHandlerContent");
        actionDispatcher.loadHandler("com.norletor.mahak.module.talvobex.ui.util.ActionHandlerTalvoBex");
        actionDispatcher.loadHandler("com.norletor.mahak.module.fenrania.ui.view.child.ActionHandlerFenraNia");
        actionDispatcher.loadHandler("com.norletor.mahak.module.campaign.ui.view.campaign.ActionHandlerCampaign");
        actionDispatcher.loadHandler("com.norletor.mahak.module.campaign.ui.view.works.ActionHandlerWork");
        actionDispatcher.loadHandler("com.norletor.mahak.module.competition.ui.util.ActionHandlerCompetition");
        actionDispatcher.loadHandler("com.norletor.mahak.module.page.ui.util.ActionHandlerPage");
        actionDispatcher.loadHandler("com.norletor.mahak.module.page.ui.view.gamemap.ActionHandlerGameMap");
        actionDispatcher.loadHandler("com.norletor.mahak.module.notification.ui.util.ActionHandlerNewVersion");
        actionDispatcher.loadHandler("com.norletor.mahak.module.school.ui.util.ActionHandlerSchool");
    }

    /**
     * An instance that is not an ActionHandler is dropped without notice. Any failure to find or
     * instantiate the class is rethrown unchecked. Because this runs from the static initializer,
     * that failure makes initialization of ActionDispatcher itself fail.
     */
    private final void loadHandler(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Object newInstance = cls.newInstance();
            ActionHandler actionHandler = newInstance instanceof ActionHandler ? (ActionHandler) newInstance : null;
            if (actionHandler != null) {
                handlers.add(actionHandler);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static void addHandler(ActionHandler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        // contains compares with equals, so adding an equal handler twice keeps one entry. New
        // handlers go after every handler registered at initialization.
        if (handlers.contains(handler)) {
            return;
        }
        handlers.add(handler);
    }

    public static void executeWithDefaults$default(ActionDispatcher actionDispatcher, Context context, String actionText, long moduleId, String title, long type, long appId, String iconUrl, String accent, String value, View tag, long unit1, long unit2, Function1 onFailure, int mask, Object handler) {
        // Each set bit in mask replaces its argument with a default: 0 for long fields and null
        // for the others. Bits 1 and 2 are not tested, so context and actionText always pass
        // through. Example: mask 12 (4|8) sends moduleId 0 and title null and keeps every other
        // argument.
        actionDispatcher.execute(context, actionText, (mask & 4) != 0 ? 0L : moduleId, (mask & 8) != 0 ? null : title, (mask & 16) != 0 ? 0L : type, (mask & 32) != 0 ? 0L : appId, (mask & 64) != 0 ? null : iconUrl, (mask & 128) != 0 ? null : accent, (mask & 256) != 0 ? null : value, (mask & 512) != 0 ? null : tag, (mask & 1024) != 0 ? 0L : unit1, (mask & 2048) != 0 ? 0L : unit2, onFailure);
    }

    public static Pair<Long, String> parseAction(String str) {
        List<String> l;
        // A limit of 2 cuts only at the first colon, so "12:a:b" gives id 12 and payload "a:b",
        // and "12:" gives an empty payload.
        if (str == null || (l = new Regex(":").split(str, 2)) == null) {
            return null;
        }
        // Text without a colon yields one part and so null, which execute treats as nothing to do.
        List<String> list = l.size() == 2 ? l : null;
        if (list != null) {
            // A non-numeric id throws NumberFormatException here. execute catches it and passes it
            // to onFailure.
            return new Pair<>(Long.parseLong(list.get(0)), list.get(1));
        }
        return null;
    }

    public static void handleAction(Context context, Pair<Long, String> action, long moduleId, String title, long type, long appId, String iconUrl, String accent, String value, View tag, long unit1, long unit2, Function1<? super Throwable, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        // The failure is held until after the loop, so onFailure runs outside the try block. An
        // exception that onFailure throws reaches the caller instead of being caught here.
        Throwable failure = null;
        try {
            Iterator<ActionHandler> it = handlers.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
            while (it.hasNext()) {
                ActionHandler next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                ActionHandler actionHandler = next;
                long longValue = ((Number) action.getFirst()).longValue();
                String str = (String) action.getSecond();
                // Every handler receives the same onFailure. The first one that returns true ends
                // the search.
                if (actionHandler.handle(context, longValue, str, moduleId, title, type, appId, iconUrl, accent, value, tag, unit1, unit2, (Function1) onFailure)) {
                    AppLogger.logger.log("handled by ".concat(actionHandler.getClass().toString()));
                    break;
                }
            }
        } catch (Throwable th) {
            // A throw from any handler ends the search at once, and handlers later in the list are
            // not tried.
            failure = th;
        }
        // If no handler returns true and none throws, the action is dropped with no callback at
        // all.
        if (failure != null) {
            onFailure.invoke(failure);
        }
    }

    public static void execute(Context context, String actionText, long moduleId, String title, long type, long appId, String iconUrl, String accent, String value, View tag, long unit1, long unit2, Function1<? super Throwable, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        Pair<Long, String> parseAction;
        try {
            parseAction = parseAction(actionText);
        } catch (NumberFormatException e) {
            onFailure.invoke(e);
            return;
        }
        // Null text and text without a colon return quietly. Only a non-numeric id reaches
        // onFailure before dispatch.
        if (parseAction == null) {
            return;
        }
        INSTANCE.handleAction(context, parseAction, moduleId, title, type, appId, iconUrl, accent, value, tag, unit1, unit2, onFailure);
    }

    /** The short form Kotlin callers use: the action text alone, and what to do on failure. */
    public static void execute(Context context, String actionText, Function1<? super Throwable, Unit> onFailure) {
        // These defaults match what executeWithDefaults$default substitutes: 0 for every long
        // field and null for every object field.
        execute(context, actionText, 0L, null, 0L, 0L, null, null, null, null, 0L, 0L, onFailure);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the cast is not checked at run
        // time and the original throwable leaves unchanged. The method never returns normally; its
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
