<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<form method="post" action="/dockingLedDeviceAction!edit.action">
		<input type="hidden" name="dockingLedDevice.id" value="${tempLedDevice.id}"/>
		<input type="hidden" name="dockingLedDevice.enabled" value="${empty tempLedDevice.enabled ? true : tempLedDevice.enabled}"/>
		<input type="hidden" name="dockingLedDevice.gateway" value="${tempLedDevice.gateway}"/>
		<input type="hidden" name="dockingLedDevice.ipMast" value="${tempLedDevice.ipMast}"/>
		<label>Name <input name="dockingLedDevice.name" value="${tempLedDevice.name}"/></label><br/>
		<label>IP address <input name="dockingLedDevice.ip" value="${tempLedDevice.ip}" ${requestScope.editPage ? 'readonly' : ''}/></label><br/>
		<label>Port <input name="dockingLedDevice.port" value="${tempLedDevice.port}"/></label><br/>
		<label>ID code <input name="dockingLedDevice.idCode" value="${tempLedDevice.idCode}"/></label><br/>
		<label>Screen width <input name="dockingLedDevice.screenWidth" value="${tempLedDevice.screenWidth}"/></label><br/>
		<label>Screen height <input name="dockingLedDevice.screenHeight" value="${tempLedDevice.screenHeight}"/></label><br/>
		<label>Title <input name="dockingLedDevice.title" value="${tempLedDevice.title}"/></label><br/>
		<label>Block count <input name="dockingLedDevice.blockCount" value="${tempLedDevice.blockCount}"/></label><br/>
		<label>Show time <input type="checkbox" name="sysTime" value="1" ${tempLedDevice.isShowTime == 1 ? 'checked' : ''}/></label><br/>
		<label>Send data automatically <input type="checkbox" name="autoDisData" value="1" ${tempLedDevice.isAutoDisData == 1 ? 'checked' : ''}/></label><br/>
		<label>Multi-line text <select name="isShowMultiLine">
			<option value="1">Yes</option>
			<option value="0" ${tempLedDevice.isShowMultiLine == 0 ? 'selected' : ''}>No</option>
		</select></label><br/>
		<label>Clear displayed data <input type="checkbox" name="isDelData" value="1"/></label><br/>
		<label>Block layout JSON <textarea name="blockLayoutJson" rows="8" cols="80">${blockLayoutJsonArray}</textarea></label><br/>
		<label>Block ids to keep (blank keeps all) <input name="blockIdList" value=""/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
