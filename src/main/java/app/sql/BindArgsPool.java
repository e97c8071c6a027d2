/*
 * Records a statement's bind arguments in typed arrays and replays them to another
 * ParameterBinder. Instances are reused through a shared pool keyed by capacity. acquire takes the
 * smallest pooled instance able to hold the requested count, or creates one, and release returns
 * it and trims the pool. Indexes are one-based, as bind replays them from 1.
 */
package app.sql;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.sql.api.BindableStatement;
import app.sql.api.ParameterBinder;

public class BindArgsPool implements BindableStatement, ParameterBinder {
    /**
     * The pool is keyed by capacity, so releasing two instances of the same capacity keeps only
     * the later one. Every access to the pool is made while holding this map's lock.
     */
    static final TreeMap<Integer, BindArgsPool> pool = new TreeMap<>();

    private volatile String tag;
    final int capacity;
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    private final int[] argTypes;
    int bindArgCount;

    private BindArgsPool(int capacity) {
        this.capacity = capacity;

        // One extra slot lets indexes run from 1 to capacity, and slot 0 is never used.
        int length = capacity + 1;
        argTypes = new int[length];
        longArgs = new long[length];
        doubleArgs = new double[length];
        stringArgs = new String[length];
        blobArgs = new byte[length][];
    }

    public static BindArgsPool acquire(String tag, int numBindArgs) {
        synchronized (pool) {
            // ceilingEntry picks the smallest capacity at or above the request. With pooled
            // capacities 3 and 8, asking for 5 takes the 8, which is removed so no other caller
            // gets it. Its bindArgCount becomes 5, so bind replays only indexes 1 to 5.
            Map.Entry<Integer, BindArgsPool> entry = pool.ceilingEntry(numBindArgs);
            if (entry != null) {
                pool.remove(entry.getKey());
                BindArgsPool args = entry.getValue();
                args.init(tag, numBindArgs);
                return args;
            }
        }
        // A new instance is shared with no one yet, so it is built outside the lock.
        BindArgsPool args = new BindArgsPool(numBindArgs);
        args.init(tag, numBindArgs);
        return args;
    }

    private static void trimPool() {
        int size = pool.size();
        // Once more than 15 instances are pooled, the largest capacities are dropped until 10
        // remain. For example, 16 entries lose their 6 largest.
        if (size > 15) {
            int keepCount = 10;
            int remove = size - keepCount;
            Iterator<Integer> iter = pool.descendingKeySet().iterator();
            while (remove-- > 0) {
                iter.next();
                iter.remove();
            }
        }
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        argTypes[index] = 5;
        blobArgs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        argTypes[index] = 1;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void close() {
        // nop
    }

    @Override
    public void bind(ParameterBinder binder) {
        // Slots are not cleared between uses. Each index up to bindArgCount must be bound after
        // acquire, or a value from an earlier use is replayed. A type of 0, never bound, matches
        // no case and is skipped.
        for (int i = 1; i <= bindArgCount; i++) {
            // type codes: 1 null, 2 long, 3 double, 4 string, 5 blob
            switch (argTypes[i]) {
                case 5:
                    binder.bindBlob(i, blobArgs[i]);
                    break;
                case 4:
                    binder.bindString(i, stringArgs[i]);
                    break;
                case 3:
                    binder.bindDouble(i, doubleArgs[i]);
                    break;
                case 2:
                    binder.bindLong(i, longArgs[i]);
                    break;
                case 1:
                    binder.bindNull(i);
                    break;
            }
        }

    }

    void init(String tag, int numBindArgs) {
        this.tag = tag;
        bindArgCount = numBindArgs;
    }

    public void release() {
        synchronized (pool) {
            // The instance is stored under its full capacity, not its last requested count, so a
            // later acquire can reuse all of it.
            pool.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void bindString(int index, String value) {
        argTypes[index] = 4;
        stringArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        argTypes[index] = 3;
        doubleArgs[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        argTypes[index] = 2;
        longArgs[index] = value;
    }
}
