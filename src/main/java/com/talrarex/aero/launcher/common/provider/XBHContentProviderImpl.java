/*
 * Reads and writes device settings held by an external content provider, one column at a time.
 * Each URI is built from one authority string, then a table name, then, for single settings, a
 * column name. Each setter puts one column into a ContentValues, calls update on that column's URI
 * and then starts a "sync" process. Each getter queries a whole table, reads one column from the
 * first row and closes the cursor. Getters handle an empty table in different ways: some throw
 * Exception and others return -1, 0 or "". The class keeps no state, so every call goes to the
 * provider anew.
 */
package com.talrarex.aero.launcher.common.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;

/**
 * All members are static, so callers use the class directly and must pass a Context on each call
 * to reach its ContentResolver.
 */
public class XBHContentProviderImpl {
	public static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";

	/**
	 * The table whose first row holds the single-valued user settings that most getters read.
	 */
	public static final String TUSERNAME       		= "userinfo";

	/**
	 * Most getters query this table URI rather than their column's URI, and then read their own
	 * column from the first row. Any further rows are ignored.
	 */
	public static final Uri USER_ALL_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME);

	/**
	 * Each column name serves twice: as the ContentValues key in its setter and as the last path
	 * segment of its URI. A setter's key and URI therefore always name the same column.
	 */
	public static final String SOURCE_INDEX    		= "source_index";
	public static final String BOOTSOURCE_INDEX  		= "bootsource_index";
	public static final String WALLPAPER_INDEX			= "wallpaper_index";
	public static final String WALLPAPER_PATH			= "wallpaper_path";
	public static final String AUTO_LIGHT				= "auto_light";
	public static final String LOCK_PASSWD				= "lock_passwd";
	public static final String LOCK_PIC_PATH			= "lock_pic_path";
	public static final String  USERCODE 				= "user_code";
	public static final String HOME_SCREEN_APPS			= "home_screen_apps";
	public static final String NAVI_HIDE_APPS			= "navi_hide_apps";
	public static final String HOME_DATE_FORMAT        = "home_date_format";
	public static final String HOME_TIME_FORMAT        = "home_time_format";
	public static final String OTA_SERVER_LIST         = "ota_server_list";
	public static final String LOCK_PASSWD_ENABLE       = "lock_passwd_enable";
	/**
	 * The literal is used as it stands, both as the column key and as the URI segment, so editing
	 * it changes both.
	 */
	public static final String AUTO_CHANGE_SOURCE       = "auto_chenge_source";
	public static final String BOOT_CHANNEL_MODE        = "boot_channel_mode";
	public static final String LAST_USED_SOURCE_ID      = "last_used_source_Id";
	public static final String OTA_CUSTOM_SERVER       = "ota_custom_server";
	public static final String OTA_SERVER_GET_MODE     = "ota_server_get_mode";

	public static final Uri USER_SOURCE_INDEX_URI   = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + SOURCE_INDEX);;
	/**
	 * Ends with the bootsource_index segment. It is the URI that setCurSourceToBootSource updates.
	 */
	public static final Uri USER_BOOTSOURCE_PATH_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + BOOTSOURCE_INDEX);;
	public static final Uri USER_WALLPAPER_INDEX_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + WALLPAPER_INDEX);;
	public static final Uri USER_WALLPAPER_PATH_URI  = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + WALLPAPER_PATH);;
	public static final Uri USER_AUTO_LIGHT_URI	  = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + AUTO_LIGHT);;
	public static final Uri USER_LOCK_PASSWD_URI	  = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LOCK_PASSWD);;
	public static final Uri USER_LOCK_PIC_PATH_URI	  = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LOCK_PIC_PATH);;
	public static final Uri USER_USERCODE_URI	      = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + USERCODE);;
	public static final Uri  USER_NAVI_HIDE_APPS_URI  = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + NAVI_HIDE_APPS);
	public static final Uri  USER_HOME_SCREEN_APPS_URI= Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + HOME_SCREEN_APPS);
	public static final Uri USER_HOME_DATE_FORMAT_URI= Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + HOME_DATE_FORMAT);
	public static final Uri USER_HOME_TIME_FORMAT_URI= Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + HOME_TIME_FORMAT);
	public static final Uri USER_OTA_SERVER_LIST_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + OTA_SERVER_LIST);
	public static final Uri USER_LOCK_PASSWD_ENABLE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LOCK_PASSWD_ENABLE);
	public static final Uri USER_AUTO_CHANGE_SOURCE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + AUTO_CHANGE_SOURCE);
	public static final Uri USER_BOOT_CHANNEL_MODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + BOOT_CHANNEL_MODE);
	public static final Uri LAST_USED_SOURCE_ID_URI    = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LAST_USED_SOURCE_ID);
	public static final Uri USER_OTA_CUSTOM_SERVER_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + OTA_CUSTOM_SERVER);
	public static final Uri USER_OTA_SERVER_GET_MODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + OTA_SERVER_GET_MODE);

	/**
	 * A second table holding the custom display names of input sources.
	 * getCustomSourceNameBySourceID queries it whole.
	 */
	public static final String SOURCCUSTOMTB_NAME    		= "sourceCustom_tb";

	public static final Uri SOURCCUSTOMTB_URI    = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME);

	/**
	 * The order of these names carries no meaning. The mapping from source ids 0 to 24 to columns
	 * lives only in the two switch statements below.
	 */
	public static final String CUSTOM_ATV_NAME      = "custom_atv_name";
	public static final String CUSTOM_DVBC_NAME     = "custom_dvbc_name";
	public static final String CUSTOM_DTMB_NAME     = "custom_dtmb_name";
	public static final String CUSTOM_CVBS1_NAME    = "custom_cvbs1_name";
	public static final String CUSTOM_CVBS2_NAME    = "custom_cvbs2_name";
	public static final String CUSTOM_CVBS3_NAME    = "custom_cvbs3_name";
	public static final String CUSTOM_VGA1_NAME     = "custom_vga1_name";
	public static final String CUSTOM_VGA2_NAME     = "custom_vga2_name";
	public static final String CUSTOM_YPBPR1_NAME   = "custom_ypbpr1_name";
	public static final String CUSTOM_YPBPR2_NAME   = "custom_ypbpr2_name";
	public static final String CUSTOM_HDMI1_NAME    = "custom_hdmi1_name";
	public static final String CUSTOM_HDMI2_NAME    = "custom_hdmi2_name";
	public static final String CUSTOM_HDMI3_NAME    = "custom_hdmi3_name";
	public static final String CUSTOM_FRONT_HDMI_NAME   = "custom_front_hdmi_name";
	public static final String CUSTOM_OPS_NAME          = "custom_ops_name";
	public static final String CUSTOM_DP_NAME           = "custom_dp_name";
	public static final String CUSTOM_MEDIA_NAME        = "custom_media_name";
	public static final String CUSTOM_MEDIA2_NAME       = "custom_media2_name";
	public static final String CUSTOM_SCART1_NAME       = "custom_scart1_name";
	public static final String CUSTOM_SCART2_NAME       = "custom_scart2_name";
	public static final String CUSTOM_AUTO_NAME         = "custom_auto_name";
	public static final String CUSTOM_DVBT_NAME         = "custom_dvbt_name";
	public static final String CUSTOM_ATSC_NAME         = "custom_atsc_name";
	public static final String CUSTOM_DVBS_NAME         = "custom_dvbs_name";
	public static final String CUSTOM_ISDBT_NAME        = "custom_isdbt_name";

	/**
	 * One URI per custom name column. setCustomSourceNameBySourceID picks one of them by source
	 * id.
	 */
	public static final Uri CUSTOM_ATV_URI            = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_ATV_NAME);
	public static final Uri CUSTOM_DVBC_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_DVBC_NAME);
	public static final Uri CUSTOM_DTMB_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_DTMB_NAME);
	public static final Uri CUSTOM_CVBS1_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_CVBS1_NAME);
	public static final Uri CUSTOM_CVBS2_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_CVBS2_NAME);
	public static final Uri CUSTOM_CVBS3_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_CVBS3_NAME);
	public static final Uri CUSTOM_VGA1_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_VGA1_NAME);
	public static final Uri CUSTOM_VGA2_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_VGA2_NAME);
	public static final Uri CUSTOM_YPBPR1_URI         = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_YPBPR1_NAME);
	public static final Uri CUSTOM_YPBPR2_URI         = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_YPBPR2_NAME);
	public static final Uri CUSTOM_HDMI1_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_HDMI1_NAME);
	public static final Uri CUSTOM_HDMI2_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_HDMI2_NAME);
	public static final Uri CUSTOM_HDMI3_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_HDMI3_NAME);
	public static final Uri CUSTOM_FRONT_HDMI_URI     = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_FRONT_HDMI_NAME);
	public static final Uri CUSTOM_OPS_URI            = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_OPS_NAME);
	public static final Uri CUSTOM_DP_URI             = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_DP_NAME);
	public static final Uri CUSTOM_MEDIA_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_MEDIA_NAME);
	public static final Uri CUSTOM_MEDIA2_URI         = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_MEDIA2_NAME);
	public static final Uri CUSTOM_SCART1_URI         = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_SCART1_NAME);
	public static final Uri CUSTOM_SCART2_URI         = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_SCART2_NAME);
	public static final Uri CUSTOM_AUTO_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_AUTO_NAME);
	public static final Uri CUSTOM_DVBT_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_DVBT_NAME);
	public static final Uri CUSTOM_ATSC_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_ATSC_NAME);
	public static final Uri CUSTOM_DVBS_URI           = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_DVBS_NAME);
	public static final Uri CUSTOM_ISDBT_URI          = Uri.parse("content://" + AUTOHORITY + "/" + SOURCCUSTOMTB_NAME + "/" + CUSTOM_ISDBT_NAME);

	// others_info_tb
	public static final String OTHERS_INFO = "others_info_tb";
	/**
	 * A column of the third table, others_info_tb, which setNoOperationEntersStandbyTime writes.
	 */
	public static final String NO_OPERATION_ENTERS_STANDBY_TIME = "No_operation_enters_standby_time";

	public static final Uri NO_OPERATION_ENTERS_STANDBY_TIME_URI = Uri.parse("content://" + AUTOHORITY + "/" + OTHERS_INFO + "/" + NO_OPERATION_ENTERS_STANDBY_TIME);

	/**
	 * A null context returns at once, with no update and no sync. Any other context stores the id
	 * as an int in last_used_source_Id.
	 */
	public static void setLastUsedSourceId(Context context, int sourceId){
		if(context == null){
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(LAST_USED_SOURCE_ID,sourceId);
		// The number of rows updated is ignored, so a write that changes nothing looks the same to
		// the caller as one that succeeds.
		resolver.update(LAST_USED_SOURCE_ID_URI, values, null, null);
		// runSystemCmd does not wait, so the sync may still be running when this method returns.
		runSystemCmd("sync");
	}

	/**
	 * Context must be non-null because it is used at once. An empty table throws a plain Exception
	 * rather than returning a marker value.
	 */
	public static int  getLastUsedSourceId(Context context) throws Exception{
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);
		// moveToFirst is false only when the query has no rows. Both branches close the cursor
		// before they return or throw.
		if (cs.moveToFirst()) {
			int sourceId = cs.getInt(cs.getColumnIndex(LAST_USED_SOURCE_ID));
			cs.close();
			return sourceId;
		} else {
			cs.close();
			throw new Exception("whether the move faild!");
		}
	}

	/**
	 * Stores the mode as an int and syncs. Context must be non-null because it is dereferenced at
	 * once.
	 */
	public static void setBootChannelMode(Context context, int mode){
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(BOOT_CHANNEL_MODE,mode);
		resolver.update(USER_BOOT_CHANNEL_MODE_URI, values, null, null);
		runSystemCmd("sync");
	}
	/**
	 * Same read pattern as getLastUsedSourceId: the first row's boot_channel_mode is returned, and
	 * an empty table throws.
	 */
	public static int getBootChannelMode(Context context) throws Exception{
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);
		if (cs.moveToFirst()) {
			int mode_tmp = cs.getInt(cs.getColumnIndex(BOOT_CHANNEL_MODE));
			cs.close();
			return mode_tmp;
		} else {
			cs.close();
			throw new Exception("whether the move faild!");
		}
	}

	/**
	 * The flag is stored as the text "true" or "false", not as an int. The getter below relies on
	 * that form.
	 */
	public static void setAutoChangeSourceEnable(Context context, boolean enable) {

		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		if (enable)
			values.put(AUTO_CHANGE_SOURCE,"true");
		else
			values.put(AUTO_CHANGE_SOURCE,"false");
		resolver.update(USER_AUTO_CHANGE_SOURCE_URI, values, null, null);
		runSystemCmd("sync");
	}

	/**
	 * Throws on an empty table, like the other getters declared with throws Exception.
	 */
	public static boolean getAutoChangeSourceEnable(Context context) throws Exception{
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);
		if (cs.moveToFirst()) {
			String status = cs.getString(cs.getColumnIndex(AUTO_CHANGE_SOURCE));
			cs.close();
			// The comparison is case-sensitive and exact. null, "TRUE", "1" or any other text all
			// give false.
			if(status != null && status.equals("true"))
				return true;
			else
				return false;
		} else {
			cs.close();
			throw new Exception("whether the move faild!");
		}
	}


	// 此处把当前源写入provider
	public static void setCurSourceToContentProvider(Context context, int source) {
		// A null context is ignored without writing or syncing.
		if(context == null)return;
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(SOURCE_INDEX, source);
		resolver.update(USER_SOURCE_INDEX_URI, values, null, null);
		runSystemCmd("sync");
	}

	//此处从provider里面取出当前中的信号源
	public static int getCurSourceFromContentProvider(Context context) {
		// Returns -1 both for a null context and for an empty table, so callers cannot tell the
		// two cases apart.
		if(context == null)return -1;
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);

		if (cs.moveToFirst()) {
			int source = cs.getInt(cs.getColumnIndex(SOURCE_INDEX));
			cs.close();
			return source;
		} else {
			cs.close();
			return -1;
		}
	}

	//此处把启动源更新到provider
	public static void setCurSourceToBootSource(Context context, int source) {
		// Writes bootsource_index through USER_BOOTSOURCE_PATH_URI and then syncs. There is no
		// null check, so context must be non-null.
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(BOOTSOURCE_INDEX, source);
		resolver.update(USER_BOOTSOURCE_PATH_URI, values, null, null);
		runSystemCmd("sync");

	}

	//此处从provider取出启动源
	public static int getCurBootSourceFromContentProvider(Context context) {

		// Returns -1 on an empty table instead of throwing, matching
		// getCurSourceFromContentProvider.
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);

		if (cs.moveToFirst()) {
			int bootSource = cs.getInt(cs.getColumnIndex(BOOTSOURCE_INDEX));
			cs.close();
			return bootSource;
		} else {
			cs.close();
			return -1;
		}
	}

	public static void setAutoLightEnable(Context context, boolean enable) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// enable + "" yields "true" or "false", the same text form that setAutoChangeSourceEnable
		// stores.
		values.put(AUTO_LIGHT, enable + "");
		resolver.update(USER_AUTO_LIGHT_URI, values, null, null);
		runSystemCmd("sync");

	}


	/**
	 * Returns the stored text unparsed, so callers compare it themselves, for example with "true".
	 * It returns "" when the table has no rows.
	 */
	public static String getAutoLightEnableFromContentProvider(Context context) {

		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);

		if (cs.moveToFirst()) {
			String resul = cs.getString(cs.getColumnIndex(AUTO_LIGHT));
			cs.close();
			return resul;
		} else {
			cs.close();
			return "";
		}
	}

	public static void setUsercode(Context context, String usercode) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// usercode + "" turns a null argument into the four-letter text "null", so a null is
		// stored as that word and not as an SQL null.
		values.put(USERCODE, usercode + "");
		resolver.update(USER_USERCODE_URI, values, null, null);
		runSystemCmd("sync");
	}

	/**
	 * Returns "" when the table has no rows; otherwise it returns whatever the first row holds for
	 * user_code.
	 */
	public static String getUsercodeFromContentProvider(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);
		if (cs.moveToFirst()) {
			String usercode = cs.getString(cs.getColumnIndex(USERCODE));
			cs.close();
			return usercode;
		} else {
			cs.close();
			return "";
		}
	}

	// The source ids are numbered as in getCustomSourceNameBySourceID
	public static void setCustomSourceNameBySourceID(Context context, String sourceName, int sourceId) {
		// Ids 0 to 24 each write one column. Any other id writes nothing, but the sync below still
		// runs.
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// Each case writes through the URI ending in the same column it puts. For example, id 10
		// puts custom_hdmi1_name and updates CUSTOM_HDMI1_URI. The cases must stay in step with
		// the getter's switch.
		switch (sourceId) {
			case 0:
				values.put(CUSTOM_ATV_NAME, sourceName);
				resolver.update(CUSTOM_ATV_URI, values, null, null);
				break;
			case 1:
				values.put(CUSTOM_DVBC_NAME, sourceName);
				resolver.update(CUSTOM_DVBC_URI, values, null, null);
				break;
			case 2:
				values.put(CUSTOM_DTMB_NAME, sourceName);
				resolver.update(CUSTOM_DTMB_URI, values, null, null);
				break;
			case 3:
				values.put(CUSTOM_CVBS1_NAME, sourceName);
				resolver.update(CUSTOM_CVBS1_URI, values, null, null);
				break;
			case 4:
				values.put(CUSTOM_CVBS2_NAME, sourceName);
				resolver.update(CUSTOM_CVBS2_URI, values, null, null);
				break;
			case 5:
				values.put(CUSTOM_CVBS3_NAME, sourceName);
				resolver.update(CUSTOM_CVBS3_URI, values, null, null);
				break;
			case 6:
				values.put(CUSTOM_VGA1_NAME, sourceName);
				resolver.update(CUSTOM_VGA1_URI, values, null, null);
				break;
			case 7:
				values.put(CUSTOM_VGA2_NAME, sourceName);
				resolver.update(CUSTOM_VGA2_URI, values, null, null);
				break;
			case 8:
				values.put(CUSTOM_YPBPR1_NAME, sourceName);
				resolver.update(CUSTOM_YPBPR1_URI, values, null, null);
				break;
			case 9:
				values.put(CUSTOM_YPBPR2_NAME, sourceName);
				resolver.update(CUSTOM_YPBPR2_URI, values, null, null);
				break;
			case 10:
				values.put(CUSTOM_HDMI1_NAME, sourceName);
				resolver.update(CUSTOM_HDMI1_URI, values, null, null);
				break;
			case 11:
				values.put(CUSTOM_HDMI2_NAME, sourceName);
				resolver.update(CUSTOM_HDMI2_URI, values, null, null);
				break;
			case 12:
				values.put(CUSTOM_HDMI3_NAME, sourceName);
				resolver.update(CUSTOM_HDMI3_URI, values, null, null);
				break;
			case 13:
				values.put(CUSTOM_FRONT_HDMI_NAME, sourceName);
				resolver.update(CUSTOM_FRONT_HDMI_URI, values, null, null);
				break;
			case 14:
				values.put(CUSTOM_OPS_NAME, sourceName);
				resolver.update(CUSTOM_OPS_URI, values, null, null);
				break;
			case 15:
				values.put(CUSTOM_DP_NAME, sourceName);
				resolver.update(CUSTOM_DP_URI, values, null, null);
				break;
			case 16:
				values.put(CUSTOM_MEDIA_NAME, sourceName);
				resolver.update(CUSTOM_MEDIA_URI, values, null, null);
				break;
			case 17:
				values.put(CUSTOM_MEDIA2_NAME, sourceName);
				resolver.update(CUSTOM_MEDIA2_URI, values, null, null);
				break;
			case 18:
				values.put(CUSTOM_SCART1_NAME, sourceName);
				resolver.update(CUSTOM_SCART1_URI, values, null, null);
				break;
			case 19:
				values.put(CUSTOM_SCART2_NAME, sourceName);
				resolver.update(CUSTOM_SCART2_URI, values, null, null);
				break;
			case 20:
				values.put(CUSTOM_AUTO_NAME, sourceName);
				resolver.update(CUSTOM_AUTO_URI, values, null, null);
				break;
			case 21:
				values.put(CUSTOM_DVBT_NAME, sourceName);
				resolver.update(CUSTOM_DVBT_URI, values, null, null);
				break;
			case 22:
				values.put(CUSTOM_ATSC_NAME, sourceName);
				resolver.update(CUSTOM_ATSC_URI, values, null, null);
				break;
			case 23:
				values.put(CUSTOM_DVBS_NAME, sourceName);
				resolver.update(CUSTOM_DVBS_URI, values, null, null);
				break;
			case 24:
				values.put(CUSTOM_ISDBT_NAME, sourceName);
				resolver.update(CUSTOM_ISDBT_URI, values, null, null);
				break;
			default:
				break;
		}
		// Runs even for an id outside 0 to 24, where nothing was written.
		runSystemCmd("sync");
	}

	/**
	 * The table must hold at least one row, or this throws even for an id that matches no column.
	 * An id outside 0 to 24 returns "" only once a row exists.
	 */
	public static String getCustomSourceNameBySourceID(Context context, int sourceId) throws Exception {
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(SOURCCUSTOMTB_URI, null, null, null, null);
		if (cs.moveToFirst()) {
			String nameCustom;
			// Mirrors the setter's mapping. For example, id 13 reads custom_front_hdmi_name from
			// the first row.
			switch (sourceId) {
				case 0:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_ATV_NAME));
					break;
				case 1:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_DVBC_NAME));
					break;
				case 2:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_DTMB_NAME));
					break;
				case 3:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_CVBS1_NAME));
					break;
				case 4:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_CVBS2_NAME));
					break;
				case 5:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_CVBS3_NAME));
					break;
				case 6:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_VGA1_NAME));
					break;
				case 7:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_VGA2_NAME));
					break;
				case 8:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_YPBPR1_NAME));
					break;
				case 9:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_YPBPR2_NAME));
					break;
				case 10:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_HDMI1_NAME));
					break;
				case 11:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_HDMI2_NAME));
					break;
				case 12:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_HDMI3_NAME));
					break;
				case 13:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_FRONT_HDMI_NAME));
					break;
				case 14:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_OPS_NAME));
					break;
				case 15:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_DP_NAME));
					break;
				case 16:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_MEDIA_NAME));
					break;
				case 17:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_MEDIA2_NAME));
					break;
				case 18:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_SCART1_NAME));
					break;
				case 19:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_SCART2_NAME));
					break;
				case 20:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_AUTO_NAME));
					break;
				case 21:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_DVBT_NAME));
					break;
				case 22:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_ATSC_NAME));
					break;
				case 23:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_DVBS_NAME));
					break;
				case 24:
					nameCustom = cs.getString(cs.getColumnIndex(CUSTOM_ISDBT_NAME));
					break;
				default:
					// An unknown id gives "", the same as a stored empty name, so the caller
					// cannot tell them apart.
					nameCustom = "";
			}
			// The cursor is closed only after the column has been read, because the value comes
			// from the open cursor.
			cs.close();
			return nameCustom;
		} else {
			cs.close();
			throw new Exception("whether the move faild!");
		}
	}

	/**
	 * Starts the command as a separate process and returns at once. It never waits for the process
	 * or reads its result, and closes its streams at once. An IOException from starting it is only
	 * printed, so callers never see a failure.
	 */
	public static void runSystemCmd(String cmd){
		try {
			// Runtime.exec(String) splits the text on whitespace and starts the program directly,
			// with no shell, so pipes, redirection and quoting in cmd are not interpreted.
			Process process = Runtime.getRuntime().exec(cmd);
			// Closing the child's stdin gives it end of input, and closing its stdout and stderr
			// discards anything it prints. That is why this method never returns command output.
			process.getOutputStream().close();
			process.getInputStream().close();
			process.getErrorStream().close();
		} catch (IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Stores the path text as given, with no check that the file exists, and then syncs.
	 */
	public static void setLockPictruePath(Context context,String path){
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(LOCK_PIC_PATH, path);
		resolver.update(USER_LOCK_PIC_PATH_URI, values, null, null);
		runSystemCmd("sync");
	}

	/**
	 * Returns "" when the table has no rows; otherwise it returns the first row's lock_pic_path.
	 */
	public static String getLockPicturePath(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);

		if (cs.moveToFirst()) {
			String resul = cs.getString(cs.getColumnIndex(LOCK_PIC_PATH));
			cs.close();
			return resul;
		} else {
			cs.close();
			return "";
		}
	}

	/**
	 * Read-only access to ota_server_list. It returns the stored text as it stands, or "" on an
	 * empty table.
	 */
	public static String getFixedOTAServerList(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);
		if (cs.moveToFirst()) {
			String serverList = cs.getString(cs.getColumnIndex(OTA_SERVER_LIST));
			cs.close();
			return serverList;
		} else {
			cs.close();
			return "";
		}
	}

	/**
	 * Stores the mode as an int in ota_server_get_mode and then syncs.
	 */
	public static void setOTAServerGetMode(Context context, int mode){
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(OTA_SERVER_GET_MODE, mode);
		resolver.update(USER_OTA_SERVER_GET_MODE_URI, values, null, null);
		runSystemCmd("sync");
	}

	/**
	 * Returns 0 on an empty table, so 0 means both a stored mode of 0 and no row at all.
	 */
	public static int getOTAServerGetMode(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);

		if (cs.moveToFirst()) {
			int resul = cs.getInt(cs.getColumnIndex(OTA_SERVER_GET_MODE));
			cs.close();
			return resul;
		} else {
			cs.close();
			return 0;
		}
	}

	/**
	 * The address is stored as text exactly as passed in, and then a sync is started.
	 */
	public static void setOTAServerCustomAddress(Context context, String address) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(OTA_CUSTOM_SERVER, address);
		resolver.update(USER_OTA_CUSTOM_SERVER_URI, values, null, null);
		runSystemCmd("sync");
	}

	/**
	 * Returns "" when the table has no rows.
	 */
	public static String getOTAServerCustomAddress(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cs = resolver.query(USER_ALL_URI, null, null, null, null);

		if (cs.moveToFirst()) {
			String resul = cs.getString(cs.getColumnIndex(OTA_CUSTOM_SERVER));
			cs.close();
			return resul;
		} else {
			cs.close();
			return "";
		}
	}

	/**
	 * Stores the time as a long in the others_info_tb table, unlike the other setters, which write
	 * to userinfo or sourceCustom_tb.
	 */
	public static void setNoOperationEntersStandbyTime(Context context, long time) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(NO_OPERATION_ENTERS_STANDBY_TIME, time);
		// Updates through a URI under others_info_tb. The sync that follows is started the same
		// way as in every other setter.
		resolver.update(NO_OPERATION_ENTERS_STANDBY_TIME_URI, values, null, null);
		runSystemCmd("sync");
	}
}
