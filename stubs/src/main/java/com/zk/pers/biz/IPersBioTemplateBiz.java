/* Stand-in for the access-control platform's biometric template biz; not part of the docking module. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersBioTemplate;

public interface IPersBioTemplateBiz extends IBaseBiz<PersBioTemplate> {
	Object[] getAllBioTemplateCount(Integer personId);
}
