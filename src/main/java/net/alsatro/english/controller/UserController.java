/*
 * Stores a User in preferences as a JSON string under USER_INFORMATION and reads it back with
 * Gson, plus a helper that takes the first space-separated word of a nickname.
 */
package net.alsatro.english.controller;

import android.content.Context;

import com.google.gson.Gson;

import net.alsatro.english.model.User;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController {

    /**
     * Splits on a single space, so "First Last" gives "First", a nickname without spaces is
     * returned whole, and a leading space gives an empty string.
     */
    public static String getUserFirstName(String nickname) {
        return nickname.split(" ")[0];
    }

    public static void setUserInformation(Context context, User user) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so any null fields are simply absent from
            // the stored JSON.
            jsonObject.put("nickname", user.nickname);
            jsonObject.put("UID", user.UID);
            jsonObject.put("email", user.email);
            jsonObject.put("photoURL", user.photoURL);
            jsonObject.put("thumbnailURL", user.thumbnailURL);
            jsonObject.put("password", user.password);
            PreferenceHelper.saveStringPreference("USER_INFORMATION",
                    jsonObject.toString(), context);
        } catch (Exception e) {
            CrashReport.logException(e);
            e.printStackTrace();
        }
    }

    public static User getUserPreference(Context context) {
        final String jsonStr = PreferenceHelper.getStringPreference("USER_INFORMATION", context);
        User user = new User();
        // A missing or empty preference, or text that fails JSON parsing, yields a new blank User
        // rather than null.
        if (jsonStr != null && jsonStr.length() > 0) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(jsonStr);
                Gson gson = new Gson();
                user = gson.fromJson(jObject.toString(), User.class);
            } catch (JSONException e) {
                CrashReport.logException(e);
                e.printStackTrace();
            }
        }
        return user;
    }
}
