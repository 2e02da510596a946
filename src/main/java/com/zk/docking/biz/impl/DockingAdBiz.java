/*
 * Imports people from an LDAP directory into the person module. syncData loads the
 * field-to-attribute mapping from an XML resource and the server settings from the application
 * properties, then calls importData. importData binds through getADConnect, pages through every
 * person entry below the base node with ldapDatalistPage, and saves each entry that has a pin,
 * finding or creating its department by name. Failures come back as logged nulls or message keys,
 * except in ldapDatalistPage, which throws.
 */
package com.zk.docking.biz.impl;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.ResourceUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingAdBiz;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DockingAdBiz implements IDockingAdBiz {
	private static Logger logger = Logger.getLogger(DockingAdBiz.class);
	private static final int PAGE_SIZE = 1000;
	private static final String PERSON_FILTER = "(objectClass=person)";

	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	/**
	 * 获取LDAP连接
	 *
	 * @param host_domain 主机地址
	 * @param username 用户名
	 * @param password 密码
	 * @return 上下文LdapContext，连接失败时为null
	 */
	@Override
	public LdapContext getADConnect(String host_domain, String username, String password) {
		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, host_domain.startsWith("ldap") ? host_domain : "ldap://" + host_domain);
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, username);
			env.put(Context.SECURITY_CREDENTIALS, password);
			return new InitialLdapContext(env, null);
		} catch (Exception e) {
			// Any failure, including a null host_domain, is logged and turned into null, so
			// callers check for null instead of catching.
			logger.error("ad connect error", e);
			return null;
		}
	}

	/**
	 * 数据同步：按保存的AD参数和字段映射导入人员
	 */
	@Override
	public void syncData() {
		Properties appConfig = PropertiesUtil.getProperties();
		// Maps a person field name (the dbKey attribute) to an AD attribute name (the key
		// attribute), the way getValue reads it later.
		Map<String, String> notes = new HashMap<String, String>();
		InputStream ins = null;
		try {
			ins = ResourceUtil.loadResourcesOne(DockingConstUtil.PATH_PATTERN).getInputStream();
			Document document = new SAXReader().read(ins);
			for (Iterator<?> headerIterator = document.getRootElement().elementIterator(); headerIterator.hasNext();) {
				Element headerElement = (Element) headerIterator.next();
				// Only children of the element whose id is "config" in any letter case are read; a
				// repeated dbKey keeps the last key.
				if ("config".equalsIgnoreCase(headerElement.attributeValue("id"))) {
					for (Iterator<?> dataIterator = headerElement.elementIterator(); dataIterator.hasNext();) {
						Element dataElement = (Element) dataIterator.next();
						String dbKey = dataElement.attributeValue("dbKey");
						if (dbKey != null) {
							notes.put(dbKey, dataElement.attributeValue("key"));
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("ad field mapping read error", e);
			return;
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				logger.error("exception", e);
			}
		}
		String ret = importData(appConfig.getProperty("docking.ad.url"), appConfig.getProperty("docking.ad.username"),
				appConfig.getProperty("docking.ad.userpwd"), appConfig.getProperty("docking.ad.domainNode"), notes);
		// importData returns errors instead of throwing, so any result other than "ok" is logged
		// here.
		if (!"ok".equals(ret)) {
			logger.error("ad sync error: " + ret);
		}
	}

	/**
	 * 分页获取AD数据列表
	 *
	 * @param attributes 要读取的属性
	 * @param ldapContext LDAP连接
	 * @param authpath 查询的节点
	 * @param dObjFilter 过滤条件
	 * @return 每条记录的属性和值
	 */
	@Override
	public List<Map<String, String>> ldapDatalistPage(String[] attributes, LdapContext ldapContext, String authpath, String dObjFilter) {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		searchControls.setReturningAttributes(attributes);
		try {
			byte[] cookie = null;
			// Each pass sends the cookie from the previous page; the first pass sends null to
			// start the paged search.
			do {
				// The paging control is critical, so a server without paging support fails the
				// search instead of returning unpaged results.
				ldapContext.setRequestControls(new Control[] { new PagedResultsControl(PAGE_SIZE, cookie, Control.CRITICAL) });
				NamingEnumeration<SearchResult> results = ldapContext.search(authpath, dObjFilter, searchControls);
				while (results.hasMore()) {
					Attributes entry = results.next().getAttributes();
					Map<String, String> data = new HashMap<String, String>();
					// Only the first value of each requested attribute is kept, as text;
					// attributes an entry lacks are left out of its map.
					for (String attribute : attributes) {
						Attribute value = entry.get(attribute);
						if (value != null && value.get() != null) {
							data.put(attribute, value.get().toString());
						}
					}
					dataList.add(data);
				}
				// Reset before reading the response so a reply without a paging control, or with
				// an empty cookie, ends the loop instead of repeating the last page.
				cookie = null;
				Control[] controls = ldapContext.getResponseControls();
				if (controls != null) {
					for (Control control : controls) {
						if (control instanceof PagedResultsResponseControl) {
							cookie = ((PagedResultsResponseControl) control).getCookie();
						}
					}
				}
			} while (cookie != null && cookie.length > 0);
		} catch (Exception e) {
			// A failure on any page discards the rows gathered so far and is rethrown as a
			// business exception with code "500".
			throw new ZKBusinessException("500", e);
		}
		return dataList;
	}

	/**
	 * 导入AD人员，按部门名称关联或新建部门
	 *
	 * @param host_domain 主机地址
	 * @param username 用户名
	 * @param password 密码
	 * @param basedn 域节点
	 * @param notes 人员字段与AD属性的映射
	 * @return 成功为"ok"，否则为错误信息
	 */
	@Override
	public String importData(String host_domain, String username, String password, String basedn, Map<String, String> notes) {
		LdapContext ctx = getADConnect(host_domain, username, password);
		if (ctx == null) {
			return "${docking_ad_connectFail}";
		}
		try {
			// Drops duplicate mappings and those Validator reports as null while keeping order, so
			// each attribute is requested once.
			Set<String> attributes = new LinkedHashSet<String>();
			for (String attribute : notes.values()) {
				if (Validator.isNotNull(attribute)) {
					attributes.add(attribute);
				}
			}
			for (Map<String, String> data : ldapDatalistPage(attributes.toArray(new String[0]), ctx, basedn, PERSON_FILTER)) {
				String pin = getValue(data, notes, "pin");
				if (Validator.isNull(pin)) {
					continue;
				}
				PersPersonBean personBean = new PersPersonBean();
				personBean.setPin(pin);
				personBean.setName(getValue(data, notes, "name"));
				personBean.setLastName(getValue(data, notes, "lastName"));
				personBean.setMobilePhone(getValue(data, notes, "mobilePhone"));
				personBean.setEmail(getValue(data, notes, "email"));
				String deptName = getValue(data, notes, "deptName");
				// Only a department name Validator accepts links the person to a department, found
				// by that name or newly created.
				if (Validator.isNotNull(deptName)) {
					personBean.setDeptId(getDeptByName(deptName).getId());
				}
				// An exception while saving stops the loop, leaves the remaining entries
				// unprocessed and makes the method return the import-fail key.
				persPersonBiz.editPerson(personBean);
			}
			return "ok";
		} catch (Exception e) {
			logger.error("ad import error", e);
			return "${docking_ad_importFail}";
		} finally {
			try {
				ctx.close();
			} catch (NamingException e) {
				logger.error("exception", e);
			}
		}
	}

	/**
	 * Returns null when the field has no mapping or the entry has no value for the mapped
	 * attribute.
	 */
	private String getValue(Map<String, String> data, Map<String, String> notes, String field) {
		String attribute = notes.get(field);
		return attribute == null ? null : data.get(attribute);
	}

	/**
	 * Uses the first department with a matching name; otherwise creates one whose code and name
	 * are both the given name, e.g. "Sales" gets code "Sales", and returns the merged department
	 * so its id is set.
	 */
	private PersDepartment getDeptByName(String deptName) {
		List<PersDepartment> deptList = persDepartmentBiz.findBy("name", deptName);
		if (!deptList.isEmpty()) {
			return deptList.get(0);
		}
		PersDepartment dept = new PersDepartment();
		dept.setCode(deptName);
		dept.setName(deptName);
		return persDepartmentBiz.merge(dept);
	}
}
