/*
 * Turns Firebase Cloud Messaging payloads into stored records and system notifications.
 * onMessageReceived copies the payload's item id, image URL and channel into fields, saves a
 * NotificationEntity with Room, then picks a target screen from the "type" value. showNotification
 * and showDeepLinkNotification read those shared fields for the request code, the notification id,
 * the big picture and the channel, so the fields must be set before either is called. A
 * notification payload with a body also produces a separate "News" notification. New tokens are
 * handed to AppUtils.saveFcmToken.
 */
package com.cylabex.acts.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.room.Room;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppController;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.NotificationDatabase;
import com.cylabex.acts.data.NotificationEntity;
import com.cylabex.acts.data.callbacks.FeedCallback;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.inbox.ActivityInbox;
import com.cylabex.acts.leaderboard.ActivityLeaderBoard;
import com.cylabex.acts.modules.remote.ActivityCommonModules;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;
import com.cylabex.acts.network.model.RequestError;
import com.cylabex.acts.notification.ActivityNotification;
import com.cylabex.acts.products.ActivityInAppProducts;
import com.cylabex.acts.queryform.ActivityAskQuery;
import com.cylabex.acts.sectiondetails.ActivitySectionDetails;
import com.cylabex.acts.subjects.ActivitySubjects;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FCMService extends FirebaseMessagingService {
  /**
   * Parsed with Integer.parseInt as both the PendingIntent request code and the notification id,
   * so it must hold digits; an empty value is turned into "0" before parsing.
   */
  private String itemId = "0";
  /**
   * Starts as the ITA channel and is overwritten by each data message; a message without a data
   * payload keeps whatever value the last message left.
   */
  private String channelId = "com.cylabex.acts.fcm.ITA";
  /**
   * A non-empty value makes the notification builders download the image and show it in
   * big-picture style.
   */
  private String imageUrl;
  /**
   * Built from the AppController instance rather than the service, so it exists as soon as the
   * service object does.
   */
  private UserSession session;

  public FCMService() {
    session = new UserSession(AppController.getInstance());
  }

  /**
   * Fetches the URL over HttpURLConnection and decodes the body on the calling thread.
   * Try-with-resources closes the stream before the finally block disconnects. An IOException is
   * printed and null is returned; an undecodable body also yields null from BitmapFactory.
   */
  public static Bitmap downloadBitmap(String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setDoInput(true);
      connection.connect();
      try (InputStream input = connection.getInputStream()) {
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        return bitmap;
      } finally {
        connection.disconnect();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Posts a notification that opens resultIntent, but only while the "notify_me" preference is
   * true, which is its default when unset. Share intents are wrapped in a chooser; for any other
   * intent, MainActivity is placed under the target so that back from the target returns home.
   * FLAG_UPDATE_CURRENT and the itemId request code mean that a later message with the same id
   * refreshes the existing PendingIntent's extras and replaces the shown notification.
   */
  private void showNotification(String title, String body, Intent resultIntent) {
    SharedPreferences preferences = getSharedPreferences("act_pref", Context.MODE_PRIVATE);
    if (preferences.getBoolean("notify_me", true)) {
      if(itemId.equals("")) {
        itemId = "0";
      }
      TaskStackBuilder builder = TaskStackBuilder.create(this);
      Intent launchIntent = getApplication().getPackageManager().getLaunchIntentForPackage(getPackageName());
      builder.addNextIntent(launchIntent);
      builder.addNextIntent(resultIntent);
      PendingIntent resultPendingIntent = null;
      // Type 20 builds an ACTION_SEND intent, and this branch routes it through a chooser.
      if (resultIntent.getAction() != null && resultIntent.getAction().equals(Intent.ACTION_SEND)) {
        // Create Pending Intents.
        resultPendingIntent = PendingIntent.getActivity(
            getApplicationContext(),
            Integer.parseInt(itemId),
            Intent.createChooser(resultIntent, "share..."),
            PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        Log.d("FCMService", "sendNotification: "+ builder.getIntentCount());
        Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activities start in array order, so homeIntent sits at the bottom of the task and
        // resultIntent on top.
        resultPendingIntent =
            PendingIntent.getActivities(
                getApplicationContext(), Integer.parseInt(itemId), new Intent[] { homeIntent, resultIntent }, PendingIntent.FLAG_UPDATE_CURRENT);
      }
      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder notificationBuilder;
      // setStyle is called twice on this chain; the builder keeps one style, so the
      // BigPictureStyle replaces the BigTextStyle and the body becomes the summary text.
      if (imageUrl != null && !imageUrl.equals("")) {
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.gcm_logo)
            .setColor(getApplication().getResources().getColor(R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.mipmap.ic_launcher))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(resultPendingIntent)
            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(imageUrl)).setSummaryText(body));
      } else {
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.gcm_logo)
            .setColor(getApplication().getResources().getColor(R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.mipmap.ic_launcher))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(resultPendingIntent);
      }

      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // With itemId "42", the notification id is 42, and any notification already shown with id 42
      // is replaced.
      notificationManager.notify(Integer.parseInt(itemId), notificationBuilder.build());
    }
  }

  /**
   * Same gating and appearance as showNotification, but the caller supplies the back stack, so
   * tapping it opens only the stack's intents with no MainActivity beneath them.
   */
  private void showDeepLinkNotification(String title, String body, TaskStackBuilder builder) {
    SharedPreferences preferences = getSharedPreferences("act_pref", Context.MODE_PRIVATE);
    if (preferences.getBoolean("notify_me", true)) {
      if(itemId.equals("")) {
        itemId = "0";
      }
      PendingIntent resultPendingIntent = builder.getPendingIntent(Integer.parseInt(itemId),
          PendingIntent.FLAG_UPDATE_CURRENT);
      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder notificationBuilder = null;
      if (imageUrl != null && !imageUrl.equals("")) {
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.gcm_logo)
            .setColor(getApplication().getResources().getColor(R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.mipmap.ic_launcher))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(resultPendingIntent)
            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(imageUrl)).setSummaryText(body));
      } else {
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.gcm_logo)
            .setColor(getApplication().getResources().getColor(R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.mipmap.ic_launcher))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)
            .setContentIntent(resultPendingIntent);
      }

      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(Integer.parseInt(itemId), notificationBuilder.build());
    }
  }

  /**
   * Shown for notification payloads regardless of the "notify_me" preference. It always uses
   * request code 0 and notification id 0, so it replaces a data notification whose itemId was "0"
   * or empty, and the reverse. FLAG_ONE_SHOT lets the PendingIntent fire only once.
   */
  private void showNewsNotification(String messageBody) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
        PendingIntent.FLAG_ONE_SHOT);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle("News")
        .setContentText(messageBody)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(0, notificationBuilder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    Log.d("FCMService", "Message Received: " + remoteMessage.getMessageId());
    if (remoteMessage.getData().size() > 0) {
      Log.d("FCMService", "Message data payload: " + remoteMessage.getData());
    }
    if (remoteMessage.getNotification() != null) {
      Log.d("FCMService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }
    try {
      // Data messages carry all routing fields; a message with only a notification part skips
      // straight to the News handling below.
      if (remoteMessage.getData().size() > 0 && remoteMessage.getData() != null) {
        Map<String, String> data = remoteMessage.getData();
        String type = data.get("type");
        String title = data.get("post_title");
        String message = data.get("post_msg");
        String moduleLink = data.get("link");
        String moduleName = data.get("module_name");
        // data.get returns null when the key is absent, and later parsing and the empty-string
        // checks expect a value here.
        itemId = data.get("mod_item_id");
        imageUrl = data.get("img");
        // A missing channel_id and unknown values fall back to the ITA channel.
        String channelIdIndex = data.get("channel_id");
        // Example: channel_id "3" selects the alert channel, while "7" or a missing key selects
        // ITA.
        switch (channelIdIndex == null ? "" : channelIdIndex) {
          case "1":
            channelId = "com.cylabex.acts.fcm.notifications";
            break;
          case "2":
            channelId = "com.cylabex.acts.fcm.ITA";
            break;
          case "3":
            channelId = "com.cylabex.acts.fcm.alert";
            break;
          case "4":
            channelId = "com.cylabex.acts.fcm.section_of_the_day";
            break;
          case "5":
            channelId = "com.cylabex.acts.fcm.misc";
            break;
          default:
            channelId = "com.cylabex.acts.fcm.ITA";
            break;
        }
        NotificationEntity entity = new NotificationEntity();
        entity.setType(type);
        entity.setTitle(title);
        entity.setMessage(message);
        entity.setLink(moduleLink);
        entity.setItemId(itemId);
        entity.setModuleName(moduleName);
        entity.setImageUrl(imageUrl);
        // A database is opened and closed for each message, and main-thread queries are allowed so
        // the insert can run directly on this thread. The row is saved before routing, so it
        // exists even if the notification step throws.
        NotificationDatabase db = Room.databaseBuilder(getApplicationContext(), NotificationDatabase.class, "Notification").allowMainThreadQueries().build();
        db.notificationDao().insert(entity);
        db.close();
        // A missing type makes this switch throw, which the catch below records. A type with no
        // case here only gets the stored row.
        switch (type) {
          case "1":
            //simple notification
            if (itemId != null && !itemId.equals("")) {
              FeedItem item = new FeedItem();
              item.setTitle(message);
              item.setModuleName(moduleName);
              // A non-numeric id throws NumberFormatException here, and no notification is shown.
              item.setId(Long.parseLong(itemId));
              if (moduleLink != null && !moduleLink.equals("")) {
                item.setLink(moduleLink);
              } else {
                item.setLink(null);
              }
              Intent intent = ActivityDetailsModule.createIntent(this, item, moduleName);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              showNotification(title, message, intent);
            } else if (moduleLink != null && !moduleLink.equals("")) {
              // These three spellings of the GST landing page open the app's launch screen instead
              // of a detail or browser view.
              if (!moduleLink.equals("https://www.accountsforum.example/gst/")
                  && !moduleLink.equals("https://www.accountsforum.example/gst")
                  && !moduleLink.equals("www.accountsforum.example/gst")) {
                // Links on the forum domain open inside the detail screen; any other link is sent
                // out as ACTION_VIEW with no app screen beneath it.
                if (moduleLink.contains("accountsforum.example")) {
                  FeedItem item = new FeedItem();
                  item.setTitle(message);
                  item.setModuleName(moduleName);
                  item.setLink(moduleLink);
                  item.setCategoryId(0);
                  Intent intent = ActivityDetailsModule.createIntent(this, item, moduleName);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  showNotification(title, message, intent);
                } else {
                  Intent targetIntent = new Intent();
                  targetIntent.setAction(Intent.ACTION_VIEW);
                  targetIntent.setData(Uri.parse(moduleLink));
                  TaskStackBuilder builder = TaskStackBuilder.create(this);
                  builder.addNextIntent(targetIntent);
                  showDeepLinkNotification(title, message, builder);
                }
              } else {
                showNotification(title, message, AppController.getInstance().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName()));
              }
            } else {
              showNotification(title, message, getPackageManager().getLaunchIntentForPackage(getPackageName()));
            }
            break;
          case "2":
            // The notification is posted from the fetch callback, so showNotification reads
            // itemId, imageUrl and channelId as they are when the callback runs, which may come
            // from a later message.
            ProfileService service = BillingProvider.getProfileService(AppController.getInstance());
            HashMap<String, String> params = new HashMap<>();
            params.put("module_name", "Notifications".toLowerCase());
            params.put("member_id", session.getMemberId());
            params.put("url", "https://www.legalforum.example/api/common/get_notification.asp");
            service.fetchFeed(params, new FeedCallback() {
              @Override
              public void onEntry(FeedEntry entry) {
              }

              @Override
              public void onError(RequestError error) {
                // A failed fetch is only logged, so no notification appears for this type.
                Log.d("FCMService", "onError: " + error.getMessage());
              }

              @Override
              public void onSuccess(ArrayList results) {
                // The unread count is set to the size of the fetched list, for example 5 items
                // give an unread count of 5.
                session.setUnreadCount(results.size());
                Intent intent = ActivityNotification.createIntent(getApplicationContext());
                showNotification("New notification", "Tap to view notifications", intent);
              }
            });
            break;
          case "3":
            //Legal Question
            Intent targetIntent = ActivityCommonModules.newIntentForModule(getApplicationContext(), "forum");
            showNotification(title, message, targetIntent);
            break;
          case "4":
            //news
            targetIntent = ActivityCommonModules.newIntentForModule(getApplicationContext(), "news");
            showNotification(title, message, targetIntent);
            break;
          case "5":
            //Articles
            targetIntent = ActivityCommonModules.newIntentForModule(getApplicationContext(), "articles");
            showNotification(title, message, targetIntent);
            break;
          case "6":
            //Ask Query
            targetIntent = ActivityAskQuery.createIntent(getApplicationContext());
            showNotification(title, message, targetIntent);
            break;
          case "7":
            //Subcategory list details
            ContentItem section = new ContentItem();
            // The item id must parse as an int because it becomes the section id.
            section.setId(Integer.parseInt(itemId));
            targetIntent = ActivitySectionDetails.createIntent(getApplicationContext(), section);
            showNotification(title, message, targetIntent);
            break;
          case "8":
            //Details page
            FeedItem item = new FeedItem();
            item.setModuleName(moduleName);
            item.setLink(moduleLink);
            item.setCategoryId(0);
            item.setSectionVisible(false);
            // Ads stay on only for links on the www forum domain; moduleLink must be non-null
            // because contains is called on it.
            if (!moduleLink.contains("www.accountsforum.example")) {
              item.setAdEnabled(false);
            }
            targetIntent = ActivityDetailsModule.createIntent(this, item, moduleName);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showNotification(title, message, targetIntent);
            break;
          case "9":
            targetIntent = new Intent();
            targetIntent.setAction(Intent.ACTION_VIEW);
            targetIntent.setData(Uri.parse(moduleLink));
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addNextIntent(targetIntent);
            showDeepLinkNotification(title, message, builder);
            break;
          case "10":
            targetIntent = AppController.getInstance().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            showNotification(title, message, targetIntent);
            break;
          case "11":
            // The title carries the setting: parseBoolean gives true only for "true" in any letter
            // case, and every other value, including null, gives false. No notification is shown.
            boolean isOn = Boolean.parseBoolean(title);
            session = new UserSession(AppController.getInstance());
            session.setNotificationsEnabled(isOn);
            break;
          case "12":
            //mutliple notifications
            HashMap<String, String> tabs = new HashMap<>();
            // All four tabs point at the same feed URL and differ only by their key.
            tabs.put("notice_circulars", "https://www.legalforum.example/api/common/master_feed.asp");
            tabs.put("igst", "https://www.legalforum.example/api/common/master_feed.asp");
            tabs.put("utgst", "https://www.legalforum.example/api/common/master_feed.asp");
            tabs.put("sgst", "https://www.legalforum.example/api/common/master_feed.asp");
            Intent intent = ActivityNotification.createTabsIntent(getApplicationContext(), tabs, title);
            showNotification(title, message, intent);
            break;
          case "13":
            Intent chatScreenIntent = ActivityInbox.newIntent(this);
            showNotification(title, message, chatScreenIntent);
            // Besides the notification, this local broadcast carries the item id to any in-app
            // receiver that is registered for the action.
            Intent intent1 = new Intent("com.cylabex.acts.PM_RECIEVED");
            intent1.putExtra("notification_id", itemId);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            break;
          case "14":
            //control center
            item = new FeedItem();
            item.setModuleName(getApplication().getResources().getString(R.string.str_control_center));
            item.setLink("https://www.legalforum.example/user_controlcenter.asp");
            intent = ActivityDetailsModule.createIntent(this, item, item.getModuleName());
            showNotification(title, message, intent);
            break;
          case "15":
            //user bookmarks
            item = new FeedItem();
            item.setLink("https://www.legalforum.example/api/common/bookmark_get_data.asp");
            item.setModuleName("Bookmark");
            item.setAdEnabled(false);
            item.setSectionVisible(false);
            intent = ActivityDetailsModule.createIntent(this, item, "Bookmark");
            showNotification(title, message, intent);
            break;
          // Type 16 does nothing beyond the stored row.
          case "16":
            break;
          case "17":
            //subject open
            if (session.getUserGroup() != null) {
              // Example: itemId "15" shows the notification only for user group "15"; an empty
              // itemId shows it for group "15" or "16"; every other pairing shows nothing.
              if ((itemId.equals("15") && session.getUserGroup().equals("15"))
                  || (itemId.equals("16") && session.getUserGroup().equals("16"))
                  || (itemId.equals("") && (session.getUserGroup().equals("15") || session.getUserGroup().equals("16")))
                 ) {
                Intent chapterScreenIntent = ActivitySubjects.newIntent(this);
                showNotification(title, message, chapterScreenIntent);
              }
            }
            break;
          case "19":
            //results
            targetIntent = ActivityLeaderBoard.newIntent(this,
                "Leaderboard", "");
            showNotification(title, message, targetIntent);
            break;
          case "20":
            // The shared text is the title, a newline, then the link; showNotification sees
            // ACTION_SEND and opens a chooser.
            String shareBody = title + "\n" + moduleLink;
            targetIntent = new Intent();
            targetIntent.setAction(Intent.ACTION_SEND);
            targetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            targetIntent.setType("text/plain");
            showNotification(title, message, targetIntent);
            break;
          case "21":
            // Logs the user out without posting a notification.
            if (session != null) {
              session.logout(getApplicationContext());
            }
            break;
          case "22":
            targetIntent = ActivityInAppProducts.newIntent(this);
            showNotification(title, message, targetIntent);
            break;
        }
      }
      // This runs after the data handling, so a message with both parts can post two
      // notifications.
      if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
        showNewsNotification(remoteMessage.getNotification().getBody());
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override
  public void onNewToken(String s) {
    // The log records only that a token arrived, not the token's value.
    Log.e("NEW_TOKEN", "New token received");
    AppUtils.saveFcmToken(s);
    super.onNewToken(s);
  }
}
