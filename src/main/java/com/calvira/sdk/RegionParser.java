/*
 * Maps an exact, case-sensitive code (AUTO, NA, EU or FE) to the matching Region constant; null,
 * empty or any other string throws IllegalArgumentException.
 */
package com.calvira.sdk;

public final class RegionParser {

    public static Region parseRegion(final String regionString) {
        final Region region;
        if (regionString == null || regionString.length() == 0) {
            throw new IllegalArgumentException("regionString cannot be null or empty");
        } else if ("AUTO".equals(regionString)) {
            region = Region.AUTO;
        } else if ("NA".equals(regionString)) {
            region = Region.NA;
        } else if ("EU".equals(regionString)) {
            region = Region.EU;
        } else if ("FE".equals(regionString)) {
            region = Region.FE;
        } else {
            // Inputs such as "na" or " EU" reach this branch, since there is no trimming or case
            // folding.
            throw new IllegalArgumentException("Undefined region for string: " + regionString);
        }
        return region;
    }

}
