/*
 * Checked exception whose constructor drops its message, so getMessage returns null.
 */
package com.evdalia.push;

public class NotFilledException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotFilledException(String str){
    }
}
