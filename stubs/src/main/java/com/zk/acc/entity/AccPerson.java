/* Stand-in for the access-control platform's access settings of a person; not part of the docking module. */
package com.zk.acc.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class AccPerson {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	@Column(unique = true)
	private Integer personId;
	private Short privilege = 0;

	public AccPerson() {
	}

	public AccPerson(Integer personId, Short privilege) {
		this.personId = personId;
		this.privilege = privilege;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPersonId() {
		return personId;
	}

	public void setPersonId(Integer personId) {
		this.personId = personId;
	}

	public Short getPrivilege() {
		return privilege;
	}

	public void setPrivilege(Short privilege) {
		this.privilege = privilege;
	}
}
