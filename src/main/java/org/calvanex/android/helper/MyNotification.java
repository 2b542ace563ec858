/*
 * Posts two kinds of notification. checkNotif shows a fixed-text notice that opens
 * AboutUsActivity. courseNotification looks up a course through Data and shows an expandable
 * notice with the course name, organisation, instructor and lesson count, which opens
 * CourseActivity for that course. Both post with id 0, so each new post replaces whichever of the
 * two is showing. Both play the default sound and clear themselves when tapped.
 */
package org.calvanex.android.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.maktabandroid.AboutUsActivity;
import org.calvanex.android.maktabandroid.CourseActivity;
import org.calvanex.android.maktabandroid.R;
import org.calvanex.android.models.Course;

public class MyNotification {
    public void checkNotif(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent, and
        // FLAG_IMMUTABLE stops the receiving app from changing it. Request code 1 keeps it apart
        // from PendingIntents that differ only in code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // build notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.small_icon)
                        .setContentTitle("سلام چطوری")
                        .setContentText("\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u06cc \u062f\u0631\u0648\u0633 \u062c\u062f\u06cc\u062f \u0627\u06cc\u0646\u062d\u0627 \u0631\u0627 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f!\u0652 \u062f\u06cc\u06af\u0647 \u0686\u0647 \u062e\u0628\u0631\u062f\u0631\u0648\u062f \u0628\u0631 \u062a\u0648 \u062f\u06cc\u06af\u0647 \u0686\u06cc\u0634\u06cc\u0628 \u0634\u0633\u06cc\u0628\u06cc\u0628\u06cc\u0628\u0644\u0633\u0634\u06cc\u0628 \u06cc\u0628\u06cc\u0628\u06cc\u0628\u06cc\u06cc\u0628\u0646\u062a\u0628\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u06cc \u062f\u0631\u0648\u0633 \u062c\u062f\u06cc\u062f \u0627\u06cc\u0646\u062d\u0627 \u0631\u0627 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f!\u0652 \u062f\u06cc\u06af\u0647 \u0686\u0647 \u062e\u0628\u0631\u062f\u0631\u0648\u062f \u0628\u0631 \u062a\u0648 \u062f\u06cc\u06af\u0647 \u0686\u06cc\u0634\u06cc\u0628 \u0634\u0633\u06cc\u0628\u06cc\u0628\u06cc\u0628\u0644\u0633\u0634\u06cc\u0628 \u06cc\u0628\u06cc\u0628\u06cc\u0628\u06cc\u06cc\u0628\u0646\u062a\u0628")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                ;
        // Tapping the notice starts AboutUsActivity, and setAutoCancel then removes the notice.
        mBuilder.setContentIntent(contentIntent);
        // Only the sound default is turned on; vibration and lights are left off.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);
        // Posting with id 0 replaces any notice this class posted earlier, course notices
        // included.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationID allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());
    }


    public void courseNotification(String courseID, Context context) {

        Intent intent = new Intent(context, CourseActivity.class);
        // The "courseId" extra tells CourseActivity which course to open.
        intent.putExtra("courseId", courseID);
        Course myCourse = Data.getCourse(courseID, context);
        // The lesson count doubles as the PendingIntent request code; a course with 12 lessons
        // uses code 12. A later post with the same count matches that PendingIntent, and
        // FLAG_UPDATE_CURRENT overwrites its courseId extra.
        int numberOfNotification = myCourse.getNumberOfLessons(context);
        PendingIntent contentIntent = PendingIntent.getActivity(context, numberOfNotification, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The lesson count is turned into Arabic-Indic digits by Utility.englishNumToArabic, so 12
        // becomes U+0661 U+0662.
        String someLongText = "مشاهده ی جلسات جدید:\n" + myCourse.getName() + "\n" + myCourse.getOrgName()
                + "\n" + myCourse.getInstructorName() + " - " + Utility.englishNumToArabic(Integer.toString(myCourse.getNumberOfLessons(context))) + " جلسه";

        // build notification
        Notification.Builder builder = new Notification.Builder(context);
        // BigTextStyle shows the multi-line text when the notice is expanded. Collapsed, it shows
        // the content title and text set below.
        builder.setStyle(new Notification.BigTextStyle(builder)
                .bigText(someLongText)
                .setBigContentTitle(myCourse.getName())
                .setSummaryText("جلسات جدید اضافه شده"))
                .setContentTitle(myCourse.getName())
                .setContentText("جلسات جدید اضافه شده")
                .setSmallIcon(R.drawable.small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        // Uses the same id 0 as checkNotif, so a course notice replaces any notice already
        // showing.
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationID allows you to update the notification later on.
        mNotificationManager.notify(0, builder.build());
    }
}
