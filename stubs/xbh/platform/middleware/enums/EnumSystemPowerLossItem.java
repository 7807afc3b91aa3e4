// Stand-in for the device's middleware power-loss states (not the real thing).
package xbh.platform.middleware.enums;

/**
 * What the panel does when power comes back after a loss. The launcher only sets OFF.
 */
public enum EnumSystemPowerLossItem {
    OFF
}
