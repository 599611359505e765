/*
 * Hosts the four main tabs in a ViewPager and keeps them in step with the bottom navigation in
 * both directions. initData builds the pages and starts a location request. An EventMessage with
 * code 33 starts a QR scan. startLocation and startScan hand their work to the PermissionChecker
 * aspect, using join points and PermissionRequest annotations built by hand. The static
 * startLocationUpdate and startQrScan hold the work meant to run once permission is granted. The
 * location client is created lazily and released in onDestroy.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.FragmentPagerAdapter;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.PermissionChecker;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.Annotation;

import app.bridge.MainActivityInvoker;
import app.bridge.MainActivityInvoker2;
import app.ui.fragment.NewMainFragment;
import app.ui.fragment.TabFunListFragment;
import app.ui.fragment.TabListFragment;
import app.ui.fragment.TabMineFragment;
import timber.log.Timber;

/**
 *    desc   : 主页：首页、进销存、管理、我的四个标签，定位和扫码
 */
public final class MainActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private BottomNavigationView navigationView;

    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;

    /** 定位客户端 */
    private AMapLocationClient locationClient;

    // 权限切面使用的连接点信息
    private static JoinPoint.StaticPart locationStaticPart;
    private static JoinPoint.StaticPart scanStaticPart;
    private static Annotation locationAnnotation;
    private static Annotation scanAnnotation;

    static {
        // Describes the two private methods as method-execution join points, which startLocation
        // and startScan pass to the permission aspect.
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        locationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startLocation", "com.sytezo.gsyenterprisepro.ui.activity.MainActivity",
                        "", "", "", "void"), 0);
        scanStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startScan", "com.sytezo.gsyenterprisepro.ui.activity.MainActivity",
                        "", "", "", "void"), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_main_pager);
        navigationView = findViewById(R.id.bv_main_navigation);

        navigationView.setOnNavigationItemSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // 标签页按底部菜单的顺序加入：首页、进销存、管理、我的
        pagerAdapter = new FragmentPagerAdapter<>(this);
        // Pages are added in the order of the indices used by onNavigationItemSelected and of the
        // menu positions used by onPageSelected; reordering them here breaks both mappings.
        pagerAdapter.addFragment(NewMainFragment.newInstance());
        pagerAdapter.addFragment(TabListFragment.newInstance());
        pagerAdapter.addFragment(TabFunListFragment.newInstance());
        pagerAdapter.addFragment(TabMineFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the other three pages alive around the current one, so switching tabs
        // never recreates a fragment.
        viewPager.setOffscreenPageLimit(3);

        startLocation();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int index;
        // Unknown item ids fall back to the home page at index 0.
        switch (item.getItemId()) {
            case R.id.menu_main_list:
                index = 1;
                break;
            case R.id.menu_main_fun:
                index = 2;
                break;
            case R.id.menu_main_mine:
                index = 3;
                break;
            case R.id.menu_main_home:
            default:
                index = 0;
                break;
        }
        // The guard skips an index for a page that was never added.
        if (index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
        // Returning true lets the navigation view show the tapped item as selected.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes that menu item positions match page positions; a position beyond the menu size
        // would throw.
        navigationView.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 首页的扫一扫发出消息 33
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(EventMessage event) {
        // Other event codes are ignored; because ThreadMode.MAIN is used, the scan starts on the
        // main thread.
        if (event.code == 33) {
            startScan();
        }
    }

    /**
     * 定位：先申请定位权限
     */
    @PermissionRequest({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void startLocation() {
        try {
            // A fresh join point is made on each call, while the annotation is looked up by
            // reflection only once.
            JoinPoint joinPoint = Factory.makeJP(locationStaticPart, this, this);
            Object[] args = {this, joinPoint};
            Annotation annotation = locationAnnotation;
            if (annotation == null) {
                // getDeclaredMethod is needed because the method is private; NoSuchMethodException
                // only arises if the method's name no longer matches and is rethrown as
                // IllegalStateException.
                annotation = MainActivity.class.getDeclaredMethod("startLocation").getAnnotation(PermissionRequest.class);
                locationAnnotation = annotation;
            }
            PermissionChecker.aspectOf().aroundJoinPoint(new MainActivityInvoker(args).linkClosureAndJoinPoint(69648), (PermissionRequest) annotation);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 权限授予后开始单次定位
     */
    public static void startLocationUpdate(MainActivity activity, JoinPoint joinPoint) {
        try {
            if (activity.locationClient == null) {
                // Built with the application context, so the client itself holds no reference to
                // this activity.
                activity.locationClient = new AMapLocationClient(activity.getApplicationContext());
                // Single-shot mode: each startLocation call below produces one fix and then stops.
                activity.locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
                activity.locationClient.setLocationListener(location -> {
                    // An error code of 0 means a valid fix, whose latitude and longitude are
                    // logged; otherwise the code and message are logged.
                    if (location.getErrorCode() == 0) {
                        Timber.d("location: %s, %s", location.getLatitude(), location.getLongitude());
                    } else {
                        Timber.w("location error %s: %s", location.getErrorCode(), location.getErrorInfo());
                    }
                });
            }
            activity.locationClient.startLocation();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * 扫码：先申请相机权限
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void startScan() {
        try {
            JoinPoint joinPoint = Factory.makeJP(scanStaticPart, this, this);
            Object[] args = {this, joinPoint};
            Annotation annotation = scanAnnotation;
            if (annotation == null) {
                annotation = MainActivity.class.getDeclaredMethod("startScan").getAnnotation(PermissionRequest.class);
                scanAnnotation = annotation;
            }
            // Follows the same path as startLocation, with the scan join point and the CAMERA
            // annotation.
            PermissionChecker.aspectOf().aroundJoinPoint(new MainActivityInvoker2(args).linkClosureAndJoinPoint(69648), (PermissionRequest) annotation);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 权限授予后打开扫码页
     */
    public static void startQrScan(MainActivity activity, JoinPoint joinPoint) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), (resultCode, data) -> {
            // Only a successful scan with a non-empty result_string is shown, as a toast; cancels
            // and empty results are ignored.
            if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("result_string"))) {
                activity.toast(data.getStringExtra("result_string"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client only if a location request ever created it.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
