// Stand-in for the device's TV API window rectangle (not the real thing).
package com.selnelor.android.tvapi.vo;

public class RectInfo {

    private final int x;
    private final int y;
    private final int w;
    private final int h;

    public RectInfo(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
