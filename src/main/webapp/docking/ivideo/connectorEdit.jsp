<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Video server: ${requestScope.serverType}</p>
	<form method="post" action="/dockingIvideoConnectorAction!edit.action">
		<input type="hidden" name="ivideoConnector.id" value="${requestScope.tempIvideoConnector.id}"/>
		<label>Name <input name="ivideoConnector.name" value="${requestScope.tempIvideoConnector.name}"/></label><br/>
		<label>Connector ID <input name="ivideoConnector.connectorId" value="${requestScope.tempIvideoConnector.connectorId}"/></label><br/>
		<label>Web device ID <input name="ivideoConnector.webDeviceId" value="${requestScope.tempIvideoConnector.webDeviceId}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
