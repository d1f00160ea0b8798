package net.alsatro.english.service.simpledb;

import android.os.AsyncTask;

import com.amazonaws.services.simpledb.AmazonSimpleDB;

/**
 * Base of the one-shot SimpleDB tasks that answer a select expression with a single value: set
 * the method and the query, then execute once.
 */
public abstract class SimpleDBResquest<T> extends AsyncTask<Void, Void, T> {

    protected AmazonSimpleDB mAmazonSimpleDB;
    protected String query;
    protected METHOD mMethod;

    public enum METHOD {
        GET
    }

    /**
     * The client may be null when the settings are unavailable; the select then fails in the
     * background and is reported as an error.
     */
    public SimpleDBResquest() {
        mAmazonSimpleDB = new AmazonSimpleDBHelper().getSimpleDB();
    }

    public void setMethod(METHOD method) {
        this.mMethod = method;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
