/*
 * Handles download-complete broadcasts by marking the finished download in the set of ids kept
 * through UserSession. The broadcast's id is compared with each stored entry, and a match is
 * replaced by the same text with "@#@done" appended. The set is then saved back, and the current
 * time is written under "ts" in the "temp" preferences. Any exception goes to Crashlytics instead
 * of propagating out of onReceive.
 */
package com.cylabex.acts.downloads;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cylabex.acts.UserSession;

import java.util.Iterator;
import java.util.Set;

public class DownloadBroadcastReciever extends BroadcastReceiver {
  Set<String> downloadIds;
  UserSession dataStore;

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      Bundle extras = intent.getExtras();
      // A missing extra yields 0, so the id string becomes "0".
      String downloadId = String.valueOf(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
      // The store is fetched on the first call and kept in the field for later calls on this
      // instance.
      if (dataStore == null) {
        dataStore = UserSession.getInstance(context);
      }
      downloadIds = dataStore.getDownloadIds();
      if (context != null) {
        Toast.makeText(context, "Complete", Toast.LENGTH_LONG).show();
      }
      if (downloadIds != null) {
        Iterator<String> iterator = downloadIds.iterator();
        String matchedEntry = null;
        String doneEntry = null;
        // For a broadcast id of 42, a stored "42" becomes "42@#@done"; entries that already end in
        // "@#@done" never equal a bare id, so they are left as they are.
        while (iterator.hasNext()) {
          String entry = iterator.next();
          if (entry != null && entry.equals(downloadId)) {
            matchedEntry = entry;
            doneEntry = entry + "@#@done";
          }
        }
        // When nothing matched, matchedEntry and doneEntry are both null, so this removes null and
        // adds null to the set.
        downloadIds.remove(matchedEntry);
        downloadIds.add(doneEntry);
      }
      dataStore.saveDownloadIds(downloadIds);
      if (context != null) {
        // commit writes synchronously before returning, so the timestamp is stored by the time
        // onReceive ends.
        SharedPreferences.Editor editor = context.getSharedPreferences("temp", Context.MODE_PRIVATE).edit();
        editor.putLong("ts", System.currentTimeMillis()).commit();
      }
    } catch (Exception e) {
      // Failures are only recorded, so a broadcast that fails part way can leave the set unsaved.
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
