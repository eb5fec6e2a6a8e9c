package com.quamevan.tv.search;

/**
 * 此实体是更新搜索记录使用
 * @see {@link com.quamevan.tv.search.SearchCenterFragment#notifyHis(NotifyHisEvent)}
 */
public class NotifyHisEvent {
}
