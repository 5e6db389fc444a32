package com.welnerio.Notifications;

import java.io.Serializable;

/**
 * Implements Serializable, which Bundle.putSerializable and Serializable Intent extras require.
 */
public class NotificationEntity implements Serializable {
}
