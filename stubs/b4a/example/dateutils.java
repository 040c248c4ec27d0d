// Stand-in for B4A's DateUtils code module: PeriodBetween splits the time between two tick values into years,
// months, days, hours, minutes and seconds, in the device's time zone.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public class dateutils {
    public static class _period {
        public int Years, Months, Days, Hours, Minutes, Seconds;

        @Override
        public String toString() {
            // Unlike B4A's generated type classes, this one has no IsInitialized field, so the
            // text starts at Years rather than with IsInitialized=true.
            return "[Years=" + Years + ", Months=" + Months + ", Days=" + Days + ", Hours=" + Hours + ", Minutes=" + Minutes
                    + ", Seconds=" + Seconds + "]";
        }
    }

    public static _period _periodbetween(BA ba, long start, long end) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDateTime a = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), zone);
        LocalDateTime b = LocalDateTime.ofInstant(Instant.ofEpochMilli(end), zone);
        _period p = new _period();
        long months = ChronoUnit.MONTHS.between(a, b);
        p.Years = (int) (months / 12);
        p.Months = (int) (months % 12);
        a = a.plusMonths(months);
        p.Days = (int) ChronoUnit.DAYS.between(a, b);
        a = a.plusDays(p.Days);
        p.Hours = (int) ChronoUnit.HOURS.between(a, b);
        a = a.plusHours(p.Hours);
        p.Minutes = (int) ChronoUnit.MINUTES.between(a, b);
        a = a.plusMinutes(p.Minutes);
        p.Seconds = (int) ChronoUnit.SECONDS.between(a, b);
        return p;
    }
}
