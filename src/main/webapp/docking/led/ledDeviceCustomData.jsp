<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Device: ${tempLedDevice.name} (${tempLedDevice.ip})</p>
	<form method="post" action="/dockingLedDeviceAction!customData.action">
		<input type="hidden" name="dockingLedDevice.id" value="${tempLedDevice.id}"/>
		<input type="hidden" name="dockingLedDevice.ip" value="${tempLedDevice.ip}"/>
<%
	java.util.List<?> blocks = (java.util.List<?>) request.getAttribute("ledDeviceBlocks");
	for (int i = 0; blocks != null && i < blocks.size(); i++) {
		pageContext.setAttribute("idx", i);
		pageContext.setAttribute("block", blocks.get(i));
%>
		<input type="hidden" name="ledDeviceBlockList[${idx}].id" value="${block.id}"/>
		<input type="hidden" name="ledDeviceBlockList[${idx}].blockKey" value="${block.blockKey}"/>
		<label>Block ${block.blockKey} <textarea name="ledDeviceBlockList[${idx}].defaultContent" rows="2" cols="60">${block.defaultContent}</textarea></label><br/>
<%
	}
%>
		<button type="submit">Save</button>
	</form>
</body>
</html>
