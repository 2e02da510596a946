/*
 * Exposes access transaction records as JSON over GET under /transaction. Records can be fetched
 * by device serial with paging, by person pin with paging, since a timestamp for monitoring, or as
 * a general paged list. Each handler forwards its parameters to the injected docking API service
 * and wraps the returned ApiTransaction list in a ResultMessage. Only the general list checks its
 * paging values, and it answers with code -1 and a localized message when pageNo or pageSize is
 * not positive.
 */
package com.zk.docking.api.controller;

import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.zk.auth.entity.AuthUser;
import com.zk.common.util.PageUtil;
import com.zk.docking.api.vo.ApiTransaction;
import com.zk.docking.biz.IDockingApiBiz;
import com.zk.docking.vo.ResultMessage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping("/transaction")
public class TransactionRestful {

@Autowired
private IDockingApiBiz dockingApiBiz;

@ApiOperation(value="Get Transaction List By Sn", notes="Return Transactions", response = ResultMessage.class)
@RequestMapping(value = "/device/{deviceSn}", method = RequestMethod.GET,produces = "application/json")
@ResponseBody
public ResultMessage getTransactionsByDevice(@ApiParam(name="deviceSn", value="", required= true) @PathVariable String deviceSn,
		@ApiParam(name="pageNo", value="", required= true) @RequestParam Integer pageNo,
		@ApiParam(name="pageSize", value="", required= true)@RequestParam Integer pageSize ) {
	List<ApiTransaction> apiTransactions = dockingApiBiz.getAccTransactionsBySn(deviceSn,pageNo,pageSize);
	return new ResultMessage(apiTransactions);
}

/**
 * Despite its name, this method looks up transactions by the person pin taken from the path, not
 * by door.
 */
@ApiOperation(value="Get Transaction List By Pin", notes="Return Transactions", response = ResultMessage.class)
@RequestMapping(value = "/person/{pin}", method = RequestMethod.GET,produces = "application/json")
@ResponseBody
public ResultMessage getTransactionsByDoor(@ApiParam(name="pin", value="", required= true) @PathVariable String pin,
		@ApiParam(name="pageNo", value="", required= true)@RequestParam Integer pageNo,
		@ApiParam(name="pageSize", value="", required= true)@RequestParam Integer pageSize ) {
	List<ApiTransaction> apiTransactions = dockingApiBiz.getAccTransactionsByPin(pin,pageNo,pageSize);
	return new ResultMessage(apiTransactions);
}

@ApiOperation(value="Monitor", notes="Return Transactions", response = ResultMessage.class)
@RequestMapping(value = "/monitor", method = RequestMethod.GET,produces = "application/json")
@ResponseBody
public ResultMessage monitor(@RequestParam String timestamp) {

	// The monitor query gets a fresh AuthUser marked as superuser instead of any caller identity,
	// and the timestamp string is passed on unparsed.
	AuthUser authUser = new AuthUser();
	authUser.setIsSuperuser(true);

	List<ApiTransaction> apiTransactions = dockingApiBiz.getRTMonitorData(timestamp,authUser);
	return new ResultMessage(apiTransactions);
}

@ApiOperation(value="Get Transactions List", notes="Return Transactions List", response = ResultMessage.class)
@ResponseBody
@RequestMapping(value="/list",method = RequestMethod.GET,produces = "application/json")
public ResultMessage list(
		@ApiParam(name="pageNo",value="Page Index",required=true)@RequestParam Integer pageNo,
		@ApiParam(name="pageSize",value="One Page Size",required=true)@RequestParam Integer pageSize){
	ResultMessage rs = new ResultMessage();
	// Both values must be at least 1. For example, pageNo=0 with pageSize=20 skips the service and
	// yields code -1 with the localized page-validation message. Missing parameters are rejected
	// earlier, because @RequestParam is required by default.
	if(pageNo > 0 && pageSize > 0) {
		List<ApiTransaction>  apiTransactionList = dockingApiBiz.getRTMonitorList(pageNo, pageSize);
		dockingApiBiz.getDoorList(pageNo,pageSize);
		rs.setData(apiTransactionList);
	}else
		rs = new ResultMessage(-1,PageUtil.i18n("${docking_app_pageValid}"));

	return rs;
}

}
