<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<form method="post" action="/dockingIvideoChannelAction!edit.action">
		<input type="hidden" name="ivideoChannel.id" value="${requestScope.tempIvideoChannel.id}"/>
		<label>Name <input name="ivideoChannel.name" value="${requestScope.tempIvideoChannel.name}"/></label><br/>
		<label>Camera ID <input name="ivideoChannel.cameraId" value="${requestScope.tempIvideoChannel.cameraId}"/></label><br/>
		<label>Icon ID <input name="ivideoChannel.iconId" value="${requestScope.tempIvideoChannel.iconId}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
