/*
 * Declares the JNA binding to the native CP5200 LED controller library, which DockingLedSdkDeal
 * loads and calls. Each method maps by name to an exported native function, so names and parameter
 * order must match the library exactly. Java int and byte map to 32-bit and 8-bit native integers,
 * String is passed as a native char string, and Pointer passes a raw memory block. The network
 * functions after CP5200_Net_Init take no connection arguments, so they act on the connection
 * state that init set up.
 */
package com.zk.docking.sdk;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

/**
 * Extending Library is what lets Native.loadLibrary build a proxy that implements these methods.
 */
public interface DockingLedSdk extends Library{
		
	//初始化
	int CP5200_Net_Init(int dwIp,int nPort,int dwIdCode,int nTimeOut);

	//连接设备(网口)
	int CP5200_Net_Connect();
	
	//是否已连接(网口)
	int CP5200_Net_IsConnected();
	/*******************************************************************
	返回：1=断开成功，-1=无效
	作用：断开TCP/IP端口
	参数：无
	********************************************************************/
	int CP5200_Net_Disconnect();	 
	
	/*******************************************************************
		返回：1=连接正常；其他=连接异常
		作用：测试系统控制器
		参数：nCardNo-系统控制器地址
	********************************************************************/
	int CP5200_Net_TestController(int nCardNo);
	
	/*******************************************************************
	返回：1=连接正常；其他=连接异常
	作用：测试通信是否正常
	参数：nCardNo-系统控制器地址
	********************************************************************/
	int CP5200_Net_TestCommunication(int nCardNo);
	
	/**
	 * pWinCmdList points to consecutive 32-bit ints describing the sub-windows.
	 * DockingLedSdkDeal.splitScreen fills it at four bytes per entry and passes nWinCount
	 * separately.
	 */
	int CP5200_Net_SplitScreen(int nCardNo,int nScrWidth,int nScrHeight,int nWinCount,Pointer pWinCmdList);
	
	/*******************************************************************
	返回：1=成功，-1=系统无响应，-2=发送的组包里，至少有一个
		  子窗口项不合法或者子窗口项的内容发送失败
	作用：退出分区模式
	参数：nCardNo-系统控制器地址
	********************************************************************/
	int CP5200_Net_ExitSplitScreen(int nCardNo);
	
	/*******************************************************************
	返回：1=成功，-1=系统无响应，-2=存储空间不足，-3=窗口不合法
	作用：文本信息发送
	参数：nCardNo-地址
		  nWinNo-窗口号
		  szInfo-要发送的文本信息
		  nColor-颜色
		  nFontSize-字体大小
		  nSpeed-速度
		  nEffect-特效
		  nStayTime-停留时间
		  nAlignment-对齐方式
	********************************************************************/
	int CP5200_Net_SendText(int nCardNo,int nWinNo, String szInfo, int nColor, int nFontSize, int nSpeed,int nEffect,int nStayTime, int nAlignment);
	
	/*******************************************************************
	返回：1=成功，-1=系统无响应，-2=时钟不合法，-3=日期不合法, -4=字体不合法, -5=窗口不合法
	作用：发送时钟参数
	参数：nCardNo-地址
		  nWinNo-窗口号
		  nStayTime-停留时间
		  nCalendar-日历
		  nFormat-格式
		  nContent-内容
		  nFont-字体大小
		  nRed-红色
		  nGreen-绿色
		  nBlue-蓝色
		  szText-文本
	********************************************************************/
	int CP5200_Net_SendClock(int nCardNo, int nWinNo, int nStayTime, int nCalendar, int nFormat, int nContent, int nFont, int nRed, int nGreen, int nBlue, String szText);
	
	/*******************************************************************
	返回：1=成功，-1=系统无响应
	作用：校时函数
	参数：nCardNo-地址
	********************************************************************/
	int CP5200_Net_SetTime(byte nCardNo,byte[] byTimeInfo);
	
	/**
	 * szPictureName carries the image file path from the caller; DockingLedSdkDeal.sendPicture
	 * always passes 0 for nPictureSize.
	 */
	int CP5200_Net_SendPicture(int nCardNo,int nWinNo,int nPosX,int nPosY,int nCx,int nCy,String szPictureName,int nSpeed,int nEffect, int nStayTime, int nPictureSize);
	
	//重启应用
	int CP5200_Net_RestartApp(int cardId);
	
	//重启系统
	int CP5200_Net_RestartSys(int cardId);
	
	/*******************************************************************
	返回：1=成功，-1=系统无响应
	作用：写配置信息
		修改IP、网关、子网掩码时，需要注意以下规则：
		1)IP地址和网关地址不允许同一网段
		2)同一子网内不允许在局域网络内出现2个或2个以上的IP地址和网关地址
		3)同一子网内相同类型设备版本（例如都是双色）不允许在局域网络内出现2个或2个以上的IP地址和网关地址
		4)不允许子网内存在2个或2个以上的相同相同的IP地址和网关地址
	参数：nCardNo-地址
	********************************************************************/
	int CP5200_Net_WriteNetworkParam(int cardId,int lIp,int lGateway,int lMast,int nPort,int dwNetNum);
	
}
