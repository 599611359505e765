// Stand-in for the Tencent open SDK (com.tencent.tauth), not served: IUiListener; only the member
// that app/util3/StringHelper calls.
package com.tencent.tauth;

/**
 * 调用结果回调
 */
public interface IUiListener {

    void onError(UiError error);
}
