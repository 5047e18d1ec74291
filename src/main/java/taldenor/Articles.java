/*
 * Holds one article's text fields plus optional comment, share and view strings, and lets it
 * travel between Android components as a Parcelable. Each constructor fills a different subset,
 * and any field it is not given stays 0 or null. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. Because id is not among them, a copy rebuilt through
 * CREATOR always has id 0.
 */
package taldenor;

import android.os.Parcel;
import android.os.Parcelable;

public class Articles implements Parcelable{
	
	private int id;
	private String author;
	private String title;
	private String content;
	private String imageURL;
	private String time;
	private String section;
	
	private String comment;
	private String share;
	private String view;
	
	/**
	 * Carries only the id and leaves every text field null; this is enough for deleteArticle in
	 * the data sources, which reads nothing but getId.
	 */
	public Articles(int id) {
		this.id = id;
	}
	
	public Articles(String author, String title, String content,  String imageURL, String time, String section) {
		this.author = author;
		this.title = title;
		this.content = content;
		this.imageURL = imageURL;
		this.time = time;
		this.section = section;
	}
	
	/**
	 * The data sources' readArticles build rows through this constructor, so articles loaded from
	 * a database have comment, share and view set to null.
	 */
	public Articles(int id, String author, String title, String content,  String imageURL, String time, String section) {
		this.id = id;
		this.author = author;
		this.title = title;
		this.content = content;
		this.imageURL = imageURL;
		this.time = time;
		this.section = section;
	}
	
	public Articles(int id, String author, String title, String content,  String imageURL, String time, String section, String comment, String share, String view) {
		this.id = id;
		this.author = author;
		this.title = title;
		this.content = content;
		this.imageURL = imageURL;
		this.time = time;
		this.section = section;
		this.comment = comment;
		this.share = share;
		this.view = view;
	}
	
	public Articles(String author, String title, String content, String imageURL, String time, String section, String comment, String share, String view) {
		this.author = author;
		this.title = title;
		this.content = content;
		this.imageURL = imageURL;
		this.time = time;
		this.section = section;
		this.comment = comment;
		this.share = share;
		this.view = view;
	}
	
	public int getId() {
		return id;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
	
	public String getImageURL() {
		return imageURL;
	}

	public String getTime() {
		return time;
	}

	public String getSection() {
		return section;
	}
	
	public String getPostComments() {
		return comment;
	}
	
	public String getPostShare() {
		return share;
	}
	
	public String getPostView() {
		return view;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(author);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(imageURL);
		dest.writeString(time);
		dest.writeString(section);
		
		dest.writeString(comment);
		dest.writeString(share);
		dest.writeString(view);
	}
	
	/**
	 * The Parcelable contract requires this raw creator: createFromParcel hands off to the Parcel
	 * constructor, and newArray sizes arrays for the framework.
	 */
	public static final Parcelable.Creator CREATOR
	= new Parcelable.Creator() {
		public Articles createFromParcel(Parcel in) {
		return new Articles(in);
	}
	
		public Articles[] newArray(int size) {
			return new Articles[size];
		}
	};
	
	/**
	 * Reads the nine strings in exactly the order writeToParcel wrote them. Reordering one side
	 * without the other shifts every later value into the wrong field, for example title would
	 * land in author.
	 */
	public Articles(Parcel in) {
		author = in.readString();
		title = in.readString();
		content = in.readString();
		imageURL = in.readString();
		time = in.readString();
		section = in.readString();
		
		comment = in.readString();
		share = in.readString();
		view = in.readString();
	}
}
