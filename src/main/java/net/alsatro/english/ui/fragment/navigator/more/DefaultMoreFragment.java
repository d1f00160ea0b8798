/*
 * Placeholder screen with a fixed layout and no logic; MoreTabletFragment puts it in its inner
 * pane until an item's fragment replaces it.
 */
package net.alsatro.english.ui.fragment.navigator.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;

public class DefaultMoreFragment extends Fragment {

    public DefaultMoreFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_default_more, container, false);
    }

}
