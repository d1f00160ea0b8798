package net.alsatro.english.notification.event;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Event types posted on the EventBus for the article detail screen. ArticleDetailFragment posts
 * VolleyCallback.Onsuccess and Fail for its article request; links and suggested articles inside
 * an article post AddNewsActivity, which ArticleDetailActivity shows.
 */
public class ArticleDetailEvent {

	/**
	 * Asks the article detail screen to show another article's fragment on top of the current
	 * one.
	 */
	public static class AddNewsActivity {
		private Fragment fragment;

		public AddNewsActivity(Fragment fragment) {
			this.fragment = fragment;
		}

		public Fragment getFragment() {
			return fragment;
		}
	}

	public static class VolleyCallback {

		/**
		 * Carries the JSON answer of the article request and the guid it was asked for.
		 */
		public static class Onsuccess {
			private JSONObject response;
			private String guid;

			public String getGuid() {
				return guid;
			}

			public void setGuid(String guid) {
				this.guid = guid;
			}

			public JSONObject getResponse() {
				return response;
			}

			public void setResponse(JSONObject response) {
				this.response = response;
			}
		}

		/**
		 * Carries the guid the failed article request was asked for.
		 */
		public static class Fail {
			private String guid;

			public String getGuid() {
				return guid;
			}

			public void setGuid(String guid) {
				this.guid = guid;
			}
		}
	}

}
