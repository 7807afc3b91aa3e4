// Stand-in for the device's TV board manager (not the real thing).
package com.selnelor.android.tv;

/**
 * Holds the board's source service.
 */
public class TvManager {

    private static final TvManager sInstance = new TvManager();

    private final ITvSource mTvSource = new TvSource();

    public static TvManager getInstance() {
        return sInstance;
    }

    public ITvSource getTvSource() {
        return mTvSource;
    }
}
