/*
 * Lets the user drill down a tree of goods categories. mPath is a stack of the categories chosen
 * so far. refresh shows the path text and lists the children of the last entry, or the root list
 * when the stack is empty. Clicking a category with children pushes it. Clicking one without
 * children flattens the path into name and code pairs for the listener and resets to the root.
 * Clicking the path text pops one level.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.GoodsTypeListApi;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 货物分类对话框：大类、中类、小类逐级往下选，选到没有下级的分类时回调
 */
public final class GoodsTypeDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final TextView mPathView;
        private final TypeAdapter mAdapter;
        /** 根一级的分类 */
        private List<GoodsTypeListApi.RowBean> mRoot;
        /** 已经选过的上级分类 */
        private final List<GoodsTypeListApi.RowBean> mPath = new ArrayList<>();
        private TypeSelectListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.tree_dialog);
            // Hides the confirm button; picking a leaf category is itself the confirmation, and
            // only cancel remains.
            setConfirm(null);
            mPathView = findViewById(R.id.tv_tree_path);
            mAdapter = new TypeAdapter(context);
            mAdapter.setOnItemClickListener(this);
            RecyclerView recyclerView = findViewById(R.id.rv_tree_list);
            recyclerView.setAdapter(mAdapter);
            // 点路径回到上一级
            setOnClickListener(mPathView);
        }

        public Builder setList(List<GoodsTypeListApi.RowBean> data) {
            mRoot = data;
            // Clears the path so a newly supplied tree starts at the root.
            mPath.clear();
            refresh();
            return this;
        }

        public Builder setListener(TypeSelectListener listener) {
            mListener = listener;
            return this;
        }

        private void refresh() {
            StringBuilder path = new StringBuilder();
            for (GoodsTypeListApi.RowBean bean : mPath) {
                // For a path of categories A then B the text reads "A / B".
                path.append(path.length() > 0 ? " / " : "").append(bean.typeName);
            }
            mPathView.setText(path);
            mPathView.setVisibility(mPath.isEmpty() ? View.GONE : View.VISIBLE);
            mAdapter.setData(mPath.isEmpty() ? mRoot : mPath.get(mPath.size() - 1).children);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            GoodsTypeListApi.RowBean bean = mAdapter.getItem(position);
            // Null or empty children mark a leaf; anything else opens the next level instead of
            // selecting.
            if (bean.children != null && !bean.children.isEmpty()) {
                mPath.add(bean);
                refresh();
                return;
            }
            List<GoodsTypeListApi.RowBean> levels = new ArrayList<>(mPath);
            levels.add(bean);
            // Six slots hold three levels: an even index takes the name and an odd index the code
            // of level i/2. Example: path [L, M] plus leaf S gives L.name, L.code, M.name, M.code,
            // S.name, S.code. A leaf picked at the second level leaves slots 4 and 5 as empty
            // strings. Levels past the third do not appear in the slots, but the picked bean is
            // still passed.
            String[] parts = new String[6];
            for (int i = 0; i < parts.length; i++) {
                GoodsTypeListApi.RowBean level = i / 2 < levels.size() ? levels.get(i / 2) : null;
                parts[i] = level == null ? "" : (i % 2 == 0 ? level.typeName : level.typeCode);
            }
            autoDismiss();
            // Returns to the root so the next browse starts from the top, including when
            // auto-dismiss is off and the dialog stays open.
            mPath.clear();
            refresh();
            if (mListener != null) {
                mListener.onSelected(getDialog(), parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], bean);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == mPathView) {
                // Pops one level; refresh then shows the siblings of the removed category.
                mPath.remove(mPath.size() - 1);
                refresh();
            } else if (view == getCancelView()) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    private static final class TypeAdapter extends AppAdapter<GoodsTypeListApi.RowBean> {

        private TypeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                GoodsTypeListApi.RowBean bean = getItem(position);
                // Shows name when typeName is empty.
                mTextView.setText(TextUtils.isEmpty(bean.typeName) ? bean.name : bean.typeName);
            }
        }
    }

    public interface TypeSelectListener {

        /**
         * 选中了分类：大、中、小类的名称和编码（没有的为空串），以及最后选中的分类
         */
        void onSelected(BaseDialog dialog, String largeName, String largeCode, String middleName, String middleCode,
                        String smallName, String smallCode, GoodsTypeListApi.RowBean bean);

        /**
         * Called on cancel and does nothing unless overridden.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
