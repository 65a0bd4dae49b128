// Stand-in for the TopOn (AnyThink) SDK, which no package registry serves: loads answer "no fill".
package com.anythink.core.api;

/** Information about a shown ad; it carries nothing. */
public class ATAdInfo {
}
