<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Device: ${tempLedDevice.name} (${tempLedDevice.ip})</p>
	<form method="post" action="/dockingLedDeviceAction!updateIpAddr.action">
		<input type="hidden" name="dockingLedDevice.id" value="${tempLedDevice.id}"/>
		<input type="hidden" name="dockingLedDevice.port" value="${tempLedDevice.port}"/>
		<input type="hidden" name="dockingLedDevice.idCode" value="${tempLedDevice.idCode}"/>
		<label>New IP address <input name="dockingLedDevice.ip" value="${tempLedDevice.ip}"/></label><br/>
		<label>Gateway <input name="dockingLedDevice.gateway" value="${tempLedDevice.gateway}"/></label><br/>
		<label>Subnet mask <input name="dockingLedDevice.ipMast" value="${tempLedDevice.ipMast}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
