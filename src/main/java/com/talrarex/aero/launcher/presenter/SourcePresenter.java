/*
 * Links the source screen to SourceModelImpl. It hands the model's available source list to the
 * view and forwards source ids to the model's save and remove sort calls. It also places the
 * hardware source preview over a SurfaceView's on-screen rectangle. init does nothing, so the view
 * and model are ready right after construction.
 */
package com.talrarex.aero.launcher.presenter;

import android.view.SurfaceView;

import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.SystemPropertiesUtils;
import com.talrarex.aero.launcher.contract.SourceContract;
import com.talrarex.aero.launcher.model.SourceModel;
import com.talrarex.aero.launcher.model.SourceModelImpl;

public class SourcePresenter<V extends SourceContract.ISourceView> implements SourceContract.ISourcePresenter {

    private static final String TAG = "SourcePresenter";
    private V mView;
    private SourceModel mModel;

    public SourcePresenter(V view) {
        mView = view;
        mModel = new SourceModelImpl();
        init();
    }


    @Override
    public void init() {

    }

    @Override
    public void getAvailSourceList() {
        mView.updateSourceListLayout(mModel.getAvailSourceList());
    }

    /**
     * 适配信号源预览尺寸改变surfaceview
     *
     * @param surfaceView
     */
    @Override
    public void scaleSurfaceView(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        int location[] = new int[2];
        // getLocationOnScreen gives the absolute screen position, not the position inside the
        // parent. Before layout, width and height are still 0.
        surfaceView.getLocationOnScreen(location);
        // When the property persist.sys.is4K is true, position and size are doubled before
        // SourceUtil.scaleSourceView. For example, a 960x540 view at (100, 50) becomes 1920x1080
        // at (200, 100). Otherwise the values pass through unchanged, and the property defaults to
        // false.
        boolean is4K = SystemPropertiesUtils.getBoolean("persist.sys.is4K", false);
        LogUtils.d(TAG, "is4K-->" + is4K);
        LogUtils.d(TAG, "x-->" + location[0]);
        LogUtils.d(TAG, "y-->" + location[1]);
        LogUtils.d(TAG, "w-->" + surfaceView.getWidth());
        LogUtils.d(TAG, "h-->" + surfaceView.getHeight());
        if (is4K) {
            x = location[0] * 2;
            y = location[1] * 2;
            w = surfaceView.getWidth() * 2;
            h = surfaceView.getHeight() * 2;
            SourceUtil.scaleSourceView(x, y, w, h);

        } else {
            x = location[0];
            y = location[1];
            w = surfaceView.getWidth();
            h = surfaceView.getHeight();
            SourceUtil.scaleSourceView(x, y, w, h);
        }
    }

    @Override
    public void saveSortSourceList(int sourceId) {
        mModel.saveSortSourceList(sourceId);
    }

    @Override
    public void removeSortSourceList(int sourceId) {
        mModel.removeSortSourceList(sourceId);
    }

}
