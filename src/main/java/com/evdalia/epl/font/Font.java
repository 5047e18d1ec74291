/*
 * Holds a font id and a type string; a constructor given only one of them leaves the other at its
 * default, 0 or null.
 */
package com.evdalia.epl.font;

public class Font {

	private int id;
	private String type;

	public Font(int id) {
		this.id = id;
	}

	public Font(String type) {
		this.type = type;
	}

	public Font(int id, String type) {
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

}
