/* Stand-in for the access-control platform's person helpers; not part of the docking module. */
package com.zk.pers.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersCard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;

public class PersPersonUtil {
	private static final Pattern PIN = Pattern.compile("[A-Za-z0-9]+");
	private static final Pattern DIGITS = Pattern.compile("[0-9]+");
	private static final Pattern HEX = Pattern.compile("[0-9A-Fa-f]+");
	private static final Pattern PHONE = Pattern.compile("[0-9+\\- ]+");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
	private static final int PIN_MAX_LENGTH = 24;
	private static final int NAME_MAX_LENGTH = 50;
	private static final int PWD_MAX_LENGTH = 8;
	private static final int PHONE_MAX_LENGTH = 20;
	private static final int ID_GROUP_SIZE = 500;

	public static String checkData(int rowNo, String pin, String name, String lastName, String gender, String personPwd,
			String cardNo, String deptCode, String mobilePhone, String email, String birthday) {
		String error = findError(pin, name, lastName, gender, personPwd, cardNo, deptCode, mobilePhone, email, birthday);
		if (error.isEmpty()) {
			return "";
		}
		error = PageUtil.i18n(error);
		return rowNo > 0 ? rowNo + ": " + error : error;
	}

	private static String findError(String pin, String name, String lastName, String gender, String personPwd,
			String cardNo, String deptCode, String mobilePhone, String email, String birthday) {
		if (StringUtils.isBlank(pin)) {
			return "${pers_person_pinNotNull}";
		}
		if (!PIN.matcher(pin.trim()).matches()) {
			return "${pers_person_pinFormat}";
		}
		if (pin.trim().length() > PIN_MAX_LENGTH) {
			return "${pers_person_pinLength}";
		}
		if (name != null && name.length() > NAME_MAX_LENGTH) {
			return "${pers_person_nameLength}";
		}
		if (lastName != null && lastName.length() > NAME_MAX_LENGTH) {
			return "${pers_person_lastNameLength}";
		}
		if (StringUtils.isNotBlank(gender) && !"M".equals(gender.trim()) && !"F".equals(gender.trim())) {
			return "${pers_person_genderFormat}";
		}
		if (StringUtils.isNotBlank(personPwd) && (!DIGITS.matcher(personPwd.trim()).matches() || personPwd.trim().length() > PWD_MAX_LENGTH)) {
			return "${pers_person_pwdFormat}";
		}
		if (StringUtils.isNotBlank(cardNo)) {
			Pattern cardPattern = "1".equals(PropertiesUtil.getValue("pers.cardHex")) ? HEX : DIGITS;
			if (!cardPattern.matcher(cardNo.trim()).matches()) {
				return "${pers_card_cardNoFormat}";
			}
		}
		if (StringUtils.isNotBlank(deptCode)
				&& ApplicationContextUtil.getContext().getBean(IPersDepartmentBiz.class).getPersDepartmentByCode(deptCode.trim()) == null) {
			return "${pers_dept_notExist}";
		}
		if (StringUtils.isNotBlank(mobilePhone)
				&& (!PHONE.matcher(mobilePhone.trim()).matches() || mobilePhone.trim().length() > PHONE_MAX_LENGTH)) {
			return "${pers_person_mobileFormat}";
		}
		if (StringUtils.isNotBlank(email) && !EMAIL.matcher(email.trim()).matches()) {
			return "${pers_person_emailFormat}";
		}
		if (StringUtils.isNotBlank(birthday)) {
			try {
				PersPersonBean.parseBirthday(birthday);
			} catch (IllegalArgumentException e) {
				return "${pers_person_birthdayFormat}";
			}
		}
		return "";
	}

	public static String checkCardNo(String pin, String cardNo) {
		if (StringUtils.isBlank(cardNo)) {
			return "";
		}
		IPersCardBiz persCardBiz = ApplicationContextUtil.getContext().getBean(IPersCardBiz.class);
		for (PersCard card : persCardBiz.findBy("cardNo", cardNo.trim())) {
			if (card.getPerson() != null && !card.getPerson().getPin().equals(pin)) {
				return PageUtil.i18n("${pers_card_cardNoExist}");
			}
		}
		return "";
	}

	public static void delHeadportrait(String photoPath) {
		ServletContext application = ApplicationContextUtil.getApplication();
		if (StringUtils.isBlank(photoPath) || application == null || application.getRealPath("") == null) {
			return;
		}
		String path = photoPath.split("\\?t=")[0];
		File root = new File(application.getRealPath(""));
		File file = new File(root, path);
		if (file.isFile() && file.getAbsoluteFile().toPath().normalize().startsWith(root.getAbsoluteFile().toPath().normalize())) {
			file.delete();
		}
	}

	public static List<String> listToStrGroup(List<Integer> ids) {
		List<String> groups = new ArrayList<String>();
		for (int i = 0; ids != null && i < ids.size(); i += ID_GROUP_SIZE) {
			groups.add(StringUtils.join(ids.subList(i, Math.min(i + ID_GROUP_SIZE, ids.size())), ","));
		}
		return groups;
	}
}
