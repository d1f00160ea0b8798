/*
 * Receives the parts of a piece of shareable content as strings: links, title, image and
 * description.
 */
package net.alsatro.english.interfaces;

public interface SetShareListener {
    public void setShareURL(String url);
    public void setContentTitle(String title);
    public void setImageURL(String imageURL);
    public void setContentDescription(String content);
    public void setFullURL(String fullURL);
}
