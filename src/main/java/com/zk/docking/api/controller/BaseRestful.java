/*
 * Lets subclass controllers answer any exception from their handler methods with a ResultMessage
 * carrying code -1 and the exception's message.
 */
package com.zk.docking.api.controller;

import com.zk.docking.vo.ResultMessage;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

public abstract class BaseRestful {

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public ResultMessage handleException(Exception e) {
		return new ResultMessage(-1, e.getMessage());
	}
}
