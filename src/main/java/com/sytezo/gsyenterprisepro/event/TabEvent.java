package com.sytezo.gsyenterprisepro.event;

/**
 *    desc   : 标签页切换事件
 */
public final class TabEvent {}
