/*
 * Names the home-screen app entries, with none as an explicit value.
 */
package com.talrarex.aero.launcher.common.enums;

public enum  HomeApps {
	calculator,
	photo,
	browser,
	more,
	screen,
	calender,
	none
}
