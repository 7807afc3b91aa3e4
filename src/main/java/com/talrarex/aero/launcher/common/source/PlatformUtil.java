/*
 * Holds integer codes for the TV's input sources and chooses which input-source table applies to
 * the current board. The codes run from 0 to 24, and getInputSourceTab compares the board type
 * system property against two board names to pick a table.
 */
package com.talrarex.aero.launcher.common.source;

import android.os.SystemProperties;

public class PlatformUtil {
	//atv
	public static final int SOURCE_ATV = 0;
	//dvbc
	public static final int SOURCE_DVBC = 1;
	//dtmb
	public static final int SOURCE_DTMB = 2;
	//cvbs1
	public static final int SOURCE_CVBS1 = 3;
	//cvbs2
	public static final int SOURCE_CVBS2 = 4;
	//cvbs3
	public static final int SOURCE_CVBS3 = 5;
	//vga1
	public static final int SOURCE_VGA1 = 6;
	//vga2
	public static final int SOURCE_VGA2 = 7;
	//YPbPr1
	public static final int SOURCE_YPBPR1 = 8;
	//YPbPr2
	public static final int SOURCE_YPBPR2 = 9;
	//hdmi
	public static final int SOURCE_HDMI1 = 10;
	public static final int SOURCE_HDMI2 = 11;
	public static final int SOURCE_HDMI3 = 12;
	public static final int SOURCE_FRONT_HDMI = 13;
	public static final int SOURCE_OPS = 14;
	public static final int SOURCE_DP = 15;
	//media
	public static final int SOURCE_MEDIA = 16;
	public static final int SOURCE_MEDIA2 = 17;
	//SCART
	public static final int SOURCE_SCART1 = 18;
	public static final int SOURCE_SCART2 = 19;
	//Auto
	public static final int SOURCE_AUTO = 20;

	public static final int SOURCE_DVBT = 21;

	public static final int SOURCE_ATSC = 22;

	public static final int SOURCE_DVBS = 23;
	public static final int SOURCE_ISDBT = 24;

	public static final int[] inputsourceTab_XD_M658_A = new int[]{
	};

	public static final int[] inputsourceTab_XD_M658_C = new int[]{
	};

	/**
	 * Returned for every board type other than the two named ones.
	 */
	public static final int[] inputsourceTab = new int[]{
	};


	/**
	 * An unset property reads as the default text "null", which matches neither board name, so it
	 * falls through to the generic table; the property is fetched again for the second comparison.
	 */
	public static int[] getInputSourceTab() {
		if (SystemProperties.get("ro.sys.product.boardtype", "null").equals("XD_M658_A")) {
			return inputsourceTab_XD_M658_A;
		} else if (SystemProperties.get("ro.sys.product.boardtype", "null").equals("XD_M658_C")) {
			return inputsourceTab_XD_M658_C;
		} else {
			return inputsourceTab;
		}
	}

}
