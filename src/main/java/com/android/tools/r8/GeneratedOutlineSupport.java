/*
 * Small static helpers shared by several screens. They build an image upload request, read and
 * test input text, add a list divider, post an event and open a screen with one string extra.
 */
package com.android.tools.r8;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.request.BaseRequest;
import com.hjq.http.request.PostRequest;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 构建时提取出的公共代码片段（R8 outline），供多个界面共用
 */
public final class GeneratedOutlineSupport {

    /** 上传一张图片到 folder 目录的请求 */
    public static BaseRequest<?> imageUploadRequest(String folder, File file, PostRequest request) {
        // UpdateImageApi carries the folder and the file; the caller still has to send the
        // returned request.
        return request.api(new UpdateImageApi().setFolder(folder).setFile(file));
    }

    /** 输入框的文字 */
    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    /** 输入框是否为空 */
    public static boolean isEditTextEmpty(EditText editText) {
        // Only an empty string counts as empty; spaces count as text.
        return TextUtils.isEmpty(editText.getText().toString());
    }

    /** 文本是否为空 */
    public static boolean isTextEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString());
    }

    /** 给列表加分割线，orientation 为 DividerItemDecoration.VERTICAL 等 */
    public static void addDivider(int orientation, RecyclerView recyclerView) {
        // The divider is built from the list's own context.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), orientation));
    }

    /** 发送一条类型为 type 的事件 */
    public static void postEvent(int type, EventBus bus) {
        // The event carries only the type.
        bus.post(new EventMessage(type));
    }

    /** 打开一个界面，带一个字符串参数 */
    public static void startWithExtra(Context context, Class<?> activityClass, String key, String value) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
}
