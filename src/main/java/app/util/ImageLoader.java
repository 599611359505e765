/*
 * Turns relative upload paths into full server URLs and loads them into ImageViews with Glide. All
 * three load methods go through request, which builds the URL. It attaches the placeholder and
 * error drawables only when their ids look like real resource ids.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hjq.http.EasyConfig;

/**
 *    desc   : 图片地址和加载
 */
public final class ImageLoader {

    /** 服务器上文件的访问路径 */
    private static final String FILE_PATH = "file/info/";

    private ImageLoader() {}

    /**
     * 上传接口返回的相对路径转成完整地址（服务器地址 + file/info/ + 相对路径），完整地址原样返回
     */
    public static String buildImageUrl(String relativePath) {
        // Empty, null and absolute http or https addresses come back unchanged.
        if (TextUtils.isEmpty(relativePath) || relativePath.startsWith("http://") || relativePath.startsWith("https://")) {
            return relativePath;
        }
        // The server address and FILE_PATH are joined with no separator added; "/img/a.png"
        // becomes the server address followed by "file/info/img/a.png".
        return EasyConfig.getInstance().getServer() + FILE_PATH + (relativePath.startsWith("/") ? relativePath.substring(1) : relativePath);
    }

    /**
     * 加载图片，加载中和出错时显示给定的图（不是资源 id 的值不用）
     */
    public static void loadWithSize(Context context, ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        request(context, url, placeholder, error).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        // Passing 0 for error means no error drawable is set.
        request(context, url, placeholder, 0).into(imageView);
    }

    /**
     * 加载图片并做变换（例如圆角）
     */
    public static void loadWithTransform(Context context, ImageView imageView, String url, BitmapTransformation transformation,
                                         @DrawableRes int placeholder, @DrawableRes int error) {
        request(context, url, placeholder, error).transform(transformation).into(imageView);
    }

    private static RequestBuilder<Drawable> request(Context context, String url, int placeholder, int error) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(buildImageUrl(url));
        if (isResource(placeholder)) {
            builder = builder.placeholder(placeholder);
        }
        if (isResource(error)) {
            builder = builder.error(error);
        }
        return builder;
    }

    /** 资源 id 的高 8 位是包号，不为 0 */
    private static boolean isResource(int id) {
        // The shift keeps the top 8 bits; 0x7F020001 gives 0x7F and passes, while 0 gives 0 and is
        // skipped.
        return (id >>> 24) != 0;
    }
}
