/* Stand-in for the access-control platform's progress reporter: writes progress lines to the current Struts response; not part of the docking module. */
package com.zk.common.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.StrutsStatics;

import com.opensymphony.xwork2.ActionContext;

public class ProcessUtil {
	private static final Logger logger = Logger.getLogger(ProcessUtil.class);

	public class ProcessBean {
		private final int currentPercent;
		private final int totalPercent;
		private final String text;

		public ProcessBean(int currentPercent, int totalPercent, String text) {
			this.currentPercent = currentPercent;
			this.totalPercent = totalPercent;
			this.text = text;
		}

		public int getCurrentPercent() {
			return currentPercent;
		}

		public int getTotalPercent() {
			return totalPercent;
		}

		public String getText() {
			return text;
		}
	}

	public void beginProcess(String msg) {
		write(PageUtil.i18n(msg));
	}

	public void setProcess(ProcessBean bean) {
		write(bean.getTotalPercent() + "% " + PageUtil.i18n(bean.getText()));
	}

	public void finishProcess(String msg) {
		write("100% " + PageUtil.i18n(msg));
	}

	private void write(String line) {
		ActionContext context = ActionContext.getContext();
		HttpServletResponse response = context == null ? null : (HttpServletResponse) context.get(StrutsStatics.HTTP_RESPONSE);
		if (response == null) {
			return;
		}
		try {
			if (!response.isCommitted() && response.getContentType() == null) {
				response.setContentType("text/html;charset=UTF-8");
			}
			PrintWriter writer = response.getWriter();
			writer.println(line);
			writer.flush();
			response.flushBuffer();
		} catch (IOException e) {
			logger.error("cannot write progress", e);
		}
	}
}
