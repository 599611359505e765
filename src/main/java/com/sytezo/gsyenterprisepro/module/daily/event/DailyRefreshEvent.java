package com.sytezo.gsyenterprisepro.module.daily.event;

/**
 *    desc   : 日管控统计刷新事件
 */
public final class DailyRefreshEvent {}
