/*
 * Maps an integer type code to an image resource id through the companion's getLabelRes, and
 * returns 0 for codes that have no icon.
 */
package app.ui;

import app.base.ui.ImageResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class IconResolver {

	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

	public static final class Companion {
		private Companion() {
		}

		/**
		 * 1 gives the primary icon, 2 and 4 the secondary one, and 3, 5 and 7 the tertiary one. 6
		 * and any other value, negatives included, give 0.
		 */
		public final int getLabelRes(int type) {
			switch(type) {
				case 2:
				case 4:
					return ImageResourceIds.iconSecondary;
				case 3:
				case 5:
				case 7:
					return ImageResourceIds.iconTertiary;
				case 6:
				default:
					return 0;
				case 1:
					return ImageResourceIds.iconPrimary;
			}
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
