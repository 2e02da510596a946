<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<body>
	<p>Bound channel ids: ${requestScope.filterChannelIds == '-1' ? 'none' : requestScope.filterChannelIds}</p>
	<form method="post" action="/dockingIvideoControlEntityAction!bindChannel.action">
		<input type="hidden" name="entityId" value="${requestScope.entityId}"/>
		<label>Channel ids, comma-separated <input name="channelIds" value="${requestScope.filterChannelIds == '-1' ? '' : requestScope.filterChannelIds}"/></label><br/>
		<button type="submit">Save</button>
	</form>
</body>
</html>
