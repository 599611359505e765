package l.app.core.ui.callback.delete;

import l.o.d.f.b;
import l.o.d.i.c;
import app.util3.StringHelper;

/**
 * 供应记录删除
 */
public final class SupplierRecordDeleteApi implements c {

    @b
    private String recordId;

    public SupplierRecordDeleteApi setRecordId(String str) {
        recordId = str;
        return this;
    }

    @Override
    public String getApi() {
        // recordId becomes the last path segment, so set it first; id 42 gives
        // erp/supplierrecord/delete/42.
        return StringHelper.newStringBuffer("erp/supplierrecord/delete/")
                .append(recordId)
                .toString();
    }

    public final static class Marker {

    }
}
