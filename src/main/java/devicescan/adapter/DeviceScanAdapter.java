/*
 * Binds scanned devices to rows of a recycler list, showing each device's name and MAC address.
 * Rows for the device named "MPT-II-BQ" show an extra tag image. The last row uses the long
 * divider instead of the short one. The connecting flag is fixed when the adapter is built; when
 * it is true, every bound row hides and stops its loading animation.
 */
package devicescan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.DeviceScanBean;
import com.hjq.base.BaseAdapter;

public final class DeviceScanAdapter extends  AppAdapter<DeviceScanBean> {
    private boolean connecting = false;//判断当前是否正在连接中
    private boolean isConnectMode = false;
    public DeviceScanAdapter(Context context, boolean isConnecting, boolean isConnectMode) {
        super(context);
        this.connecting = isConnecting;
        this.isConnectMode = isConnectMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Field initializers run after the superclass constructor has inflated producer_list_item, so
     * each findViewById finds the row's views.
     */
    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private RelativeLayout itemLayout = findViewById(R.id.rl_recycleview_item);
        private LinearLayout nameLayout = findViewById(R.id.ll_device_name);
        private TextView contentText = findViewById(R.id.tv_content);
        private AppCompatImageView tagImage = findViewById(R.id.iv_tag);
        private TextView addressText = findViewById(R.id.tv_address);
        private LottieAnimationView loadingView = findViewById(R.id.lav_connect_loading);
        private View shortDivider = findViewById(R.id.view_short);
        private View longDivider = findViewById(R.id.view_long);
        private ViewHolder() {
            super(R.layout.producer_list_item);
        }

        @Override
        public void onBindView(int position) {
            contentText.setText(getItem(position).getDeviceName());
            // The name must match exactly; a null or empty name hides the tag.
            if(!TextUtils.isEmpty(getItem(position).getDeviceName()) && getItem(position).getDeviceName().equals("MPT-II-BQ")) {
                tagImage.setVisibility(View.VISIBLE);
            }else{
                tagImage.setVisibility(View.GONE);
            }
            addressText.setText(getItem(position).getMacAddress());
            // the last item gets the long divider
            if(position == getData().size() - 1){
                // With three devices, positions 0 and 1 get the short divider and position 2 gets
                // the long one.
                shortDivider.setVisibility(View.GONE);
                longDivider.setVisibility(View.VISIBLE);
            }else{
                shortDivider.setVisibility(View.VISIBLE);
                longDivider.setVisibility(View.GONE);
            }
            // When not connecting, the loading view is left as it is, so a reused row keeps its
            // earlier visibility.
            if(connecting){
                loadingView.setVisibility(View.GONE);
                loadingView.cancelAnimation();
            }
        }
    }
}
