/*
 * Minimal presenter contract: one init hook with no arguments.
 */
package com.talrarex.aero.launcher.common.base;

public interface IBasePresenter {
    void init();
}
