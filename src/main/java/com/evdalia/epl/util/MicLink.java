package com.evdalia.epl.util;

/**
 * The news feed that UpdateActivity downloads into the Obdebex store.
 */
public class MicLink {

	public static final String NEWS = Link.OBDEBEX;
}
