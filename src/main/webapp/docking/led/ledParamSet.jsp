<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<form method="post" action="/dockingLedParamSetAction!edit.action">
		<label>LED switch <input name="ledSwitch" value="${requestScope.ledSwitch}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
