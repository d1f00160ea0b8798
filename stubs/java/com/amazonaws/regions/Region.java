// Stand-in for the AWS SDK's Region: one region; the SimpleDB stand-in keeps each region's
// domains apart.
package com.amazonaws.regions;

public final class Region {

    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.getName());
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
