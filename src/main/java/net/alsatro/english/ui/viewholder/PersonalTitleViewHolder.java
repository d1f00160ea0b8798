/*
 * Fills the personal greeting card of a list: the avatar, greeting, two subtitle lines and a topic
 * count. Binding runs through configureMyTopicsView and then setTopicViewStyle. That method fills
 * the logged-in or logged-out texts depending on whether a "USER_INFORMATION" preference exists,
 * styles each text from the settings styles map, and then requests a news count from
 * ArticleController. The static showUserInformation and hideUserInformation look up their own
 * views inside the View passed in, so they can fill any card with this layout, not only this
 * holder's. They share state only through the preference store: a User JSON under
 * "USER_INFORMATION" and an int under "USER_TOPICS_NUMBER".
 */
package net.alsatro.english.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.model.User;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.Grid;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.ui.widget.CircleTransformation;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;
import net.alsatro.english.util.Utils;

public class PersonalTitleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used only for the log line written when styling fails.
     */
    private String TAG = PersonalTitleViewHolder.class.getSimpleName();
    private TextView topicTitle;
    private TextView topicSubTitle;
    private ImageView userAvatar;
    private TextView contentField;
    private TextView countField;
    /**
     * Keeps the last item found for a valid position, so an out-of-range position reuses the
     * previous item. On a first bind it stays null.
     */
    private Grid.Item mStyleConfig;
    private Context mContext;

    public PersonalTitleViewHolder(View itemView) {
        super(itemView);
        userAvatar = (ImageView) itemView.findViewById(R.id.avatarView);
        topicTitle = (TextView) itemView.findViewById(R.id.topic_title);
        contentField = (TextView) itemView.findViewById(R.id.contentField);
        topicSubTitle = (TextView) itemView.findViewById(R.id.topic_sub_title);
        countField = (TextView) itemView.findViewById(R.id.topicCountField);
        mContext = itemView.getContext();

        // On tablets the content line is capped at two lines; phones keep whatever the layout
        // sets.
        if(ScreenController.isTablet()){
            contentField.setMaxLines(2);
        }
    }

    private static void setUserInformationView(Context context, View itemView, View drawer) {
        String userInformation = PreferenceHelper.getStringPreference("USER_INFORMATION", context);
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing preference leads to the placeholder
        // branch below.
        User user = gson.fromJson(userInformation, User.class);
        ImageView userAvatar = (ImageView) itemView.findViewById(R.id.avatarView);
        TextView topicTitle = (TextView) itemView.findViewById(R.id.topic_title);
        TextView contentField = (TextView) itemView.findViewById(R.id.contentField);
        TextView countField = (TextView) itemView.findViewById(R.id.topicCountField);
        TextView topicSubTitle = (TextView) itemView.findViewById(R.id.topic_sub_title);



        // Greeting, subtitles and count are only written when the user has a non-empty photo URL.
        // Otherwise only the avatar changes, and the text views keep their earlier text.
        if(user != null && (user.photoURL != null && !user.photoURL.equals(""))) {
            Picasso.get()
                    .load(user.photoURL)
                    .placeholder(R.drawable.avatar_placeholder)
                    .error(R.drawable.avatar_placeholder)
                    .transform(new CircleTransformation())
                    .into(userAvatar);

            String firstSubTitle = context.getResources().getString(R.string.todays_pick_text);
            topicSubTitle.setText(firstSubTitle);

            String secondSubTitle  = context.getResources().getString(R.string.latest_updates_text);
            contentField.setText(secondSubTitle);

            String count;
            int total = PreferenceHelper.getIntPreference("USER_TOPICS_NUMBER", context);
            // The Arabic greeting carries no name, and its count goes through Utils.getItemNumber.
            // Other languages append the first name and a comma and use a plural resource.
            if(LenguageController.isVersionArabic()){
                count = Utils.getItemNumber(total);
                topicTitle.setText(context.getResources().getString(R.string.personal_welcome_message));
                countField.setText(count);
            }else{
                topicTitle.setText(context.getResources().getString(R.string.personal_welcome_message) + " "
                        + UserController.getUserFirstName(user.nickname) + ",");

                // A zero or negative stored total is clamped to 0, both for choosing the plural
                // form and for the number shown. For example, total 3 gives quantity 3 and
                // argument 3, and total -2 gives 0 and 0.
                int amount = total > 0 ? total : 0;
                int itemCount = total > 0 ? total : 0;
                count = context.getResources().getQuantityString(R.plurals.my_topics_count_text, amount, itemCount);

                countField.setText(count);
            }
        } else{
            Picasso.get()
                    .load(R.drawable.avatar_placeholder)
                    .transform(new CircleTransformation())
                    .into(userAvatar);
        }

        // The drawer entry reads logout whenever the preference string is non-null, even if it did
        // not parse into a User.
        if (drawer != null) {
            TextView itemTitle = (TextView)drawer.findViewById(R.id.item_title);
            String token = PreferenceHelper.getStringPreference("USER_INFORMATION", context);
            if (token != null) {
                itemTitle.setText(context.getResources().getString(R.string.logout));
            } else {
                itemTitle.setText(context.getResources().getString(R.string.login));
            }
        }

    }

    /**
     * Fills the card immediately with no network step. setTopicViewStyle uses this form.
     */
    private static void showUserInformation(Context context, View itemView, View drawer) {
        setUserInformationView(context, itemView, drawer);
    }

    /**
     * Loads favourites first and fills the views only in onSuccess. On failure the views are left
     * unchanged. Either way the caller's callback gets null in place of the original message.
     */
    public static void showUserInformation(Context context, View itemView, View main_drawer, final ArticleController.ArticleCallback articleCallback) {
        new ArticleController().getFavoritesNews(AmazonSimpleDBHelper.getInstance(), new ArticleController.ArticleCallback() {
            @Override
            public void onSuccess(String message) {
                setUserInformationView(context, itemView, main_drawer);
                if (articleCallback != null) {
                    articleCallback.onSuccess(null);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (articleCallback != null) {
                    articleCallback.onFail(null);
                }
            }
        });
    }

    /**
     * Writes the logged-out texts and a round placeholder avatar.
     */
    public static void hideUserInformation(Context context, View itemView) {
        ImageView userAvatar = (ImageView) itemView.findViewById(R.id.avatarView);
        TextView topicTitle = (TextView) itemView.findViewById(R.id.topic_title);
        TextView contentField = (TextView) itemView.findViewById(R.id.contentField);
        TextView countField = (TextView) itemView.findViewById(R.id.topicCountField);
        TextView topicSubTitle = (TextView) itemView.findViewById(R.id.topic_sub_title);
        topicTitle.setText(context.getResources().getString(R.string.user_not_logged_welcome));
        Picasso.get()
                .load(R.drawable.avatar_placeholder)
                .transform(new CircleTransformation())
                .into(userAvatar);
        contentField.setText(context.getResources().getString(R.string.personal_content_field));
        countField.setText(context.getResources().getString(R.string.personal_count_field));
        String personalWelcome = context.getResources().getString(R.string.user_logged_in);
        // Uppercases the first character, so "abc" becomes "Abc". The string must be non-empty, or
        // substring(0, 1) throws.
        topicSubTitle.setText(personalWelcome.substring(0, 1).toUpperCase() + personalWelcome.substring(1, personalWelcome.length()));
    }

    /**
     * Also registers this card's view with the notification receiver on every bind.
     */
    public void configureMyTopicsView(int position, ArrayList<Grid.Item> items, SettingsResponseModel settingsResponseModel) {
        if(position < items.size()){
            mStyleConfig = items.get(position);
        }
        setTopicViewStyle(mStyleConfig, settingsResponseModel);
        AljazeeraNotificationReceiver.getInstance().setReceiverView(itemView);
    }

    private void updateCountFavorite(){
        new ArticleController().getCountNews(mContext);
    }


    private void setTopicViewStyle(Grid.Item item, SettingsResponseModel settingsResponseModel) {
        final View view = itemView.findViewById(R.id.topic_item);
        view.setVisibility(View.VISIBLE);
        // Any failure in the block, including a null item or a missing style key, jumps to the
        // fallback texts in the catch.
        try {

            String userInfo = PreferenceHelper.getStringPreference("USER_INFORMATION", mContext);
            if (userInfo != null) {
                showUserInformation(mContext, itemView, null);
            } else {
                hideUserInformation(mContext, itemView);
            }

            // Each style entry is expected to hold a "color" string that Color.parseColor accepts
            // and a "font" map with a "name". A missing key throws a NullPointerException, and a
            // bad colour throws an IllegalArgumentException.
            Map<String, Object> titleStyle = (Map<String, Object>) settingsResponseModel.data.styles.get(item.titleStyle.styleName);
            Map fontTitleStyle = (Map) titleStyle.get("font");
            String styleName = fontTitleStyle.get("name").toString();

            this.contentField.setTextColor(Color.parseColor(titleStyle.get("color").toString()));
            this.contentField.setTypeface(AlJazeeraApplication.getInstance().setFont(mContext, styleName));
            AlJazeeraTextViewHelper.applyCustomStyle(contentField, styleName);

            Map<String, Object> labelStyle = (Map<String, Object>) settingsResponseModel.data.styles.get(item.labelStyle.styleName);
            Map fontLabelStyle = (Map) labelStyle.get("font");
            String labelStyleName = fontLabelStyle.get("name").toString();

            this.topicSubTitle.setTextColor(Color.parseColor(labelStyle.get("color").toString()));
            this.topicSubTitle.setTypeface(AlJazeeraApplication.getInstance().setFont(mContext, labelStyleName));
            AlJazeeraTextViewHelper.applyCustomStyle(topicSubTitle, labelStyleName);

            Map<String, Object> greetingStyle = (Map<String, Object>) settingsResponseModel.data.styles.get(item.greeting.styleName);
            topicTitle.setTextColor(Color.parseColor(greetingStyle.get("color").toString()));
            Map fontGreetingsStyle = (Map) greetingStyle.get("font");
            String fontGreetingsStyleName = fontGreetingsStyle.get("name").toString();

            topicTitle.setTypeface(AlJazeeraApplication.getInstance().setFont(mContext, fontGreetingsStyleName));
            AlJazeeraTextViewHelper.applyCustomStyle(topicTitle, fontGreetingsStyleName);

            Map<String, Object> infoStyle = (Map<String, Object>) settingsResponseModel.data.styles.get(item.info.styleName);
            countField.setTextColor(Color.parseColor(infoStyle.get("color").toString()));
            Map fontInfoStyle = (Map) infoStyle.get("font");
            String fontInfoStyleName = fontInfoStyle.get("name").toString();
            countField.setTypeface(AlJazeeraApplication.getInstance().setFont(mContext, fontInfoStyleName));
            AlJazeeraTextViewHelper.applyCustomStyle(countField, fontInfoStyleName);

            Map<String, Object> viewStyle = (Map<String, Object>) settingsResponseModel.data.styles.get(item.style);
            // The card background always comes from a fixed colour resource, not from the
            // settings.
            int color = AlJazeeraApplication.getInstance().getResources().getColor(R.color.personal_type_bg_color);
            view.setBackgroundColor(color);

        } catch (Exception e) {
            topicTitle.setText(mContext.getResources().getString(R.string.personal_welcome_message));

            Picasso.get()
                    .load(R.drawable.avatar_placeholder)
                    .transform(new CircleTransformation())
                    .into(userAvatar);

            contentField.setText(mContext.getResources().getString(R.string.item_0));
            topicSubTitle.setText(mContext.getResources().getString(R.string.todays_pick_text));
            CrashReport.logException(e);
            Log.i(TAG, "Problem loading personal information from the settings file.");
        }
        // The count request runs whether or not styling succeeded.
        updateCountFavorite();
    }
}
