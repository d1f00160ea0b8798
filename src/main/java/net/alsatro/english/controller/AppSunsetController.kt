/*
 * Schedules a repeating broadcast to AppSunsetAlarmReceiver and launches AppSunsetActivity from
 * the popup in the cached settings response. setSunsetAlarm stores the interval it scheduled, and
 * isSunsetAlarmSet compares against it, so an unchanged interval is not rescheduled.
 * loadSunsetMessage records that the dialog was shown, which later lets startup calls skip
 * optional popups.
 */
package net.alsatro.english.controller

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.os.bundleOf

import java.util.Calendar

import net.alsatro.english.activity.AppSunsetActivity
import net.alsatro.english.base.AlJazeeraApplication
import net.alsatro.english.model.responses.SettingsResponseModel
import net.alsatro.english.notification.AppSunsetAlarmReceiver
import net.alsatro.english.util.PreferenceHelper

object AppSunsetController {

    private val TAG = AppSunsetController::class.java.simpleName
    private const val INTERVAL_DAYS = "sunset-dialog-interval-days"
    private const val STARTUP_DIALOG_CALL = "sunset-dialog-startup-call"

    /**
     * True only when a stored interval exists and equals the argument; with no stored value it is
     * false.
     */
    private fun isSunsetAlarmSet(intervalDays: Long?): Boolean {
        val context = AlJazeeraApplication.getInstance()
        return if (PreferenceHelper.contains(INTERVAL_DAYS, context)) {
            PreferenceHelper.getLongPreference(INTERVAL_DAYS, context) == intervalDays
        } else false
    }

    fun setSunsetAlarm(intervalDays: Long) {
        if (isSunsetAlarmSet(intervalDays)) {
            return
        }
        val context = AlJazeeraApplication.getInstance()
        val alarmManager: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // Intent to fire when the alarm is triggered.
        val alarmIntent = Intent(context, AppSunsetAlarmReceiver::class.java)
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null, so this only finds a
        // previous alarm; it uses the same request code and intent as the one created below, so
        // the two match.
        val sender = PendingIntent.getBroadcast(
                context,
                2002, alarmIntent, PendingIntent.FLAG_NO_CREATE)
        if (sender != null) {
            Log.d(TAG, "canceling sunset Alarm")
            alarmManager?.cancel(sender)
        }
        val newSender = PendingIntent.getBroadcast(
                context,
                2002, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // For example, 3 days gives 3 × 86,400,000 = 259,200,000 ms, used both as the first delay
        // and as the period.
        val AlarmInterval = intervalDays * AlarmManager.INTERVAL_DAY
        val calendar = Calendar.getInstance()
        // First trigger after one interval, then repeat every interval.
        alarmManager?.setRepeating(AlarmManager.RTC, calendar.timeInMillis + AlarmInterval, AlarmInterval, newSender)
        Log.d(TAG, "Alarm is set")
        // Saved last, so a later call with the same interval returns early at the top.
        PreferenceHelper.saveLongPreference(INTERVAL_DAYS, intervalDays, context)
    }

    fun loadSunsetMessage(startupCall: Boolean) {
        val context = AlJazeeraApplication.getInstance().applicationContext
        try {
            val responseModel: SettingsResponseModel? = AlJazeeraApplication.getInstance().settingResponse
            val updateApp: SettingsResponseModel.UpdateApp? = responseModel ?.data ?.updateApp
            val popup: SettingsResponseModel.UpdatePopup? = updateApp ?.updatePopup
            // On startup, an optional popup is skipped once the flag exists; required popups and
            // non-startup calls still show.
            if (startupCall && popup != null && !popup.isRequired && PreferenceHelper.contains(STARTUP_DIALOG_CALL, context)) {
                return
            }
            if (popup != null) {
                val intent = Intent(context, AppSunsetActivity::class.java).apply {
                    putExtras(bundleOf("type" to popup.type))
                    putExtras(bundleOf("date" to popup.expectedDate))
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                // Set after every launch, whatever the popup type.
                PreferenceHelper.saveBooleanPreference(STARTUP_DIALOG_CALL, true, context)
            }
        } catch (ex: Exception) {
            // Failures while reading settings or starting the activity are logged and not
            // rethrown.
            Log.e(TAG, ex.toString())
        }
    }
}
