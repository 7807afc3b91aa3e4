/*
 * Event carrying one hot-plug flag, set in the constructor and changeable later through the
 * setter.
 */
package com.talrarex.aero.launcher.common.event;

public class RefreshSourceEvent {

	// 重新获取数据源
	// 热插拔: 插入true   拔出false
	private boolean isPlugIn;

	public RefreshSourceEvent(boolean isPlugIn) {
		this.isPlugIn = isPlugIn;
	}

	public boolean isPlugIn() {
		return isPlugIn;
	}

	public void setPlugIn(boolean plugIn) {
		isPlugIn = plugIn;
	}
}
