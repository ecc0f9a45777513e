/*
 * Builds and posts Android notifications in three ways: a configurable one from values stored
 * through the setters, and fixed-layout big-picture and plain ones built from a title, message and
 * Intent. showNotification reads every stored setting, so the setters must be called first, and it
 * stores the system NotificationManager that cancelNotification later relies on.
 * showBigNotification and showSmallNotification URL-decode the message, wrap the Intent in an
 * activity PendingIntent and post under their fixed IDs, so each new call replaces the previous
 * notification of the same kind. The big variant fetches its picture over HTTP on the calling
 * thread through getBitmapFromURL.
 */
package com.zennolix.bestapplock.appslocker2019;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.appslock.bestapplock.appslocker2019.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class MyNotificationManager {
    /**
     * Serves as both the notification ID and the PendingIntent request code in
     * showBigNotification, so a new big notification replaces the old one and its PendingIntent is
     * updated rather than duplicated.
     */
    public static final int ID_BIG_NOTIFICATION = 234;
    /**
     * Plays the same double role for showSmallNotification; because it differs from the big ID, a
     * small notification never replaces a big one.
     */
    public static final int ID_SMALL_NOTIFICATION = 235;
    /**
     * Settings read by showNotification; any left unset keep Java defaults, so ints are 0,
     * booleans false and references null.
     */
    boolean bolOnGoing;
    boolean bolAutoCancel;
    Bitmap largeicon;
    int icon;
    String title;
    String content;
    PendingIntent pintent;
    int notID;
    /**
     * Assigned only inside showNotification; the other show methods build with local variables and
     * leave these fields untouched.
     */
    NotificationCompat.Builder builder;
    Context cntxt;
    NotificationManager notificationManager;

    public MyNotificationManager(Context contex) {
        this.cntxt = contex;
    }

    public void setNotificationTitle(String key) {
        title = key;
    }

    public String getNotificationTitle() {
        return title;
    }

    public void setNotificationContent(String key) {
        content = key;
    }

    public String getNotificationContent() {
        return content;
    }

    public void setSmallNotificationIcon(int key) {
        icon = key;
    }

    public int getSmallNotificationIcon() {
        return icon;
    }

    public void setLargeNotificationIcon(Bitmap bitmap) {
        largeicon = bitmap;
    }

    public Bitmap getLargeNotificationIcon() {
        return largeicon;
    }

    public void setNotificationId(int key) {
        notID = key;
    }

    public int getNotificationId() {
        return notID;
    }

    public void setNotificationPendingintent(PendingIntent key) {
        pintent = key;
    }

    public PendingIntent getNotificationPendingintent() {
        return pintent;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setAutoCancel(Boolean key) {
        bolAutoCancel = key;
    }

    public boolean getAutoCancel() {
        return bolAutoCancel;
    }

    public void setOnGoing(Boolean key) {
        bolOnGoing = key;
    }

    public boolean getOnGoing() {
        return bolOnGoing;
    }

    /**
     * Copies each stored setting into a fresh builder on every call, then posts under notID;
     * posting again with the same ID replaces the visible notification.
     */
    public void showNotification() {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder = new NotificationCompat.Builder(cntxt);
        builder.setContentTitle(getNotificationTitle());
        builder.setContentText(getNotificationContent());
        builder.setSmallIcon(getSmallNotificationIcon());
        builder.setLargeIcon(getLargeNotificationIcon());
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setContentIntent(getNotificationPendingintent());
        builder.setSound(sound);

        // Kept in the field so cancelNotification can reuse it.
        notificationManager =
                (NotificationManager) cntxt.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setAutoCancel(getAutoCancel());
        builder.setOngoing(getOnGoing());
        notificationManager.notify(getNotificationId(), builder.build());
    }

    /**
     * Call order matters: showNotification must have run first, because it is the only method that
     * assigns the notificationManager field.
     */
    public void cancelNotification(int key) {
        notificationManager.cancel(key);
    }

    public void showBigNotification(String title1, String message1, String imageUrl, Intent intent) {
        try {
            // Treats the message as URL-encoded, so "50%25+off" becomes "50% off"; if the
            // exception path runs, the message stays as passed in.
            message1 = URLDecoder.decode(message1, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code keeps its
        // identity but takes the new Intent's extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        cntxt,
                        ID_BIG_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title1);
        // The summary strips HTML markup through Html.fromHtml, while setContentText below
        // receives the decoded message with its markup as text.
        bigPictureStyle.setSummaryText(Html.fromHtml(message1).toString());
        // Blocks until the image has downloaded; on any IOException getBitmapFromURL returns null.
        bigPictureStyle.bigPicture(getBitmapFromURL(imageUrl));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cntxt);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification;
        notification = builder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title1).setWhen(0)
                .setAutoCancel(true)
                .
                        setContentIntent(resultPendingIntent)
                .
                        setContentTitle(title1)
                .
                        setStyle(bigPictureStyle)
                .
                        setSound(alarmSound)
                .
                        setSmallIcon(R.mipmap.ic_launcher)
                .
                        setLargeIcon(BitmapFactory.decodeResource(cntxt.getResources(), R.mipmap.ic_launcher))
                .
                        setContentText(message1)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // This local variable shadows the field, so calling this method does not prepare
        // cancelNotification.
        NotificationManager notificationManager = (NotificationManager) cntxt.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_BIG_NOTIFICATION, notification);
    }

    public void showSmallNotification(String title1, String message1, Intent intent) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            message1 = URLDecoder.decode(message1, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        cntxt,
                        ID_SMALL_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cntxt);
        Notification notification;
        notification = builder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title1).setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title1)
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(cntxt.getResources(), R.mipmap.ic_launcher))
                .setContentText(message1)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) cntxt.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification);
    }

    /**
     * Opens the URL, decodes the response body into a Bitmap and returns it. try-with-resources
     * closes the stream before finally disconnects. A malformed URL also lands in the IOException
     * branch, since MalformedURLException extends IOException, and yields null.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
