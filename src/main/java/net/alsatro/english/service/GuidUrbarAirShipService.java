/*
 * Turns a push payload, carried as intent extras, into a notification or an in-app broadcast. An
 * external-url type goes straight to verifyStateApp. Other types fetch the article by its guid,
 * save it, and write its image, title and section into the same intent's extras; when there is no
 * guid or the fetch fails, those extras are filled from the payload's alert and label extras
 * instead. verifyStateApp then either broadcasts or opens the special report screen when the app
 * is in the foreground, or builds a system notification when it is not. The intent is held in a
 * field, so every helper reads and edits the extras of the latest start command.
 */
package net.alsatro.english.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import net.alsatro.english.R;
import net.alsatro.english.activity.SpecialReportActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.dao.ArticleDao;
import net.alsatro.english.notification.NotificationPushBuilder;
import net.alsatro.english.notification.PushNotificationController;
import net.alsatro.english.util.CrashReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidUrbarAirShipService extends Service {
	private static final String TAG = "GuidUrbarAirShip";
	/**
	 * Replaced on every start command, so a request still running for an earlier start reads and
	 * edits the newer intent when it completes.
	 */
	private Intent intent;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.intent = intent;
		if (isExternalUrl()) {
			verifyStateApp();
		} else {
			getArticleDetail();
		}
		// With NOT_STICKY, the system does not restart the service to deliver this payload again
		// if the process dies.
		return Service.START_NOT_STICKY;
	}

	private void getArticleDetail() {


		// A fetch needs a non-empty guid; a null or empty guid goes straight to the payload-only
		// notification.
		if (intent.getStringExtra("guid") != null && !intent.getStringExtra("guid").isEmpty()) {
			VolleyQuery query = new VolleyQuery();
			query.setPathId("id", intent.getStringExtra("guid"));
			query.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
			query.find("API_NEWS_DETAIL", new VolleyCallback() {
				@Override
				public void onInit() {
				}

				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						// showNews works on a copy reparsed from the string form; a JSON error is
						// only logged, and then no notification is shown.
						JSONObject response = new JSONObject(jsonObject.toString());
						showNews(response);

					} catch (JSONException e) {
						CrashReport.logException(e);
						Log.e("error", "updateData error JsonException");
					}
				}

				@Override
				public void onFail(String message) {
					Log.d("Fail", message);
					showEmptyNews(intent);
				}
			});
		}else{
			showEmptyNews(intent);
		}


	}

	private void showEmptyNews(Intent intent) {
		// If a read below throws, the empty default is kept.
		String imageUrl = "";
		String label = "";
		try {
			 imageUrl = intent.getStringExtra("alert");
		} catch (Exception e) {
			CrashReport.logException(e);
		}
		try {
			label = intent.getStringExtra("label");
		} catch (Exception e) {
			CrashReport.logException(e);
		}
		intent.putExtra("imageURL", imageUrl);
		intent.putExtra("title", label);
		// The label is cleared after its value has been copied into title.
		intent.putExtra("label", "");
		verifyStateApp();
	}

	private void showNews(JSONObject response) throws JSONException {
		JSONObject article = response.getJSONObject("data").getJSONObject("article");
		ArticleDao.saveArticle(this, article);
		intent.putExtra("imageURL", getImageUrlFromArticle(article));
		intent.putExtra("title", getTitleFromArticle(article));
		// The article's section fills label only when the payload's label is missing or blank; a
		// non-blank label from the payload is kept.
		if (intent.getStringExtra("label") == null) {
			intent.putExtra("label", getSectionFromArticle(article));
		} else {
			if (intent.getStringExtra("label").trim().equals("")) {
				intent.putExtra("label", getSectionFromArticle(article));
			}
		}
		verifyStateApp();
	}

	public void verifyStateApp() {
		if (AlJazeeraApplication.isAppRunningOnUI()) {
			notificationViewWithActiveApp();
		} else {
			new NotificationPushBuilder(this, intent.getExtras()).notificationViewWithInactiveApp();
		}
	}

	public String getSectionFromArticle(JSONObject article) {
		// Breaking news and special reports always show the breaking_news string. Other types use
		// the article's section and keep that string if the field is missing.
		String section = getString(R.string.breaking_news);

		if (!isBreakinNews() && !isSpecialReport()) {
			try {
				section = article.getString("section");
			} catch (JSONException e) {
				CrashReport.logException(e);
			}
		}
		return section;
	}

	public String getTitleFromArticle(JSONObject article) {
		JSONArray values;
		String title = null;
		try {
			values = article.getJSONArray("body");
			// Returns the cdata text of the first body block whose type is title, or null when no
			// block matches or the JSON is malformed.
			for (int i = 0; i < values.length(); i++) {
				JSONObject body = values.getJSONObject(i);
				if ("title".equalsIgnoreCase(body.getString("type"))) {
					title = body.getJSONObject("content").getString("#cdata-section");
					break;
				}
			}
		} catch (JSONException e) {
			CrashReport.logException(e);
		}
		return title;
	}

	public String getImageUrlFromArticle(JSONObject article) {
		String imageUrl;
		try {
			// The header type selects the image: the image url, the video thumbnail, or the first
			// gallery image's url. Any other type gives "", and any error, an empty gallery
			// included, gives null.
			String type = article.getJSONObject("header").getString("type");
			if ("image".equalsIgnoreCase(type)) {
				imageUrl = article.getJSONObject("header").getString("url");
			} else {
				if ("video".equalsIgnoreCase(type)) {
					imageUrl = article.getJSONObject("header").getString("thumbnail");
				} else {
					if ("gallery".equalsIgnoreCase(type)) {
						imageUrl = article.getJSONObject("header").getJSONArray("images").getJSONObject(0).getString("url");
					} else {
						imageUrl = "";
					}
				}
			}
		} catch (Exception e) {
			CrashReport.logException(e);
			imageUrl = null;
		}
		return imageUrl;
	}

	public void notificationViewWithActiveApp() {
		// In the foreground, a special report opens its activity directly; every other type goes
		// out as a local broadcast built by PushNotificationController.
		if (isSpecialReport()) {
			intentToSpecialReport();
		} else {
			Intent broadcast = PushNotificationController.getIntent(this, intent.getExtras());
			LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	private boolean isSpecialReport() {
		return intent.getStringExtra("type").equalsIgnoreCase("special-report");
	}

	private boolean isExternalUrl() {
		return intent.getStringExtra("type").equalsIgnoreCase("external-url");
	}

	private boolean isBreakinNews() {
		return intent.getStringExtra("type").equalsIgnoreCase("breaking-news");
	}

	private void intentToSpecialReport() {
		Intent i = new Intent(this, SpecialReportActivity.class);
		// NEW_TASK is required because a service, not an activity, is starting the activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies all extras of the stored intent, including those added by showNews or
		// showEmptyNews.
		i.putExtras(intent);
		startActivity(i);
	}

}
