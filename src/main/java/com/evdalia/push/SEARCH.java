/*
 * Holds the base search URLs; callers append a URL-encoded topic to one chosen entry.
 */
package com.evdalia.push;

public class SEARCH {

    public static String[] Query = new String[] {
    	"http://www.newsfeed.example/json/search.php?topic="
        
    };

}
