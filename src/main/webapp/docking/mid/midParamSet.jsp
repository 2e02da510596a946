<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<form method="post" action="/dockingMidParamSetAction!edit.action">
		<label>Database type <select name="dbType">
			<option value="1" ${requestScope.dbType == '1' ? 'selected' : ''}>PostgreSQL</option>
			<option value="2" ${requestScope.dbType == '2' ? 'selected' : ''}>MySQL</option>
			<option value="3" ${requestScope.dbType == '3' ? 'selected' : ''}>SQL Server</option>
			<option value="4" ${requestScope.dbType == '4' ? 'selected' : ''}>Oracle</option>
		</select></label><br/>
		<label>Host <input name="ip" value="${requestScope.ipAddress}"/></label><br/>
		<label>Port <input name="port" value="${requestScope.port}"/></label><br/>
		<label>Database name <input name="dbName" value="${requestScope.dbName}"/></label><br/>
		<label>User name <input name="userName" value="${requestScope.userName}"/></label><br/>
		<label>Password <input type="password" name="password" value="${requestScope.passWord}"/></label><br/>
		<label>Socket server 1 (ip:port) <input name="socket" value="${requestScope.socketAddr.split(',')[0]}"/></label><br/>
		<label>Socket server 2 (ip:port) <input name="socket" value="${requestScope.socketAddr.split(',')[1]}"/></label><br/>
		<label>Other address 1 <input name="other" value="${requestScope.otherAddr.split(',')[0]}"/></label><br/>
		<label>Other address 2 <input name="other" value="${requestScope.otherAddr.split(',')[1]}"/></label><br/>
		<button type="submit">Save</button>
	</form>
	<form method="post" action="/dockingMidParamSetAction!checkDBConnect.action">
		<label>Database type <select name="dbType">
			<option value="1" ${requestScope.dbType == '1' ? 'selected' : ''}>PostgreSQL</option>
			<option value="2" ${requestScope.dbType == '2' ? 'selected' : ''}>MySQL</option>
			<option value="3" ${requestScope.dbType == '3' ? 'selected' : ''}>SQL Server</option>
			<option value="4" ${requestScope.dbType == '4' ? 'selected' : ''}>Oracle</option>
		</select></label><br/>
		<label>Host <input name="ipAddress" value="${requestScope.ipAddress}"/></label><br/>
		<label>Port <input name="port" value="${requestScope.port}"/></label><br/>
		<label>Database name <input name="dbName" value="${requestScope.dbName}"/></label><br/>
		<label>User name <input name="userName" value="${requestScope.userName}"/></label><br/>
		<label>Password <input type="password" name="password" value="${requestScope.passWord}"/></label><br/>
		<button type="submit">Test connection</button>
	</form>
</body>
</html>
