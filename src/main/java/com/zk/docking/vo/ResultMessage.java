/*
 * Response envelope for the API: a result code, a message and any payload.
 */
package com.zk.docking.vo;

public class ResultMessage {

	//结果码：0--成功，-1--失败
	private int code;

	//结果信息
	private String message;

	//返回数据
	private Object data;

	public ResultMessage() {}

	/**
	 * Leaves code at the int default 0, which the code field documents as success, and message at
	 * null.
	 */
	public ResultMessage(Object data) {
		this.data = data;
	}

	public ResultMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
