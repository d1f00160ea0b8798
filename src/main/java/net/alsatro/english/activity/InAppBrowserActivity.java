/*
 * Shows the page named by the "url" extra in a WebView that is built in code and added to a
 * container, with toolbar buttons for back, forward and close. Links open inside the same WebView,
 * and a progress bar is visible while a page loads. When each page starts, the arrow icons switch
 * between active and inactive drawables to match the history. The back key walks the WebView
 * history before leaving the screen, and onDestroy destroys the WebView.
 */
package net.alsatro.english.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

import net.alsatro.english.R;

public class InAppBrowserActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * The client's callbacks use progressBar, backButton and nextButton, all of which onCreate
     * assigns.
     */
    private final myWebViewClient myWebViewClient = new myWebViewClient();
    private ProgressBar progressBar;
    private ImageButton nextButton;
    private ImageButton backButton;
    private LinearLayout webViewContainer;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_layout);

        // A missing extra gives null here, and loadUrl receives it unchanged.
        String url = getIntent().getStringExtra("url");

        progressBar = findViewById(R.id.progressBar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);

        setSupportActionBar(toolbar);

        webViewContainer = findViewById(R.id.webView);
        webView = new WebView(getBaseContext());
        // JavaScript stays enabled for every page shown here, including pages reached through
        // links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(myWebViewClient);
        webView.loadUrl(url);
        webViewContainer.addView(webView);

        backButton = toolbar.findViewById(R.id.backButton);
        nextButton = toolbar.findViewById(R.id.nextButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoBack();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoNext();
            }
        });

        View cancelButton = toolbar.findViewById(R.id.closeButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The action bar shows neither an up arrow nor a title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before the WebView was created.
        if (webView != null){
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the screen closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            gotoBack();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both helpers do nothing at the end of the history, so a tap on an inactive arrow is ignored.
     */
    private void gotoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void gotoNext() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Icons are chosen from canGoForward and canGoBack at page start. onPageFinished
            // rechecks only the back arrow, and it can only switch it to the active icon, never
            // back to inactive.
            progressBar.setVisibility(View.VISIBLE);

            int nextIcon = webView.canGoForward() ? R.drawable.ic_next_browser : R.drawable.ic_next_browser_desac;
            int backIcon = webView.canGoBack() ? R.drawable.ic_back_browser : R.drawable.ic_back_browser_desac;

            backButton.setImageResource(backIcon);
            nextButton.setImageResource(nextIcon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.INVISIBLE);

            if (webView.canGoBack()) {
                backButton.setImageResource(R.drawable.ic_back_browser);
            }
        }
    }

    /**
     * Uses reflection through private WebView fields to set the given WindowManager on a static
     * config callback. It returns quietly when that callback is null. Any reflection failure, such
     * as a field the running platform lacks, ends the method with no effect.
     */
    public void setConfigCallback( WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);

        } catch (Exception e) {
        }

    }
}
