/*
 * Drives an included error panel with a retry button: init finds the panel, hides it and shows the
 * detail message in 20sp plain style, and visible and gone toggle it afterwards. A retry tap hides
 * the panel, then calls the listener given to the constructor. init must run before visible or
 * gone, because both use the panel that init looks up.
 */
package net.alsatro.english.ui.include;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.interfaces.OnClickTryAgain;

public class IncludeErrorTryAgain {

    private View includeErrorView;
    private OnClickTryAgain onClickTryAgain;

    public IncludeErrorTryAgain(OnClickTryAgain onClickTryAgain) {
        this.onClickTryAgain = onClickTryAgain;
    }

    public void init(View view) {
        includeErrorView = view.findViewById(R.id.include_errror);
        Button buttonTryAgain = view.findViewById(R.id.tryAgainButton);
        TextView errorTextView = view.findViewById(R.id.errorTextView);
        includeErrorView.setVisibility(View.GONE);
        errorTextView.setText(view.getContext().getString(R.string.message_error_detail));
        errorTextView.setTextSize(20);
        errorTextView.setVisibility(View.VISIBLE);
        AlJazeeraTextViewHelper.applyPlainStyle(errorTextView);
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first lets the listener call visible again if the retry also fails.
                gone();
                onClickTryAgain.onClickTryAgainListener();
            }
        });
    }

    public void visible() {
        this.includeErrorView.setVisibility(View.VISIBLE);
    }

    public void gone() {
        this.includeErrorView.setVisibility(View.GONE);
    }
}
