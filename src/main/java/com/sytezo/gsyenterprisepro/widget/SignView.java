/*
 * A signature pad: touch events add line segments to one Path, and onDraw paints white, then any
 * earlier signature bitmap scaled to the view, then the path. getImgPath renders that same drawing
 * into a PNG under the cache directory. mSigned records whether there is anything to keep:
 * strokes, or a bitmap passed to setBitmap, and clear() resets all three.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *    desc   : 手写签名板：手指画线，可以清空，签名保存成 PNG 文件
 */
public final class SignView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** 底图（已有的签名） */
    private Bitmap mBitmap;
    private boolean mSigned;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN starts a new subpath, so separate strokes are not joined; MOVE and UP extend it and
        // mark the pad signed, so even a bare tap counts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mPath.lineTo(event.getX(), event.getY());
                mSigned = true;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 显示已有的签名，它也算已签名
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Strokes drawn before are kept; only clear() resets the path.
        mSigned = bitmap != null;
        invalidate();
    }

    /**
     * 清空签名
     */
    public void clear() {
        mPath.reset();
        mBitmap = null;
        mSigned = false;
        invalidate();
    }

    public boolean getIsSigned() {
        return mSigned;
    }

    /**
     * 把签名保存到缓存目录的 PNG 文件，返回文件路径，保存失败返回 null
     */
    public String getImgPath() {
        // At least 1×1, since Bitmap.createBitmap rejects a zero size, as in a view not yet laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // draw() runs onDraw, so the file gets the white background, the old bitmap and the
        // strokes.
        draw(new Canvas(bitmap));
        File dir = new File(getContext().getCacheDir(), "sign");
        dir.mkdirs();
        // A fresh name per call, from the current time in milliseconds.
        File file = new File(dir, "sign_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }
}
