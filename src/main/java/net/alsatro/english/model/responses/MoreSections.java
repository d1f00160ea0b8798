/*
 * Lists of App entries for the "more-sections" URL setting, split into tablet and phone.
 */
package net.alsatro.english.model.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.alsatro.english.model.App;

public class MoreSections {

    @SerializedName("tablet")
    public ArrayList<App> tablet;
    @SerializedName("phone")
    public ArrayList<App> phone;
}
