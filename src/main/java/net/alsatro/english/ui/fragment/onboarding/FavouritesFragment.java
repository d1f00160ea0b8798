/*
 * Builds the third onboarding page from the fragment_third layout, with a plain-styled title and a
 * light-styled message. The page holds no fields, so repeated onCreateView calls each produce a
 * fresh, independently styled view.
 */
package net.alsatro.english.ui.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;

public class FavouritesFragment extends Fragment {

    /**
     * The framework needs this no-argument constructor to re-instantiate the fragment on restore.
     */
    public FavouritesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        View onBoardingThirdView = inflater.inflate(R.layout.fragment_third, container, false);
        TextView titleTextView = onBoardingThirdView.findViewById(R.id.titleTextView);
        TextView messageTextView = onBoardingThirdView.findViewById(R.id.messageTextView);
        AlJazeeraTextViewHelper.applyPlainStyle(titleTextView);
        AlJazeeraTextViewHelper.applyLightStyle(messageTextView);
        return onBoardingThirdView;
    }
}
