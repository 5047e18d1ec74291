package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad: no network, no account. A marker for the ad
 * objects that listener callbacks hand back.
 */
public interface Ad {
}
