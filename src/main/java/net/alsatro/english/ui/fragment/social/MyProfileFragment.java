/*
 * Inflates the profile layout and, while creating its view, restyles the host's toolbar: bold text
 * colour, full opacity, the profile title and a white background.
 */
package net.alsatro.english.ui.fragment.social;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;

public class MyProfileFragment extends Fragment {
    private BaseActivity baseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; onCreateView relies on this reference to reach the
        // toolbar controller.
        this.baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        baseActivity.getToolbarController().setTitleTextColor(getResources().getColor(R.color.boldTextColor));
        // 255 is full opacity on the usual 0 to 255 alpha scale.
        baseActivity.getToolbarController().setAlphaWithoutScroll(255);
        baseActivity.getToolbarController().setTitleListener(getResources().getString(R.string.my_profile));
        baseActivity.getToolbarController().setBackgroundToolbar(getResources().getColor(android.R.color.white));
        return view;
    }
}
