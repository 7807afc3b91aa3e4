/*
 * Describes one input source for display. The constructor takes a source index and immediately
 * derives the drawable resource for its icon, while the channel name stays null until
 * setChannelName is called. The index cannot change after construction because setIndex is
 * private. setResId is public, so a caller can replace the derived icon without changing the
 * index.
 */
package com.talrarex.aero.launcher.common.bean;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.source.PlatformUtil;

public class SourceBean {
    private int index;
    private String channelName;
    private int resId;

    public SourceBean(int index) {
        setIndex(index);
    }

    public int getIndex() {
        return index;
    }

    private void setIndex(int index) {
        this.index = index;
        // Deriving the icon here keeps resId matched to the index from the moment the object is
        // built.
        setResId(getResMapByIndex(index));
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        return "SourceBean{" +
                "index=" + index +
                ", channelName='" + channelName + '\'' +
                ", resId=" + resId +
                '}';
    }

    private int getResByIndex(int index) {
        int res = R.drawable.source_hdmi_selector;
        switch (index) {
            case 0:
                res = R.drawable.source_atv_selector;
                break;
            case 2:
                res = R.drawable.source_dtv_selector;
                break;
            case 3:
                res = R.drawable.source_av_selector;
                break;
            case 6:
                res = R.drawable.source_vga_selector;
                break;
            case 7:
                res = R.drawable.source_ypbpr_selector;
                break;
        }

        return res;
    }

    /**
     * 通过Source获取对应资源
     *
     * @param index
     * @return int
     */
    private int getResMapByIndex(int index) {
        // The default branch covers every index that is not listed, so this initial value is
        // always overwritten.
        int resId = R.drawable.source_ypbpr_selector;
        switch (index) {
            case PlatformUtil.SOURCE_ATV:
                resId = R.drawable.source_atv_selector;
                break;
            // Both DTMB and DP share the DTV icon, and both YPbPr constants share one icon. Any
            // index that matches none of the cases falls to default and gets the HDMI selector.
            case PlatformUtil.SOURCE_DTMB:
            case PlatformUtil.SOURCE_DP:
                resId = R.drawable.source_dtv_selector;
                break;
            case PlatformUtil.SOURCE_VGA1:
                resId = R.drawable.source_vga_selector;
                break;
            case PlatformUtil.SOURCE_CVBS1:
                resId = R.drawable.source_av_selector;
                break;
            case PlatformUtil.SOURCE_YPBPR1:
            case PlatformUtil.SOURCE_YPBPR2:
                resId = R.drawable.source_ypbpr_selector;
                break;
            case PlatformUtil.SOURCE_OPS:
                resId = R.drawable.source_ops_selector;
                break;
            default:
                resId = R.drawable.source_hdmi_selector;
                break;
        }
        return resId;
    }
}
