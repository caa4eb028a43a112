/*
 * Exposes three literal ids and two R.layout ids as public static, non-final fields that callers
 * read directly.
 */
package app.base.ui;

import com.norletor.mahak.R;

public abstract class LayoutResourceIds {
	
	public static int resLowerA = 2131558666;
	public static int resLowerB = 2131558672;
	public static int resLowerC = 2131558676;

	public static int spinnerItem = R.layout.spinner_item;
	public static int pageIndicator = R.layout.page_indicator;
}
