package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.controller.ShareController;
import net.alsatro.english.model.Share;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent viewholder for every viewholder class
 */
@SuppressWarnings("unused")
public class ViewHolderParent extends RecyclerView.ViewHolder{

    /* Constants */
    final int mLeftContainerTag = 1;
    final int mLeftTopicTag = 2;
    private final String TAG = ViewHolderParent.class.getName();

    ViewHolderParent(View itemView) {
        super(itemView);
    }

    /**
     * Share logics
     *
     * @param textView Global to apply share in the article
     * @param context
     * @param shareObj
     */
    public void setShareAction(final TextView textView, final Activity context, final Share shareObj) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The posted runnable runs after this handler returns, so configuredShare() is
                // called before the highlight and description are applied.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Opaque light gray highlight; nothing here clears it.
                        textView.setBackgroundColor(Color.parseColor("#FFD1D1D1"));
                        shareObj.setContentDescription(textView.getText().toString());
                    }
                });
                new ShareController(textView, context, shareObj).configuredShare();
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

    }

    /**
     * Get the CDATA from the content object
     *
     * @param jsonObject
     * @return string
     */
    String getContent(JSONObject jsonObject) {
        // Returns "" when "content" or its "#cdata-section" is missing, or when reading fails;
        // never null.
        try {
            if (jsonObject != null && jsonObject.has("content")) {
                JSONObject objectValue = jsonObject.getJSONObject("content");
                if (objectValue != null && objectValue.has("#cdata-section"))
                    return objectValue.getString("#cdata-section");
            }
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG,"Problem for load the content");
        }
        return "";
    }

    /**
     * We require that any data to be set can be set a tag to handle any desired action
     * @param tag
     */
    public void setTag(int tag){
        itemView.setTag(tag);
    }



    /**
     * Set data with the share options
     *
     * @param jsonObject
     * @param shareOprion
     */
    public Object setData(Activity context, JSONObject jsonObject, Share shareOprion) throws JSONException {
        // Default does nothing and returns the input unchanged; subclasses override what they
        // need.
        return jsonObject;
    }
    /**
     * ViewHolderManager casts this return value by item type, so overrides must return the
     * matching model object.
     */
    public Object setData(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }
}
