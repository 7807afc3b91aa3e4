package com.talrarex.aero.launcher.common.event;

// 升级的提示
public class PromptUpdateEvent {
}
