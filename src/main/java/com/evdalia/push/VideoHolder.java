/*
 * Pairs the videos parsed by the refresh task with an error flag: 0 for success, 1 for failure.
 */
package com.evdalia.push;

import java.util.ArrayList;

import tv.Video;

public class VideoHolder {
	
	
	private ArrayList<Video> video;
	private int error;
	
	public VideoHolder(ArrayList<Video> v,int e){
		
		
		
		video=v;
		error=e;
	}

	public ArrayList<Video> getVideo() {
		return video;
	}

	public int getError() {
		return error;
	}
	

}
