/*
 * Handles web requests for camera channel records: a filtered list, loading one record into the
 * edit page, saving, deleting and checking uniqueness by camera id. getAll narrows the list with
 * HQL in and not in clauses built from comma-separated id parameters, which checkIdList first
 * checks are integers. The bound ivideoChannel field is filled from the request and used by
 * getAll, edit and isExist.
 */
package com.zk.docking.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.docking.biz.IDockingIvideoChannelBiz;
import com.zk.docking.entity.DockingIvideoChannel;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class DockingIvideoChannelAction extends CrudAction<DockingIvideoChannel, IDockingIvideoChannelBiz> {
	//定义一个摄像头
	private DockingIvideoChannel ivideoChannel = new DockingIvideoChannel();
	
	@Override
	public String getAll() {
		String filterIds = request.getParameter("filterIds");
		//过滤左边的摄像头树种的右边添加过的数据
		if(filterIds!=null){
			// filterIds excludes ids already added on the other side; a non-integer entry makes
			// checkIdList throw before the clause is built.
			pager.putConnectHql(" and"+PageUtil.processInConnectHql("not in", "e.id", checkIdList(filterIds)));
		}
		//只查询右边table中已有的数据
		String channelIds = request.getParameter("findEmpIds");
		if (channelIds != null && !"".equals(channelIds)) {
			pager.putConnectHql(" and"+ PageUtil.processInConnectHql("in", "e.id", checkIdList(channelIds)));
		}
		entity = ivideoChannel;
		return super.getAll();
	}
	
	/**
	 * 校验逗号分隔的id列表中每一项均为整数
	 * @param ids 逗号分隔的id
	 * @return 原id列表
	 */
	private static String checkIdList(String ids) {
		// Parses each trimmed non-empty entry only so that a non-integer throws
		// NumberFormatException; the original string is returned untrimmed. Example: "1, 2,,3"
		// passes unchanged.
		for (String part : ids.split(",")) {
			String value = part.trim();
			if (!value.isEmpty()) {
				Integer.parseInt(value);
			}
		}
		return ids;
	}
	
	@LogRequest(requestParams = {"ivideoChannel.name"})
	public String edit() {
		// For an existing record, the associated entities are copied from the stored record so
		// that merging the form object keeps them.
		if(ivideoChannel.getId()!=null){//修改数据的时候保留原有的关联实体
			Set<DockingIvideoControlEntity> entitySet = biz.get(ivideoChannel.getId()).getEntitySet();
			ivideoChannel.setEntitySet(entitySet);
		}
		biz.merge(ivideoChannel);//执行merge的方法，将数据保存
		writerRetResult(retStr, msgStr);//返回
		return null;
	}
	
	public String getById(){
		String id = request.getParameter("id");//获取前端传递过来的摄像头的id
		if (Validator.isNotNull(id)) {
			DockingIvideoChannel tempIvideoChannel = biz.get(Integer.parseInt(id));
			
			request.setAttribute("tempIvideoChannel", tempIvideoChannel);
			request.setAttribute("editPage", true);
		}
		return "editPage";
	}
	
	/**
	 * 校验摄像头是否已存在
	 * @return null
	 */
	public String isExist(){
		String cameraId = request.getParameter("cameraId");
		if(Validator.isNotNull(cameraId)){
			// The stored lookup runs only when the bound camera id differs from the cameraId
			// parameter; the Integer is unboxed and compared by value.
			if(ivideoChannel.getCameraId()!= Integer.parseInt(cameraId)){
				isExist = !biz.isExist(ivideoChannel);
			}
		}else{
			isExist = !biz.isExist(ivideoChannel);
		}
		writerRetResult(isExist);
		return null;
	}
	
	@LogDB(items = {@LogDBItem(idsNameInReq = "ids", entityClass = "DockingIvideoChannel", entityFields = "name")})
	public String del() {
		// ids is a comma-separated list held by the base class.
		biz.deleteByIds(ids.split(","));
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public DockingIvideoChannel getIvideoChannel() {
		return ivideoChannel;
	}
	public void setIvideoChannel(DockingIvideoChannel ivideoChannel) {
		this.ivideoChannel = ivideoChannel;
	}
	
}
