/*
 * Stores and reads a user's favorite articles in Amazon SimpleDB. One lazily built client is kept
 * in a static field and shared across all helper instances; its key and secret come from the saved
 * app settings, and its region depends on the language edition. The write, delete and read helpers
 * build a request or select expression against an edition-specific domain. They then set the
 * method on a SimpleDBQuery or SimpleDBQueryString task before calling execute, so results arrive
 * through that task's callback. Static helpers turn returned Items into FavoritesNews objects,
 * guid lists or membership checks by reading attributes by name.
 */
package net.alsatro.english.service.simpledb;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.simpledb.AmazonSimpleDB;
import com.amazonaws.services.simpledb.AmazonSimpleDBClient;
import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.DeleteAttributesRequest;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.ReplaceableAttribute;

import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.model.User;
import net.alsatro.english.model.contract.UserNewsContract;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.Utils;

public class AmazonSimpleDBHelper {

    /**
     * Created on the first getInstance call.
     */
    private static AmazonSimpleDBHelper instance;
    /**
     * Static, so every helper instance, including ones built with new, shares this one client once
     * it exists.
     */
    private static AmazonSimpleDB sdb;

    public static AmazonSimpleDBHelper getInstance() {
        if (instance == null) {
            instance = new AmazonSimpleDBHelper();
        }
        return instance;
    }

    private Region getRegion() {
        // US_EAST_1 is the fallback for any edition not matched below. Balkans and Arabic both map
        // to EU_WEST_1.
        Region mRegion = Region.getRegion(Regions.US_EAST_1);
        if (LenguageController.isVersionBalkans()) {
            mRegion = Region.getRegion(Regions.EU_WEST_1);
        } else if (LenguageController.isVersionArabic()) {
            mRegion = Region.getRegion(Regions.EU_WEST_1);
        } else if (LenguageController.isVersionEnglish()) {
            mRegion = Region.getRegion(Regions.US_EAST_1);
        }
        return mRegion;
    }

    private AmazonSimpleDB initCredentials(String key, String secret) {
        // The client is built only once, so the key, secret and region passed on later calls are
        // ignored while sdb is non-null.
        if (sdb == null) {
            BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
            sdb = new AmazonSimpleDBClient(credentials);
            sdb.setRegion(getRegion());
        }
        return sdb;
    }

    public AmazonSimpleDB getSimpleDB() {
        try {
            // Any exception while reading the settings chain, such as a null section raising a
            // NullPointerException, is logged, and the client already held (possibly null) is
            // returned.
            SettingsResponseModel settingModel = Utils.getSettingPreferences(AlJazeeraApplication.getInstance());
            sdb = initCredentials(settingModel.data.services.simpleDB.appKey, settingModel.data.services.simpleDB.appSecret);
        } catch (Exception e) {
            CrashReport.logException(e);
            e.printStackTrace();
        }
        return sdb;
    }

    public static String setThumbnailUrl(String email) {
        // The avatar address is keyed by the MD5 hash of the email; the photo variant below also
        // requests a 240 size.
        return "http://www.gravatar.com/avatar/" + Utils.encryptMD5(email) + "?d=mm";
    }

    public static String setPhotoUrl(String email) {
        return "http://www.gravatar.com/avatar/" + Utils.encryptMD5(email)
                + "?s=240&d=mm";
    }

    public void deleteFavoritesCollections(FavoritesNews favoritesNews, SimpleDBQuery db) {
        // The item name is the MD5 of the article guid followed by the user's UID, the same name
        // registerFavoritesCollections writes, so the delete hits exactly that stored favorite.
        // Passing null attributes asks SimpleDB to remove the whole item.
        String md5 = Utils.encryptMD5(favoritesNews.guid) + favoritesNews.UID;
        DeleteAttributesRequest deleteAttributesRequest = new DeleteAttributesRequest(
                getDomian(), md5, null);
        // The method must be set before execute because the task branches on it in the background.
        // The outcome comes only through the task's callback.
        db.setMethod(SimpleDBQuery.METHOD.DELETE);
        db.delete(deleteAttributesRequest);
        db.execute();
    }

    private String getDomian() {
        // The Balkans edition uses its own domain; every other edition shares the default one.
        String domain = AmazonSimpleDBDomian.AWS_USERS_NEWS;
        if (LenguageController.isVersionBalkans()) {
            domain = AmazonSimpleDBDomian.AWS_USERS_NEWS_BALKANS;
        }
        return domain;
    }

    private String getQuery(Context context) {
        // Matches rows saved under either the UID or the email hash; for example, UID u1 and hash
        // h give userUID in ('u1','h'). SimpleDB needs the sort attribute in a predicate, hence
        // the timestamp condition.
        return String
                .format("SELECT * FROM `%s` WHERE userUID in ('%s','%s') AND timestamp is not null order by timestamp DESC",
                        getDomian(),
                        getUserUID(context), getUserMD5(context));
    }

    private String getCountQuery(Context context) {
        return String.format(
                "SELECT count(*) FROM `%s` WHERE userUID in ('%s','%s')",
                getDomian(),
                getUserUID(context), getUserMD5(context));
    }

    public void getCountFavorites(Context context,
                                  SimpleDBQueryString db) {
        // This task type takes its method constant from SimpleDBResquest.METHOD, not
        // SimpleDBQuery.METHOD.
        db.setMethod(SimpleDBResquest.METHOD.GET);
        db.setQuery(getCountQuery(context));
        db.execute();
    }

    public void getUserArticles(Context context, SimpleDBQuery db) {
        db.setQuery(getQuery(context));
        db.setMethod(SimpleDBQuery.METHOD.GET);
        db.execute();
    }

    private String getUserUID(Context cx) {
        return UserController.getUserPreference(cx).UID;
    }

    private String getUserMD5(Context cx) {
        User mUserPreference = UserController
                .getUserPreference(cx);
        // With no saved user or email this returns an empty string, so the second value in the
        // query's in list becomes ''.
        if (mUserPreference != null && mUserPreference.email != null) {
            return Utils.encryptMD5(mUserPreference.email);
        }
        return "";
    }

    public void registerFavoritesCollections(FavoritesNews favoritesNews,
                                             SimpleDBQuery db) {
        String md5 = Utils.encryptMD5(favoritesNews.guid) + favoritesNews.UID;
        // The item name is built exactly as in deleteFavoritesCollections, so a later delete finds
        // this entry.
        PutAttributesRequest mSetCollectionAttributes = new PutAttributesRequest(
                getDomian(), md5,
                favoritesNews.getUserReplaceAtributtes());
        db.setMethod(SimpleDBQuery.METHOD.PUT);
        db.save(mSetCollectionAttributes);
        db.execute();
    }

    public static ReplaceableAttribute getReplaceable(String key,
                                                      String value, Boolean replace) {
        // With replace true, SimpleDB overwrites the attribute's existing values instead of adding
        // another value.
        return new ReplaceableAttribute(key, value, replace);
    }

    public static ArrayList<FavoritesNews> getUserList(
            List<Item> pItems) {
        ArrayList<FavoritesNews> users = new ArrayList<>();
        // A null item list yields an empty list. A missing collection attribute reads as "", which
        // makes Integer.parseInt throw a NumberFormatException.
        if (pItems != null) {
            for (Item item : pItems) {
                FavoritesNews model = new FavoritesNews();
                List<Attribute> att = item.getAttributes();
                model.guid = getValueAttribute(att,
                        UserNewsContract.GUID_COLUMN);
                model.isCollection = Integer.parseInt(getValueAttribute(att,
                        UserNewsContract.IS_COLLECTION_COLUMN));
                model.JSONstring = getValueAttribute(att,
                        UserNewsContract.JSON_STRING_COLUMN);
                model.mediaType = getValueAttribute(att,
                        UserNewsContract.MEDIA_TYPE_COLUMN);
                users.add(model);
            }
        }
        return users;
    }

    public static boolean existUser(String value,
                                    List<Item> list) {
        boolean isContain = false;
        // The loop stops at the first item whose guid equals value, and an empty list gives false.
        // Unlike the other helpers, this one does not accept a null list.
        for (int i = 0; i < list.size() && !isContain; i++) {
            Item item = list.get(i);

            List<Attribute> att = item.getAttributes();
            String guid = getValueAttribute(att, UserNewsContract.GUID_COLUMN);

            isContain = guid.equals(value);
        }
        return isContain;
    }

    public static ArrayList<String> getFavoriteIds(List<Item> items) {
        ArrayList<String> ids = new ArrayList<>();
        if (items != null) {
            for (Item item : items) {
                List<Attribute> att = item.getAttributes();
                // An item without a guid adds "", so the result keeps exactly one entry per item,
                // in the same order.
                ids.add(getValueAttribute(att, UserNewsContract.GUID_COLUMN));
            }
        }
        return ids;
    }

    private static String getValueAttribute(List<Attribute> list,
                                            String key) {
        // The name match ignores case, the first match wins, and a missing key returns "".
        String value = "";
        for (Attribute att : list) {
            if (att.getName().equalsIgnoreCase(key)) {
                value = att.getValue();
                break;
            }
        }
        return value;
    }

}
