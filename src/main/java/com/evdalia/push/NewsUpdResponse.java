/*
 * Callback interface that hands an ArticlesHolder to its implementer.
 */
package com.evdalia.push;

public interface NewsUpdResponse {

	void ProcessArticles(ArticlesHolder holder);
}
