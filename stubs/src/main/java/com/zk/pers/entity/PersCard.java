/* Stand-in for the access-control platform's card entity; not part of the docking module. */
package com.zk.pers.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class PersCard implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final short MAIN_CARD = 0;
	public static final short SUPPLY_CARD = 1;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Column(unique = true, nullable = false)
	private String cardNo;

	private Short cardType = MAIN_CARD;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "personId")
	private PersPerson person;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public PersCard() {}

	public PersCard(String cardNo, Short cardType, PersPerson person) {
		this.cardNo = cardNo;
		this.cardType = cardType;
		this.person = person;
		this.createTime = new Date();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
