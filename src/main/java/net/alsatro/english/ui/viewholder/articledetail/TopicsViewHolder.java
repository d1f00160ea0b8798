package net.alsatro.english.ui.viewholder.articledetail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.News;
import net.alsatro.english.model.article.OtherTopic;
import net.alsatro.english.model.article.People;
import net.alsatro.english.model.article.Place;
import net.alsatro.english.model.article.Topic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object to show Topics List
 */
public class TopicsViewHolder extends ViewHolderParent {

    /* Constants */
    private static String TAG = TopicsViewHolder.class.getSimpleName();
    /**
     * Size passed to setTextSize(float), which is read in sp.
     */
    public static final int SIZE_FONT = 14;
    private String urlImageString;

    /* Views */
    private TextView titleTextView;
    private LinearLayout placeContainerLayout;
    private Context context;

    /**
     * Topic types, used as list tags
     */
    public interface TAG_TOPICS {
        /**
         * Values are used both as row tags and to pick the row icon in getIcon().
         */
        int PLACE = 0;
        int PEOPLE = 1;
        int OTHER_TOPICS = 2;
    }


    /**
     * View Holder Constructor
     *
     * @param itemView to Inflate / Render
     */
    private TopicsViewHolder(View itemView) {
        super(itemView);
        /* Initialize Views */
        context = itemView.getContext();
        titleTextView = (TextView) itemView.findViewById(R.id.label_title);
        placeContainerLayout = (LinearLayout) itemView.findViewById(R.id.linearPeople);
        /* Populate list dynamically */
        placeContainerLayout.setOrientation(LinearLayout.VERTICAL);
        titleTextView.setTextSize(SIZE_FONT);
        titleTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(context, context.getString(R.string.HELVETICA_NEUE_BOLD)));
        titleTextView.setTextColor(Color.BLACK);

    }



    /**
     * Image sent with the section opened from a row; it must be set before the user taps a row.
     */
    public void setURLImage(String urlImage){
        urlImageString = urlImage;

    }

    /**
     * Factory method to create the view holder
     *
     * @param itemView
     * @return
     */
    public static TopicsViewHolder newInstance(View itemView) {
        return new TopicsViewHolder(itemView);
    }


    /**
     * Add title in header view ( people,place,other.. )
     *
     * @param idString id to search title
     */
    private void setTitle(int idString) {
        titleTextView.setText(context.getString(idString));
    }

    /**
     * Create a new LinearLayout according to size String List
     *
     * @param list   List to render
     * @param id_Tag List identified
     */
    private void setList(ArrayList list, int id_Tag) {
        // Rows are built only once per holder: if the container already has children, later calls
        // keep the existing rows and ignore the new list.
        if (placeContainerLayout.getChildCount() > 0)
            return;
        String text = null;
        String guid = null;
        // Only Topic items carry a guid; any other item is shown by its toString() with a null
        // guid, so its row never opens a section.
        for (Object item : list) {
            if (item instanceof Topic) {
                guid = ((Topic) item).guid;
                text = ((Topic) item).name;
            } else {
                text = item.toString();
                guid = null;
            }
            // A row needs non-null, non-blank text with no lowercase "null" anywhere in it; the
            // check is case-sensitive, so "Null" passes but "annulled" is dropped.
            if ((text != null) && !text.trim().isEmpty() && !text.contains("null")) {
                LinearLayout layout = createRowView(id_Tag, text, guid);
                placeContainerLayout.addView(layout);
            }
        }
    }

    /**
     * Create a row for a topic; clicking an other-topic row opens its section
     *
     * @param tag Topic selected
     */
    private LinearLayout createRowView(final int tag, final String text, final String guid) {
        LinearLayout rowLayout = new LinearLayout(placeContainerLayout.getContext());
        LinearLayout.LayoutParams linearLayoutParamsString = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 25 px top gap between rows.
        linearLayoutParamsString.setMargins(0, 25, 0, 0);

        rowLayout.setLayoutParams(linearLayoutParamsString);
        // Inflated with no parent, so the root layout params in the XML are not applied; the row
        // is wrapped in rowLayout instead.
        View rowView = LayoutInflater.from(context).inflate(R.layout.adapter_people, null, false);
        final TextView nameTopictext = (TextView) rowView.findViewById(R.id.nameTopicText);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.imageTopic);
        nameTopictext.setText(text);

        LinearLayout.LayoutParams linearLayoutParamsString1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsString1.setMargins(0, 25, 0, 0);
        rowLayout.setLayoutParams(linearLayoutParamsString);
        nameTopictext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only other-topics rows that have a guid navigate; every other row ignores the
                // click.
                if(tag == TAG_TOPICS.OTHER_TOPICS){
                    if(guid != null){
                        sendToSection(guid,nameTopictext.getText().toString());
                    }

                }
            }
        });

        // Row text is 18, larger than the header's SIZE_FONT of 14.
        nameTopictext.setTextSize(18);
        nameTopictext.setTypeface(AlJazeeraApplication.getInstance().setFont(context, context.getString(R.string.HELVETICA_NEUE_LIGH)));
        nameTopictext.setTextColor(Color.BLACK);

        /* Get Icon Resource according to Topic */
        imageView.setImageResource(getIcon(tag));
        rowLayout.addView(rowView);
        return rowLayout;
    }

    private void sendToSection(String guid,String category){
        News otherTopic = new News();
        otherTopic.setGuid(guid);
        otherTopic.setCategory(category);
        // The new News has only guid, category, content type "collection" and image set.
        otherTopic.setContentType("collection");
        // urlImageString stays null unless setURLImage ran before the click.
        otherTopic.setImageUrl(urlImageString);
        SectionIntentController.goToArticleDetail(otherTopic,
                "article", context.getString(R.string.topics));
    }

    /**
     * Receive the JSON object in every  holder
     * Parse the json in the correspondent object
     * this object has the function of hold the List and a
     * geter and setter for the diference types of data.
     * the data shold be a object created to allow the paser with Gson library
     *
     * @param jsonObject
     * @return Object
     * @throws JSONException
     */
    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        super.setData(jsonObject);
        // A null object or one without "type" falls into the default branch and yields a plain
        // Object; no title or rows are set.
        String key = (jsonObject != null && jsonObject.has("type")) ? jsonObject.getString("type") : "break";
        Object object;

        switch (key) {
            case "people":
                object = setupPeopleList(jsonObject.toString());
                break;
            case "places":
                object = setupPlaceList(jsonObject.toString());
                break;

            case "otherTopics":
                object = new Gson().fromJson(jsonObject.toString(), OtherTopic.class);
                setTitle(R.string.other_topics_title_text);
                setList(((OtherTopic) object).list, TAG_TOPICS.OTHER_TOPICS);

                break;

            default:
                object = new Object();
        }
        // The item tag is OTHER_TOPICS for every type, including the default branch.
        itemView.setTag(TAG_TOPICS.OTHER_TOPICS);

        return object;

    }

    /**
     * Set Geter People data for the rows
     *
     * @param json
     * @return People object
     */
    private People setupPeopleList(String json) {
        People people = new Gson().fromJson(json, People.class);
        // A missing list, or one holding only nulls, hides the whole item.
        if (people.list != null) {
            people.list = getArrayListWithouNull(people.list);
            if (people.list.isEmpty()) {
                itemView.setVisibility(View.GONE);
            } else {
                setTitle(R.string.people_title_text);
                // People rows use the OTHER_TOPICS tag, so they get the other-topics icon and open
                // a section when they carry a guid.
                setList(people.list, TAG_TOPICS.OTHER_TOPICS);
                itemView.setTag(TAG_TOPICS.OTHER_TOPICS);
            }

        } else {
            itemView.setVisibility(View.GONE);
        }
        return people;
    }

    /**
     * Set Geter Place data for the rows
     *
     * @param json
     * @return Place object
     */
    private Place setupPlaceList(String json) {
        Place place = new Gson().fromJson(json, Place.class);
        if (place.list != null) {
            place.list = getArrayListWithouNull(place.list);
            if (place.list.isEmpty()) {
                itemView.setVisibility(View.GONE);
            } else {
                setTitle(R.string.place_title_text);
                setList(place.list, TAG_TOPICS.PLACE);
            }
        }
        return place;
    }

    /**
     * This method removes the null entries from the list of Place / People / Other Topic
     * before the creation of the views in the method setList()
     *
     * @param list
     * @return
     */
    private ArrayList getArrayListWithouNull(ArrayList list) {
        // Removes through the iterator so that removing during the loop doesn't throw
        // ConcurrentModificationException; the same list is changed in place and returned.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            if (object == null) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Return the correct resource to append in rows
     *
     * @param id_Tag id Tag
     * @return resource res
     */
    private int getIcon(int id_Tag) {
        int res;
        switch (id_Tag) {
            case TAG_TOPICS.OTHER_TOPICS:
                res = R.drawable.ic_other_topics;
                break;
            case TAG_TOPICS.PEOPLE:
                res = R.drawable.ic_people;
                break;
            // PLACE and any unknown tag get the place icon.
            default:
                res = R.drawable.ic_place;
        }
        return res;
    }


}
