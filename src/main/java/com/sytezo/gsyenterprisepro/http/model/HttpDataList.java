package com.sytezo.gsyenterprisepro.http.model;

import java.util.List;

/**
 * 列表回复：{"code":0,"msg":"...","data":[...]}
 */
public class HttpDataList<T> extends HttpData<List<T>> {
}
