/*
 * Bus event types: a success marker, a failure holding its response text, and a finish-screen
 * marker.
 */
package net.alsatro.english.notification.event;

public class UIEvent {
	public static class Onsuccess {

	}

	public static class Fail {
		String response;
		public Fail(String response){
		 this.response=response;
		}

		public String getResponse() {
			return response;
		}
	}

	public static class FinishScreen {

	}

}
