/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is saved to preferences, and each
 * incoming data message is parsed, filtered by login state and then shown. onMessageReceived reads
 * the JSON held under the "notification" data key, picks a random ID and hands the JSON to
 * checkForAppVisibility. checkForAppVisibility may store the current balance, then either sends a
 * local broadcast to a visible activity or calls sendNotification to post a system notification.
 * The NOTIFICATION_ID field is shared state: it must be set before sendNotification runs, because
 * both the notification and its PendingIntent request code read it.
 */
package com.app.ezeepay.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Reassigned for every data message in onMessageReceived and read later in the same call
     * chain. Two messages arriving close together on one service instance share this single field.
     */
    public int NOTIFICATION_ID ;
    private PrefrenceUtil mPrefrenceInstance;


    /**
     * The same ID is used to create the channel and to build the notification on Android O and
     * later; the two must match or the notification is not shown there.
     */
    String channelId = "channel-id";
    String channelName = "Ezipay";
    private NotificationChannel mChannel;
    private NotificationManager notificationManager;


    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }


    /**
     * Stores the token under "prefFcmToken", replacing any earlier token.
     */
    private void sendRegistrationToServer(String token) {
        PrefrenceUtil.getInstance(this).writeString("prefFcmToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Lg.d(TAG, "From: " + remoteMessage.getData());
        JSONObject jsonObject;
        mPrefrenceInstance = PrefrenceUtil.getInstance(this);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                // Defaults to false, so a device with no stored login state is treated as logged
                // out.
                boolean isLoggedIn = mPrefrenceInstance.getBoolean("prefIsLogin", false);
                PrefrenceUtil.getInstance(this).getInt("prefUserId", 0);

                // Any exception while reading or parsing this entry lands in the catch below, and
                // the message is dropped without a notification.
                jsonObject = new JSONObject(remoteMessage.getData().get("notification"));


                // Each notification gets its own random ID, which is also the PendingIntent request
                // code, so a new one does not replace the one already shown.
                NOTIFICATION_ID = new Random().nextInt();

                Lg.d(TAG, "notification" + jsonObject.toString());

                // getInt throws if "pushType" is missing or not numeric, which also drops the
                // message.
                int pushType = jsonObject.getInt("pushType");

                // Logged-out users only receive push type 10
                if (!isLoggedIn) {
                    if (pushType == 10) {
                        checkForAppVisibility(jsonObject);
                    }
                } else if (isLoggedIn) {
                    checkForAppVisibility(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload is only logged here; display happens solely through the data
            // payload above.
            Lg.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    private void checkForAppVisibility(JSONObject jsonObject) {
        try {
            String msg;
            // The push type is read again from the same JSON because only the object is passed in.
            int pushType = jsonObject.getInt("pushType");


            // Balance is stored only for push types other than 2, 4, 9 and 10. For those other
            // types getString throws if "CurrentBalance" is absent, and the catch then skips both
            // the broadcast and the notification.
            if (pushType != 9
                    && pushType != 2
                    && pushType != 4
                    && pushType != 10
            )
                if (!jsonObject.getString("CurrentBalance").isEmpty()) {
                    PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance", jsonObject.getString("CurrentBalance"));
                }

            // When a registered activity reports itself visible, no tray notification is posted.
            // For example, pushType 1 arriving in the foreground becomes a "pushReceiverFilter"
            // broadcast carrying the alert text and the type, and the activity decides how to show
            // it.
            if (Application.getInstance().getActivity() != null && Application.getInstance().getActivity().isActivityVisible()) {
                Lg.d(TAG, "isLogin2");
                msg = jsonObject.getString("alert");
                Intent pushNotification = new Intent("pushReceiverFilter");
                pushNotification.putExtra("keyPushMsg", msg);
                pushNotification.putExtra("keyPushType", pushType);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            } else {
                sendNotification(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(JSONObject jsonObject) {
        Lg.d(TAG, "isLogin3" + jsonObject);
        try {
            Intent intent = null;
            String msg = jsonObject.getString("alert");
            final int pushType = jsonObject.getInt("pushType");

            // Maps the push type to the screen the tap opens: 1 and 3 open history on tab 2, 4 on
            // tab 0, 8 on tab 1; 10 opens the splash screen; 0, 2, 5, 6, 7 and 9 open home. No
            // other value sets an intent.
            switch (pushType) {
                case 0:
                    intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    break;
                case 1:
                    intent = new Intent(MyFirebaseMessagingService.this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", 2);
                    break;
                case 2:
                    intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    break;
                case 3:
                    intent = new Intent(MyFirebaseMessagingService.this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", 2);
                    break;
                case 4:
                    intent = new Intent(MyFirebaseMessagingService.this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", 0);
                    break;
                case 5:
                    intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    break;
                case 6:
                    intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    break;
                case 7:
                    intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    break;
                case 8:
                    intent = new Intent(MyFirebaseMessagingService.this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", 1);
                    break;
                case 9:
                    intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    break;
                case 10:
                    intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
                    break;
            }

            // Depends on NOTIFICATION_ID having already been set for this message in
            // onMessageReceived.
            PendingIntent pendingIntent = getPendingIntentWithStackBuilder(intent, pushType);

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap largeIcon = BitmapFactory.decodeResource(MyFirebaseMessagingService.this.getResources(), R.drawable.app_icon);


            // Android O and later require a channel. Creating a channel whose ID already exists
            // does not reset user changes to it, so creating it on every notification is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(msg)
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent);

                // Set Notification Color
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));


                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(NOTIFICATION_ID /* ID of notification */, notificationBuilder.build());

            }
            // This branch covers API 21 to 25 with the compat builder and no channel. Below API 21
            // neither branch runs, so no notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 26) {
                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(msg)
                        .setStyle(bigText)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent);

                // Set Notification Color
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));


                notificationManager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(Context.NOTIFICATION_SERVICE);

                // The second branch guards against a null manager, which the O branch does not.
                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build()); /*Notification ID*/
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only the target intent is added, with no parent stack, so the PendingIntent starts that
     * single activity at the root of a new task. The request code is the random NOTIFICATION_ID,
     * so FLAG_UPDATE_CURRENT only refreshes extras on a PendingIntent with the same code.
     */
    private PendingIntent getPendingIntentWithStackBuilder(Intent intent, int pushType) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyFirebaseMessagingService.this);

        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        NOTIFICATION_ID,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        return resultPendingIntent;
    }
}
