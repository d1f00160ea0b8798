/*
 * Downloads the program schedule and stores it in the local database. onHandleIntent calls
 * loadSchedule with a new query and a new task. loadSchedule adds the API key and requests
 * API_SCHEDULE_NEWS; on success it hands the response string to ScheduleResponseTask, whose
 * doInBackground saves it through ProgramDao.
 */
package net.alsatro.english.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.dao.ProgramDao;
import net.alsatro.english.util.CrashReport;

import org.json.JSONObject;

public class ScheduleService extends IntentService {

	private static final String TAG = ScheduleService.class.getSimpleName();

	public ScheduleService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		loadSchedule(new VolleyQuery(), new ScheduleResponseTask());
	}

	public boolean loadSchedule(VolleyQuery query, final ScheduleResponseTask scheduleResponseTask) {
		query.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
		query.find("API_SCHEDULE_NEWS", new VolleyCallback() {
			@Override
			public void onInit() {

			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.i("Schedule Json", "Done!");
					// An AsyncTask can execute only once, so a second execute on the same instance
					// throws; that exception is only logged here.
					scheduleResponseTask.execute(response.toString());
					Log.i("ScheduleService", "Done!");
				} catch (Exception e) {
					CrashReport.logException(e);
				}
			}

			@Override
			public void onFail(String message) {
				// A failure is only logged, and nothing is saved.
				Log.i(TAG, message);
			}
		});
		// Returns true without waiting for the response, so the value says nothing about success.
		return true;
	}

	public class ScheduleResponseTask extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// params[0] is the response JSON string. The count from saveAllProgrammes is passed to
			// onPostExecute, which does nothing with it.
			return ProgramDao.saveAllProgrammes(params[0], getBaseContext());
		}

		@Override
		protected void onPostExecute(Integer nSaved) {

		}
	}
}
