/* Stand-in for the access-control platform's licence checks; not part of the docking module. The stand-in host holds no licence: every count is 0. */
package com.zk.common.guard;

import com.zk.common.util.EnvironmentUtil;

public class LicenseCheckUtil {
	public enum LicenseModule {
		ARTECO("arteco"), C2P("c2p"), LED("led"), APP("app");

		private final String module;

		LicenseModule(String module) {
			this.module = module;
		}

		public String getModule() {
			return module;
		}
	}

	public enum ResultCode {
		EXPIRED, TRIALEXPIRED
	}

	public static int getDeviceCount(LicenseModule module) {
		return 0;
	}

	public static int getLanguagePack() {
		return "zh_CN".equalsIgnoreCase(EnvironmentUtil.getInstallLanguage()) ? 1 : 0;
	}
}
