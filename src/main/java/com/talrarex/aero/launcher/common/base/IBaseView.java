/*
 * Both base classes call setPresenter first and init after it.
 */
package com.talrarex.aero.launcher.common.base;

import android.os.Bundle;

public interface IBaseView<T extends IBasePresenter> {
    void init(Bundle savedInstanceState);
    T setPresenter();
}
