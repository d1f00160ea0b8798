// Stand-in for the maker's AJCustomDialog widget: an android.app.Dialog made by a chaining
// Builder that shows a given layout as its content, optionally full screen, with HTML text whose
// links open a given activity (link in an extra) and click listeners on views of the layout.
package net.alsatro.common.component.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AJCustomDialog extends Dialog {

    public AJCustomDialog(Context context) {
        super(context);
    }

    public AJCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context context;
        private boolean cancelTouchOutside = true;
        private int layoutRes;
        private int styleRes;
        private boolean fullscreen;
        private final List<HtmlText> htmlTexts = new ArrayList<>();
        private final List<ViewClick> viewClicks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether a touch outside the dialog cancels it (default true). */
        public Builder cancelTouchout(boolean cancel) {
            this.cancelTouchOutside = cancel;
            return this;
        }

        /** The layout shown as the dialog's content. */
        public Builder view(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** The dialog's theme. */
        public Builder style(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        /** The dialog's window fills the screen. */
        public Builder fullscreen() {
            this.fullscreen = true;
            return this;
        }

        /**
         * Shows html on the TextView viewId of the layout with clickable links; a tapped link
         * starts activity with the link's URL in the String extra extraKey.
         */
        public Builder setClickableTextViewWithHTML(int viewId, String html, String extraKey, Class<?> activity) {
            htmlTexts.add(new HtmlText(viewId, html, extraKey, activity));
            return this;
        }

        /** Sets listener on the view viewId of the layout. */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            viewClicks.add(new ViewClick(viewId, listener));
            return this;
        }

        public AJCustomDialog build() {
            AJCustomDialog dialog = styleRes != 0
                    ? new AJCustomDialog(context, styleRes) : new AJCustomDialog(context);
            if (layoutRes != 0) {
                dialog.setContentView(layoutRes);
            }
            dialog.setCanceledOnTouchOutside(cancelTouchOutside);
            Window window = dialog.getWindow();
            if (fullscreen && window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            for (HtmlText text : htmlTexts) {
                View view = dialog.findViewById(text.viewId);
                if (view instanceof TextView) {
                    ((TextView) view).setText(linkify(text));
                    ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            for (ViewClick click : viewClicks) {
                View view = dialog.findViewById(click.viewId);
                if (view != null) {
                    view.setOnClickListener(click.listener);
                }
            }
            return dialog;
        }

        private CharSequence linkify(final HtmlText text) {
            Spanned html = Html.fromHtml(text.html != null ? text.html : "", Html.FROM_HTML_MODE_LEGACY);
            Spannable spannable = new SpannableString(html);
            for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                final String url = urlSpan.getURL();
                int start = spannable.getSpanStart(urlSpan);
                int end = spannable.getSpanEnd(urlSpan);
                int flags = spannable.getSpanFlags(urlSpan);
                spannable.removeSpan(urlSpan);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, text.activity);
                        intent.putExtra(text.extraKey, url);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }, start, end, flags);
            }
            return spannable;
        }
    }

    private static final class HtmlText {
        final int viewId;
        final String html;
        final String extraKey;
        final Class<?> activity;

        HtmlText(int viewId, String html, String extraKey, Class<?> activity) {
            this.viewId = viewId;
            this.html = html;
            this.extraKey = extraKey;
            this.activity = activity;
        }
    }

    private static final class ViewClick {
        final int viewId;
        final View.OnClickListener listener;

        ViewClick(int viewId, View.OnClickListener listener) {
            this.viewId = viewId;
            this.listener = listener;
        }
    }
}
