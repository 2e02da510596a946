/* Stand-in for the CP5200 LED controller library, a device SDK that cannot be had; not part of the docking module.
 * CP5200_Net_Init keeps the screen's ip:port. Every other call opens a TCP connection to it, sends one text line
 * naming the call and its arguments, and returns the SDK's success code; it returns -1 when it cannot connect. */
#include <arpa/inet.h>
#include <netinet/in.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define SUCCESS 1
#define SPLIT_SCREEN_SUCCESS 0

static unsigned int screenIp;
static int screenPort;
static int timeoutMillis;

static int sendLine(int success, const char *format, ...) {
	char line[4096];
	va_list args;
	va_start(args, format);
	int length = vsnprintf(line, sizeof(line) - 1, format, args);
	va_end(args);
	if (length < 0) {
		return -1;
	}
	if (length > (int) sizeof(line) - 2) {
		length = sizeof(line) - 2;
	}
	line[length++] = '\n';
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0) {
		return -1;
	}
	struct timeval timeout = {timeoutMillis / 1000, (timeoutMillis % 1000) * 1000};
	setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof(timeout));
	struct sockaddr_in address;
	memset(&address, 0, sizeof(address));
	address.sin_family = AF_INET;
	address.sin_port = htons(screenPort);
	address.sin_addr.s_addr = htonl(screenIp);
	int sent = connect(fd, (struct sockaddr *) &address, sizeof(address)) == 0 && write(fd, line, length) == length;
	close(fd);
	return sent ? success : -1;
}

static const char *dotted(char *text, unsigned int ip) {
	sprintf(text, "%u.%u.%u.%u", ip >> 24, (ip >> 16) & 255, (ip >> 8) & 255, ip & 255);
	return text;
}

int CP5200_Net_Init(int dwIp, int nPort, int dwIdCode, int nTimeOut) {
	screenIp = (unsigned int) dwIp;
	screenPort = nPort;
	timeoutMillis = nTimeOut;
	return SUCCESS;
}

int CP5200_Net_Connect() {
	return sendLine(SUCCESS, "CP5200_Net_Connect");
}

int CP5200_Net_IsConnected() {
	return sendLine(SUCCESS, "CP5200_Net_IsConnected");
}

int CP5200_Net_Disconnect() {
	return sendLine(SUCCESS, "CP5200_Net_Disconnect");
}

int CP5200_Net_TestController(int nCardNo) {
	return sendLine(SUCCESS, "CP5200_Net_TestController %d", nCardNo);
}

int CP5200_Net_TestCommunication(int nCardNo) {
	return sendLine(SUCCESS, "CP5200_Net_TestCommunication %d", nCardNo);
}

int CP5200_Net_SplitScreen(int nCardNo, int nScrWidth, int nScrHeight, int nWinCount, const int *pWinCmdList) {
	char windows[2048] = "";
	size_t used = 0;
	for (int i = 0; i < nWinCount && used < sizeof(windows) - 64; i++) {
		const int *rect = pWinCmdList + i * 4;
		used += sprintf(windows + used, " %d,%d,%d,%d", rect[0], rect[1], rect[2], rect[3]);
	}
	return sendLine(SPLIT_SCREEN_SUCCESS, "CP5200_Net_SplitScreen %d %d %d %d%s", nCardNo, nScrWidth, nScrHeight, nWinCount, windows);
}

int CP5200_Net_ExitSplitScreen(int nCardNo) {
	return sendLine(SUCCESS, "CP5200_Net_ExitSplitScreen %d", nCardNo);
}

int CP5200_Net_SendText(int nCardNo, int nWinNo, const char *szInfo, int nColor, int nFontSize, int nSpeed, int nEffect, int nStayTime, int nAlignment) {
	return sendLine(SUCCESS, "CP5200_Net_SendText %d %d %d %d %d %d %d %d %s", nCardNo, nWinNo, nColor, nFontSize, nSpeed, nEffect, nStayTime, nAlignment, szInfo);
}

int CP5200_Net_SendClock(int nCardNo, int nWinNo, int nStayTime, int nCalendar, int nFormat, int nContent, int nFont, int nRed, int nGreen, int nBlue, const char *szText) {
	return sendLine(SUCCESS, "CP5200_Net_SendClock %d %d %d %d %d %d %d %d %d %d %s", nCardNo, nWinNo, nStayTime, nCalendar, nFormat, nContent, nFont, nRed, nGreen, nBlue, szText);
}

int CP5200_Net_SetTime(unsigned char nCardNo, const unsigned char *byTimeInfo) {
	return sendLine(SUCCESS, "CP5200_Net_SetTime %d %d %d %d %d %d %d %d", nCardNo, byTimeInfo[0], byTimeInfo[1], byTimeInfo[2], byTimeInfo[3], byTimeInfo[4], byTimeInfo[5], byTimeInfo[6]);
}

int CP5200_Net_SendPicture(int nCardNo, int nWinNo, int nPosX, int nPosY, int nCx, int nCy, const char *szPictureName, int nSpeed, int nEffect, int nStayTime, int nPictureSize) {
	return sendLine(SUCCESS, "CP5200_Net_SendPicture %d %d %d %d %d %d %d %d %d %d %s", nCardNo, nWinNo, nPosX, nPosY, nCx, nCy, nSpeed, nEffect, nStayTime, nPictureSize, szPictureName);
}

int CP5200_Net_RestartApp(int cardId) {
	return sendLine(SUCCESS, "CP5200_Net_RestartApp %d", cardId);
}

int CP5200_Net_RestartSys(int cardId) {
	return sendLine(SUCCESS, "CP5200_Net_RestartSys %d", cardId);
}

int CP5200_Net_WriteNetworkParam(int cardId, int lIp, int lGateway, int lMast, int nPort, int dwNetNum) {
	char ip[16], gateway[16], mask[16], netNum[16];
	return sendLine(SUCCESS, "CP5200_Net_WriteNetworkParam %d %s %s %s %d %s", cardId, dotted(ip, lIp), dotted(gateway, lGateway), dotted(mask, lMast), nPort, dotted(netNum, dwNetNum));
}
