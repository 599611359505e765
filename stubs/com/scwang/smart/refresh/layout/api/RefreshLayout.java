package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the 2.x kernel): the members the app
 * calls on a refresh layout.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** 标记是否还有更多数据：没有更多时上拉不再加载 */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    /** 开始刷新，并通知刷新监听 */
    boolean autoRefresh();

    /** 结束刷新，之后又可以加载更多 */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** 结束加载，并标记没有更多数据 */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** 结束正在进行的刷新或加载 */
    RefreshLayout closeHeaderOrFooter();

    boolean isRefreshing();

    boolean isLoading();
}
