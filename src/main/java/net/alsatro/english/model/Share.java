/*
 * Holds the parts of shared content, turning the three link strings into Uri objects. A link that
 * fails to convert is logged and stored as null.
 */
package net.alsatro.english.model;

import android.net.Uri;
import android.util.Patterns;

import java.net.URL;

import net.alsatro.english.util.CrashReport;

public class Share  {

	public Uri shareURL,imageURL,fullURL;
	public String contentTitle,contentDescription;

	public void setShareURL(String shareURL) {

        try {
            this.shareURL = Uri.parse(shareURL);
        }catch(Exception e){
            CrashReport.logException(e,"Share.setShareURL"," Value : "+shareURL);
            this.shareURL = null;
        }
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public void setImageURL(String imageURL) {
        try {
            // Only strings matching Patterns.WEB_URL are tried; null and non-matching input keep
            // the old value. A scheme-less match such as "example.com/a.jpg" makes new URL throw,
            // so imageURL becomes null.
            if(imageURL != null && Patterns.WEB_URL.matcher(imageURL).matches()) {
                this.imageURL = Uri.parse(new URL(imageURL).toURI().toString());
            }
        }catch(Exception e){
            CrashReport.logException(e,"Share.setImageURL"," Value : "+imageURL);
            this.imageURL = null;
        }
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public void setFullURL(String fullURL) {
        // Null input keeps the previous fullURL rather than clearing it.
        if(fullURL != null){
            try{
                this.fullURL = Uri.parse(fullURL);
             } catch (Exception e){
                CrashReport.logException(e,"Share.setFullURL"," Value : "+fullURL);
                this.fullURL = null;
            }
        }
	}
}
