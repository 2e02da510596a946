/*
 * Sends one line of text to every socket server listed in the docking.socketServerIPAndPort
 * property. Entries are separated by commas, and each is host:port, as in "hostA:9000,hostB:9001".
 * Every server gets its own short connection, and failures are logged without stopping the rest.
 */
package com.zk.docking.mid.biz.impl;

import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.docking.mid.biz.IDockingSocketBiz;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class DockingSocketBiz implements IDockingSocketBiz {

	private Logger logger = Logger.getLogger(getClass());
	
	@Override
	public void socketComm(String content) {
		
		// The value is split on commas only, so spaces around an entry stay in the host or port
		// text.
		String[] serverIPAndPort = PropertiesUtil.getValue("docking.socketServerIPAndPort").split(",");
		for (int i = 0; i < serverIPAndPort.length; i++) {
			// An entry without a port part is skipped like a blank one.
			String[] ipAndPort = serverIPAndPort[i].split(":");
			String serverIP = ipAndPort[0];
			String socketPort = ipAndPort.length > 1 ? ipAndPort[1] : null;
			if(Validator.isNull(serverIP) || Validator.isNull(socketPort)){
				continue;
			}
			Socket socket = null;
			SocketAddress addr = null;
			PrintWriter pw = null;
			try {
				socket =  new Socket();
				addr = new InetSocketAddress(serverIP, Integer.parseInt(socketPort));
				// The 50 ms connect timeout stops an unreachable server from stalling the loop for
				// long.
				socket.connect(addr, 50);
				pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
				// println adds the platform line separator after the content, and flush pushes the
				// buffered text out before the close.
				pw.println(content);
				pw.flush();
			} catch (Exception e) {
				logger.info("-------can not connect the socket server, serverIP="+serverIP+"--socketPort="+socketPort, e);
				// The finally block still runs after this continue, so the writer and socket are
				// closed even for a failed server.
				continue;
			}finally{
				try {
					if(pw != null){
						pw.close();
					}
					if(addr != null){
						addr = null;
					}
					if(socket != null){
						socket.close();
					}
				} catch (Exception e) {
					logger.info("---ThirdSocketBiz---socketComm-----", e);
				}
			}
		}
		
	}
}
