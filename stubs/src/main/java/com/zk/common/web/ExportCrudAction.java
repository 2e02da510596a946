/* Stand-in for the access-control platform's CRUD action base for pages that export data (as CSV here); not part of the docking module. */
package com.zk.common.web;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.util.EnvironmentUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {
	private static final long serialVersionUID = 1L;

	protected int exportResult;

	public String export() {
		return exportNew(biz.getAll(), Collections.<String, String>emptyMap(), Collections.<String, List<String>>emptyMap(), null);
	}

	@SuppressWarnings("unchecked")
	protected List<T> getDataSource(String hql) {
		return biz.find(hql);
	}

	/**
	 * Writes the rows as CSV, one column per simple property. formatMap gives a property's date format ("dateLong",
	 * "date" or a SimpleDateFormat pattern); convertMap gives a property's "value=label" pairs.
	 */
	protected String exportNew(List<T> data, Map<String, String> formatMap, Map<String, List<String>> convertMap, Object extra) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Set<String> columns = new LinkedHashSet<String>();
		for (T item : data) {
			Map<String, Object> row = rowValues(item);
			columns.addAll(row.keySet());
			rows.add(row);
		}
		StringBuilder csv = new StringBuilder();
		line(csv, new ArrayList<Object>(columns));
		for (Map<String, Object> row : rows) {
			List<Object> cells = new ArrayList<Object>();
			for (String column : columns) {
				cells.add(text(row.get(column), formatMap == null ? null : formatMap.get(column), labels(convertMap == null ? null : convertMap.get(column))));
			}
			line(csv, cells);
		}
		String fileName = (entityClass == null ? "export" : entityClass.getSimpleName()) + ".csv";
		try {
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/csv;charset=UTF-8");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			PrintWriter writer = response.getWriter();
			writer.write(csv.toString());
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException("cannot write the export", e);
		}
		exportResult = 1;
		return null;
	}

	private static Map<String, String> labels(List<String> pairs) {
		Map<String, String> labels = new LinkedHashMap<String, String>();
		if (pairs != null) {
			for (String pair : pairs) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					labels.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return labels;
	}

	private static String text(Object value, String format, Map<String, String> labels) {
		if (value == null) {
			return "";
		}
		String text;
		if (value instanceof Date) {
			if (format == null || "dateLong".equals(format)) {
				text = EnvironmentUtil.fmtLongDate((Date) value);
			} else if ("date".equals(format)) {
				text = new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
			} else {
				text = new SimpleDateFormat(format).format((Date) value);
			}
		} else {
			text = value.toString();
		}
		String label = labels.get(text);
		return label != null ? label : text;
	}

	private static void line(StringBuilder csv, List<Object> cells) {
		for (int i = 0; i < cells.size(); i++) {
			String cell = String.valueOf(cells.get(i));
			if (cell.indexOf(',') >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0 || cell.indexOf('\r') >= 0) {
				cell = "\"" + cell.replace("\"", "\"\"") + "\"";
			}
			csv.append(i == 0 ? "" : ",").append(cell);
		}
		csv.append("\r\n");
	}
}
