/*
 * Runs EventParameters.checkParameters(0) on a fully filled form whose date is shifted by whole
 * days from today, and reads each refusal's message from the latest toast.
 */
package cn.zenlato.dygy.anewapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Step 0 of the event form: the date and times the pickers write ("yyyy-MM-dd", "HH:mm").
 */
@RunWith(RobolectricTestRunner.class)
public class EventParametersTest {

    /**
     * Milliseconds in a day, used to move the event date by dayOffset days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Sets every field the first step reads, so each test varies only the day offset and the two
     * times; an offset of 1 gives tomorrow, -1 yesterday.
     */
    private EventParameters form(long dayOffset, String start, String end) {
        EventParameters p = new EventParameters();
        p.setEvent_name("Beach cleanup");
        p.setSub_title("Bring gloves");
        p.setEvent_date(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + dayOffset * DAY)));
        p.setEvent_start_time(start);
        p.setEvent_end_time(end);
        p.setEvent_qty("20");
        p.setEvent_type_id("2");
        p.setOrg_text("Volunteers");
        p.setService_tel("075512345678");
        return p;
    }

    @Test
    public void aFutureEventWithOrderedTimesPasses() {
        assertTrue(form(1, "09:00", "10:30").checkParameters(0));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        // An end of 08:30 before a start of 09:00 on the same day is refused.
        assertFalse(form(1, "09:00", "08:30").checkParameters(0));
        assertEquals("结束时间不能小于开始时间!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartInThePastIsRefused() {
        // Yesterday at 09:00 lies before now at whatever hour the test runs.
        assertFalse(form(-1, "09:00", "10:30").checkParameters(0));
        assertEquals("开始日期和时间不能小于当前日期和时间!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeThatIsNotHoursAndMinutesIsRefused() {
        // A start time not in HH:mm form is refused with the message for a start time not yet
        // chosen.
        assertFalse(form(1, "9 o'clock", "10:30").checkParameters(0));
        assertEquals("请选择开始时间!", ShadowToast.getTextOfLatestToast());
    }
}
