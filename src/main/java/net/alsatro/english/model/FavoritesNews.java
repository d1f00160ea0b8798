/*
 * A user's saved news item, which can turn itself into the attribute list used to write it to
 * SimpleDB.
 */
package net.alsatro.english.model;

import com.amazonaws.services.simpledb.model.ReplaceableAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.model.contract.UserNewsContract;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;

public class FavoritesNews extends User implements Serializable {
    public long timeStamp;
    public String guid;
    public int isCollection;
    public String mediaType;
    public String JSONstring;

    /**
     * Builds six attributes: the inherited UID, guid, JSON text, media type, collection flag and
     * timestamp. Each is flagged replace=true, so a write overwrites any existing values of that
     * attribute instead of adding another. The two numbers go in as decimal strings because
     * SimpleDB stores only strings.
     */
    public List<ReplaceableAttribute> getUserReplaceAtributtes() {
        List<ReplaceableAttribute> replaceableAttributes = new ArrayList<ReplaceableAttribute>();
        Boolean replace = true;
        replaceableAttributes.add(AmazonSimpleDBHelper.getReplaceable(UserNewsContract.USER_UID_COLUMN, UID, replace));
        replaceableAttributes.add(AmazonSimpleDBHelper.getReplaceable(UserNewsContract.GUID_COLUMN, guid, replace));
        replaceableAttributes.add(AmazonSimpleDBHelper.getReplaceable(UserNewsContract.JSON_STRING_COLUMN, JSONstring, replace));
        replaceableAttributes.add(AmazonSimpleDBHelper.getReplaceable(UserNewsContract.MEDIA_TYPE_COLUMN, mediaType, replace));
        replaceableAttributes.add(AmazonSimpleDBHelper.getReplaceable(UserNewsContract.IS_COLLECTION_COLUMN, String.valueOf(isCollection), replace));
        replaceableAttributes.add(AmazonSimpleDBHelper.getReplaceable(UserNewsContract.TIME_STAMP, String.valueOf(timeStamp), replace));
        return replaceableAttributes;
    }
}
