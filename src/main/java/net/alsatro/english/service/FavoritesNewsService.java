/*
 * Fetches the user's saved articles from Amazon SimpleDB and caches them on the device.
 * onHandleIntent hands a callback to the SimpleDB helper. On success, saveNews stores the item
 * count in preferences, serializes the list to internal storage and broadcasts operation "show" on
 * "user_message". Both outcomes end with stopSelf.
 */
package net.alsatro.english.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.services.simpledb.model.Item;

import java.io.IOException;
import java.util.List;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.service.simpledb.SimpleDBCallback;
import net.alsatro.english.service.simpledb.SimpleDBQuery;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.InternalStorage;
import net.alsatro.english.util.PreferenceHelper;

public class FavoritesNewsService extends IntentService {

	private static final String TAG = WatchService.class.getSimpleName();

	public FavoritesNewsService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AmazonSimpleDBHelper.getInstance().getUserArticles(AlJazeeraApplication.getInstance(), new SimpleDBQuery(new SimpleDBCallback() {
			@Override
			public void onSuccess(List<Item> data) {
				saveNews(data);
			}

			@Override
			public void onFail(List<Item> error) {
				// The items passed with the failure are ignored; nothing is stored or broadcast.
				stopSelf();
			}
		}));

	}

	private void saveNews(List<Item> data) {
		// A null list skips storing and broadcasting, but the service still stops.
		if (data != null) {
			PreferenceHelper.saveIntegerPreference("USER_TOPICS_NUMBER",data.size(), this);
			// A write failure is only logged, so the broadcast below is still sent even when
			// nothing was cached.
			writeObject(data);
			intentToBrodCastReceiver();
		}
		stopSelf();
	}

	private void writeObject(List<Item> data) {
		try {
			InternalStorage.writeObject(this,"APP_USER_FAVORITES_ARTICLE", data);
		} catch (IOException e) {
			CrashReport.logException(e);
		}
	}

	private void intentToBrodCastReceiver() {
		Intent intent = new Intent("user_message");
		intent.putExtra("operation", "show");
		AlJazeeraApplication.getInstance().sendBroadCast(LocalBroadcastManager.getInstance(this), intent);
	}

}
