/*
 * Tests BindArgsPool, a pool of reusable bind-argument holders kept by capacity in a static map:
 * bind forwards each slot that was set to a ParameterBinder by its type, acquire reuses the
 * smallest released holder with enough room, and release trims the pool once it grows too large.
 */
package app.sql;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sql.api.ParameterBinder;

@RunWith(RobolectricTestRunner.class)
public class BindArgsPoolTest {
    @Before
    public void clearPool() {
        // The pool is static, so it is emptied before each test to keep holders released by other
        // tests out of the counts.
        BindArgsPool.pool.clear();
    }

    @Test
    public void bindHandsEachBoundSlotOnByItsType() {
        // Slots are numbered from 1, so a holder acquired for 6 takes indices 1 to 6.
        BindArgsPool args = BindArgsPool.acquire("q", 6);
        args.bindLong(1, 7);
        args.bindString(2, "x");
        args.bindNull(3);
        args.bindDouble(4, 1.5);
        args.bindBlob(5, new byte[]{9});
        List<String> seen = new ArrayList<>();
        args.bind(new ParameterBinder() {
            public void bindNull(int i) { seen.add(i + ":N"); }
            public void bindLong(int i, long v) { seen.add(i + ":L" + v); }
            public void bindDouble(int i, double v) { seen.add(i + ":D" + v); }
            public void bindString(int i, String v) { seen.add(i + ":S" + v); }
            public void bindBlob(int i, byte[] v) { seen.add(i + ":B" + v[0]); }
            public void close() { }
        });
        // Slot 6 was never bound, so it is skipped.
        assertEquals(Arrays.asList("1:L7", "2:Sx", "3:N", "4:D1.5", "5:B9"), seen);
    }

    @Test
    public void acquireReusesTheSmallestReleasedInstanceThatFits() {
        BindArgsPool small = BindArgsPool.acquire("a", 2);
        BindArgsPool large = BindArgsPool.acquire("b", 5);
        small.release();
        large.release();
        BindArgsPool again = BindArgsPool.acquire("c", 3);
        // Capacities 2 and 5 were released; a request for 3 passes over 2 as too small and gets
        // the holder of 5, which takes the new tag and a count of 3.
        assertSame(large, again);
        assertEquals("c", again.getTag());
        assertEquals(3, again.bindArgCount);
        // Only the holder of 2 remains in the pool, so asking for 4 gives a new instance.
        assertNotSame(large, BindArgsPool.acquire("d", 4));
    }

    @Test
    public void releasePastFifteenKeepsTheTenSmallest() {
        List<BindArgsPool> held = new ArrayList<>();
        for (int capacity = 1; capacity <= 16; capacity++) {
            held.add(BindArgsPool.acquire("t", capacity));
        }
        for (BindArgsPool args : held) {
            args.release();
        }
        // Capacities 1 to 16 are released in order; the sixteenth pushes the pool past fifteen, so
        // it is cut back to the ten smallest, keys 1 to 10.
        assertEquals(10, BindArgsPool.pool.size());
        assertEquals(Integer.valueOf(10), BindArgsPool.pool.lastKey());
    }
}
