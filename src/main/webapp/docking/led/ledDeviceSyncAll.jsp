<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Devices to sync: ${requestScope.devicesName}</p>
	<p>Disabled devices (skipped): ${requestScope.disabledDevName}</p>
	<form method="post" action="/dockingLedDeviceAction!syncAllData.action">
		<input type="hidden" name="devIds" value="${requestScope.devids}"/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
