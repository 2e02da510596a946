/* Stand-in for the access-control platform's business exception; not part of the docking module. */
package com.zk.common.exception;

public class ZKBusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String code;

	public ZKBusinessException() {
		super();
	}

	public ZKBusinessException(String message) {
		super(message);
	}

	public ZKBusinessException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ZKBusinessException(String code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
