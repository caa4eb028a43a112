/*
 * Deep-link handler contract: handle returns true when it consumes the given segments.
 */
package app.deeplink.router;

import android.content.Context;

import java.util.List;

public abstract class DeepLinkHandler {

    public abstract boolean handle(Context context, List<String> data);

}
