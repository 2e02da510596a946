/*
 * Base for tests that run a module action against mock servlet objects and read back its JSON
 * reply; call action() first, run the action, then answer().
 */
package com.zk.docking;

import com.zk.common.web.BaseAction;

import org.codehaus.jettison.json.JSONObject;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Drives the module's beans in the host's Spring context; actions get a fresh mock request and response. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ActionTestSupport {

	@Autowired
	protected ApplicationContext context;

	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;

	/**
	 * Each call swaps in a new request and response, so answer() always reads what the most
	 * recently prepared action wrote.
	 */
	protected <A extends BaseAction> A action(Class<A> type) {
		A action = context.getBean(type);
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		action.setRequest(request);
		action.setResponse(response);
		return action;
	}

	/**
	 * Throws if the body is not a JSON object.
	 */
	protected JSONObject answer() throws Exception {
		return new JSONObject(response.getContentAsString());
	}
}
