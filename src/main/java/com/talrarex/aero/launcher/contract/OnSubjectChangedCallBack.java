package com.talrarex.aero.launcher.contract;

//主题变化回调接口
public interface OnSubjectChangedCallBack {

    //主题变化时回调
    public void subjectChanged(int mSubject);

}
