/*
 * Renders one article paragraph as a single styled TextView built from content runs. setData
 * parses the JSON into a Paragraph. setParagraphText then appends each run's text and covers it
 * with a bold, italic, plain or clickable span according to its type, shows the result and
 * attaches the share action. Link runs get a ParagraphClickableSpan. Tapping one either opens a
 * site article in the app by posting an EventBus event that carries an ArticleDetailFragment with
 * the extracted id, or falls back to the in-app browser.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.alsatro.english.R;
import net.alsatro.english.activity.InAppBrowserActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.article.Paragraph;
import net.alsatro.english.notification.event.ArticleDetailEvent;
import net.alsatro.english.ui.fragment.ArticleDetailFragment;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphViewHolder extends ViewHolderParent {

    private static String TAG = ParagraphViewHolder.class.getSimpleName();
    Thread mThread;
    SpannableStringBuilder spannableBuilder;
    /**
     * Shared by every bind of this holder; they are never attached directly but are wrapped per
     * range in setParagraphText.
     */
    StyleSpan boldSpan, italicSpan, plainSpan, normalSpan;
    private TextView linkEnabledTextView;
    private static String URL_ALJAZEERA = "";
    /**
     * Group 1 captures the digits that come just before "html" in a URL, e.g. 12345 from
     * ".../12345.html", and is used as the article id.
     */
    private static final String ID_ALJAZEERA = "(\\d+).html";

    private ParagraphViewHolder(View itemView) {
        super(itemView);

        linkEnabledTextView = (TextView) itemView.findViewById(R.id.linkEnabledTextView);

        Drawable img = itemView.getResources().getDrawable(R.drawable.ic_launcher);

        img.setBounds(0, 0, 50, 50);


        // Text size, the plain text style and the movement method are set once here, because they
        // hold for every paragraph this view shows.
        linkEnabledTextView.setTextSize(17);
        spannableBuilder = new SpannableStringBuilder();
        boldSpan = new StyleSpan(Typeface.BOLD);
        italicSpan = new StyleSpan(Typeface.ITALIC);
        plainSpan = new StyleSpan(Typeface.NORMAL);
        normalSpan = new StyleSpan(Typeface.NORMAL);

        AlJazeeraTextViewHelper.applyPlainStyle(linkEnabledTextView);

        // Without LinkMovementMethod, taps would never reach ClickableSpan.onClick.
        linkEnabledTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void setParagraphText(final Activity activity, Share share, ArrayList<Paragraph.Content> contents) {
        Utils.clearTextLineCache();

        // A fresh builder on each bind, so a rebound holder shows only this paragraph's runs.
        spannableBuilder = new SpannableStringBuilder();

        // start and end bound the run just appended. For example, "Hello " (6 chars) followed by
        // "world" (5 chars) gives spans over 0..6 and then 6..11.
        int start = 0;

        for (Paragraph.Content content : contents) {
            try {
                String styleString = content.type;
                String textRaw = content.getContent();
                int textLen = textRaw.length();
                int end = start + textLen;
                // A type that matches no case keeps the plain span.
                CharacterStyle styleType = plainSpan;
                switch (styleString) {
                    case TYPE_PARAGRAPH.TEXT:
                        styleType = normalSpan;
                        break;
                    case TYPE_PARAGRAPH.ITALIC:
                        styleType = italicSpan;
                        break;
                    case TYPE_PARAGRAPH.LINK:
                        // Each link needs its own span so it keeps its own range and URL.
                        ParagraphClickableSpan linkSpan = new ParagraphClickableSpan();
                        linkSpan.setContent(content);
                        styleType = linkSpan;
                        break;
                    case TYPE_PARAGRAPH.BOLD:
                        styleType = boldSpan;
                        break;
                }
                spannableBuilder.append(textRaw);
                // A span object set twice only moves, so shared style spans are wrapped per range.
                spannableBuilder.setSpan(styleType instanceof ClickableSpan ? styleType : CharacterStyle.wrap(styleType),
                        start, end, Spanned.SPAN_INTERMEDIATE);
                // The next run begins where the builder now ends, so a skipped run leaves no gap.
                start = spannableBuilder.length();
            } catch (Exception e) {
                CrashReport.logException(e);
            }
        }
        linkEnabledTextView.setText(spannableBuilder);


        setShareAction(linkEnabledTextView, activity, share);
    }

    private void onClickLink(Context context, Paragraph.Content content) {
        final Pattern REGEX_ALJAZEERA = Pattern.compile(Pattern.quote(URL_ALJAZEERA), Pattern.CASE_INSENSITIVE);
        Boolean isSiteLink = REGEX_ALJAZEERA.matcher(content.url).find();

        if (PreferenceHelper.getBooleanPreference("SAHRE_DIALOG_KEY", context)) {
            return;
        }

        if (isSiteLink) {
            try {
                Bundle b = new Bundle();

                b.putString("guid", String.valueOf(getId(content.url)));

                ArticleDetailFragment fragment = ArticleDetailFragment.newInstance();

                fragment.setArguments(b);

                ArticleDetailEvent.AddNewsActivity addNewsActivity = new ArticleDetailEvent.AddNewsActivity(fragment);

                EventBus.getDefault().post(addNewsActivity);
            } catch (Exception e) {
                CrashReport.logException(e);
                openBrowser(content.url);
            }
        } else {
            openBrowser(content.url);
        }
    }

    /**
     * The application's base context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
     * start the browser from it.
     */
    private static void openBrowser(String url) {

        Intent intent = new Intent(AlJazeeraApplication.getInstance().getBaseContext(), InAppBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        AlJazeeraApplication.getInstance().getBaseContext().startActivity(intent);
    }

    /**
     * The result of find() is not checked. If the URL has no match, group(1) throws
     * IllegalStateException, and a digit run too long for a long makes parseLong throw. In the
     * click handlers, either exception sends the URL to the browser instead.
     */
    private static long getId(String url) {
        Pattern patternId = Pattern.compile(ID_ALJAZEERA);
        Matcher m = patternId.matcher(url);
        m.find();
        return Long.parseLong(m.group(1));
    }

    public static ParagraphViewHolder newInstance(View itemView) {
        return new ParagraphViewHolder(itemView);
    }

    /**
     * This overload also takes the activity and share data; the parent's one-argument setData
     * still runs first with the JSON.
     */
    @Override
    public Object setData(Activity activity, JSONObject dataJson, Share share) throws JSONException {
        super.setData(dataJson);
        Paragraph paragraph = new Gson().fromJson(dataJson.toString(), Paragraph.class);

        setParagraphText(activity, share, paragraph.content);

        return paragraph;
    }

    private interface TYPE_PARAGRAPH {
        String TEXT = "text";
        String ITALIC = "italic";
        String LINK = "link";
        String BOLD = "bold";
    }

    /**
     * Static, so the span holds no reference to the holder. Each link run gets its own instance
     * bound to that run's content.
     */
    private static class ParagraphClickableSpan extends ClickableSpan {

        Paragraph.Content content;
        void setContent(Paragraph.Content content) {
            this.content = content;
        }

        /**
         * Does nothing while the "SAHRE_DIALOG_KEY" preference is true. A recognised site link
         * posts an AddNewsActivity event with a fragment whose "guid" argument is the URL's
         * numeric id, and any exception on that path opens the URL in the browser instead. Every
         * other link goes straight to the browser.
         */
        @Override
        public void onClick(View widget) {
            Log.i("onClick", "" + content.url);
            final Pattern REGEX_ALJAZEERA = Pattern.compile(Pattern.quote(URL_ALJAZEERA), Pattern.CASE_INSENSITIVE);
            Boolean isSiteLink = REGEX_ALJAZEERA.matcher(content.url).find();
            if (PreferenceHelper.getBooleanPreference("SAHRE_DIALOG_KEY", AlJazeeraApplication.getInstance().getBaseContext())) {
                return;
            }

            if (isSiteLink) {
                try {
                    Bundle b = new Bundle();

                    b.putString("guid", String.valueOf(ParagraphViewHolder.getId(content.url)));

                    ArticleDetailFragment fragment = ArticleDetailFragment.newInstance();

                    fragment.setArguments(b);

                    ArticleDetailEvent.AddNewsActivity addNewsActivity = new ArticleDetailEvent.AddNewsActivity(fragment);

                    EventBus.getDefault().post(addNewsActivity);
                } catch (Exception e) {
                    CrashReport.logException(e);
                    openBrowser(content.url);
                }
            } else {
                openBrowser(content.url);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(AlJazeeraApplication.getInstance().getBaseContext().getResources()
                    .getColor(R.color.personal_type_bg_color));
        }
    }
}
