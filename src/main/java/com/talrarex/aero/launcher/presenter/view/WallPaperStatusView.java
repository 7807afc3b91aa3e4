/*
 * A single callback asking the view to redraw its blurred wallpaper.
 */
package com.talrarex.aero.launcher.presenter.view;

public interface WallPaperStatusView {

    void updateGaussianBlur();
}
