<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<form method="post" action="/dockingADSyncAction!edit.action">
		<label>Server address <input name="serverAddress" value="${requestScope.url}"/></label><br/>
		<label>User name <input name="userName" value="${requestScope.username}"/></label><br/>
		<label>Password <input type="password" name="userPwd" value="${requestScope.userpwd}"/></label><br/>
		<label>Domain node <input name="domainNode" value="${requestScope.domainNode}"/></label><br/>
		<label>AD attribute for pin <input name="pin"/></label><br/>
		<label>AD attribute for name <input name="name"/></label><br/>
		<label>AD attribute for last name <input name="lastName"/></label><br/>
		<label>AD attribute for department <input name="deptName"/></label><br/>
		<label>AD attribute for mobile phone <input name="mobilePhone"/></label><br/>
		<label>AD attribute for create time <input name="createTime"/></label><br/>
		<label>AD attribute for email <input name="email"/></label><br/>
		<label>Start hour (0-23) <input name="startTime" value="${requestScope.adSyncStartTime}"/></label><br/>
		<label>Interval (days) <input name="intervalTime" value="${requestScope.adSyncIntervalTime}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
