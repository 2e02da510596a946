<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>LED devices: ${requestScope.devData}</p>
	<p>Departments: ${requestScope.deptCallDatas}</p>
	<form method="post" action="/dockingExtSendDataAction!edit.action">
		<input type="hidden" name="dockingExtSendData.id" value="${tempAccExtSendData.id}"/>
		<input type="hidden" name="oldBlockIdsStr" value="${requestScope.blockIds}"/>
		<label>Name <input name="dockingExtSendData.name" value="${tempAccExtSendData.name}"/></label><br/>
		<label>Data type <select name="dockingExtSendData.dataType">
			<option value="1">Text</option>
			<option value="2" ${tempAccExtSendData.dataType == 2 ? 'selected' : ''}>Statistics</option>
			<option value="3" ${tempAccExtSendData.dataType == 3 ? 'selected' : ''}>Last person through</option>
		</select></label><br/>
		<label>Text <textarea name="dockingExtSendData.text" rows="3" cols="60">${tempAccExtSendData.text}</textarea></label><br/>
		<label>Zone id <input name="dockingExtSendData.zoneId" value="${tempAccExtSendData.zoneId}"/></label><br/>
		<label>Statistics <select name="dockingExtSendData.extSendContent">
			<option value="1">Zone total</option>
			<option value="2" ${tempAccExtSendData.dataType == 2 && tempAccExtSendData.extSendContent == 2 ? 'selected' : ''}>Per department</option>
		</select></label><br/>
<%
	StringBuilder deptIds = new StringBuilder();
	com.zk.docking.entity.DockingExtSendData data = (com.zk.docking.entity.DockingExtSendData) request.getAttribute("tempAccExtSendData");
	if (data != null && data.getDeptSet() != null) {
		for (com.zk.pers.entity.PersDepartment dept : data.getDeptSet()) {
			deptIds.append(deptIds.length() > 0 ? "," : "").append(dept.getId());
		}
	}
	pageContext.setAttribute("deptIds", deptIds.toString());
%>
		<label>Department ids <input name="deptIds" value="${deptIds}"/></label><br/>
		<label>Department <input type="checkbox" name="idPersonInfoDeptData" value="1" ${requestScope.idPersonInfoDeptData == 1 ? 'checked' : ''}/></label><br/>
		<label>PIN <input type="checkbox" name="idPersonInfoPinData" value="2" ${requestScope.idPersonInfoPinData == 1 ? 'checked' : ''}/></label><br/>
		<label>Person name <input type="checkbox" name="idPersonInfoNameData" value="4" ${requestScope.idPersonInfoNameData == 1 ? 'checked' : ''}/></label><br/>
		<label>Last name <input type="checkbox" name="idPersonInfoLastNameData" value="5" ${requestScope.idPersonInfoLastNameData == 1 ? 'checked' : ''}/></label><br/>
		<label>Reader <input type="checkbox" name="idPersonInfoPointData" value="8" ${requestScope.idPersonInfoPointData == 1 ? 'checked' : ''}/></label><br/>
		<label>Block names <input name="ledBlockDataStr" size="80" value="${requestScope.ledBlockDataStr.replace('&', '&amp;')}"/></label><br/>
		<label>Block ids <input name="blockKeyDataStr" value="${requestScope.blockIds}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
