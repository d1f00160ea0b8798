/*
 * Renders an article's author block: a name, a "by" label and an optional round avatar. setData
 * first lets the parent record the JSON, then maps it with Gson to an Author. It then fills in the
 * name, loads or hides the avatar, and applies fixed fonts, sizes and colours to both labels. The
 * only public entry points are setData and the newInstance factory around the private constructor.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.model.article.Author;
import net.alsatro.english.ui.widget.CircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorViewHolder extends ViewHolderParent {

    private TextView authorTextView;

    private TextView byTextView;

    private ImageView avatarImageView;

    private AuthorViewHolder(View itemView) {
        super(itemView);

        authorTextView = (TextView) itemView.findViewById(R.id.authorName);
        byTextView = (TextView) itemView.findViewById(R.id.writerBy);
        avatarImageView = (ImageView) itemView.findViewById(R.id.authorImageView);
    }

    private void setAuthor(String author) {
        authorTextView.setText(author);
    }

    /**
     * A null picture hides the avatar with GONE so it takes no space. Otherwise the URL is sized
     * to the view's current width and height, and Picasso loads it cropped to a circle, showing
     * the placeholder while loading and on error.
     */
    private void setAuthorImageUrl(Context context,String authorImage) {
        if (authorImage != null) {
            avatarImageView.setVisibility(View.VISIBLE);
            String url = ImageUrlController.resizeImage(authorImage, avatarImageView.getWidth(), avatarImageView.getHeight());
            Picasso.get().load(url).placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder).transform(new CircleTransformation()).into(avatarImageView);
        } else {
            avatarImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Both labels get 12 sp text: the name in the bold face and black, the "by" label in the light
     * face and grey (#9B9B9B).
     */
    private void setAuthorStyle (Map style){

        authorTextView.setTextSize(12);
        authorTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_BOLD)));
        authorTextView.setTextColor(Color.BLACK);

        byTextView.setTextSize(12);
        byTextView.setTypeface( AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(),AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));
        byTextView.setTextColor(Color.parseColor("#9B9B9B"));
    }

    public static AuthorViewHolder newInstance(View itemView) {
        return new AuthorViewHolder(itemView);
    }

    @Override
    public Object setData(JSONObject dataJson) throws JSONException {
        super.setData(dataJson);

        Author author = new Gson().fromJson(dataJson.toString(), Author.class);

        // A missing name becomes an empty string, so setText always receives a non-null value.
        setAuthor(author.name != null ? author.name : "");

        setAuthorImageUrl(itemView.getContext(), author.picture);

        setAuthorStyle(null);
        // Callers get no model object back for author blocks.
        return null;
    }
}
