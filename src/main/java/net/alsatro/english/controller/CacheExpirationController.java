/*
 * Decides whether cached settings and video access data are stale. It compares a millisecond
 * timestamp saved in preferences with a day limit from the settings response, and can restart the
 * configuration service to refresh them.
 */
package net.alsatro.english.controller;

import android.content.Context;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.Cache;
import net.alsatro.english.service.UpdateConfigService;
import net.alsatro.english.util.PreferenceHelper;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class CacheExpirationController {

    private Context context;

    public static CacheExpirationController newInstance(final Context context) {
        return new CacheExpirationController(context);
    }

    public CacheExpirationController(final Context context) {
        this.context = context;
    }

    /**
     * Counts whole elapsed days, so a save 47 hours ago counts as 1 day; with a limit of 1 that is
     * expired, with a limit of 2 it is not.
     */
    public boolean cacheHasExpired(final DateTime lastTimeSave,
                                   final int daysCacheExpiration) {
        return Days.daysBetween(lastTimeSave, DateTime.now()).getDays()
            >= daysCacheExpiration;
    }

    public boolean cacheSettingHasExpired() {
        return cacheHasExpired(
            getLastDateSaveSetting("LAST_DATE_SETTING"),
            getDaysCacheExpirationForSetting()
        );
    }

    /**
     * Video data is timed by when the geocoder lookup last saved the user location,
     * USER_LOCATION_SAVE.
     */
    public boolean cacheVideoHasExpired() {
        return cacheHasExpired(
            getLastDateSaveSetting("USER_LOCATION_SAVE"),
            getDaysCacheExpirationForVideo()
        );
    }

    public void reloadSettings() {
        context.startService(UpdateConfigService.getCallingInten());
    }

    /**
     * Falls back to a 1-day limit when the settings carry no cache block.
     */
    private int getDaysCacheExpirationForSetting() {
        final Cache cache = AlJazeeraApplication
            .getInstance().getSettingResponse().data.cache;

            return cache != null ?
                cache.expiration.days : 1;
    }

    private int getDaysCacheExpirationForVideo() {
        final Cache cache = AlJazeeraApplication
            .getInstance().getSettingResponse().data.access.video.cache;

        return cache != null ?
            cache.expiration.days : 1;
    }

    /**
     * A missing or zero timestamp is treated as one day ago, which with the default 1-day limit
     * makes the cache count as expired.
     */
    private DateTime getLastDateSaveSetting(final String key) {
        final long timeStampLastTimeSaved = PreferenceHelper
            .getLongPreference(key, context);

        return timeStampLastTimeSaved > 0 ?
            new DateTime(timeStampLastTimeSaved)
            : DateTime.now().minusDays(1);
    }

}
