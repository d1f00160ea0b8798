package net.alsatro.english.service.simpledb;

import android.util.Log;

import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.SelectRequest;
import com.amazonaws.services.simpledb.model.SelectResult;

import java.util.List;

import net.alsatro.english.util.CrashReport;

/**
 * Runs a select whose answer is a single value and hands it on as a string, e.g. the number that
 * "select count(*)" returns in the "Count" attribute of its only item.
 */
public class SimpleDBQueryString extends SimpleDBResquest<String> {
    private static String TAG = SimpleDBQueryString.class.getSimpleName();

    public interface ResponseCallback {
        void onResponse(String response);

        void onError(String errorMessage);
    }

    private ResponseCallback callback;
    private String mErrorMessage;

    public SimpleDBQueryString(ResponseCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * Returns the value of the first attribute of the first item, or null when the select fails
     * or answers nothing.
     */
    @Override
    protected String doInBackground(Void... params) {
        if (METHOD.GET == mMethod) {
            try {
                SelectRequest selectRequest = new SelectRequest(query);
                selectRequest.setConsistentRead(true);
                SelectResult selectResult = mAmazonSimpleDB.select(selectRequest);
                List<Item> items = selectResult.getItems();
                if (!items.isEmpty() && !items.get(0).getAttributes().isEmpty()) {
                    Attribute attribute = items.get(0).getAttributes().get(0);
                    return attribute.getValue();
                }
                mErrorMessage = "Empty result";
            } catch (Exception e) {
                Log.i(TAG, "Simple Db problem.");
                CrashReport.logException(e);
                mErrorMessage = e.getMessage();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            callback.onResponse(response);
        } else {
            callback.onError(mErrorMessage);
        }
    }
}
