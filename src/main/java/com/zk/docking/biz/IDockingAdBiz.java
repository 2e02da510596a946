package com.zk.docking.biz;

import java.util.List;
import java.util.Map;

import javax.naming.ldap.LdapContext;

/**
 * Active Directory access over LDAP: connecting, paged reads, sync and import.
 */
public interface IDockingAdBiz {

	/**
	 * 获取LDAP连接
	 * @param host_domain 主机地址
	 * @param username 用户名
	 * @param password 密码
	 * @return 上下文LdapContext
	 */
	public LdapContext getADConnect(String host_domain,String username,String password);

	/**
	 * 数据同步
	 */
	public void syncData();
	
	/**
	 * 获取ADdatalist
	 * @param attributes
	 * @param ldapContext
	 * @param authpath
	 * @param dObjFilter
	 * @return ArrayList（Map）
	 *
	 */
	 public List<Map<String, String>> ldapDatalistPage(String[] attributes,LdapContext ldapContext,String authpath,String dObjFilter);


	/**
	 * Opens its own connection from host, username and password rather than taking an existing
	 * LdapContext.
	 */
	public String importData(String host_domain,String username, String password, String basedn, Map<String, String> notes);

}
