// Stand-in for the Tencent open SDK (com.tencent.tauth), not served: UiError.
package com.tencent.tauth;

/**
 * 调用出错：错误码、信息和详情
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
