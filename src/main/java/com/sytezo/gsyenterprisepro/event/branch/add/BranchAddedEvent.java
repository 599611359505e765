package com.sytezo.gsyenterprisepro.event.branch.add;

/**
 *    desc   : 分店添加成功事件（分店列表收到后刷新）
 */
public final class BranchAddedEvent {}
