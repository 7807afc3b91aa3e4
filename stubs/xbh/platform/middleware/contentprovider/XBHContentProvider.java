// Stand-in for the device's middleware settings provider (not the real thing).
package xbh.platform.middleware.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Authority xbh.platform.middleware.contentprovider.XBHContentProvider. Three one-row tables held
 * in memory: a query on content://AUTHORITY/table returns that row; an update on the table URI or
 * on content://AUTHORITY/table/column writes the given columns. A column never written reads null.
 */
public class XBHContentProvider extends ContentProvider {

    private static final String[] USERINFO = {
            "source_index", "bootsource_index", "wallpaper_index", "wallpaper_path", "auto_light",
            "lock_passwd", "lock_pic_path", "user_code", "home_screen_apps", "navi_hide_apps",
            "home_date_format", "home_time_format", "ota_server_list", "lock_passwd_enable",
            "auto_chenge_source", "boot_channel_mode", "last_used_source_Id", "ota_custom_server",
            "ota_server_get_mode"};

    private static final String[] SOURCE_CUSTOM = {
            "custom_atv_name", "custom_dvbc_name", "custom_dtmb_name", "custom_cvbs1_name",
            "custom_cvbs2_name", "custom_cvbs3_name", "custom_vga1_name", "custom_vga2_name",
            "custom_ypbpr1_name", "custom_ypbpr2_name", "custom_hdmi1_name", "custom_hdmi2_name",
            "custom_hdmi3_name", "custom_front_hdmi_name", "custom_ops_name", "custom_dp_name",
            "custom_media_name", "custom_media2_name", "custom_scart1_name", "custom_scart2_name",
            "custom_auto_name", "custom_dvbt_name", "custom_atsc_name", "custom_dvbs_name",
            "custom_isdbt_name"};

    private static final String[] OTHERS_INFO = {"No_operation_enters_standby_time"};

    private final Map<String, String[]> mColumns = new HashMap<>();
    private final Map<String, ContentValues> mRows = new HashMap<>();

    @Override
    public boolean onCreate() {
        mColumns.put("userinfo", USERINFO);
        mColumns.put("sourceCustom_tb", SOURCE_CUSTOM);
        mColumns.put("others_info_tb", OTHERS_INFO);
        for (String table : mColumns.keySet()) {
            mRows.put(table, new ContentValues());
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        String[] columns = mColumns.get(table);
        ContentValues row = mRows.get(table);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.get(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        mRows.get(uri.getPathSegments().get(0)).putAll(values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
