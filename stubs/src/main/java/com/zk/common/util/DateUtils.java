/* Stand-in for the access-control platform's date helpers; not part of the docking module. */
package com.zk.common.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public enum Week {
		SUNDAY(Calendar.SUNDAY), MONDAY(Calendar.MONDAY), TUESDAY(Calendar.TUESDAY), WEDNESDAY(Calendar.WEDNESDAY),
		THURSDAY(Calendar.THURSDAY), FRIDAY(Calendar.FRIDAY), SATURDAY(Calendar.SATURDAY);

		private final int number;

		Week(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}
	}

	private static Calendar calendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static Week getWeek(Date date) {
		int day = calendar(date).get(Calendar.DAY_OF_WEEK);
		for (Week week : Week.values()) {
			if (week.getNumber() == day) {
				return week;
			}
		}
		throw new IllegalStateException("unknown day of week " + day);
	}

	public static int getDay(Date date) {
		return calendar(date).get(Calendar.DAY_OF_MONTH);
	}

	public static int getMonth(Date date) {
		return calendar(date).get(Calendar.MONTH);
	}

	public static int getYear(Date date) {
		return calendar(date).get(Calendar.YEAR);
	}
}
