/*
 * An immutable snapshot that AlarmStore.getAlarm builds on every lookup. A reminder is changed
 * through AlarmStore's stored preferences, not on this object.
 */
package app.alarm.model;

/**
 * A reminder: its text, the first time of day it goes off ("HH:mm"), the repeat interval in
 * milliseconds, and whether it is on.
 */
public class AlarmEntry {
    private final int id;
    private final String title;
    private final String description;
    private final String startTime;
    private final long interval;
    private final boolean enabled;

    public AlarmEntry(int id, String title, String description, String startTime, long interval, boolean enabled) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.interval = interval;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * AlarmStore uses it both as the repeat period and as the shift applied when today's start
     * time has passed.
     */
    public long getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
