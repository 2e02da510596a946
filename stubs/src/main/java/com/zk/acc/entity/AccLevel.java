/* Stand-in for the access-control platform's access level entity; not part of the docking module. */
package com.zk.acc.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;

@Entity
public class AccLevel {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private String initCode;
	@ElementCollection
	@CollectionTable(name = "AccLevelPerson", joinColumns = @JoinColumn(name = "levelId"))
	@Column(name = "personId")
	private Set<Integer> personIds = new HashSet<Integer>();

	public AccLevel() {
	}

	public AccLevel(String name, String initCode) {
		this.name = name;
		this.initCode = initCode;
	}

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

	public String getInitCode() {
		return initCode;
	}

	public void setInitCode(String initCode) {
		this.initCode = initCode;
	}

	public Set<Integer> getPersonIds() {
		return personIds;
	}

	public void setPersonIds(Set<Integer> personIds) {
		this.personIds = personIds;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccLevel) || id == null) {
			return false;
		}
		return id.equals(((AccLevel) obj).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
