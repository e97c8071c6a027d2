/*
 * One integer resource identifier, exposed as a constant that other code refers to by name.
 */
package resources;

public final class SingleResourceIds {
    public static final int resourceId = 2130903610;
}
