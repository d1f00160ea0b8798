/*
 * Robolectric tests of the search screen, opened as drawer position 4 of the main screen. Text set
 * in editText_search drives a request, and the results fill recycler_search, or no_found_text
 * shows when nothing matches. One test checks the matches for a word and that tapping a match
 * starts ArticleDetailActivity. The other blanks the stored api key so the request fails, then
 * checks that the progress bar is hidden afterwards.
 */
package net.alsatro.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void typedWordsShowTheMatchingArticlesOrNotFound() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        AppHost.openSection(main, 4, SearchFragment.class);
        EditText text = main.findViewById(R.id.editText_search);
        RecyclerView results = main.findViewById(R.id.recycler_search);
        View notFound = main.findViewById(R.id.no_found_text);

        text.setText("prevoz");
        // Setting the text is enough to start the search, and the wait ends when exactly two
        // suggestion titles are bound.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(results, R.id.titleSuggestText).size() == 2));
        assertEquals(Arrays.asList("Video: Mladi programeri iz Mostara predstavili aplikaciju za javni prevoz",
                "Gradski prevoz kao mjerilo kvaliteta života"), AppHost.texts(results, R.id.titleSuggestText));

        // Position 1 is the second result, and only the class of the started activity is checked.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());

        // A blank query must clear the results at once, with no waiting.
        text.setText(" ");
        assertTrue(AppHost.texts(results, R.id.titleSuggestText).isEmpty());
        text.setText("žirafa");
        // A word with no matches shows no_found_text and leaves the list empty.
        assertTrue(AppHost.waitFor(() -> notFound.isShown()));
        assertTrue(AppHost.texts(results, R.id.titleSuggestText).isEmpty());
    }

    @Test
    public void aFailedSearchHidesTheProgressBar() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        AppHost.openSection(main, 4, SearchFragment.class);
        // The progress bar is looked up inside the view of the fragment in the container.
        View progress = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.progressBar);
        // Without an api key in the stored settings the server refuses the request.
        JSONObject settings = new JSONObject(PreferenceHelper.getStringPreference("APP_SETTINGS_GRID", main));
        settings.getJSONObject("data").getJSONObject("services").getJSONObject("api").put("api_key", "");
        PreferenceHelper.saveStringPreference("APP_SETTINGS_GRID", settings.toString(), main);
        ((EditText) main.findViewById(R.id.editText_search)).setText("prevoz");
        // The bar shows as soon as the query is set and must hide once the refused request has
        // come back.
        assertTrue(progress.isShown());
        assertTrue(AppHost.waitFor(() -> !progress.isShown()));
    }
}
