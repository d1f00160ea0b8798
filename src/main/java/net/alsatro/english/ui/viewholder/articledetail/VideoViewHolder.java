package net.alsatro.english.ui.viewholder.articledetail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import net.alsatro.english.R;
import net.alsatro.english.model.article.Video;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Viewholder for the video item in article
 */
public class VideoViewHolder extends ViewHolderParent {

	private RelativeLayout container;
	private ImageView playVideoIcon;
	private FadeInNetworkImageView thumbImageView;
	private boolean videoBlocked = false;

	private VideoViewHolder(View itemView) {
		super(itemView);
		thumbImageView = (FadeInNetworkImageView) itemView
				.findViewById(R.id.thumbnail_image_view);
		container = (RelativeLayout) itemView.findViewById(R.id.container_video);
		playVideoIcon = (ImageView)itemView.findViewById(R.id.video_play_icon);
	}

	//PUBLIC METHODS
	public static VideoViewHolder newInstance(View itemView) {
		return new VideoViewHolder(itemView);
	}

	public void blockVideo(boolean blocked){
		videoBlocked = blocked;
		if(blocked){
			// INVISIBLE keeps the icon's space, so the layout doesn't shift when blocking changes.
			playVideoIcon.setVisibility(View.INVISIBLE);
		} else{
			playVideoIcon.setVisibility(View.VISIBLE);
		}

	}

	//PRIVATE METHODS
	private void setVideoUrl(final String url) {
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The block flag is read at click time, so blockVideo() can be called after
				// binding.
				if(!videoBlocked)
					intentToVideo(url);
			}
		});
	}

	private void intentToVideo(String url){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A null url makes Uri.parse throw NullPointerException and a device with no video
			// player throws ActivityNotFoundException; both are caught below.
			intent.setDataAndType(Uri.parse(url), "video/*");
			((AppCompatActivity)itemView.getContext()).startActivityForResult(intent, Constants.INTENT_REQUEST_CODE);
		}catch (NullPointerException | ActivityNotFoundException e){
			Toast.makeText(itemView.getContext(), R.string.message_error_detail,Toast.LENGTH_SHORT).show();
			CrashReport.logException(e, "VideoViewHolder.setVideoUrl.onClick"," Value :: " +url	);
		}
	}

	/**
	 * Set margin for video item
	 */
	private void setMargin() {
		container.setPadding(0, 30, 0, 30);
	}

	/**
	 * Set url image for thumb in video holder
	 */
	private void setThumbUrl(final String url) {
		// Posting defers the load until the view's message queue runs it, after the current layout
		// pass.
		thumbImageView.post(new Runnable() {
			@Override
			public void run() {
				thumbImageView.setImageUrl(url);
			}
		});

	}

	/**
	 * Set data for video view holder
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	@Override
	public Object setData(JSONObject jsonObject) throws JSONException {
		super.setData(jsonObject);

		// A null jsonObject throws NullPointerException to the caller.
		Video video = new Gson().fromJson(jsonObject.toString(), Video.class);
		setVideoThumbUrl(video);

		return video;
	}

	/**
	 * Set thumb url and video url
	 * @param
	 */
	private void setVideoThumbUrl(Video video) {
		try{
			setVideoUrl(video.url);
			// With a large thumbnail, or with no large thumbnail and a non-empty url, setThumbUrl
			// gets large_thumbnail, which may be null.
			if(  video.large_thumbnail != null || (video.url != null && !video.url.isEmpty()))
				setThumbUrl(video.large_thumbnail);
			// Posted after any earlier call, so the small thumbnail is the image that stays when
			// there is no large one.
			if(video.large_thumbnail == null && video.thumbnail != null){
				setThumbUrl(video.thumbnail);
			}
			getLayoutPosition();

		}catch (Exception e){
			//NO VIDEO
			CrashReport.logException(e);
		}

	}
}
