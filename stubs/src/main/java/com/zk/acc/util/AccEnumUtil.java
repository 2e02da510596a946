/* Stand-in for the access-control platform's acc enumerations; not part of the docking module. */
package com.zk.acc.util;

public class AccEnumUtil {
	public enum Alarm {
		NONE(0), ALARM(1);

		private final int type;

		Alarm(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public static int getAlarmType(short alarmLevel, int alarm) {
			return (alarm == 0 ? NONE : ALARM).getType();
		}
	}
}
