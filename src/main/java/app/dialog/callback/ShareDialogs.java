/*
 * Builds a share dialog that lays its share targets out in a single-row grid and sends the chosen
 * target through a UMeng ShareAction. ShareDialogBuilder owns a ShareAdapter of ShareItem entries
 * and one ShareAction. Each with* call sets content on the action and then re-checks whether the
 * copy-link entry belongs in the grid. A tap on a platform entry hands the action to d.i, a tap on
 * the link entry copies the content URL, and the dialog is dismissed after every tap.
 */
package app.dialog.callback;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import l.o.h.c;
import l.o.h.g_2;

/**
 * 分享辅助类
 */
public final class ShareDialogs {

    /**
     * The grid is filled in the constructor, so content has to be set through the with* methods
     * afterwards; the link entry only appears once content of share type 16 is set.
     */
    public static final class ShareDialogBuilder extends BaseDialog.Builder<ShareDialogBuilder>
            implements BaseAdapter.OnItemClickListener {
        private final ShareAdapter adapter;
        private final  RecyclerView recyclerView;
        private final ShareAction shareAction;
        /**
         * Kept as a single instance so containsItem and removeItem find the same object on every
         * content change; its null platform is what onItemClick uses to recognise the copy-link
         * entry.
         */
        private final ShareItem linkItem;
        /**
         * Passed through to d.i on platform taps; stays null if setListener is never called.
         */
        @Nullable private g_2.b listener;

        public ShareDialogBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.share_dialog);//设置布局
            ArrayList<ShareItem> data = new ArrayList<>();
            data.add(new ShareItem(getDrawable(R.drawable.share_wechat_ic),
                    getString(R.string.share_platform_wechat), c.WECHAT));
            data.add(new ShareItem(getDrawable(R.drawable.share_moment_ic),
                    getString(R.string.share_platform_moment), c.CIRCLE));
            data.add(new ShareItem(getDrawable(R.drawable.share_qq_ic),
                    getString(R.string.share_platform_qq), c.QQ));
            data.add(new ShareItem(getDrawable(R.drawable.share_qzone_ic),
                    getString(R.string.share_platform_qzone), c.QZONE));
            // Created here but not added, so the grid starts with the four platform entries only.
            linkItem = new ShareItem(getDrawable(R.drawable.share_link_ic),
                    getString(R.string.share_platform_link), null);
            adapter = new ShareAdapter(activity);
            adapter.setData(data);
            adapter.setOnItemClickListener(this);

            recyclerView = findViewById(R.id.rv_share_list);
            // Column count equals item count, so every entry sits in one row: 4 columns now, 5
            // once the link entry is added.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, data.size()));
            recyclerView.setAdapter(adapter);

            // 创建 ShareAction
            shareAction = new ShareAction(activity);
        }

        /**
         * 根据分享类型决定是否显示复制链接
         */
        private void updateLayoutManager() {
            // Share type 16 is the only type that keeps the link entry. For any other type it is
            // removed if present, for 16 it is appended if missing, and the layout manager is
            // rebuilt only when the count changes (4 to 5 columns or back).
            if (shareAction.getShareContent().getShareType() != 16) {
                if (adapter.containsItem(linkItem)) {
                    adapter.removeItem(linkItem);
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), adapter.getCount()));
                }
            } else if (!adapter.containsItem(linkItem)) {
                adapter.addItem(linkItem);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), adapter.getCount()));
            }
        }

        public ShareDialogBuilder setListener(g_2.b listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Like every with* setter, passes the content to the action and then re-runs
         * updateLayoutManager, so the link entry follows the share type reported after the latest
         * call.
         */
        public ShareDialogBuilder withEmoji(UMEmoji emoji) {
            shareAction.withMedia(emoji);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withImage(UMImage image) {
            shareAction.withMedia(image);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withWeb(UMWeb web) {
            shareAction.withMedia(web);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withMin(UMMin min) {
            shareAction.withMedia(min);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withQQMini(UMQQMini mini) {
            shareAction.withMedia(mini);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withMusic(UMusic music) {
            shareAction.withMedia(music);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withText(String text) {
            shareAction.withText(text);
            updateLayoutManager();
            return this;
        }

        public ShareDialogBuilder withVideo(UMVideo video) {
            shareAction.withMedia(video);
            updateLayoutManager();
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // A non-null platform sends context, platform, action and listener to d.i; the
            // null-platform link entry copies only when the content type is 16 and otherwise does
            // nothing before the dismiss.
            c platform = adapter.getItem(position).platform;
            if (platform != null) {
                l.o.h.d.i(getContext(), platform, shareAction, listener);
            } else if (shareAction.getShareContent().getShareType() == 16) {
                // Puts the media's toUrl() on the system clipboard as plain text labelled "url",
                // then shows the copy hint toast.
                getSystemService(ClipboardManager.class).setPrimaryClip(
                        ClipData.newPlainText("url", shareAction.getShareContent().mMedia.toUrl()));
                com.hjq.toast.ToastUtils.show(R.string.share_platform_copy_hint);
            }
            dismiss();
        }
    }

    /**
     * Adapter for ShareItem entries; its private constructor leaves ShareDialogBuilder as the only
     * creator in this code.
     */
    public static class ShareAdapter extends AppAdapter<ShareItem> {

        private ShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same holder and layout; viewType is ignored.
            return new ShareViewHolder();
        }

        public final class ShareViewHolder extends BaseAdapter<?>.ViewHolder {
            private final ImageView icon;
            private final TextView label;

            private ShareViewHolder() {
                super(R.layout.share_item);
                icon = findViewById(R.id.iv_share_image);
                label = findViewById(R.id.tv_share_text);
            }

            @Override
            public void onBindView(int position) {
                // Reads the entry at the bound position, so rows follow the adapter's current
                // order after the link entry is added or removed.
                ShareItem item = getItem(position);
                icon.setImageDrawable(item.drawable);
                label.setText(item.text);
            }
        }
    }

    /**
     * Immutable share target; platform is null for the copy-link entry and set for each of the
     * four platform entries.
     */
    public static class ShareItem {
        public final Drawable drawable;
        public final String text;
        public final c platform;

        private ShareItem(Drawable drawable, String text, c platform) {
            this.drawable = drawable;
            this.text = text;
            this.platform = platform;
        }
    }
}
