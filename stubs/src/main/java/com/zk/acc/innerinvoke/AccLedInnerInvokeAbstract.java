/* Stand-in for the access-control platform's LED screen extension point; not part of the docking module. */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccZonePerson;

import java.util.List;

public abstract class AccLedInnerInvokeAbstract {
	public abstract void sendDataToLed(List<AccZonePerson> accZonePersonList);

	public abstract void isDelAccZone(String[] accZoneIds);
}
