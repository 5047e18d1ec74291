package com.evdalia.push;

/**
 * Callback receiving the count of new articles as a string.
 */
public interface AsyncResponse {

	void processFinish(String output);
}
