/*
 * Callbacks through which source broadcasts drive the source screen's preview and mode jumps.
 */
package com.talrarex.aero.launcher.presenter.view;

public interface SourceView {

    void onSourceChange();
    void restoreLastPreview();
    void ClearLastPreview();
    void jumpBigMode(int source);
    void jumpToAndroid();
    void jumpSmallPreviewMode(int newSource);
}
