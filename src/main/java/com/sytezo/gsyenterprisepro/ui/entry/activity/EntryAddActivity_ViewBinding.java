/*
 * Binds the views of an EntryAddActivity layout into that activity's fields and hooks nine of them
 * to its onViewClicked method. The two-argument constructor does all the lookups against a root
 * view, and unbind reverses them. Each lookup uses ButterKnife's required-view helpers, which
 * throw an IllegalStateException naming the field when the id is missing or the view has the wrong
 * class. The binding keeps its own references to the nine clickable views only so that unbind can
 * detach their listeners. unbind may run once per binding; a second call throws.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

public final class EntryAddActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind, so a null value means the bindings
     * are already released.
     */
    private EntryAddActivity target;
    /**
     * This field and the eight below hold the untyped clickable views; unbind uses them to remove
     * each listener.
     */
    private View ivEntryNoClicked;
    private View tvOriginClicked;
    private View tvPortClicked;
    private View tvDateClicked;
    private View tvEntryTypeClicked;
    private View tvEntryPortClicked;
    private View tvEntryDateClicked;
    private View tvEntryColdClicked;
    private View btnNextClicked;

    @UiThread
    public EntryAddActivity_ViewBinding(EntryAddActivity target) {
        // Uses the window's decor view as the search root, so every id in the whole window is
        // reachable; the content view must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // Reads target into a local so the field can be nulled before the work starts; a second
        // unbind then sees null and throws.
        EntryAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Dropping each view reference lets the views be collected while the activity object
            // may still be alive.
            target.tv_code = null;
            target.tv_name = null;
            target.et_entry_no = null;
            target.iv_entry_no = null;
            target.et_receiver = null;
            target.et_sender = null;
            target.et_weight = null;
            target.tv_origin = null;
            target.tv_port = null;
            target.tv_date = null;
            target.et_pack = null;
            target.et_batch = null;
            target.et_container = null;
            target.tv_entry_type = null;
            target.tv_entry_port = null;
            target.tv_entry_date = null;
            target.et_entry_weight = null;
            target.et_entry_company = null;
            target.tv_entry_cold = null;
            target.et_entry_cold_company = null;
            target.et_source_company = null;
            target.et_source_cold = null;
            target.et_source_cold_company = null;
            target.rv_disinfect = null;
            target.btn_next = null;
            target.mScrollView = null;
            // Each listener is an anonymous class that captures target; leaving it attached would
            // keep the activity reachable through the view.
            this.ivEntryNoClicked.setOnClickListener(null);
            this.ivEntryNoClicked = null;
            this.tvOriginClicked.setOnClickListener(null);
            this.tvOriginClicked = null;
            this.tvPortClicked.setOnClickListener(null);
            this.tvPortClicked = null;
            this.tvDateClicked.setOnClickListener(null);
            this.tvDateClicked = null;
            this.tvEntryTypeClicked.setOnClickListener(null);
            this.tvEntryTypeClicked = null;
            this.tvEntryPortClicked.setOnClickListener(null);
            this.tvEntryPortClicked = null;
            this.tvEntryDateClicked.setOnClickListener(null);
            this.tvEntryDateClicked = null;
            this.tvEntryColdClicked.setOnClickListener(null);
            this.tvEntryColdClicked = null;
            this.btnNextClicked.setOnClickListener(null);
            this.btnNextClicked = null;
        }
    }

    @UiThread
    public EntryAddActivity_ViewBinding(final EntryAddActivity target, View source) {
        // Stored before any lookup so the instance is in a bound state as soon as the fields start
        // filling.
        this.target = target;
        // findRequiredViewAsType finds and casts in one call; the quoted text only feeds the error
        // message when that fails.
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.et_entry_no = Utils.findRequiredViewAsType(source, R.id.et_entry_no, "field 'et_entry_no'", EditText.class);
        View view;
        // Clickable views take two steps, find then castView, so the untyped View can also be kept
        // for unbind; the message names both the field and the method it feeds.
        view = Utils.findRequiredView(source, R.id.iv_entry_no, "field 'iv_entry_no' and method 'onViewClicked'");
        target.iv_entry_no = Utils.castView(view, R.id.iv_entry_no, "field 'iv_entry_no'", ImageView.class);
        this.ivEntryNoClicked = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all instances and
        // re-enables it with a posted task, so a second tap on any bound view before that task
        // runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine listeners call the same method, so the View passed in is the only way
                // for onViewClicked to tell which control was tapped.
                target.onViewClicked(v);
            }
        });
        target.et_receiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'et_receiver'", EditText.class);
        target.et_sender = Utils.findRequiredViewAsType(source, R.id.et_sender, "field 'et_sender'", EditText.class);
        target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
        View view1;
        // Same find, cast, store, listen sequence as iv_entry_no; the remaining clickable views
        // below follow it too.
        view1 = Utils.findRequiredView(source, R.id.tv_origin, "field 'tv_origin' and method 'onViewClicked'");
        target.tv_origin = Utils.castView(view1, R.id.tv_origin, "field 'tv_origin'", TextView.class);
        this.tvOriginClicked = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2;
        view2 = Utils.findRequiredView(source, R.id.tv_port, "field 'tv_port' and method 'onViewClicked'");
        target.tv_port = Utils.castView(view2, R.id.tv_port, "field 'tv_port'", TextView.class);
        this.tvPortClicked = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3;
        view3 = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onViewClicked'");
        target.tv_date = Utils.castView(view3, R.id.tv_date, "field 'tv_date'", TextView.class);
        this.tvDateClicked = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_pack = Utils.findRequiredViewAsType(source, R.id.et_pack, "field 'et_pack'", EditText.class);
        target.et_batch = Utils.findRequiredViewAsType(source, R.id.et_batch, "field 'et_batch'", EditText.class);
        target.et_container = Utils.findRequiredViewAsType(source, R.id.et_container, "field 'et_container'", EditText.class);
        View view4;
        view4 = Utils.findRequiredView(source, R.id.tv_entry_type, "field 'tv_entry_type' and method 'onViewClicked'");
        target.tv_entry_type = Utils.castView(view4, R.id.tv_entry_type, "field 'tv_entry_type'", TextView.class);
        this.tvEntryTypeClicked = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5;
        view5 = Utils.findRequiredView(source, R.id.tv_entry_port, "field 'tv_entry_port' and method 'onViewClicked'");
        target.tv_entry_port = Utils.castView(view5, R.id.tv_entry_port, "field 'tv_entry_port'", TextView.class);
        this.tvEntryPortClicked = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6;
        view6 = Utils.findRequiredView(source, R.id.tv_entry_date, "field 'tv_entry_date' and method 'onViewClicked'");
        target.tv_entry_date = Utils.castView(view6, R.id.tv_entry_date, "field 'tv_entry_date'", TextView.class);
        this.tvEntryDateClicked = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_entry_weight = Utils.findRequiredViewAsType(source, R.id.et_entry_weight, "field 'et_entry_weight'", EditText.class);
        target.et_entry_company = Utils.findRequiredViewAsType(source, R.id.et_entry_company, "field 'et_entry_company'", EditText.class);
        View view7;
        view7 = Utils.findRequiredView(source, R.id.tv_entry_cold, "field 'tv_entry_cold' and method 'onViewClicked'");
        target.tv_entry_cold = Utils.castView(view7, R.id.tv_entry_cold, "field 'tv_entry_cold'", TextView.class);
        this.tvEntryColdClicked = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_entry_cold_company = Utils.findRequiredViewAsType(source, R.id.et_entry_cold_company, "field 'et_entry_cold_company'", EditText.class);
        target.et_source_company = Utils.findRequiredViewAsType(source, R.id.et_source_company, "field 'et_source_company'", EditText.class);
        target.et_source_cold = Utils.findRequiredViewAsType(source, R.id.et_source_cold, "field 'et_source_cold'", EditText.class);
        target.et_source_cold_company = Utils.findRequiredViewAsType(source, R.id.et_source_cold_company, "field 'et_source_cold_company'", EditText.class);
        // Only the RecyclerView reference is bound here; no layout manager or adapter is set in
        // this class.
        target.rv_disinfect = Utils.findRequiredViewAsType(source, R.id.rv_disinfect, "field 'rv_disinfect'", RecyclerView.class);
        View view8;
        view8 = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        // The view with id btn_next must be a SubmitButton in the layout, or castView throws while
        // the activity is being bound.
        target.btn_next = Utils.castView(view8, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        this.btnNextClicked = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mScrollView is the last lookup; a failure here still leaves every earlier field assigned
        // and every earlier listener attached.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    }
}
