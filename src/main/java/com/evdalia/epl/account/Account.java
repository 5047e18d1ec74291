/*
 * Holds one account row's id, user, photo and status, fixed at construction; only the id has a
 * getter.
 */
package com.evdalia.epl.account;

/**
 * One ACCOUNT_TABLE row.
 */
public class Account {

	private int id;
	private String user;
	private String photo;
	private int status;

	public Account(int id, String user, String photo, int status) {
		this.id = id;
		this.user = user;
		this.photo = photo;
		this.status = status;
	}

	public int getId() {
		return id;
	}

}
