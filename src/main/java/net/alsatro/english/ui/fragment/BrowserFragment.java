/*
 * Shows the page named by the "url" argument in a WebView. Every later link stays inside the same
 * WebView, and a progress bar appears while each page loads.
 */
package net.alsatro.english.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;

public class BrowserFragment extends Fragment {
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.setWebViewClient(new CustomWebClient());
        // Arguments must exist and hold "url"; null arguments make this line throw.
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    private class CustomWebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // INVISIBLE hides the bar but keeps its layout space, so the page does not shift when
            // loading ends.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
