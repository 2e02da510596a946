/*
 * Generates a batch of person records from request counts and reports progress while it does so.
 * Each person gets a sequential pin. The first cardCount persons also get sequential card numbers,
 * and the first fpCount get a fixed finger template. Each record is saved through the person biz
 * as soon as it is built.
 */
package com.zk.docking.web;

import com.zk.common.util.ProcessUtil;
import com.zk.common.web.BaseAction;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersPersonBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class DockingTestAction extends BaseAction {
	@Autowired
	private IPersPersonBiz persPersonBiz;

	public String testPage() {
		return "testPage";
	}
	
	public String createData() {
		try {
			// Every count is required: a missing or non-numeric value throws, and the catch below
			// turns that into a "400" reply and a failed progress state.
			int personCount = Integer.parseInt(request.getParameter("personCount")); //数量
			int personPinIndex = Integer.parseInt(request.getParameter("personPinIndex")); //人员编号起始值
			int cardCount = Integer.parseInt(request.getParameter("cardCount")); //数量
			int cardNoIndex = Integer.parseInt(request.getParameter("cardNoIndex")); //卡号起始值
			int fpCount = Integer.parseInt(request.getParameter("fpCount")); //数量
			int fvCount = Integer.parseInt(request.getParameter("fvCount")); //数量
			int faceCount = Integer.parseInt(request.getParameter("faceCount")); //数量
			
			ProcessUtil processUtil = new ProcessUtil();
			// A zero or negative person count saves nothing and finishes progress with a no-data
			// message.
			if (personCount > 0) {
				PersPersonBean personBean = null;
				int processCount = 0;
				for (int i = 0; i < personCount; i++) {
					personBean = new PersPersonBean();
					personBean.setPin("" + personPinIndex);
					personPinIndex ++;
					
					processCount ++;
					// The post-decrement lets only the first cardCount persons take a card: with
					// personPinIndex=100, cardNoIndex=5000 and cardCount=2, pins 100 and 101 get
					// cards 5000 and 5001, and later pins get none.
					if (0 < cardCount--) {
						personBean.setCardNo("" + cardNoIndex ++);
					}
					// Counts down the same way as the cards: the first fpCount persons get finger
					// id 5 and the fixed template below.
					if (0 < fpCount--) {
						personBean.setFingerId("5");
						personBean.setFingerTemplate("TG9TUzIxAAAFLC4ECAUHCc7QAAAdLWkBAAAAhdEtjyyYAIoPWgByAF8jkQDLACINigBsLHQPrABsAFYPpSzrAKQPGwAFAFQjFgByAF8PTAAxLI0NGABjACkPXywoAAgPjwDbAJQh9ABQAJkN0QAkLO4CogBLAW8JiSyxAIMPVQBMAGsjWgDWAEMOtwDlLDMMWwBRALsPQyzoADsPGABzANgjxwDmACoPmgACLbsPlQAzANUNQCwuAHsPbQD0ASkgIQAYATYPDgAXLB0N0gBIAWsCYCyCAAcPSQBzAF8jZwDcADwMcgCfLJIPlADvAO8PaSxCAIcPTAD7AAAjKADqAEAP9QBDLG8PowA2AEgN6yzHACEPzwDvAJwj9wBAABgMlAA4LbMPzwBPAW0CMCaPh/r7qQCjGF8OGKOOgZr5JPtDJDNxJwCrCo4KSVOLhdp+5HenEy7U5HT78R/uNX/E0vgD2Yxygl566KLQBqKAJYL8BhMoqICLApN/foCaWabv2gfX/K6DvNY4Y+vwBWgL+Eo4UQtNEqELGfvk3jcR6fqpepALLNfE/zYB2I9ihN6y04rTAT8Jr4Kfp4+D7Id5hOCCMFT4dmYMxnzPd26rEvgn/2eHWIbOvt6PJApTBEqH6LQflZJ/KQCXGfbA2ftQD7YBtwuiLFoQSIsSCS/5WCajgIKEKYxkilDSQAf284sMzGv32HOGfXx5A1/8wtX+k89/oX47g1ogrID+gwv/e4ie1mp/qP5eA6J/Wshn/XsbIE7EAukFLgUAHABiBsDEIQFvAAw3/qdk+isBhQAJ/VE6BgWxARbA////wgC6LBfB/lkFABUAFhICAQECJv/RACsp+z3+PsD/p1bFagIAFBVXws0AKycCXf1JBgAIERNuwQcAyxYgr5ITLBcd6SJM/zpPxUdjLwQAXSjDPg4sESntLlv/hQYFeSuD/5IKAJguDNNfwf9PBwAQLh/swf9bBQBE9YCCJgGXNxPA/5NTAixGQHrAjMHIAHZpDUZi/WvBwAA0ZGxxEQAFTCP9Se39wDbA/sEFwAMsWVGAiMEExdVgOlUJAE5nfVJqxCMBVmn9/j4FPfrTZQQA02seqgkFYm10gv/CZcoAr0GSwMJmxP8FwsfTjQMAFnRiBBcFLHTe/sEzKzpEM39hBwBogQPwTw0sYYSAnYMPxWiDKjdUNlXABsVSjkHAfBIAtZZfwsVSkcKIasEYxQCS+zYnSz7/wINFxdILAIiXkMIFpHI5AYiciX2JBZbF7//DwMDAiMkAlbENNT5bwAjFvJswRf9qBACKdIaUPgFPsu3//TsyMG7B/0oFAEdzYpMgAVa3XsLAU4NeIgFKulrBwQeJxEZwBQAVu1dBCwV2ulp1wohSzgAc7VbCb12UGcUAx//BPv/9wP46/vrSwcD+wP//Bf/F08ILAB3EUK/EVOzADwCMyYx3xcfswMHCZcIExX/OOioOAJTLGjr+QX89+gsAeM2fxZztwP9zCwCSCiJBYMBLDAB+0Nn+xe79W8FNEwCY0dnR/fwuQcBkOjQILHrVIv5VwAXAxa4GAFfZRpGgBAVx2EaHDQB4HDBuf2vDwgwAaBs9gV7BwMPACwC24TXsasBYwxQABuGh7cCMlZ2ewJMIBebpJlg+CgAB6S7swEvBIAoA4u1D7opawQoALChAcuxqwQkARvH/e1jvCwCV8SY3nsPANxEgE7ozPewsQRn+/8DAwErDEBo3O8B+BxAk3jRTqgUQbDM6nsEQdB8obA==");
					}

					if (0 < fvCount--) {
					}

					if (0 < faceCount--) {
					}

					persPersonBiz.editPerson(personBean);
					// Percent done is processCount*100/personCount truncated to an int, e.g. 3 of
					// 8 persons gives 37.
					processUtil.setProcess(processUtil.new ProcessBean(0, (int)(processCount * 1.0 * 100 / personCount), "处理人员数据编号:" + personPinIndex));
				}
				processUtil.finishProcess("${common_progress_finish}");
			} else {
				processUtil.finishProcess("暂无数据可处理");
			}
			retStr = "ok";
		} catch (Exception e) {
			logger.error("exception", e);
			retStr = "400";
			// A new ProcessUtil marks the failure because the one created in the try block is out
			// of scope here.
			new ProcessUtil().finishProcess("${common_op_failed}");
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
}
