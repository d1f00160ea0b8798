/*
 * Builds the second onboarding page from the fragment_second layout. The title gets the helper's
 * plain style and the message gets its light style. No state is kept, so each onCreateView call
 * inflates and styles a new view.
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

public class DiscoverFragment extends Fragment {

    /**
     * The empty public constructor is what the framework calls when it recreates the fragment.
     */
    public DiscoverFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View onBoardingSecondView = inflater.inflate(R.layout.fragment_second, container, false);
        TextView titleTextView = onBoardingSecondView.findViewById(R.id.titleTextView);
        TextView messageTextView = onBoardingSecondView.findViewById(R.id.messageTextView);
        AlJazeeraTextViewHelper.applyPlainStyle(titleTextView);
        AlJazeeraTextViewHelper.applyLightStyle(messageTextView);

        return onBoardingSecondView;
    }
}
