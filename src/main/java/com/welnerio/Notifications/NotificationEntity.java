package com.welnerio.Notifications;

import java.io.Serializable;

/**
 * Implements Serializable, which Bundle.putSerializable and Serializable Intent extras require.
 * Read from the server's notification list by Gson under these field names.
 */
public class NotificationEntity implements Serializable {

    /** Heading of the row. */
    public String title;

    /** Text of the row. */
    public String message;
}
