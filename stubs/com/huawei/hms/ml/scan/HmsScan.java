// Stand-in for Huawei ScanKit (com.huawei.hms.ml.scan), a camera service that cannot run here: HmsScan.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次扫码的结果：码制和码的内容
 */
public class HmsScan extends HmsScanBase implements Parcelable {

    private final int scanType;
    private final String showResult;

    public HmsScan(int scanType, String showResult) {
        this.scanType = scanType;
        this.showResult = showResult;
    }

    /** 码的内容 */
    public String getShowResult() {
        return showResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type and the shown text are parcelled; the real HmsScan also carries its
        // original value and corner points.
        dest.writeInt(scanType);
        dest.writeString(showResult);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel source) {
            return new HmsScan(source.readInt(), source.readString());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
