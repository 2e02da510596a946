<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Video server type: ${requestScope.serverType}</p>
	<form method="post" action="/dockingIvideoParamSetAction!edit.action">
		<label>Server IP <input name="serverIP" value="${requestScope.serverIP}"/></label><br/>
		<label>Server port <input name="serverPort" value="${requestScope.serverPort}"/></label><br/>
		<label>User name <input name="serverUsername" value="${requestScope.serverUsername}"/></label><br/>
		<label>Password <input type="password" name="serverPassword" value="${requestScope.serverPassword}"/></label><br/>
		<label>BioSecurity domain <input name="bioSecurityDomain" value="${requestScope.bioSecurityDomain}"/></label><br/>
		<label>Send event interval (ms) <input name="sendEventInterval" value="${requestScope.sendEventInterval}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
