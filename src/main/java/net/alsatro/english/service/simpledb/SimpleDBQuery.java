/*
 * A one-shot background task that runs a single SimpleDB select, put or delete and reports back on
 * the main thread through SimpleDBCallback. The caller sets the method and its input (setQuery for
 * GET, save for PUT, delete for DELETE), then calls execute. doInBackground runs the matching
 * branch and records success in mOperation, which onPostExecute uses to pick the callback. A task
 * with UPDATE or no method does nothing and calls no callback.
 */
package net.alsatro.english.service.simpledb;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.simpledb.AmazonSimpleDB;
import com.amazonaws.services.simpledb.model.DeleteAttributesRequest;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.SelectRequest;
import com.amazonaws.services.simpledb.model.SelectResult;

import java.util.List;

import net.alsatro.english.util.CrashReport;

public class SimpleDBQuery extends AsyncTask<Void, Void, List<Item>> {
	private static String TAG = SimpleDBQuery.class.getSimpleName();

	private AmazonSimpleDB mAmazonSimpleDB;
	private String query;
	/**
	 * Filled only by a successful select; it stays null for PUT, DELETE or a failed GET.
	 */
	private List<Item> mResponse;
	/**
	 * Becomes true only after the chosen call finishes without an exception.
	 */
	private Boolean mOperation;
	private METHOD mMethod;
	private SimpleDBCallback callback;
	private PutAttributesRequest mPutAttributesRequest;
	private DeleteAttributesRequest mDeleteAttribute;

	public SimpleDBQuery() {
		init();
	}

	public void init() {
		// Both the no-argument and the callback constructor fetch the shared client through the
		// helper. The three-argument constructor takes a client directly and skips the settings
		// lookup.
		mAmazonSimpleDB = new AmazonSimpleDBHelper().getSimpleDB();
		mOperation = false;
	}

	public boolean getOperation() {
		return mOperation;
	}

	public SimpleDBCallback getCallback() {
		return callback;
	}

	public SimpleDBQuery(SimpleDBCallback callback) {
		this.callback = callback;
		init();
	}

	public void setMethod(SimpleDBQuery.METHOD method) {
		this.mMethod = method;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public SimpleDBQuery(SimpleDBQuery.METHOD method,
			SimpleDBCallback callback, AmazonSimpleDB amazonSimpleDB) {
		this.mMethod = method;
		this.callback = callback;
		this.mAmazonSimpleDB = amazonSimpleDB;
		this.mOperation = false;
	}

	public PutAttributesRequest getPutAttributesRequest() {
		return mPutAttributesRequest;
	}

	public void save(PutAttributesRequest putAttributesRequest) {
		this.mPutAttributesRequest = putAttributesRequest;
	}

	public enum METHOD {
		GET, PUT, DELETE, UPDATE
	}

	@Override
	protected List<Item> doInBackground(Void... params) {
		if (SimpleDBQuery.METHOD.GET == mMethod) {
			try {
				SelectRequest selectRequest = new SelectRequest(query);
				// A consistent read makes the select reflect writes that have just completed.
				selectRequest.setConsistentRead(true);
				SelectResult mSelectResult = mAmazonSimpleDB
						.select(selectRequest);
				if (mSelectResult != null) {
					mResponse = mSelectResult.getItems();
				}
				// GET sets this flag, but onPostExecute ignores it for GET.
				mOperation = true;
			} catch (Exception e) {
				Log.i(TAG, "Simple Db problem.");
				CrashReport.logException(e);
				mOperation = false;
			}
		}

		if (SimpleDBQuery.METHOD.PUT == mMethod) {
			try {
				// A null client, for example after a settings failure, counts as a failure and no
				// call is made.
				if (mAmazonSimpleDB != null) {
					mAmazonSimpleDB.putAttributes(mPutAttributesRequest);
					mOperation = true;
				} else {
					mOperation = false;
				}
			} catch (Exception e) {
				Log.i(TAG, "Simple Db problem.");
				CrashReport.logException(e);
				mOperation = false;
			}
		}

		if (SimpleDBQuery.METHOD.DELETE == mMethod) {
			try {
				if (mAmazonSimpleDB != null) {
					mAmazonSimpleDB.deleteAttributes(mDeleteAttribute);
					mOperation = true;
				} else {
					mOperation = false;
				}
			} catch (AmazonServiceException e) {
				Log.i(TAG, "Simple Db problem.");
				mOperation = false;
				CrashReport.logException(e);
			} catch (Exception e) {
				CrashReport.logException(e);
				Log.i(TAG, "Simple Db problem.");
				mOperation = false;
			}
		}

		// Returns null for PUT and DELETE, and for a GET whose select failed.
		return mResponse;
	}

	public void delete(DeleteAttributesRequest deleteAttributesRequest) {
		this.mDeleteAttribute = deleteAttributesRequest;
	}

	@Override
	protected void onPostExecute(List<Item> response) {
		// GET always reports onSuccess, passing a null list when the select failed or returned
		// nothing, so callbacks must handle null.
		if (SimpleDBQuery.METHOD.GET == mMethod) {
			if (callback != null) {
				callback.onSuccess(response);
			}
		} else if (SimpleDBQuery.METHOD.PUT == mMethod
				|| SimpleDBQuery.METHOD.DELETE == mMethod) {
			// PUT and DELETE report only pass or fail, with a null payload either way.
			if (mOperation) {
				if (callback != null) {
					callback.onSuccess(null);
				}
			} else {
				if (callback != null) {
					callback.onFail(null);
				}
			}
		}
	}
}
