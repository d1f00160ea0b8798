/*
 * Shows the signed-in user's avatar and greeting at the top of the navigation drawer. The
 * constructor finds the two views, registers the whole row with the notification receiver and
 * styles the name text. setUserInformation must then be called to fill the views, and it loads the
 * avatar through Picasso with a circle transformation.
 */
package net.alsatro.english.ui.viewholder.navigator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.model.User;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.ui.widget.CircleTransformation;

public class ProfileViewHolder extends RecyclerView.ViewHolder {

    private ImageView userAvatar;
    private TextView userNameTxt;
    private Context context;

    public static ProfileViewHolder newInstance(View itemView) {
        return new ProfileViewHolder(itemView);
    }

    private ProfileViewHolder(View itemView) {
        super(itemView);
        userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        userNameTxt = (TextView) itemView.findViewById(R.id.user_name_txt);
        // The receiver is given this view once, when the holder is created, not on each bind.
        AljazeeraNotificationReceiver.getInstance().setProfileView(itemView);
        context = itemView.getContext();
        AlJazeeraTextViewHelper.applyPlainStyle(userNameTxt);
    }

    public void setUserInformation() {
        User user_information = UserController.getUserPreference(context);
        // The greeting path needs a user with a non-empty photo URL. A stored user without a photo
        // gets the placeholder and the plain logged-in message, like no user at all.
        if (user_information != null && user_information.photoURL != null && !user_information.photoURL.equals("")) {
            // The greeting is the user_name_message string, a space, and the first name that
            // UserController derives from the nickname.
            String name = context.getString(R.string.user_name_message) + " " + UserController.getUserFirstName(user_information.nickname);
            setData(user_information.photoURL, name);
        } else {
            // Picasso loads the local placeholder directly, so this path makes no network request.
            Picasso.get().load(R.drawable.avatar_placeholder).transform(new CircleTransformation()).into(userAvatar);
            userNameTxt.setText(context.getResources().getString(R.string.user_logged_in));
        }
    }

    /**
     * The placeholder shows while the URL loads and stays if it fails, so the avatar slot is never
     * left empty.
     */
    private void setData(String url, String name){
        Picasso.get().load(url).
                placeholder(R.drawable.avatar_placeholder).
                error(R.drawable.avatar_placeholder).
                transform(new CircleTransformation()).
                into(userAvatar);

        userNameTxt.setText(name);
    }
}
