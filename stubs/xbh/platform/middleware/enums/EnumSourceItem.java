// Stand-in for the device's middleware source list (not the real thing).
package xbh.platform.middleware.enums;

/**
 * The ordinal is the middleware ("hippo") source id that SourceUtil maps to platform ids: AV 3,
 * VGA 6, YPbPr 7, FRONT_HDMI 9, HDMI1 10, DP 11, OPS 12, ANDROID 13. toString() is the name shown
 * to the user.
 */
public enum EnumSourceItem {
    ATV("ATV"),
    DTMB("DTMB"),
    CVBS2("AV2"),
    AV("AV"),
    HDMI2("HDMI2"),
    HDMI3("HDMI3"),
    VGA("VGA"),
    YPbPr("YPbPr"),
    SCART("SCART"),
    FRONT_HDMI("Front HDMI"),
    HDMI1("HDMI1"),
    DP("DP"),
    OPS("OPS"),
    ANDROID("Android");

    private final String mName;

    EnumSourceItem(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
