/*
 * Plain data holder that pairs one page number with the ordered AppDataBean entries shown on it;
 * the setter stores the list reference as given, so later changes to that list show through the
 * getter.
 */
package com.talrarex.aero.launcher.common.bean;

import java.util.List;

/**
 * One screen (page) of the all-apps screen: its apps in order and its screen number.
 */
public class AppBaseBean {
    private List<AppDataBean> appDataBeanList;
    private int screen;

    public List<AppDataBean> getAppDataBeanList() {
        return appDataBeanList;
    }

    public void setAppDataBeanList(List<AppDataBean> appDataBeanList) {
        this.appDataBeanList = appDataBeanList;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }
}
