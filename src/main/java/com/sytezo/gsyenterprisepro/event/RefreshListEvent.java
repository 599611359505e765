package com.sytezo.gsyenterprisepro.event;

/**
 *    desc   : 列表刷新事件
 */
public final class RefreshListEvent {}
