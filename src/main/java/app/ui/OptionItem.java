/*
 * Immutable entry for one option: a title resource id, an icon resource id, an optional icon color
 * and a required click handler. equals, hashCode and toString all cover the same four fields.
 */
package app.ui;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OptionItem {

	private final int titleRes;
	private final int iconRes;
	private final Color iconColor;
	private final Function1 onClick;

	/**
	 * onClick must not be null, while iconColor may be null and then contributes 0 to hashCode.
	 */
	private OptionItem(int titleRes, int iconRes, Color iconColor, Function1 onClick) {
		super();
		Intrinsics.checkNotNullParameter(onClick, "onClick");
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.iconColor = iconColor;
		this.onClick = onClick;
	}

	public OptionItem(int titleRes, int iconRes, Color iconColor, Function1 onClick, DefaultConstructorMarker marker) {
		this(titleRes, iconRes, iconColor, onClick);
	}

	public final int getIconRes() {
		return this.iconRes;
	}

	public final int getTitleRes() {
		return this.titleRes;
	}

	/**
	 * When bit 4 of mask is set, iconColor becomes null, so callers can leave the color out.
	 */
	public OptionItem(int titleRes, int iconRes, Color iconColor, Function1 onClick, int mask, DefaultConstructorMarker marker) {
		this(titleRes, iconRes, (mask & 4) != 0 ? null : iconColor, onClick, null);
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof OptionItem)) {
			return false;
		} else {
			OptionItem item = (OptionItem)other;
			if (this.titleRes != item.titleRes) {
				return false;
			} else if (this.iconRes != item.iconRes) {
				return false;
			} else if (!Intrinsics.areEqual(this.iconColor, item.iconColor)) {
				return false;
			} else {
				// Handlers are compared with equals, so two items built with different lambda
				// instances are unequal even when every other field matches.
				return Intrinsics.areEqual(this.onClick, item.onClick);
			}
		}
	}

	public int hashCode() {
		// Example: titleRes 2 and iconRes 3 give (2*31+3)*31 = 2015. The result is then (2015 +
		// colorHash)*31 plus the handler's hash.
		int result = (this.titleRes * 31 + this.iconRes) * 31;
		Color color = this.iconColor;
		int colorHash;
		if (color == null) {
			colorHash = 0;
		} else {
			colorHash = color.hashCode();
		}

		return (result + colorHash) * 31 + this.onClick.hashCode();
	}

	public String toString() {
		int titleRes = this.titleRes;
		int iconRes = this.iconRes;
		Color iconColor = this.iconColor;
		Function1 onClick = this.onClick;
		return "OptionItem(titleRes=" + titleRes + ", iconRes=" + iconRes + ", iconColor=" + iconColor + ", onClick=" + onClick + ")";
	}
}
