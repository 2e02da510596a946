<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Type: ${requestScope.type} (${requestScope.actionName})</p>
	<p>Already added ids: ${requestScope.filterEntityIds == '-1' ? 'none' : requestScope.filterEntityIds}</p>
	<form method="post" action="/dockingIvideoControlEntityAction!add${requestScope.type}.action">
		<input type="hidden" name="connectorID" value="${requestScope.connectorID}"/>
		<label>Ids to add, comma-separated <input name="entityIds"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
