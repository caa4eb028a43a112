/*
 * Routes a clicked link to a player, a screen or a browser according to its prefix.
 * handleLinkClick plays the click sound, then checks the prefixes in a fixed order with
 * case-sensitive matching and acts on the first match only. A link with no known prefix is opened
 * as a URL. The link resolvers of both Markdown views call it.
 */
package app.markdown;

import android.content.Context;
import android.view.SoundEffectConstants;
import android.view.View;
import app.action.AppNavigator;
import app.extensions.UiExtensionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Stateless singleton: callers share INSTANCE, and the private constructor stops other instances
 * from being made.
 */
public final class LinkOpener {
    public static final LinkOpener INSTANCE = new LinkOpener();

    private LinkOpener() {
    }

    public final void handleLinkClick(View view, String link) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(link, "link");
        // The sound plays before any parsing, so it is heard even when a content or campaign id
        // fails to parse and nothing opens.
        view.playSoundEffect(SoundEffectConstants.CLICK);
        if (StringsKt.startsWith(link, "video:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Passes whatever follows the prefix: "video:clip1" gives "clip1".
            appNavigator.playVideo(context, StringsKt.removePrefix(link, "video:"));
        } else if (StringsKt.startsWith(link, "audio:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            appNavigator.playAudio(context, StringsKt.removePrefix(link, "audio:"));
        } else if (StringsKt.startsWith(link, "aparat:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Passes the text after the last "/": "aparat:v/abc" gives "abc", while "aparat:abc"
            // has no slash, so the whole link, prefix included, is passed.
            appNavigator.playAparatStream(context, (String) CollectionsKt.last(StringsKt.split(link, new String[]{"/"}, false, 0)));
        } else if (StringsKt.startsWith(link, "youtube:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Passes the text after the last "=": "youtube:watch?v=xyz" gives "xyz". With no "=",
            // the whole link is passed.
            appNavigator.playYoutubeStream(context, (String) CollectionsKt.last(StringsKt.split(link, new String[]{"="}, false, 0)));
        } else if (StringsKt.startsWith(link, "content:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Parses the text after the last ":". For example, "content:42" gives 42. A
            // non-numeric suffix is ignored.
            long id;
            try {
                // Only the part after the last colon counts, so "content:a:42" gives 42 and
                // "content:-5" gives -5. "content:" with nothing after it also fails and returns.
                id = Long.parseLong((String) CollectionsKt.last(StringsKt.split(link, new String[]{":"}, false, 0)));
            } catch (NumberFormatException e) {
                return;
            }
            appNavigator.openContent(context, id);
        } else if (StringsKt.startsWith(link, "campaign:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Same parsing as content: "campaign:7" gives 7, and a non-numeric suffix is ignored.
            long id;
            try {
                // As with content, "campaign:x:7" gives 7, and an empty suffix returns without
                // opening anything.
                id = Long.parseLong((String) CollectionsKt.last(StringsKt.split(link, new String[]{":"}, false, 0)));
            } catch (NumberFormatException e) {
                return;
            }
            appNavigator.openCampaign(context, id);
        } else if (StringsKt.startsWith(link, "hls:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            appNavigator.playHls(context, StringsKt.removePrefix(link, "hls:"));
        } else if (StringsKt.startsWith(link, "webview:", false)) {
            AppNavigator appNavigator = AppNavigator.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            appNavigator.openWeb(context, StringsKt.removePrefix(link, "webview:"));
        } else {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Any other link, including plain http and https, is passed to openUrl unchanged.
            UiExtensionsKt.openUrl(context, link);
        }
    }
}
