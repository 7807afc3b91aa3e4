/*
 * Event with no fields, so only its type carries meaning.
 */
package com.talrarex.aero.launcher.common.event;

public class RefreshAppListEvent {
}
