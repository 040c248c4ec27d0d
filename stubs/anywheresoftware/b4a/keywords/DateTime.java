// Stand-in for the B4A runtime's DateTime keyword: ticks (ms since the epoch), a process-wide DateFormat used by
// DateParse (which throws on text it cannot parse or a date that does not exist), and calendar arithmetic in the
// device's time zone.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static long getNow() { return System.currentTimeMillis(); }

    public static int GetYear(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(Calendar.YEAR);
    }

    public static String getDateFormat() { return dateFormat; }

    public static void setDateFormat(String pattern) { dateFormat = pattern; }

    public static long DateParse(String date) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(dateFormat, Locale.getDefault());
        f.setLenient(false);
        return f.parse(date).getTime();
    }

    public static String getDeviceDefaultDateFormat() {
        return ((SimpleDateFormat) java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT)).toPattern();
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
