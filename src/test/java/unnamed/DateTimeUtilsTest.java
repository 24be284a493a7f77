/*
 * Checks each public DateTimeUtils method on a value that parses, one that doesn't, and a null,
 * fixing each method's own fallback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateTimeUtilsTest {
    @Test
    public void toDisplayDateShowsOneFormatAndKeepsWhatDoesNotParse() {
        assertEquals("05 Mar 2026, 02:07 PM", DateTimeUtils.toDisplayDate("yyyy-MM-dd'T'HH:mm:ss", "2026-03-05T14:07:00"));
        // Text that doesn't fit the pattern comes back unchanged rather than as null.
        assertEquals("null null", DateTimeUtils.toDisplayDate("EEE dd MMM yyyy h:mm a", "null null"));
        assertNull(DateTimeUtils.toDisplayDate("yyyy-MM-dd", null));
    }

    @Test
    public void convertDateGivesNullForNullOrWhatDoesNotParse() {
        assertEquals("Mon, 01 Feb 27", DateTimeUtils.convertDate("dd.MM.yyyy", "EEE, dd MMM yy", "01.02.2027"));
        // A date written in another pattern gives null, not a partial result.
        assertNull(DateTimeUtils.convertDate("dd.MM.yyyy", "EEE, dd MMM yy", "2027-02-01"));
        assertNull(DateTimeUtils.convertDate("dd.MM.yyyy", "EEE, dd MMM yy", null));
    }

    @Test
    public void compareDatesOrdersDatesAndIsZeroWhenEitherDoesNotParse() {
        assertTrue(DateTimeUtils.compareDates("01 Dec 26", "08 Dec 26", "dd MMM yy") < 0);
        // A date that doesn't parse makes the comparison zero, the same answer as for equal dates.
        assertEquals(0, DateTimeUtils.compareDates("someday", "08 Dec 26", "dd MMM yy"));
        assertEquals(0, DateTimeUtils.compareDates("08 Dec 26", null, "dd MMM yy"));
    }
}
