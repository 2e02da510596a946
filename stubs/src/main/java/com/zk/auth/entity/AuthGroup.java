/* Stand-in for the access-control platform's role group entity; not part of the docking module. */
package com.zk.auth.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

@Entity
public class AuthGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String name;

	@ManyToMany(mappedBy = "authGroupSet")
	private Set<AuthUser> authUserSet = new HashSet<AuthUser>();

	@ManyToMany
	@JoinTable(name = "AuthGroup_AuthRole", joinColumns = @JoinColumn(name = "groupId"), inverseJoinColumns = @JoinColumn(name = "roleId"))
	private Set<AuthRole> authRoleSet = new HashSet<AuthRole>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<AuthUser> getAuthUserSet() {
		return authUserSet;
	}

	public void setAuthUserSet(Set<AuthUser> authUserSet) {
		this.authUserSet = authUserSet;
	}

	public Set<AuthRole> getAuthRoleSet() {
		return authRoleSet;
	}

	public void setAuthRoleSet(Set<AuthRole> authRoleSet) {
		this.authRoleSet = authRoleSet;
	}
}
