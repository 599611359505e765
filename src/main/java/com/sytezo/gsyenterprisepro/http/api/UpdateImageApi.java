/*
 * Describes an upload request: setFolder picks the folder name that getApi appends to the
 * file/upload/ path, and setDocFile or setFile stores the file to send, setFile after compressing
 * it. Both file setters write the same field, so the last one called decides what is uploaded. The
 * TYPE_ constants are folder names meant for setFolder, and FileBean holds the details of an
 * uploaded file.
 */
package com.sytezo.gsyenterprisepro.http.api;

import android.util.Log;

import java.io.File;
import java.io.Serializable;

import app.icons.ImageCompressor;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class UpdateImageApi implements IRequestApi {

    /**
     * Marked HttpIgnore so it is used in the path rather than as a request field; if setFolder is
     * never called, getApi yields file/upload/null, because StringBuilder appends a null String as
     * that text.
     */
    @HttpIgnore
    private String folder;

    public UpdateImageApi setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /**
     * The single upload payload, written by either setDocFile or setFile; each call replaces
     * whatever file was stored before.
     */
    private File file;

    public UpdateImageApi setDocFile(File file) {
        this.file = file;
        // Only the name is logged; a null file throws NullPointerException here, after the field
        // has already been set to null.
        Log.d("DevLog", file.getName());
        return this;
    }

    // the file goes through ImageCompressor.compress with a limit of 10 * 1024 before it is kept
    public UpdateImageApi setFile(File file) {
        this.file = ImageCompressor.compress(file, 10 * 1024);
        return this;
    }

    @Override
    public String getApi() {
        // For example, after setFolder(TYPE_FEEDBACK) this returns file/upload/feedback.
        return new StringBuilder("file/upload/").append(folder).toString();
    }

    /**
     * Folder names to pass to setFolder; HttpIgnore keeps each of these constants out of the
     * request fields.
     */
    @HttpIgnore
    public final static String TYPE_FREEZER = "freezer";

    // 仓库
    @HttpIgnore
    public final static String TYPE_WAREHOUSE = "warehouse";

    @HttpIgnore
    public final static String TYPE_KJ = "kj";

    @HttpIgnore
    public final static String TYPE_NP = "np";

    // 日志记录
    @HttpIgnore
    public final static String TYPE_DAILY_RECORD = "dailyRecord";

    @HttpIgnore
    public final static String TYPE_COLD_CHAIN = "coldChain";

    @HttpIgnore
    public final static String TYPE_GOODS_HANDLE = "goodsHandle";

    // 单位信息
    @HttpIgnore
    public final static String TYPE_ENTERPRISE = "enterprise";

    @HttpIgnore
    public final static String TYPE_STOCK = "stock";

    @HttpIgnore
    public final static String TYPE_RZY = "rzy";

    // 基础信息
    @HttpIgnore
    public final static String TYPE_BASIC_INFO = "basicInfo";

    // 意见反馈
    @HttpIgnore
    public final static String TYPE_FEEDBACK = "feedback";

    /**
     * Serializable holder for one uploaded file's details; size is kept as a String, not a number.
     */
    public static final class FileBean implements Serializable {

        private String classify;
        private String oriName;
        private String fileName;
        private String fullPath;
        private String size;
        private String relativePath;

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getOriName() {
            return oriName;
        }

        public void setOriName(String oriName) {
            this.oriName = oriName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getRelativePath() {
            return relativePath;
        }

        public void setRelativePath(String relativePath) {
            this.relativePath = relativePath;
        }
    }
}
