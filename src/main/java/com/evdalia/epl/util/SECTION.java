package com.evdalia.epl.util;

/**
 * Section names that prefix video titles, as in "Obdebex: Goal of the week". Compared ignoring
 * case.
 */
public class SECTION {

	public static final String TALDENOR = "Taldenor";
	public static final String VALROREL = "Valrorel";
	public static final String OBDEBEX = "Obdebex";
	public static final String DALVEZO = "Dalvezo";
}
