<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<form method="post" action="/dockingTestAction!createData.action">
		<label>Person count <input name="personCount" value="0"/></label><br/>
		<label>First pin <input name="personPinIndex" value="1"/></label><br/>
		<label>Card count <input name="cardCount" value="0"/></label><br/>
		<label>First card number <input name="cardNoIndex" value="1"/></label><br/>
		<label>Fingerprint count <input name="fpCount" value="0"/></label><br/>
		<label>Finger vein count <input name="fvCount" value="0"/></label><br/>
		<label>Face count <input name="faceCount" value="0"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
