package app.prefs;

/**
 * Class that represents a preference key. Use the factory methods to
 * instantiate a PreferenceKey object.
 */

public abstract class PreferenceKey<T> {

    //
    // Class attributes
    //
    private static final Object lock = new Object();

    //
    // Instance attributes
    //
    protected final String key;
    /**
     * Held as Object so one field serves every subclass. The factory method used decides which
     * boxed type it really holds.
     */
    protected final Object defaultValue;
    private Object cachedValue = null;

    //
    // Constructors
    //

    /**
     * Constructor.
     *
     * @param key          Key to retrieve and save its value.
     * @param defaultValue Default value to return if not found.
     */
    protected PreferenceKey(String key,
                            Object defaultValue) {
        // Neither key nor default is checked, so a null default is kept as given.
        this.key = key;
        this.defaultValue = defaultValue;
    }

    //
    // Class methods
    //

    /**
     * Factory method for creating a float value preference key.
     *
     * @param key          Key to retrieve and save its value.
     * @param defaultValue Default value to return if not found.
     * @return Preference key object.
     */
    public static PreferenceKey<Float> floatKey(String key,
                                                Float defaultValue) {
        // The concrete key classes are package-private, so outside app.prefs these factories are
        // the way to create keys.
        return new FloatPreferenceKey(key, defaultValue);
    }

    /**
     * Factory method for creating an integer value preference key.
     *
     * @param key          Key to retrieve and save its value.
     * @param defaultValue Default value to return if not found.
     * @return Preference key object.
     */
    public static PreferenceKey<Integer> intKey(String key,
                                                Integer defaultValue) {
        return new IntegerPreferenceKey(key, defaultValue);
    }

    /**
     * Factory method for creating a long value preference key.
     *
     * @param key          Key to retrieve and save its value.
     * @param defaultValue Default value to return if not found.
     * @return Preference key object.
     */
    public static PreferenceKey<Long> longKey(String key,
                                              Long defaultValue) {
        return new LongPreferenceKey(key, defaultValue);
    }

    /**
     * Factory method for creating a String value preference key.
     *
     * @param key          Key to retrieve and save its value.
     * @param defaultValue Default value to return if not found.
     * @return Preference key object.
     */
    public static PreferenceKey<String> stringKey(String key,
                                                  String defaultValue) {
        return new StringPreferenceKey(key, defaultValue);
    }

    /**
     * Factory method for creating a boolean value preference key.
     *
     * @param key          Key to retrieve and save its value.
     * @param defaultValue Default value to return if not found.
     * @return Preference key object.
     */
    public static PreferenceKey<Boolean> booleanKey(String key,
                                                    boolean defaultValue) {
        // The primitive default is boxed, so boolean keys, unlike the other kinds, never have a
        // null default.
        return new BooleanPreferenceKey(key, defaultValue);
    }
}
