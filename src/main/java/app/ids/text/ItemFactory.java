/*
 * Contract pairing a raw item list with a view built from a Context.
 */
package app.ids.text;

import android.content.Context;

import java.util.List;

public interface ItemFactory {

    List getItems();

    Object buildView(Context context);
}
