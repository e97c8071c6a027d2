/*
 * Three consecutive integer resource identifiers, exposed as constants that other code refers to
 * by name.
 */
package resources;

public final class ResourceIds {
    public static final int firstResourceId = 2131099804;

    public static final int secondResourceId = 2131099805;

    public static final int thirdResourceId = 2131099806;
}
