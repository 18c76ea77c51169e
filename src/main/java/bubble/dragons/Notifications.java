/*
 * Schedules local notifications that reopen the main game activity, and cancels them by id.
 * ScheduleNotification builds the notification and puts it in a broadcast intent for
 * NotificationPublisher under that class's id and notification keys. An AlarmManager wake-up alarm
 * then delivers the intent once the given delay has passed. Every public method that does work
 * first checks the activity's isGooglePlayServicesAvailable and otherwise does nothing.
 */
package bubble.dragons;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

@SuppressLint("NewApi")
public class Notifications {

    /**
     * Equals one minute in milliseconds.
     */
    public static final long INTERVAL_MINUTE = 60 * 1000;

    public static void AskPermission() {
    }

    /**
     * The delay is days, hours and minutes added to the current wall-clock time. For example, 1
     * day, 2 hours and 30 minutes adds 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms.
     */
    public static void ScheduleNotification(int notificationsID, int days, int hours, int minutes, String title, String msg) {
        Log.i("Kira", "notificationsID" + notificationsID + " days " + days + "hours " + hours + "minutes" + minutes);
        if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable() == true) {
            Notification.Builder builder = new Notification.Builder(BubbleShooterOriginal._activity);

            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setLargeIcon(BitmapFactory.decodeResource(BubbleShooterOriginal._activity.getResources(), R.drawable.ic_launcher));
            builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);

            Intent resultIntent = new Intent(BubbleShooterOriginal._activity, BubbleShooterOriginal.class);
            // The launched activity can read this extra to tell that a notification opened it;
            // FLAG_ACTIVITY_NEW_TASK lets the launch happen from outside an activity.
            resultIntent.putExtra("fromNotification", true);
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(BubbleShooterOriginal._activity);
            stackBuilder.addNextIntent(resultIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one tap
            // intent, and each call refreshes that intent's extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(BubbleShooterOriginal._activity, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            Notification notification = builder.build();
            Intent notificationIntent = new Intent(BubbleShooterOriginal._activity, NotificationPublisher.class);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationsID);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);

            // The request code is the notification id, so each id keeps its own alarm and a later
            // call for the same id replaces it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(BubbleShooterOriginal._activity, notificationsID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // trigger time in milliseconds
            long futureInMillis = System.currentTimeMillis();
            // The long casts keep large delays from overflowing int arithmetic: 30 days is
            // 2,592,000,000 ms, more than the int maximum.
            futureInMillis = futureInMillis + ((long) days) * 24 * 60 * 60 * 1000;
            futureInMillis = futureInMillis + ((long) hours) * 60 * 60 * 1000;
            futureInMillis = futureInMillis + ((long) minutes) * 60 * 1000;

            AlarmManager alarmManager = (AlarmManager) BubbleShooterOriginal._activity.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP reads the trigger as wall-clock time and wakes the device to deliver it.
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
            Log.i("Milo", "Milo ScheduleNotification");

        }
    }

    public static void ClearAllNotifications() {
        if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable() == true) {
            NotificationManager notificationManager = (NotificationManager) BubbleShooterOriginal._activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification the app is showing, but leaves pending alarms in place.
            notificationManager.cancelAll();
        }
    }

    public static void ClearNotifications(int NotificationType, int NotificationsCount) {
        Log.i("Kira", "start ClearNotifications");
        Log.i("Kira", "NotificationType" + NotificationType);
        if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable() == true) {
            NotificationManager notificationManager = (NotificationManager) BubbleShooterOriginal._activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Each type owns a block of 100 ids starting at type × 100. For example, type 3 with
            // count 5 cancels ids 300 to 304, which matches ids chosen that way when scheduling.
            int firstNotification = NotificationType * 100;
            int lastNotification = firstNotification + NotificationsCount;
            Log.i("Kira", "firstNotification" + firstNotification);
            Log.i("Kira", "lastNotificationID" + lastNotification);
            for (int i = firstNotification; i < lastNotification; i++) {
                notificationManager.cancel(i);
            }
        }
        Log.i("Kira", "end ClearNotifications");
    }
}
