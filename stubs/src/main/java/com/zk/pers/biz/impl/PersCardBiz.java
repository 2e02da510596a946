/* Stand-in for the access-control platform's card biz; not part of the docking module. */
package com.zk.pers.biz.impl;

import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class PersCardBiz extends BaseBiz<PersCard, PersCardBiz.Dao> implements IPersCardBiz {
	@Repository
	public static class Dao extends BaseDao<PersCard> {
		public PersPerson getPerson(Integer personId) {
			return getSession().get(PersPerson.class, personId);
		}
	}

	@Override
	public PersCard getValidCardByPersonId(Integer personId) {
		List<PersCard> cards = dao.findBy(new String[] {"person.id", "cardType"}, new Object[] {personId, PersCard.MAIN_CARD});
		return cards.isEmpty() ? null : cards.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getsupplyCardNoByPin(String pin) {
		List<String> cardNos = dao.find("select c.cardNo from PersCard c where c.person.pin = ? and c.cardType = ? order by c.id", pin, PersCard.SUPPLY_CARD);
		return new ArrayList<String>(cardNos);
	}

	@Override
	public void updatePersonCardInfo(PersPerson person, String mainCardNo, String supplyCards) {
		PersPerson managed = dao.getPerson(person.getId());
		if (managed == null) {
			throw new ZKBusinessException(PageUtil.i18n("${pers_person_notExist}"));
		}
		Map<String, Short> wanted = new LinkedHashMap<String, Short>();
		if (StringUtils.isNotBlank(mainCardNo)) {
			wanted.put(mainCardNo.trim(), PersCard.MAIN_CARD);
		}
		for (String cardNo : BaseStringUtil.strToList(supplyCards)) {
			if (!wanted.containsKey(cardNo)) {
				wanted.put(cardNo, PersCard.SUPPLY_CARD);
			}
		}
		for (Map.Entry<String, Short> entry : wanted.entrySet()) {
			PersCard holder = dao.findUniqueBy("cardNo", entry.getKey());
			if (holder != null && !holder.getPerson().getId().equals(managed.getId())) {
				throw new ZKBusinessException(PageUtil.i18n("${pers_card_cardNoExist}") + ": " + entry.getKey());
			}
		}
		for (PersCard card : dao.findBy("person.id", managed.getId())) {
			Short cardType = wanted.remove(card.getCardNo());
			if (cardType == null) {
				managed.getPersCardSet().remove(card);
				dao.delete(card);
			} else {
				card.setCardType(cardType);
			}
		}
		for (Map.Entry<String, Short> entry : wanted.entrySet()) {
			managed.getPersCardSet().add(dao.merge(new PersCard(entry.getKey(), entry.getValue(), managed)));
		}
	}

	@Override
	public boolean hasMainCardNo(String pin) {
		return dao.countByHql("select count(c) from PersCard c where c.person.pin = ? and c.cardType = ?", pin, PersCard.MAIN_CARD) > 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PersCard> getCardListByPin(String pin) {
		return dao.find("from PersCard c where c.person.pin = ? order by c.cardType, c.id", pin);
	}
}
