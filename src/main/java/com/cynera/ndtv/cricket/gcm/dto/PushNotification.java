/*
 * Root type that GCMConnectionManager asks for its downloaded response to be read into.
 */
package com.cynera.ndtv.cricket.gcm.dto;

import java.util.List;

public class PushNotification {
	public List<Notifications> notifications;
}
