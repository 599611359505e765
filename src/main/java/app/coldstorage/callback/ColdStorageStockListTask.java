/*
 * AspectJ around-advice closure that keeps the stock list activity and its join point in the state
 * array. run replays the call by passing both to the activity's static openScanner.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageStockListActivity;

import org.aspectj.lang.JoinPoint;

/**
 * 闭包：用保存的参数调用目标方法
 */
public class ColdStorageStockListTask extends org.aspectj.runtime.internal.AroundClosure {

    public ColdStorageStockListTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        ColdStorageStockListActivity.openScanner((ColdStorageStockListActivity) this.state[0],
                (JoinPoint) this.state[1]);
        return null;
    }
}
