/*
 * Shows the discontinued-warning layout on top of BaseActivity's setup and closes itself in
 * onCloseButtonClick.
 */
package net.alsatro.english.activity;

import android.os.Bundle;

import net.alsatro.english.R;

public class DisconinuedWarningActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.discontinued_warning_activity);
    }

    public void onCloseButtonClick() {
        finish();
    }
}
