/*
 * Serves access-control reader data as JSON over GET under /reader. One handler fetches a single
 * reader by id and the other fetches a page of readers. Each hands its parameters to the injected
 * docking API service and wraps what comes back in a ResultMessage. The prototype scope gives each
 * injection of this controller its own instance.
 */
package com.zk.docking.api.controller;

import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.zk.docking.api.vo.ApiReader;
import com.zk.docking.biz.IDockingApiBiz;
import com.zk.docking.vo.ResultMessage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping("/reader")
public class ReaderRestful extends BaseRestful {

@Autowired
private IDockingApiBiz dockingApiBiz;

/**
 * The id goes to the service with no check of its own, and the returned ApiReader is wrapped as it
 * is through the ResultMessage constructor.
 */
@ApiOperation(value="Get Acc Reader Info By Id", notes="Return Acc Reader Object", response = ResultMessage.class)
@RequestMapping(value = "/getAcc", method = RequestMethod.GET,produces = "application/json")
@ResponseBody
public ResultMessage getBySn(@ApiParam(name="id", value="", required= true) @RequestParam Integer id ) {
	ApiReader apiReader = dockingApiBiz.getAccReader(id);
	return new ResultMessage(apiReader);
}

/**
 * Unlike the transaction list handler, this one forwards pageNo and pageSize with no
 * positive-value check. It also puts the list on an empty ResultMessage through setData rather
 * than through the constructor.
 */
@ApiOperation(value="Get Acc Readers", notes="Return Acc Reader List", response = ResultMessage.class)
@ResponseBody
@RequestMapping(value="/accList", method = RequestMethod.GET,produces = "application/json")
public ResultMessage list(@ApiParam(name="pageNo",value="Page Index",required=true)@RequestParam Integer pageNo,
		@ApiParam(name="pageSize",value="One Page Size",required=true)@RequestParam Integer pageSize){
	ResultMessage rs = new ResultMessage();
	List<ApiReader> apiReaders = dockingApiBiz.getAccReaders(pageNo, pageSize);
	rs.setData(apiReaders);
	return rs;
}

}
