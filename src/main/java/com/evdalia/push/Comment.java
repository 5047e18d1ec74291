package com.evdalia.push;

/**
 * One comment on an article topic, set once in the constructor.
 */
public class Comment {

	private String id;
	private String user;
	private String logo;
	private String comment;
	private String topic;
	private String time;

	public Comment(String id, String user, String logo, String comment, String topic, String time) {
		this.id = id;
		this.user = user;
		this.logo = logo;
		this.comment = comment;
		this.topic = topic;
		this.time = time;
	}

}
