package com.evdalia.epl.launchcounter;

/**
 * One counter row: its id and the launch count stored in it.
 */
public class Launch {

	private int id;
	private int launch;

	public Launch() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLaunch() {
		return launch;
	}

	public void setLaunch(int launch) {
		this.launch = launch;
	}

}
