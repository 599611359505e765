/*
 * Shows a message dialog with confirm and cancel over a SignActivity. For each button, the test
 * checks that the matching listener method receives the shown dialog itself and that the dialog is
 * then dismissed. Every callback appends to one list, so the final list comparison also proves
 * each click fired exactly one callback, in click order. Before clicking, the test also checks
 * that the content container was laid out with a width above zero and no wider than its parent.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息对话框的确定和取消都到达监听器，并关闭对话框
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * Shared by both dialogs shown in the test; the final assertion expects exactly one entry per
     * click, in click order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The last dialog passed to any callback; assertSame against it shows that the listener got
     * the very dialog that was shown, not a copy.
     */
    private BaseDialog called;

    private BaseDialog show(SignActivity activity) {
        return new MessageDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定提交？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        calls.add("confirm");
                        called = dialog;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        calls.add("cancel");
                        called = dialog;
                    }
                })
                .show();
    }

    @Test
    public void confirmAndCancelReachListener() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();

        BaseDialog dialog = show(activity);
        // Idling the main looper lets the dialog lay out, so the container and parent widths are
        // real values when they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // 对话框不比窗口宽：长消息在窗口内换行，不在右边截断
        View container = dialog.findViewById(R.id.ll_ui_container);
        assertTrue(container.getWidth() > 0 && container.getWidth() <= ((View) container.getParent()).getWidth());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, called);
        assertFalse(dialog.isShowing());

        // The second dialog is built on the same activity; its cancel callback overwrites called,
        // so the assertSame checks the new dialog.
        dialog = show(activity);
        dialog.findViewById(R.id.tv_ui_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, called);
        assertFalse(dialog.isShowing());

        assertEquals(List.of("confirm", "cancel"), calls);
    }
}
