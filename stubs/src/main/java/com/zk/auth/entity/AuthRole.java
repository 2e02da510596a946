/* Stand-in for the access-control platform's role entity; not part of the docking module. */
package com.zk.auth.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

@Entity
public class AuthRole implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String name;

	@ManyToMany(mappedBy = "authRoleSet")
	private Set<AuthGroup> authGroupSet = new HashSet<AuthGroup>();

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

	public Set<AuthGroup> getAuthGroupSet() {
		return authGroupSet;
	}

	public void setAuthGroupSet(Set<AuthGroup> authGroupSet) {
		this.authGroupSet = authGroupSet;
	}
}
