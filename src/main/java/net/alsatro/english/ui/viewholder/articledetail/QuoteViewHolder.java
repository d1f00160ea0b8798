/*
 * Binds one quote block of an article detail to three text views: the quote, the author name and
 * the author description. The constructor looks up the views, blanks them and applies a fixed
 * font, size and colour to each one once. setData parses the block JSON with Gson into a Quote and
 * wraps its text in double quote marks. It then splits the author string on commas into a name and
 * a description, tags the row, and attaches the share action to the quote text.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.article.Quote;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteViewHolder extends ViewHolderParent {

    /**
     * Public, so code outside this holder can read or restyle these views directly.
     */
    public TextView quoteTextView;
    public TextView authorNameTextView;
    public TextView authorDescriptionTextView;

    public QuoteViewHolder(View itemView) {
        super(itemView);
        quoteTextView = (TextView) itemView.findViewById(R.id.quotesTextView);
        authorNameTextView = (TextView) itemView.findViewById(R.id.authorTextView);
        authorDescriptionTextView = (TextView) itemView.findViewById(R.id.authorDescriptionTextView);
        // The views start empty, so a holder that has not been bound shows no text from the
        // layout.
        authorNameTextView.setText("");
        authorDescriptionTextView.setText("");
        quoteTextView.setText("");
        defaultStyleConfig();
    }

    private void defaultStyleConfig() {
        //AUTHOR NAME
        authorNameTextView.setTextSize(12);
        AlJazeeraTextViewHelper.applyBoldStyle(authorNameTextView);
        authorNameTextView.setTextColor(Color.BLACK);

        //AUTHOR DESCRIPTION
        authorDescriptionTextView.setTextSize(12);
        authorDescriptionTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));
        authorDescriptionTextView.setTextColor(Color.parseColor("#9B9B9B"));


        //QUOTE TEXT
        quoteTextView.setTextSize(18);
        // The asset font is loaded again on every construction, and the italic style is applied on
        // top of it.
        quoteTextView.setTypeface(Typeface.createFromAsset(AlJazeeraApplication.getInstance().getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.ITALIC);
        quoteTextView.setTextColor(Color.BLACK);
    }

    /**
     * Returns the wrapped string, so callers get exactly what is displayed. For example, Hello
     * becomes "Hello" with the quote marks included.
     */
    public String setQuote(String quote) {
        quote = "\"" + quote + "\"";
        quoteTextView.setText(quote);
        return quote;
    }

    /**
     * Only the first two comma-separated parts are used. "A, B, C" shows A as the name and " B",
     * with its leading space, as the description; C is dropped. A null argument throws
     * NullPointerException at isEmpty.
     */
    public void setAuthorName(String nameTitleDescription) {
        String[] authorInfo = null;
        if (!nameTitleDescription.isEmpty()) {
            authorInfo = nameTitleDescription.split(",");
            // A string made only of commas, such as ",,", splits into an empty array because
            // trailing empty strings are removed. Both else branches then clear the fields.
            if (authorInfo.length >= 1) {
                authorNameTextView.setText(authorInfo[0]);
            } else {
                authorNameTextView.setText("");
            }
            if (authorInfo.length >= 2) {
                authorDescriptionTextView.setText(authorInfo[1]);
            } else {
                authorDescriptionTextView.setText("");
            }
        } else {
            authorNameTextView.setText("");
            authorDescriptionTextView.setText("");
        }
    }

    public static QuoteViewHolder newInstance(View view) {
        return new QuoteViewHolder(view);
    }

    @Override
    public Object setData(Activity activity, JSONObject jsonObject, Share share) throws JSONException {
        // The base-class handling of the raw JSON runs before this holder parses it.
        super.setData(jsonObject);
        Quote quote = new Gson().fromJson(jsonObject.toString(), Quote.class);

        if (quote.content != null && quote.content.text != null)
            setQuote(quote.content.text);
        else
            quoteTextView.setText("");
        // Gson maps an untyped JSON object to a LinkedTreeMap. Any other author shape clears the
        // author fields.
        if (quote.quoteAuthor instanceof LinkedTreeMap) {
            // This is an unchecked cast, and the generic types are not verified at runtime.
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) quote.quoteAuthor;
            // If the map has no "#cdata-section" key, get returns null and toString throws
            // NullPointerException.
            setAuthorName(map.get("#cdata-section").toString());
        } else {
            setAuthorName("");
        }
        // Tags the row view with the inherited mLeftContainerTag value.
        itemView.setTag(mLeftContainerTag);
        setShareAction(quoteTextView, activity, share);
        return quote;
    }
}
