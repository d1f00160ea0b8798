/*
 * Plain column-name strings for user news rows. The fields are static but not final, so any code
 * can reassign them at run time.
 */
package net.alsatro.english.model.contract;

public class UserNewsContract {

    public static String USER_UID_COLUMN = "userUID";
    public static String IS_COLLECTION_COLUMN = "isCollection";
    public static String MEDIA_TYPE_COLUMN = "mediaType";
    public static String JSON_STRING_COLUMN = "JSONstring";

    public static String GUID_COLUMN = "guid";


    public static String TIME_STAMP = "timestamp";

}
