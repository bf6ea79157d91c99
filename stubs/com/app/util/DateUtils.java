/* Stand-in for an outside application library's date helper (not served by a registry). */
package com.app.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** The date moved by the given number of years. */
    public static Date addYears(Date date, int years) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, years);
        return c.getTime();
    }
}
