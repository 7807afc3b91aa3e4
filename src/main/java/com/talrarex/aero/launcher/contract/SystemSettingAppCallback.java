/*
 * Callback interface with one setSign method that takes no arguments.
 */
package com.talrarex.aero.launcher.contract;

//设置签名回调接口
public interface SystemSettingAppCallback {

    public void setSign();

}
