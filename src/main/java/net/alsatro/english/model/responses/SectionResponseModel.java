/*
 * Gson model pairing a response status string with a single Section parsed from the "data" key.
 */
package net.alsatro.english.model.responses;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

import net.alsatro.english.model.Section;

public class SectionResponseModel extends VolleyModel {

    public String status;

    @SerializedName("data")
    public Section data;

}
