<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Entity: ${requestScope.tempIvideoControlEntity.entityClassName} ${requestScope.tempIvideoControlEntity.entityId}, number ${requestScope.tempIvideoControlEntity.entityNo}</p>
	<p>Device SN: ${requestScope.tempIvideoControlEntity.devSn}</p>
	<p>Connector: ${requestScope.tempIvideoControlEntity.connector.name}</p>
	<p>Relay supported: ${requestScope.hasRelay}</p>
	<form method="post" action="/dockingIvideoControlEntityAction!edit.action">
		<input type="hidden" name="ivideoControlEntity.id" value="${requestScope.tempIvideoControlEntity.id}"/>
		<label>Relay pin <input name="ivideoControlEntity.relayPin" value="${requestScope.tempIvideoControlEntity.relayPin}"/></label><br/>
		<label>Relay icon ID <input name="ivideoControlEntity.relayIconId" value="${requestScope.tempIvideoControlEntity.relayIconId}"/></label><br/>
		<label>Sensor pin <input name="ivideoControlEntity.sensorPin" value="${requestScope.tempIvideoControlEntity.sensorPin}"/></label><br/>
		<label>Sensor icon ID <input name="ivideoControlEntity.sensorIconId" value="${requestScope.tempIvideoControlEntity.sensorIconId}"/></label><br/>
		<label>Alarm pin <input name="ivideoControlEntity.alarmPin" value="${requestScope.tempIvideoControlEntity.alarmPin}"/></label><br/>
		<label>Alarm icon ID <input name="ivideoControlEntity.alarmIconId" value="${requestScope.tempIvideoControlEntity.alarmIconId}"/></label><br/>
		<label>Open/close pin <input name="ivideoControlEntity.openOrClosePin" value="${requestScope.tempIvideoControlEntity.openOrClosePin}"/></label><br/>
		<label>Open/close icon ID <input name="ivideoControlEntity.openOrCloseIconId" value="${requestScope.tempIvideoControlEntity.openOrCloseIconId}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
