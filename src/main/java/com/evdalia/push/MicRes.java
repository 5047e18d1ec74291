package com.evdalia.push;

import android.widget.ListView;

/**
 * Callback receiving a section feed and the list that shows it.
 */
public interface MicRes {

	void ProcessObdebex(ArticlesHolder h, ListView l);
}
