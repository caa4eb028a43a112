/*
 * Shares a content item as plain text through ShareUtils and returns ShareUtils' result. The link
 * depends on the app brand: NABA and YARESTAN get a fixed site link, while other brands get a
 * router deep link to the content's id. Those two brands share the title and the link separated by
 * a blank line; the rest fill a formatted string resource with the title, app name and link.
 */
package app.content.intent;

import android.content.Context;

import app.config.AppConfig2;
import app.config.ResourceIds;
import app.content.model2.Content;
import app.deeplink.router.DeepLinkRouterHub;

import share.ShareUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContentShareKt {
    public static final boolean shareContent(Content content, Context context) {
        String deepLink;
        Intrinsics.checkNotNullParameter(content, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        AppConfig2 appConfig = AppConfig2.instance;
        String appName = appConfig.getAppName();
        AppConfig2.AppBrand appBrand = AppConfig2.AppBrand.NABA;
        if (Intrinsics.areEqual(appName, appBrand.getLabel())) {
            deepLink = "https://first-brand.example/";
        } else if (Intrinsics.areEqual(appName, AppConfig2.AppBrand.YARESTAN.getLabel())) {
            deepLink = "https://second-brand.example/application/";
        } else {
            deepLink = DeepLinkRouterHub.instance.buildDeepLink("contents", content.getId());
        }
        String appName2 = appConfig.getAppName();
        String title = content.getTitle();
        // A null title appears as "null" in the two-brand branch but as an empty string in the
        // formatted message.
        String shareText = (Intrinsics.areEqual(appName2, appBrand.getLabel()) || Intrinsics.areEqual(appName2, AppConfig2.AppBrand.YARESTAN.getLabel())) ? title + "\n\n" + deepLink : context.getString(ResourceIds.shareContentMessage, title == null ? "" : title, context.getString(ResourceIds.appName), deepLink);
        return ShareUtils.shareText(context, shareText, null, null);
    }
}
