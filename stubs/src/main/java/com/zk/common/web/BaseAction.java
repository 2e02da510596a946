/* Stand-in for the access-control platform's Struts action base; not part of the docking module. */
package com.zk.common.web;

import com.zk.common.util.PageUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import com.opensymphony.xwork2.ActionSupport;

public class BaseAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	private static final long serialVersionUID = 1L;

	protected transient HttpServletRequest request;
	protected transient HttpServletResponse response;
	protected String retStr = "ok";
	protected String msgStr = "${common_op_succeed}";
	protected transient Logger logger = Logger.getLogger(getClass());

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	protected void writerRetResult(String ret, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", ret == null ? JSONObject.NULL : ret);
			json.put("msg", msg == null ? JSONObject.NULL : PageUtil.i18n(msg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		write(json.toString(), "application/json;charset=UTF-8");
	}

	protected void writerRetResult(boolean ret) {
		write(String.valueOf(ret), "text/plain;charset=UTF-8");
	}

	protected void printWriter(Object value) {
		write(String.valueOf(value), "text/html;charset=UTF-8");
	}

	private void write(String text, String contentType) {
		if (response == null) {
			throw new IllegalStateException("no response to write to");
		}
		try {
			if (!response.isCommitted()) {
				response.setCharacterEncoding("UTF-8");
				if (response.getContentType() == null) {
					response.setContentType(contentType);
				}
			}
			PrintWriter writer = response.getWriter();
			writer.write(text);
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException("cannot write the response", e);
		}
	}
}
