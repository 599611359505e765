package com.sytezo.gsyenterprisepro.event.common.item;

/**
 *    desc   : 分店事件，带分店 id
 */
public final class BranchEvent {

    /** 分店 id */
    public final String id;

    public BranchEvent(String id) {
        this.id = id;
    }
}
