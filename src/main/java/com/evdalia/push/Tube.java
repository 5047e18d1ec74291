/*
 * Value object holding a title, an id and a time string, set once in the constructor and only read
 * afterwards through getters.
 */
package com.evdalia.push;

public class Tube {

	private String title;
	private String tubeid;
	private String time;
	
	public Tube(String title, String id,String time) {
		this.title = title;
		this.tubeid = id;
		this.time = time;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTubeID() {
		return tubeid;
	}
	
	public String getTime() {
		return time;
	}
}
