/*
 * Holds a video's id, title, YouTube id, image URL and time. The three constructors take the id
 * alone, the text fields alone, or both.
 */
package tv;

/**
 * One stored video. A field not passed to the constructor stays at 0 or null.
 */
public class Video {

	private int id;
	private String title;
	private String youtubeid;
	private String imageurl;
	private String time;

	public Video(int id) {
		this.id = id;
	}

	public Video(String title, String youtubeid, String imageurl, String time) {
		this.title = title;
		this.youtubeid = youtubeid;
		this.imageurl = imageurl;
		this.time = time;
	}

	public Video(int id, String title, String youtubeid, String imageurl, String time) {
		// This chains to the four-field constructor so the text fields are assigned in one place,
		// and only then sets the id.
		this(title, youtubeid, imageurl, time);
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String GetYoutubeID() {
		return youtubeid;
	}

	public String getImageURL() {
		return imageurl;
	}

	public String getTime() {
		return time;
	}

}
