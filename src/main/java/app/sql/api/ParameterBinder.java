/*
 * One bind method per value kind: null, integer, real, text and blob. Being Closeable, an
 * implementation can be released with try-with-resources.
 */
package app.sql.api;

import java.io.Closeable;

/**
 * Takes bind arguments by index. Indices start at 1.
 */
public interface ParameterBinder extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
