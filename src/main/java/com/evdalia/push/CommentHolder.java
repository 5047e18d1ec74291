package com.evdalia.push;

import java.util.ArrayList;

/**
 * Download result: the fetched comments plus an error flag (0 = success, 1 = failure).
 */
public class CommentHolder {

	private ArrayList<Comment> comments;
	private int error;

	public CommentHolder(ArrayList<Comment> c,int e){
		comments=c;
		error=e;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public int getError() {
		return error;
	}

}
