/* Stand-in for the access-control platform's device command biz; commands are recorded, no device is contacted; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.entity.AccDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Service;

@Service
public class AccDevCmdBiz implements IAccDevCmdBiz {
	private final List<String> commands = new CopyOnWriteArrayList<String>();

	@Override
	public String open(String module, AccDevice device, short doorNo, int interval) {
		return record("open " + target(module, device, doorNo) + " interval=" + interval);
	}

	@Override
	public String normalOpen(String module, AccDevice device, short doorNo) {
		return record("normalOpen " + target(module, device, doorNo));
	}

	@Override
	public String close(String module, AccDevice device, short doorNo) {
		return record("close " + target(module, device, doorNo));
	}

	@Override
	public String cancelAlarm(String module, AccDevice device, short doorNo) {
		return record("cancelAlarm " + target(module, device, doorNo));
	}

	public List<String> getCommands() {
		return new ArrayList<String>(commands);
	}

	private String target(String module, AccDevice device, short doorNo) {
		return module + " " + (device == null ? null : device.getSn()) + " door=" + doorNo;
	}

	private String record(String command) {
		commands.add(command);
		return command;
	}
}
