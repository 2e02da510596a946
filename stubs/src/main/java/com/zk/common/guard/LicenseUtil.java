/* Stand-in for the access-control platform's licence holder; not part of the docking module. The stand-in host holds no licence and nothing can load one. */
package com.zk.common.guard;

public class LicenseUtil {
	private static final LicenseContext CONTEXT = new LicenseContext();

	public static LicenseContext getLicenseContext() {
		return CONTEXT;
	}

	public static final class LicenseContext {
		private LicenseContext() {
		}

		public boolean getCanLogin() {
			return false;
		}

		public boolean maxLicenseAvailable() {
			return false;
		}

		public long getMaxLicenseDate() {
			return 0L;
		}

		public LicenseCheckUtil.ResultCode supportModule(String module) {
			return LicenseCheckUtil.ResultCode.TRIALEXPIRED;
		}
	}
}
