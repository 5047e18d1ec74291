package com.evdalia.epl.util;

/**
 * The video feed.
 */
public class VidLink {

	public static final String VIDEO = Link.VIDEO;
}
