package com.evdalia.epl.util;

/**
 * Feed URLs of the four news sections and of the videos, and the ad test device id.
 */
public class Link {

	public static final String TALDENOR = "http://www.newsfeed.example/json/taldenor.php";
	public static final String VALROREL = "http://www.newsfeed.example/json/valrorel.php";
	public static final String OBDEBEX = "http://www.newsfeed.example/json/obdebex.php";
	public static final String DALVEZO = "http://www.newsfeed.example/json/dalvezo.php";
	public static final String VIDEO = "http://www.newsfeed.example/json/video.php";

	public static final String TEST_DEVICE = "YOUR_TEST_DEVICE_ID";
}
