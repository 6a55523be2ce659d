// Stand-in for the China Unicom SDK's R. Sound registers R.style.AppTheme as a sound, so it carries the
// app's first raw id (_charge in com.obvelia.monsterpinball.R).
package com.unicom.dcLoader;

public final class R {
	public static final class style {
		public static final int AppTheme = 0x7f050000;
	}
}
