package net.alsatro.english.service.simpledb;

import com.amazonaws.services.simpledb.model.Item;

import java.util.List;

/**
 * Result of a SimpleDBQuery, delivered on the main thread. GET passes the selected items; PUT and
 * DELETE pass null.
 */
public interface SimpleDBCallback {

    void onSuccess(List<Item> response);

    void onFail(List<Item> error);
}
