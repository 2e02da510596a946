/* Stand-in for the access-control platform's card biz; not part of the docking module. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.List;

public interface IPersCardBiz extends IBaseBiz<PersCard> {
	PersCard getValidCardByPersonId(Integer personId);

	List<String> getsupplyCardNoByPin(String pin);

	void updatePersonCardInfo(PersPerson person, String mainCardNo, String supplyCards);

	boolean hasMainCardNo(String pin);

	List<PersCard> getCardListByPin(String pin);
}
