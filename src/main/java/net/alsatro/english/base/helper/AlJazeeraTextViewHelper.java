/*
 * Applies the app's fonts to TextViews, and in the Arabic version also tightens their line
 * spacing. Each single-view style loads a typeface through the application singleton's setFont,
 * using a font name from string resources or, for the custom style, a name the caller gives. Most
 * single-view styles then call setLineSpace. The varargs overloads loop over the single-view
 * versions and so follow the same rules.
 */
package net.alsatro.english.base.helper;

import android.graphics.Typeface;
import android.widget.TextView;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.LenguageController;

public class AlJazeeraTextViewHelper {
    public static void applyBoldStyle(TextView textView){
        // The view must not be null: there is no check, so a null argument throws
        // NullPointerException here.
        textView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_BOLD)));

        setLineSpace(textView);
    }

    public static void setLineSpace(TextView textView){
        // Extra spacing is minus the text size divided by 2.81, with a multiplier of 1. A 28px
        // text size gives 28 / 2.81 ≈ 9.96, so lines sit about 10px closer. setLineSpacing
        // replaces the previous values, so repeated calls don't add up, and non-Arabic views keep
        // whatever spacing they already had.
        if(LenguageController.isVersionArabic())
            textView.setLineSpacing(textView.getTextSize()/2.81f*-1, 1);
        }

    /**
     * An empty array does nothing, and a null element throws.
     */
    public static void applyBoldStyle(TextView... textViews){
        for(TextView tv : textViews) applyBoldStyle(tv);
    }

    public static void applyPlainItalicStyle(TextView textView){
        // The two-argument setTypeface asks for the italic style of the loaded face.
        textView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE)), Typeface.ITALIC);

        setLineSpace(textView);
    }

    public static void applyPlainStyle(TextView textView) {
        textView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE)));

        setLineSpace(textView);
    }

    public static void applyCustomStyle(TextView textView, String typefaceStringName) {
        textView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), typefaceStringName));

        setLineSpace(textView);
    }

    /**
     * The font name comes first because a varargs parameter has to be last.
     */
    public static void applyCustomStyle(String typefaceStringName, TextView... textViews) {
        for(TextView tv : textViews) applyCustomStyle(tv, typefaceStringName);
    }

    public static void applyThinStyle(TextView textView) {
        textView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_THIN)));

        setLineSpace(textView);
    }

    public static void applyPlainStyle(TextView... textViews){
        for(TextView tv : textViews) applyPlainStyle(tv);
    }

    public static void applyLightStyle(TextView... textViews){
        for(TextView tv : textViews) applyLightStyle(tv);
    }

    public static void applyThinStyle(TextView... textViews){
        for(TextView tv : textViews) applyThinStyle(tv);
    }

    public static void applyLightStyle(TextView textView) {
        textView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));

    }
}
