/* Stand-in for the access-control platform's user entity; not part of the docking module. */
package com.zk.auth.entity;

import com.zk.base.entity.BaseArea;
import com.zk.pers.entity.PersDepartmentBase;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
public class AuthUser implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Column(unique = true, nullable = false)
	private String username;

	private String password;

	private String name;

	private String lastName;

	private String email;

	private Boolean isActive = Boolean.TRUE;

	private Boolean isSuperuser = Boolean.FALSE;

	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "AuthUser_BaseArea", joinColumns = @JoinColumn(name = "userId"), inverseJoinColumns = @JoinColumn(name = "areaId"))
	private Set<BaseArea> areaSet = new HashSet<BaseArea>();

	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "AuthUser_PersDepartment", joinColumns = @JoinColumn(name = "userId"), inverseJoinColumns = @JoinColumn(name = "deptId"))
	private Set<PersDepartmentBase> deptSet = new HashSet<PersDepartmentBase>();

	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "AuthUser_AuthGroup", joinColumns = @JoinColumn(name = "userId"), inverseJoinColumns = @JoinColumn(name = "groupId"))
	private Set<AuthGroup> authGroupSet = new HashSet<AuthGroup>();

	@OneToMany(mappedBy = "authUser", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private Set<AuthBioTemplate> authBioTemplateSet = new HashSet<AuthBioTemplate>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public Boolean getIsSuperuser() {
		return isSuperuser;
	}

	public void setIsSuperuser(Boolean isSuperuser) {
		this.isSuperuser = isSuperuser;
	}

	public Set<BaseArea> getAreaSet() {
		return areaSet;
	}

	public void setAreaSet(Set<BaseArea> areaSet) {
		this.areaSet = areaSet;
	}

	public Set<PersDepartmentBase> getDeptSet() {
		return deptSet;
	}

	public void setDeptSet(Set<PersDepartmentBase> deptSet) {
		this.deptSet = deptSet;
	}

	public Set<AuthGroup> getAuthGroupSet() {
		return authGroupSet;
	}

	public void setAuthGroupSet(Set<AuthGroup> authGroupSet) {
		this.authGroupSet = authGroupSet;
	}

	public Set<AuthBioTemplate> getAuthBioTemplateSet() {
		return authBioTemplateSet;
	}

	public void setAuthBioTemplateSet(Set<AuthBioTemplate> authBioTemplateSet) {
		this.authBioTemplateSet = authBioTemplateSet;
	}
}
