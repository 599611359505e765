/*
 * A plain holder: the constructor sets the public id field, its only state.
 */
package lib.app.core.ui.event.distributor;

/**
 * 分销商列表删除事件：列表项点删除时发出，列表页确认后删除
 */
public class DistributorDeleteEvent {

    /** 要删除的备案记录 id */
    public String id;

    public DistributorDeleteEvent(String id) {
        this.id = id;
    }
}
