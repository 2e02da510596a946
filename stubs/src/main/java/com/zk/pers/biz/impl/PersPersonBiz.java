/* Stand-in for the access-control platform's person biz; not part of the docking module. */
package com.zk.pers.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersDepartmentBase;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, PersPersonBiz.Dao> implements IPersPersonBiz {
	@Repository
	public static class Dao extends BaseDao<PersPerson> {
	}

	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IPersBioTemplateBiz persBioTemplateBiz;
	@Autowired
	private ApplicationContext applicationContext;

	@Override
	public PersPerson editPerson(PersPersonBean personBean) {
		String pin = StringUtils.trimToEmpty(personBean.getPin());
		if (pin.isEmpty()) {
			throw new ZKBusinessException(PageUtil.i18n("${pers_person_pinNotNull}"));
		}
		short exceptionFlag = personBean.getExceptionFlag() == null ? 0 : personBean.getExceptionFlag();
		PersPerson person = getPersonByPin(pin);
		if (person == null) {
			person = new PersPerson();
			person.setPin(pin);
			person.setCreateTime(new Date());
		}
		if (personBean.getName() != null) {
			person.setName(personBean.getName());
		}
		if (personBean.getLastName() != null) {
			person.setLastName(personBean.getLastName());
		}
		if (personBean.getGender() != null) {
			person.setGender(personBean.getGender());
		}
		if (personBean.getMobilePhone() != null) {
			person.setMobilePhone(personBean.getMobilePhone());
		}
		if (personBean.getEmail() != null) {
			person.setEmail(personBean.getEmail());
		}
		if (personBean.getBirthdayStr() != null) {
			person.setBirthday(PersPersonBean.parseBirthday(personBean.getBirthdayStr()));
		}
		if (personBean.getPersonPwd() != null && exceptionFlag != 2) {
			person.setPersonPwd(personBean.getPersonPwd());
		}
		person.setExceptionFlag(exceptionFlag);
		if (personBean.getDeptId() != null) {
			PersDepartment dept = persDepartmentBiz.get(personBean.getDeptId());
			if (dept == null) {
				throw new ZKBusinessException(PageUtil.i18n("${pers_dept_notExist}"));
			}
			person.setDept(dept);
		} else if (StringUtils.isNotBlank(personBean.getDeptCode())) {
			PersDepartment dept = persDepartmentBiz.getPersDepartmentByCode(personBean.getDeptCode().trim());
			if (dept == null) {
				throw new ZKBusinessException(PageUtil.i18n("${pers_dept_notExist}"));
			}
			person.setDept(dept);
		} else if (person.getDept() == null) {
			person.setDept(getDefaultDept());
		}
		person.setUpdateTime(new Date());
		person = dao.merge(person);
		savePhoto(person, personBean.getPersonPhoto());
		saveCards(person, personBean);
		saveFingerTemplate(person, personBean);
		for (PersPersonInnerInvokeAbstract invoke : applicationContext.getBeansOfType(PersPersonInnerInvokeAbstract.class).values()) {
			invoke.editPerson(person, personBean);
		}
		return person;
	}

	private PersDepartment getDefaultDept() {
		PersDepartment dept = persDepartmentBiz.get(1);
		return dept != null ? dept : persDepartmentBiz.getPersDepartmentByCode("1");
	}

	private void savePhoto(PersPerson person, String personPhoto) {
		ServletContext application = ApplicationContextUtil.getApplication();
		if (StringUtils.isBlank(personPhoto) || application == null || application.getRealPath("") == null) {
			return;
		}
		String data = personPhoto.trim();
		if (data.startsWith("data:") && data.indexOf(',') > 0) {
			data = data.substring(data.indexOf(',') + 1);
		}
		byte[] image = Base64.getMimeDecoder().decode(data);
		String photoPath = "pers/photo/" + person.getPin().replaceAll("[^A-Za-z0-9_-]", "_") + ".jpg";
		File file = new File(application.getRealPath(""), photoPath);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), image);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		person.setPhotoPath(photoPath);
	}

	private void saveCards(PersPerson person, PersPersonBean personBean) {
		if (personBean.getCardNo() == null && personBean.getSupplyCards() == null) {
			return;
		}
		String mainCardNo = personBean.getCardNo();
		if (mainCardNo == null) {
			PersCard mainCard = persCardBiz.getValidCardByPersonId(person.getId());
			mainCardNo = mainCard == null ? "" : mainCard.getCardNo();
		}
		List<String> supplyCards = personBean.getSupplyCards() == null
			? persCardBiz.getsupplyCardNoByPin(person.getPin()) : BaseStringUtil.strToList(personBean.getSupplyCards());
		if (!isCardFree(person, mainCardNo)) {
			mainCardNo = "";
		}
		List<String> freeSupplyCards = new ArrayList<String>();
		for (String cardNo : supplyCards) {
			if (isCardFree(person, cardNo)) {
				freeSupplyCards.add(cardNo);
			}
		}
		persCardBiz.updatePersonCardInfo(person, mainCardNo.trim(), BaseStringUtil.join(freeSupplyCards, ","));
	}

	private boolean isCardFree(PersPerson person, String cardNo) {
		if (StringUtils.isBlank(cardNo)) {
			return true;
		}
		PersCard holder = persCardBiz.findUniqueBy("cardNo", cardNo.trim());
		return holder == null || holder.getPerson().getId().equals(person.getId());
	}

	private void saveFingerTemplate(PersPerson person, PersPersonBean personBean) {
		if (StringUtils.isBlank(personBean.getFingerId()) || StringUtils.isBlank(personBean.getFingerTemplate())) {
			return;
		}
		Short templateNo = Short.valueOf(personBean.getFingerId().trim());
		List<PersBioTemplate> templates = persBioTemplateBiz.findBy(new String[] {"personId", "bioType", "templateNo"},
			new Object[] {person.getId(), PersBioTemplate.FINGER, templateNo});
		PersBioTemplate template = templates.isEmpty() ? new PersBioTemplate() : templates.get(0);
		template.setPersonId(person.getId());
		template.setPin(person.getPin());
		template.setBioType(PersBioTemplate.FINGER);
		template.setTemplateNo(templateNo);
		template.setTemplate(personBean.getFingerTemplate().trim());
		template.setCreateTime(new Date());
		persBioTemplateBiz.merge(template);
	}

	@Override
	public PersPerson getPersonByPin(String pin) {
		if (pin == null) {
			return null;
		}
		return dao.findUniqueBy("pin", pin);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PersPerson> getPersonListByPinAndName(AuthUser authUser, String pin, String name, int pageNo, int pageSize) {
		List<Object> values = new ArrayList<Object>();
		String hql = personFilterHql(authUser, pin, name, values) + " order by p.id";
		if (pageSize <= 0) {
			return dao.find(hql, values.toArray());
		}
		return dao.findLimit(hql, (Math.max(pageNo, 1) - 1) * pageSize, pageSize, values.toArray());
	}

	@Override
	public int getPersonCountByPinAndName(AuthUser authUser, String pin, String name) {
		List<Object> values = new ArrayList<Object>();
		return dao.countByHql("select count(p) " + personFilterHql(authUser, pin, name, values), values.toArray());
	}

	private String personFilterHql(AuthUser authUser, String pin, String name, List<Object> values) {
		StringBuilder hql = new StringBuilder("from PersPerson p where 1 = 1");
		if (StringUtils.isNotBlank(pin)) {
			hql.append(" and p.pin like ?");
			values.add("%" + pin.trim() + "%");
		}
		if (StringUtils.isNotBlank(name)) {
			hql.append(" and p.name like ?");
			values.add("%" + name.trim() + "%");
		}
		if (authUser != null && !Boolean.TRUE.equals(authUser.getIsSuperuser()) && authUser.getDeptSet() != null
				&& !authUser.getDeptSet().isEmpty()) {
			List<Integer> deptIds = new ArrayList<Integer>();
			for (PersDepartmentBase dept : authUser.getDeptSet()) {
				deptIds.add(dept.getId());
			}
			hql.append(" and p.dept.id in (").append(StringUtils.join(deptIds, ",")).append(")");
		}
		return hql.toString();
	}

	@Override
	public List<String> getIdsByPins(List<String> pins) {
		List<String> ids = new ArrayList<String>();
		if (pins != null && !pins.isEmpty()) {
			for (PersPerson person : dao.findIn("pin", pins)) {
				ids.add(person.getId().toString());
			}
		}
		return ids;
	}

	@Override
	public void delRealById(String ids) {
		for (String id : BaseStringUtil.strToList(ids)) {
			PersPerson person = dao.get(Integer.valueOf(id));
			if (person == null) {
				continue;
			}
			for (PersPersonInnerInvokeAbstract invoke : applicationContext.getBeansOfType(PersPersonInnerInvokeAbstract.class).values()) {
				invoke.delPerson(person);
			}
			persBioTemplateBiz.delete(persBioTemplateBiz.findBy("personId", person.getId()));
			persCardBiz.delete(persCardBiz.findBy("person.id", person.getId()));
			person.getPersCardSet().clear();
			String photoPath = person.getPhotoPath();
			dao.delete(person);
			PersPersonUtil.delHeadportrait(photoPath);
		}
	}

	@Override
	public void delRealByPin(List<String> pins) {
		delRealById(BaseStringUtil.join(getIdsByPins(pins), ","));
	}

	@Override
	public JSONObject dataCount() {
		String bioHql = "select count(t) from PersBioTemplate t where t.bioType = ?";
		JSONObject json = new JSONObject();
		try {
			json.put("personCount", dao.countByHql("select count(p) from PersPerson p"));
			json.put("cardCount", dao.countByHql("select count(c) from PersCard c"));
			json.put("fingerCount", dao.countByHql(bioHql, PersBioTemplate.FINGER));
			json.put("faceCount", dao.countByHql(bioHql, PersBioTemplate.FACE));
			json.put("veinCount", dao.countByHql(bioHql, PersBioTemplate.VEIN));
			json.put("photoCount", dao.countByHql("select count(p) from PersPerson p where p.photoPath is not null and p.photoPath <> ''"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	@Override
	public Integer getCountByPersonIdAndPwd(String personId, String personPwd) {
		return dao.countByHql("select count(p) from PersPerson p where p.personPwd = ? and p.id <> ?", personPwd, Integer.valueOf(personId));
	}

	@Override
	public Integer getCountByPersonPwd(String personPwd) {
		return dao.countByHql("select count(p) from PersPerson p where p.personPwd = ?", personPwd);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getForcePwdList() {
		return dao.find("select distinct d.forcePwd from AccDoor d where d.forcePwd is not null and d.forcePwd <> ''");
	}
}
