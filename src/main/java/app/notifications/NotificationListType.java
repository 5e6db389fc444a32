/*
 * Gson type token for a List of NotificationEntity, used to parse a refreshed first page.
 */
package app.notifications;

import com.google.gson.reflect.TypeToken;
import com.welnerio.Notifications.NotificationEntity;

import java.util.List;

public class NotificationListType extends TypeToken<List<NotificationEntity>> {
}
