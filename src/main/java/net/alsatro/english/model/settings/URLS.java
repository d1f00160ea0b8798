/*
 * Gson model of link settings: terms and conditions, support email, live stream, privacy policy,
 * about us and the more-sections app lists.
 */
package net.alsatro.english.model.settings;

import com.google.gson.annotations.SerializedName;

import net.alsatro.english.model.responses.MoreSections;

public class URLS {

    /**
     * Hyphenated JSON keys cannot be Java names, so each field maps its key explicitly.
     */
    @SerializedName("terms-and-conditions")
    public String termsAndConditions;

    @SerializedName("support-email")
    public String supportEmail;

    @SerializedName("live-streaming")
    public String liveStreaming;

    @SerializedName("privacy-policy")
    public String privacyPolicy;

    @SerializedName("about-us")
    public String aboutUs;

    @SerializedName("more-sections")
    public MoreSections moreSection;

}
