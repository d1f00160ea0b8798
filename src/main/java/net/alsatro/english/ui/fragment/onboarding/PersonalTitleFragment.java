/*
 * Builds the first onboarding page from fragment_first, with the title in plain style and the
 * message in light style. It keeps no fields, and each onCreateView call returns a newly inflated
 * view.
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

public class PersonalTitleFragment extends Fragment {

    /**
     * Kept public and empty so the framework can re-create the fragment through reflection.
     */
    public PersonalTitleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the container is filled by the fragment manager.
        View onBoardingFirstView = inflater.inflate(R.layout.fragment_first, container, false);
        TextView titleTextView = onBoardingFirstView.findViewById(R.id.titleTextView);
        TextView messageTextView = onBoardingFirstView.findViewById(R.id.messageTextView);
        AlJazeeraTextViewHelper.applyPlainStyle(titleTextView);
        AlJazeeraTextViewHelper.applyLightStyle(messageTextView);
        return onBoardingFirstView;
    }
}
