// Stand-in for the login module's AJLoginManager: a plain sign-in with no outside service.
// login(platform, keys) emits the account that the stand-in's accounts file holds for that
// platform, or an error when the keys are missing or empty or the file has no such account.
// The accounts file (JSON, {"TWITTER": {"userId": ..., "userEmail": ..., "userName": ...,
// "photoUrl": ...}, "GOOGLE": {...}}) is found, first match wins, at: the path in the system
// property "loginmodule.accounts"; stubs/login-accounts.json under the working directory (the
// repo root when run by Maven); the classpath resource /login-accounts.json.
package net.telvavan.loginmodule;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.telvavan.loginmodule.model.AJBaseUser;
import net.telvavan.loginmodule.services.SocialPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;

public class AJLoginManager {

    public static final String ACCOUNTS_PROPERTY = "loginmodule.accounts";
    public static final String ACCOUNTS_FILE = "stubs/login-accounts.json";
    public static final String ACCOUNTS_RESOURCE = "/login-accounts.json";

    private static AJLoginManager instance;

    private AJLoginManager() {
    }

    public static synchronized AJLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new AJLoginManager();
        }
        return instance;
    }

    /**
     * Signs in on platform with the app's keys for it (Twitter: consumer key and secret; Google:
     * client id). Emits one account and completes, or errors. Runs when subscribed.
     */
    public Observable<AJBaseUser> login(final SocialPlatform platform, final String[] keys) {
        return Observable.fromCallable(new Callable<AJBaseUser>() {
            @Override
            public AJBaseUser call() throws Exception {
                if (platform == null) {
                    throw new IllegalArgumentException("No sign-in platform given");
                }
                if (keys == null || keys.length == 0) {
                    throw new IllegalArgumentException("Missing keys for " + platform + " sign-in");
                }
                for (String key : keys) {
                    if (key == null || key.trim().isEmpty()) {
                        throw new IllegalArgumentException("Missing keys for " + platform + " sign-in");
                    }
                }
                JsonObject account = readAccounts().getAsJsonObject(platform.name());
                if (account == null) {
                    throw new IllegalStateException("No " + platform + " account to sign in with");
                }
                return AJBaseUser.builder()
                        .setUserId(text(account, "userId"))
                        .setSocialPlatform(platform)
                        .setUserEmail(text(account, "userEmail"))
                        .setUserName(text(account, "userName"))
                        .setPhotoUrl(text(account, "photoUrl"))
                        .build();
            }
        });
    }

    private static String text(JsonObject account, String name) {
        return account.has(name) && !account.get(name).isJsonNull()
                ? account.get(name).getAsString() : null;
    }

    private static JsonObject readAccounts() throws IOException {
        InputStream in = null;
        String property = System.getProperty(ACCOUNTS_PROPERTY);
        if (property != null && !property.isEmpty()) {
            in = new FileInputStream(property);
        } else if (new File(ACCOUNTS_FILE).isFile()) {
            in = new FileInputStream(ACCOUNTS_FILE);
        } else {
            in = AJLoginManager.class.getResourceAsStream(ACCOUNTS_RESOURCE);
        }
        if (in == null) {
            throw new IOException("No sign-in accounts file (" + ACCOUNTS_FILE + ")");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject accounts = new Gson().fromJson(reader, JsonObject.class);
            if (accounts == null) {
                throw new IOException("Empty sign-in accounts file");
            }
            return accounts;
        } catch (JsonParseException e) {
            throw new IOException("Bad sign-in accounts file: " + e.getMessage(), e);
        }
    }
}
