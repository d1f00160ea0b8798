/*
 * Routing screen that shows a transitional layout, sets up the toolbar, and then replaces itself
 * in the activity's R.id.container with the right watch screen. The Arabic and Balkans versions
 * use the cached geo state unless the video cache has expired, in which case they first run an IP
 * location lookup; a failed lookup leads to AlternativeWatchFragment. The English version always
 * runs the lookup, then loads the watch list and checks whether the live stream is blocked, and
 * shows WatchFragment or the WATCH browse screen. Each replacement uses commitAllowingStateLoss
 * because it can happen in a network callback after the activity has saved its state.
 */
package net.alsatro.english.ui.fragment.navigator.watch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.CacheExpirationController;
import net.alsatro.english.controller.GeoBlockController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.model.responses.ArticleResponseModel;
import net.alsatro.english.ui.fragment.VideoScreenFragment;
import net.alsatro.english.ui.fragment.navigator.BrowseFragment;

import org.json.JSONObject;

public class TransitiveFragment extends Fragment {
    private BaseActivity baseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transitive, container, false);
        customToolbar();

        // Any version that is neither Arabic nor Balkans takes the English path.
        if(LenguageController.isVersionArabic() || LenguageController.isVersionBalkans()){
            if(cacheHasExpired())
                updateLocation();
            else
                transitiveWatch();
        }else
        updateLocationForEnglish();
        return view;
    }

    private void customToolbar(){
        ToolbarController toolbarController = baseActivity.getToolbarController();
        toolbarController.getToolbar().setVisibility(View.VISIBLE);
        // Needs a non-null arguments bundle; the title falls back to the watch_title string.
        toolbarController.setTitleListener(getArguments().getString("title", getResources().getString(R.string.watch_title)));
        toolbarController.setBackgroundToolbar(getResources().getColor(R.color.navigation_bar_text_color));
        toolbarController.setBackgroundNavigationAlphaListener(0);
        toolbarController.setNavigationIcon(R.drawable.ic_drawer);
    }

    private void updateLocationForEnglish(){
        GeoBlockController.getLocationIP(getActivity(), new VolleyCallback() {
            @Override
            public void onInit() {}

            @Override
            public void onFail(String error) {
                FragmentTransaction fragmentTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
                // A failed lookup on the English path skips the watch list and shows the browse
                // screen of WATCH type.
                fragmentTransaction.replace(R.id.container, BrowseFragment.newInstance(BrowseFragment.BROWSE_TYPE.WATCH)).commitAllowingStateLoss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                transitiveWatchForEnglish();
            }
        });
    }

    private void updateLocation() {
        GeoBlockController.getLocationIP(getActivity(), new VolleyCallback() {
            @Override
            public void onInit() {}

            @Override
            public void onFail(String error) {
                // new Handler() binds to the Looper of the creating thread, so the replacement
                // runs as a later message on that thread instead of inside the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction fragmentTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, AlternativeWatchFragment.newInstance()).commitAllowingStateLoss();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                // After a successful lookup, getWatchFragment decides with the current geo-block
                // state.
                transitiveWatch();
            }
        });
    }

    private void transitiveWatchForEnglish(){
        ArticleController.loadWatchList(new VolleyQuery(), new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String response) {
                ArticleResponseModel articleResponseModel = new Gson().fromJson(response, ArticleResponseModel.class);
                // The blocked flag is read from the live stream of the parsed
                // ArticleResponseModel.
                Boolean isBlokedVideo = GeoBlockController
                        .isVideoBlocked(articleResponseModel.data.getLiveStream().getBlocked());

                // If the stream is blocked, the browse screen of WATCH type is shown; otherwise
                // WatchFragment is shown.
                if (isBlokedVideo) {
                    FragmentTransaction fragmentTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container,
                            BrowseFragment.newInstance(BrowseFragment.BROWSE_TYPE.WATCH)).commitAllowingStateLoss();

                }else{
                    baseActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container,new WatchFragment()).commitAllowingStateLoss();
                }

            }

            @Override
            public void onFail(String error) {
                // A failed watch-list load also falls back to the browse screen, posted as a later
                // message like the lookup failure.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction fragmentTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container,
                                BrowseFragment.newInstance(BrowseFragment.BROWSE_TYPE.WATCH)).commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    private void transitiveWatch(){
        baseActivity.getSupportFragmentManager()
                .beginTransaction().replace(R.id.container, getWatchFragment()).commitAllowingStateLoss();
    }

    private boolean cacheHasExpired(){
        CacheExpirationController cacheExpirationController = CacheExpirationController
                .newInstance(baseActivity);
        // The expiry check is done entirely by CacheExpirationController.
        return cacheExpirationController.cacheVideoHasExpired();
    }

    /**
     * Decision, with the geo state read once: Balkans and not blocked gives the full-screen
     * VideoScreenFragment on tablet and phone alike; any other version not blocked gives
     * WatchFragment.newInstance(null); any blocked country gives AlternativeWatchFragment.
     */
    private Fragment getWatchFragment(){
        Boolean hasGeoBlock = hasGeoBlock();
        Boolean isBalkans = LenguageController.isVersionBalkans();
        if(ScreenController.isTablet() && isBalkans && !hasGeoBlock){
            return getWatchFullScreen();
        }else if(isBalkans && !hasGeoBlock){
            return getWatchFullScreen();
        }else if(!isBalkans  && !hasGeoBlock){
            return WatchFragment.newInstance(null);
        }else{
            return AlternativeWatchFragment.newInstance();
        }
    }

    private Fragment getWatchFullScreen(){
        VideoScreenFragment videoScreenFragment = new VideoScreenFragment();
        // The player fills the screen and keeps the video's aspect ratio.
        videoScreenFragment.setFullScreen(true);
        videoScreenFragment.setFitAspect(true);
        return videoScreenFragment;
    }

    private boolean hasGeoBlock(){
        // This is read when the decision is made, which is after the IP lookup whenever one was
        // run.
        return GeoBlockController.isCountryBlocked();
    }
}
