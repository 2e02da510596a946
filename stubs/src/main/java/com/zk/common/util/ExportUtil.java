/* Stand-in for the access-control platform's export query builder; not part of the docking module. */
package com.zk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportUtil {
	private static final Pattern ORDER_BY = Pattern.compile("\\s+order\\s+by\\s+", Pattern.CASE_INSENSITIVE);
	private static final Pattern PROPERTY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");

	/**
	 * queryConditions is a query string such as "entity.opSys=x&entity.opType=y&sortName=opTime&sortOrder=desc".
	 * Each name listed in params with a non-blank value adds " and e.<property> like '%value%'" (the property is the
	 * name without its "entity." prefix); sortName/sortOrder replace the query's order by. The query must name its
	 * entity "e" and have a where clause.
	 */
	public static String packageHQL(String queryConditions, List<String> params, String hql) {
		Map<String, String> conditions = parse(queryConditions);
		String base = hql;
		String order = "";
		Matcher matcher = ORDER_BY.matcher(hql);
		if (matcher.find()) {
			base = hql.substring(0, matcher.start());
			order = hql.substring(matcher.start());
		}
		StringBuilder sb = new StringBuilder(base);
		if (params != null) {
			for (String param : params) {
				String value = conditions.get(param);
				if (value == null || value.trim().isEmpty()) {
					continue;
				}
				String property = param.startsWith("entity.") ? param.substring("entity.".length()) : param;
				if (!PROPERTY.matcher(property).matches()) {
					throw new IllegalArgumentException("bad property name " + property);
				}
				sb.append(" and e.").append(property).append(" like '%").append(value.trim().replace("'", "''")).append("%'");
			}
		}
		String sortName = conditions.get("sortName");
		if (sortName != null && !sortName.trim().isEmpty()) {
			if (!PROPERTY.matcher(sortName.trim()).matches()) {
				throw new IllegalArgumentException("bad sort name " + sortName);
			}
			order = " order by e." + sortName.trim() + ("desc".equalsIgnoreCase(conditions.get("sortOrder")) ? " desc" : " asc");
		}
		return sb.append(order).toString();
	}

	private static Map<String, String> parse(String queryConditions) {
		Map<String, String> conditions = new HashMap<String, String>();
		if (queryConditions == null) {
			return conditions;
		}
		for (String pair : queryConditions.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			conditions.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return conditions;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return text;
		}
	}
}
