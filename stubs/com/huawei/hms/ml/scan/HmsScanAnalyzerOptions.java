// Stand-in for Huawei ScanKit (com.huawei.hms.ml.scan), a camera service that cannot run here:
// HmsScanAnalyzerOptions.
package com.huawei.hms.ml.scan;

/**
 * 扫码选项：要识别的码制
 */
public class HmsScanAnalyzerOptions {

    /** 要识别的码制，按位组合 */
    private final int scanTypes;

    private HmsScanAnalyzerOptions(int scanTypes) {
        this.scanTypes = scanTypes;
    }

    public int getScanTypes() {
        return scanTypes;
    }

    /** 选项构建器 */
    public static class Creator {

        private int scanTypes;

        /** 是否允许从相册选图：这里没有相机和相册，收下不用 */
        public Creator setPhotoMode(boolean photoMode) {
            // ScanKit's Creator keeps this flag, but here it is dropped, so the created options
            // never carry it.
            return this;
        }

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
