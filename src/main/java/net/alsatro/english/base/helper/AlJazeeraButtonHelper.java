/*
 * Sets a Button's typeface to a bold, regular or light font. Each font name is looked up in string
 * resources and loaded through the application singleton's setFont.
 */
package net.alsatro.english.base.helper;

import android.widget.Button;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;

public class AlJazeeraButtonHelper {
    public static void applyBoldStyle(Button button){
        // A null button is ignored rather than throwing, so callers need not check first.
        if(button == null) return;
        // The application instance also serves as the context passed to setFont.
        button.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_BOLD)));
    }


    public static void applyPlainStyle(Button button) {
        if(button == null) return;
        button.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE)));
    }

    public static void applyLightStyle(Button button) {
        if(button == null) return;
        button.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));
    }
}
