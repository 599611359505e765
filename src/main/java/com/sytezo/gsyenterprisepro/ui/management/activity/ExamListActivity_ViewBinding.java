/*
 * Attaches the summary panel views to ExamListActivity. The constructors look up each view by id
 * in the given source view, or in the window's decor view, and store it in the activity's public
 * fields. unbind clears those fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class ExamListActivity_ViewBinding implements Unbinder {
    private ExamListActivity target;

    @UiThread
    public ExamListActivity_ViewBinding(ExamListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamListActivity_ViewBinding(ExamListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType reports the quoted field name in its error when the id is missing
        // or has another type.
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_exam = Utils.findRequiredViewAsType(source, R.id.tv_exam, "field 'tv_exam'", TextView.class);
        target.tv_exam_num = Utils.findRequiredViewAsType(source, R.id.tv_exam_num, "field 'tv_exam_num'", TextView.class);
        target.tv_exam_pass = Utils.findRequiredViewAsType(source, R.id.tv_exam_pass, "field 'tv_exam_pass'", TextView.class);
        target.tv_pass_rate = Utils.findRequiredViewAsType(source, R.id.tv_pass_rate, "field 'tv_pass_rate'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind reach the exception above.
        this.target = null;

        target.ll_top = null;
        target.tv_num = null;
        target.tv_exam = null;
        target.tv_exam_num = null;
        target.tv_exam_pass = null;
        target.tv_pass_rate = null;
    }
}
