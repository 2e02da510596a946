/*
 * Cuts one page out of a full in-memory list, checking the page number against the list size.
 */
package com.zk.docking.util;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页
 */
public class Page implements Serializable {

    private int pageSize = DockingConstUtil.DEFAULT_PAGE_SIZE; // 每页数据量

    private int start; // 开始

    private List<?> data;// 当前页数据

    private int totalCount;// 总条数

    private int pageNo; // 页码

    /**
     * For 45 items with pageSize 20 and pageNo 3, there are 3 pages, start is 40 and the page is
     * subList(40, 45). Empty data returns an empty page before pageNo is checked, and a null list
     * raises ZKBusinessException.
     */
    public Page(int pageNo, int pageSize, List<?> data) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        if (null == data) {
            throw new ZKBusinessException(PageUtil.i18n("${docking_app_dataIsNull}"));
        }
        this.totalCount = data.size(); //总条数量
        if(data.size()==0){
            this.data = new ArrayList<>(0);
            return;
        }else if (pageNo < 1) {
            throw new ZKBusinessException(PageUtil.i18n("${docking_app_pageNoMin}"));
        } else if (pageNo > getTotalPageCount()) {
            throw new ZKBusinessException(PageUtil.i18n("${docking_app_dataIdMax}"));
        }
        // The three branches cap the end of the sublist. With fewer items than pageSize only page
        // 1 can pass, so the end is totalCount. On the last partial page the end is start plus the
        // remainder.
        this.start = (pageNo - 1) * pageSize;
        if (totalCount < pageSize)
            this.data = data.subList(start, start + totalCount);
        else if (getPageNoCount() < pageSize)
            this.data = data.subList(start, start + getPageNoCount());
        else
            this.data = data.subList(start, start + pageSize);
    }

    /**
     * Number of items from the start of this page to the end of the list. It can exceed pageSize
     * on pages before the last.
     */
    public int getPageNoCount() {
        return totalCount - (pageNo - 1) * pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Rounds up: 45 items at 20 per page gives 2 full pages plus 1 page for the remainder, so 3. A
     * pageSize of 0 throws ArithmeticException.
     */
    public int getTotalPageCount() {
        int totalPageCount = 0;
        if (totalCount % pageSize == 0)
            totalPageCount = totalCount / pageSize;
        else
            totalPageCount = totalCount / pageSize + 1;
        return totalPageCount;
    }


    public int getPageSize() {
        return pageSize;
    }

    /**
     * The page is a subList view of the caller's list, not a separate copy.
     */
    public List<?> getResult() {
        return data;
    }
}
