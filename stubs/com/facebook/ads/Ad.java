// Stand-in for the Facebook Audience Network SDK, which no package registry serves: loads answer "no fill".
package com.facebook.ads;

/** Common type of the ads passed to listeners. */
public interface Ad {
}
