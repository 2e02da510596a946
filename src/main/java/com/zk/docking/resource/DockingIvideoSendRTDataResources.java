/*
 * Starts real-time reporting to the central platform when the Spring context starts. @Lazy(false)
 * forces eager creation of the bean, and once both services are injected, @PostConstruct runs init
 * a single time, starting event reporting first and door-state reporting second.
 */
package com.zk.docking.resource;

import com.zk.docking.biz.IDockingIvideoSendDoorStateToServerBiz;
import com.zk.docking.biz.IDockingIvideoSendEventToServerBiz;

import java.io.IOException;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 
 * 上报实时数据的入口
 * 
 *
 */
@Lazy(false)
@Component
public class DockingIvideoSendRTDataResources {

	@Autowired
	private IDockingIvideoSendEventToServerBiz dockingIvideoSendEventToServerBiz;

	@Autowired
	private IDockingIvideoSendDoorStateToServerBiz dockingIvideoSendDoorStateToServerBiz;

	@PostConstruct
	public void init() throws IOException{
		//启动上报事件
		this.dockingIvideoSendEventToServerBiz.sendEvent();
		//上报门的实时状态
		this.dockingIvideoSendDoorStateToServerBiz.sendDoorState();
	
	}
	
}
