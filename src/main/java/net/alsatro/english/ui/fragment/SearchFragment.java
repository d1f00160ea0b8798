/*
 * Lets the user search articles: typing, the keyboard Done action and the search button all call
 * searchText, which clears the list for blank text and otherwise calls loadMoreSection. That
 * method shows the progress bar and builds a VolleyQuery with the request key and the query as
 * path ids. On success it parses the JSON with Gson into SearchResponse and shows either the
 * result list or the not-found text. Views are bound through ButterKnife in onCreateView, and the
 * toolbar is restyled on every onResume. The host must be a BaseActivity.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.responses.SearchResponse;
import net.alsatro.english.ui.adapter.SearchAdapter;
import net.alsatro.english.util.Utils;

import org.json.JSONObject;

/**
 * Search section
 */
public class SearchFragment extends BaseFragment {
    private BaseActivity baseActivity;

    /**
     * Filled by the generated SearchFragment_ViewBinding when ButterKnife.bind runs; null before
     * that.
     */
    @BindView(R.id.recycler_search) RecyclerView recyclerView;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.editText_search) EditText editText;
    @BindView(R.id.no_found_text) TextView noFoundText;

    public static SearchFragment newInstance(Bundle bundle){
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = ((BaseActivity)activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsController.trackerView("Search", "Search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        AlJazeeraTextViewHelper.applyPlainStyle(editText);
        final Button button = (Button) view.findViewById(R.id.button_search);

        // The text is set before the TextWatcher is added, so no listener fires; the explicit
        // searchText call is the only search for the pre-filled value. The selection call moves
        // the cursor to the end of the text.
        if(getArguments() != null && getArguments().containsKey("SEARCH_NAME")){
            editText.setText(getArguments().getString("SEARCH_NAME"));
            editText.setSelection(editText.getText().toString().length());
            searchText();
        }

        LinearLayoutManager linearLayout = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(linearLayout);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the action bits of actionId are compared. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (((actionId & EditorInfo.IME_MASK_ACTION)) == EditorInfo.IME_ACTION_DONE) {
                    searchText();
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change, deletions included, starts a search; emptying the field takes the
                // blank branch and clears the list.
                searchText();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, while a focused view can still supply a window
                // token.
                hideSoftKeyboard();
                searchText();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        configureToolbar();
    }

    /**
     * The Arabic version enables the right toolbar button and the others enable the left one; both
     * buttons are then set to alpha 0.
     */
    private void configureToolbar() {
        baseActivity.getToolbarController().setTitleListener(this.getResources().getString(R.string.search_title));
        baseActivity.getToolbarController().setAlphaWithoutScroll(255);
        baseActivity.getToolbarController().setTitleTextColor(this.getResources().getColor(android.R.color.white));

        if (LenguageController.isVersionArabic()) {
            baseActivity.getToolbarController().setLeftButtonEnable(false);
            baseActivity.getToolbarController().setRightButtonEnable(true);
        } else {
            baseActivity.getToolbarController().setLeftButtonEnable(true);
            baseActivity.getToolbarController().setRightButtonEnable(false);
        }

        baseActivity.getToolbarController().setAlphaRightButton(0);
        baseActivity.getToolbarController().setAlphaLeftButton(0);
    }

    /**
     * Any text first hides the not-found text. Blank or whitespace-only text clears the results and
     * hides the list and progress bar without sending a request.
     */
    private void searchText() {
        String searchText = editText.getText().toString();
        noFoundText.setVisibility(View.GONE);
        // trim only decides the branch; the untrimmed text is passed on and trimmed later.
        if (!searchText.trim().isEmpty()) {
           loadMoreSection(new VolleyQuery(), searchText);
        } else {
            recyclerView.setAdapter(new SearchAdapter(new ArrayList<>()));
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadMoreSection(final VolleyQuery volleyQuery, final String query) {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // In the English version each run of non-alphanumeric characters, accented letters
        // included, becomes one space, so "covid-19, news!" gives "covid 19 news". Other versions
        // keep the text as typed. An English query of only symbols becomes an empty term, and the
        // request is still sent.
        String mQuery = query;
        if(LenguageController.isVersionEnglish()) {
            mQuery = mQuery.replaceAll("[^a-zA-Z0-9]+"," ").trim();
        }

        volleyQuery.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
        // The trimmed term goes through Utils before it is set as the search path id.
        volleyQuery.setPathId("search", Utils.stringByAddingPercentEscapesUsingEncoding(mQuery.trim()));
        volleyQuery.find("API_SEARCH", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                SearchResponse searchResponse = new Gson().fromJson(response.toString(), SearchResponse.class);
                // A response without data counts as no results: the list is emptied and hidden and
                // the not-found text is shown.
                if(searchResponse.data != null){
                    SearchAdapter adapterSearch = new SearchAdapter(searchResponse.data.newsList);
                    recyclerView.setAdapter(adapterSearch);
                    progressBar.setVisibility(View.GONE);
                    noFoundText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    recyclerView.setAdapter(new SearchAdapter(new ArrayList<>()));
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noFoundText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error) {
                // Only the progress bar is hidden; the list has been hidden since the request
                // started, and the request-error string goes to showMessage.
                progressBar.setVisibility(View.GONE);
                AlJazeeraApplication.showMessage(baseActivity.getString(R.string.error_request));
            }

            @Override
            public void onInit() {
            }
        });

    }

    private void hideSoftKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        if(baseActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    baseActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
