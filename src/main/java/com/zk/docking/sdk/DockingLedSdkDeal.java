/*
 * Wraps the CP5200 native calls in static methods that return {"result": code} holding the
 * library's integer return code. The static block loads the library once, when the class is
 * initialised, into ledSdk. Every method is static synchronized on the class, so only one call at
 * a time touches the library's shared connection state. splitScreen, sendText, sendClock,
 * sendPicture and setTime first call init with the device's IP, port and ID code, while the
 * remaining native wrappers act on whatever init last set. A JSONException while building a reply
 * is rethrown as ZKBusinessException.
 */
package com.zk.docking.sdk;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.zk.common.exception.ZKBusinessException;
import com.zk.docking.entity.DockingLedDevice;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * CP5200 LED控制卡SDK调用封装
 *
 */
public class DockingLedSdkDeal{
	 
	/**
	 * Proxy for the native library, assigned once by the static block and shared by all calls.
	 */
	private static DockingLedSdk ledSdk = null;

	static{
		// sun.arch.data.model holds the JVM's data model, such as 32 or 64, so a 64-bit JVM on
		// Windows loads dll/64/CP5200. On other platforms the bare name CP5200 goes to JNA's
		// normal library search.
		String libPath ="dll/"+System.getProperty("sun.arch.data.model")+"/CP5200";
 	
	    String libName = Platform.isWindows() ? libPath : "CP5200";
		// If loading fails, the error is thrown during class initialisation, so every later use of
		// this class fails too.
		ledSdk = Native.loadLibrary(libName, DockingLedSdk.class);
	}
	
	/**
	 * 初始化
	 * @param ip 服务端的IP
	 * @param port 服务端的端口
	 * @param idCode 标识码
	 * @param timeOut 超时时间
	 * @return
	 */
	public static synchronized JSONObject init(String ip,int port,String idCode,int timeOut){
		JSONObject retObj=new JSONObject();
		// Both the IP and the ID code go through ipToInt, so idCode must also be written as four
		// dot-separated numbers.
		int ret = ledSdk.CP5200_Net_Init(DockingLedSdkDeal.ipToInt(ip), port, DockingLedSdkDeal.ipToInt(idCode), timeOut);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	 * ip转int
	 * @param strIp
	 * @return
	 */
	public static synchronized int ipToInt(String strIp){
		// Expects exactly four dot-separated decimal parts. With fewer dots, indexOf returns -1
		// and substring throws StringIndexOutOfBoundsException; a non-numeric part throws
		// NumberFormatException.
		int[] ip = new int[4]; // 先找到IP地址字符串中.的位置
		int position1 = strIp.indexOf(".");
		int position2 = strIp.indexOf(".", position1 + 1);
		int position3 = strIp.indexOf(".", position2 + 1);// 将每个.之间的字符串转换成整型
		ip[0] = Integer.parseInt(strIp.substring(0, position1));
		ip[1] = Integer.parseInt(strIp.substring(position1 + 1, position2));
		ip[2] = Integer.parseInt(strIp.substring(position2 + 1, position3));
		ip[3] = Integer.parseInt(strIp.substring(position3 + 1));
		return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
	}
	
	/**
	 * 连接
	 * @return
	 */
	public static synchronized JSONObject connect(){
		JSONObject retObj=new JSONObject();
		// The native call takes no arguments, so it connects with the IP, port and ID code from
		// the most recent init.
		int ret = ledSdk.CP5200_Net_Connect();
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	 * 是否已连接
	 * @return
	 */
	public static synchronized JSONObject isConnected(){
		JSONObject retObj=new JSONObject();
		int ret = ledSdk.CP5200_Net_IsConnected();
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	 * 断开连接
	 */
	public static synchronized JSONObject disconnect(){
		JSONObject retObj=new JSONObject();
		int ret = ledSdk.CP5200_Net_Disconnect();
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}	 
	
	/**
	作用：测试系统控制器
	@param cardID-系统控制器地址
	*/
	public static synchronized JSONObject testController(int cardID){
		JSONObject retObj=new JSONObject();
		int ret = ledSdk.CP5200_Net_TestController(cardID);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	作用：测试通信是否正常
	@param cardID-系统控制器地址
	*/
	public static synchronized JSONObject testCommunication(int cardID){
		JSONObject retObj=new JSONObject();
		int ret = ledSdk.CP5200_Net_TestCommunication(cardID);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	@param cardID-地址
	@param nScrWidth-屏的宽
	@param nScrHeight-屏的高
	@param nWinCount-子窗口个数
	@param winList-子窗口的信息
	@param dev-ip端口
	*/
	public static synchronized JSONObject splitScreen(int cardID,int nScrWidth,int nScrHeight,int nWinCount,int[] winList,DockingLedDevice dev){
		JSONObject retObj=new JSONObject();
		Memory w = null;
		try
		{
			// Each winList value is written as a 32-bit int, hence four bytes per entry; for
			// example, 8 values need 32 bytes at offsets 0, 4, ..., 28.
			int nSize = 4;
			int conSize = winList.length ;
			w = new Memory(conSize * nSize);  //开辟内存空间，记得释放
			{
				for(int i=0;i<conSize;++i)
				{
					w.setInt((i * nSize), winList[i]);
				}
			}
			// Calling the synchronized init from inside this synchronized method does not block,
			// because Java monitors are reentrant. init's result is ignored, and the timeout is
			// fixed at 600.
			DockingLedSdkDeal.init(dev.getIp(), Integer.parseInt(dev.getPort()), dev.getIdCode(), 600);
			// nWinCount is passed as given, not derived from winList.length.
			int ret = ledSdk.CP5200_Net_SplitScreen(cardID, nScrWidth, nScrHeight, nWinCount, w);
			retObj.put("result", ret);
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}finally {
			//释放内存
		    w.close();
		}
		return retObj;
	}
	
	public static synchronized JSONObject exitSplitScreen(int cardID){
		JSONObject retObj=new JSONObject();
		// No init call here, so this acts on the device chosen by the last init, which may have
		// come from another device's send.
		int ret = ledSdk.CP5200_Net_ExitSplitScreen(cardID);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	作用：文本信息发送
	@param cardID-地址
	@param wndNo-窗口号
	@param text-要发送的文本信息
	@param color-颜色
	@param fontSize-字体大小
	@param speed-速度
	@param effect-特效
	@param stayTime-停留时间
	@param alignment-对齐方式
	@param dev-ip端口
	*/
	public static synchronized JSONObject sendText(int cardID, int wndNo, String text, int color, int fontSize, int speed,int effect,int stayTime, int alignment, DockingLedDevice dev){
		// Sets the JVM-wide jna.encoding property to GBK, which JNA reads to pick the charset for
		// Java String arguments. Being a system property, it stays set for later native calls in
		// the process.
		System.setProperty("jna.encoding", "GBK");
		JSONObject retObj=new JSONObject();
		try{
			// The port arrives as a string and is parsed on each call; a non-numeric port throws
			// NumberFormatException, which the catch below does not handle.
			DockingLedSdkDeal.init(dev.getIp(), Integer.parseInt(dev.getPort()), dev.getIdCode(), 600);
			int ret = ledSdk.CP5200_Net_SendText(cardID, wndNo, text, color, fontSize, speed, effect, stayTime, alignment);
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	作用：发送时钟参数
	@param cardID-地址
	@param wndNo-窗口号
	@param stayTime-停留时间
	@param calendar-日历
	@param format-格式
	@param content-内容
	@param font-字体大小
	@param red-红色
	@param green-绿色
	@param blue-蓝色
	@param txt-文本
	@param dev-ip端口
	*/
	public static synchronized JSONObject sendClock(int cardID,int wndNo,int stayTime,int calendar,int format,int content,int font,int red,int green,int blue,String txt,DockingLedDevice dev){
		JSONObject retObj=new JSONObject();
		// Unlike in sendText, init runs outside the try block here; init already converts its own
		// JSONException.
		DockingLedSdkDeal.init(dev.getIp(), Integer.parseInt(dev.getPort()), dev.getIdCode(), 600);
		int ret = ledSdk.CP5200_Net_SendClock(cardID, wndNo, stayTime, calendar, format, content, font, red, green, blue, txt);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	public static synchronized JSONObject sendPicture(int cardID,int wndNo,int nPosX,int nPosY,int nCx,int nCy,String imageFilePath,int nSpeed,int nEffect, int nStayTime, DockingLedDevice dev){
		System.setProperty("jna.encoding", "GBK");
		JSONObject retObj=new JSONObject();
		try{
			DockingLedSdkDeal.init(dev.getIp(), Integer.parseInt(dev.getPort()), dev.getIdCode(), 600);
			// The trailing nPictureSize argument is always 0 here.
			int ret = ledSdk.CP5200_Net_SendPicture(cardID, wndNo, nPosX, nPosY, nCx, nCy, imageFilePath, nSpeed, nEffect, nStayTime, 0);
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	//重启应用
	public static synchronized JSONObject restartApp(int cardID){
		JSONObject retObj=new JSONObject();
		// Like exitSplitScreen and writeNetworkParam, this sends to whichever device the last init
		// selected.
		int ret = ledSdk.CP5200_Net_RestartApp(cardID);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	//重启系统
	public static synchronized JSONObject restartSys(int cardID){
		JSONObject retObj=new JSONObject();
		int ret = ledSdk.CP5200_Net_RestartSys(cardID);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	@param cardID-地址
	*/
	public static synchronized JSONObject writeNetworkParam(int cardID,String ip,String gateway,String ipMast,int port,String idCode){
		JSONObject retObj=new JSONObject();
		// Gateway, mask and ID code are all converted with ipToInt, so each must be four-part
		// dotted text like the IP.
		int ret = ledSdk.CP5200_Net_WriteNetworkParam(cardID, DockingLedSdkDeal.ipToInt(ip), DockingLedSdkDeal.ipToInt(gateway), DockingLedSdkDeal.ipToInt(ipMast), port, DockingLedSdkDeal.ipToInt(idCode));
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
	
	/**
	作用：校时函数
	@param cardID-地址
	@param byTimeInfo-服务器当前的时间
	@param dev-ip端口。
	*/
	public static synchronized JSONObject setTime(byte cardID, byte[] byTimeInfo,DockingLedDevice dev){
		System.setProperty("jna.encoding", "GBK");
		JSONObject retObj=new JSONObject();
		DockingLedSdkDeal.init(dev.getIp(), Integer.parseInt(dev.getPort()), dev.getIdCode(), 600);
		// cardID is a byte here, unlike the int card numbers elsewhere, to match the native
		// signature; byTimeInfo is handed over as raw bytes.
		int ret = ledSdk.CP5200_Net_SetTime(cardID, byTimeInfo);
		try{
			retObj.put("result", ret);
			return retObj;
		}catch(JSONException e){
			throw new ZKBusinessException(e.getMessage());
		}
	}
}
