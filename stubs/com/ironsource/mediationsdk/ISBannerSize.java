// Stand-in for the IronSource mediation SDK, which no package registry serves: loads answer "no fill".
package com.ironsource.mediationsdk;

/** A banner size; only its name is kept. */
public final class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize("BANNER");

    private final String name;

    private ISBannerSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
