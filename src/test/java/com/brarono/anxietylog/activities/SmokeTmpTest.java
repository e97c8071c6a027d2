package com.brarono.anxietylog.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test
    public void start() throws Exception {
        ScreenData.reset();
        long now = System.currentTimeMillis();
        ScreenData.checkIn(now - ScreenData.DAY, 8);
        ScreenData.attack(now - 2 * ScreenData.DAY, 6, 3, "Work");
        ScreenData.journal(now - 3 * ScreenData.DAY, "Good", "sun");
        for (Class<?> c : new Class<?>[]{HistoryListActivity.class, AnalysisActivity.class, WeeklyReportActivity.class, WeeklyReportHistoryActivity.class, HistoryCalendarActivity.class}) {
            try {
                Robolectric.buildActivity((Class) c).setup();
                ScreenData.idle();
                System.out.println("OK " + c.getSimpleName());
            } catch (Throwable t) {
                System.out.println("FAIL " + c.getSimpleName());
                t.printStackTrace(System.out);
            }
        }
    }
}
