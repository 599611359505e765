/*
 * Models the token request and its reply. grant_type, username and password are marked
 * @HttpIgnore, so EasyHttp leaves them out of the parameters it builds from fields. Authorization
 * is the only field sent automatically, and it goes as a header. LoginBean holds the token reply
 * and implements Parcelable: writeToParcel and the Parcel constructor must handle the same
 * thirteen fields in the same order, and CREATOR lets Android rebuild the bean.
 */
package com.sytezo.gsyenterprisepro.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 登录
 */
public final class LoginApi implements IRequestApi {
    @Override
    public String getApi() {
        // Relative token path on the configured host.
        return "auth/oauth/token";
    }

    /**
     * Excluded from automatic parameters; these three values are only held on this object.
     */
    @HttpIgnore
    private String grant_type;
    @HttpIgnore
    private String username;
    @HttpIgnore
    private String password;
    /**
     * Sent as a request header named after the field, which is why it starts with a capital A;
     * renaming the field renames the header.
     */
    @HttpHeader
    private String Authorization;

    /**
     * The chained setters return this. Of them, only this one changes what EasyHttp sends from
     * fields.
     */
    public LoginApi setAuthorization(String authorization) {
        Authorization = authorization;
        return this;
    }

    public LoginApi setGrant_type(String grant_type) {
        this.grant_type = grant_type;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public final static class LoginBean implements Parcelable {
        private int code;
        private String msg;
        private String access_token;
        private String token_type;
        private String refresh_token;
        /**
         * The primitive int fields code, expires_in and id read 0 when the reply leaves them out.
         */
        private int expires_in;
        private String scope;
        private String tenantId;
        private String license;
        private boolean active;
        private int id;
        private String client_id;
        private String username;

        public String getAccess_token() {
            return access_token;
        }

        public String getClient_id() {
            return client_id;
        }

        public int getCode() {
            return code;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public int getId() {
            return id;
        }

        public String getLicense() {
            return license;
        }

        public String getMsg() {
            return msg;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getScope() {
            return scope;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getToken_type() {
            return token_type;
        }

        public String getUsername() {
            return username;
        }

        public boolean isActive() {
            return active;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the parcel format. A new field must be added at the same position
            // here and in the Parcel constructor, or every later read shifts.
            dest.writeInt(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.access_token);
            dest.writeString(this.token_type);
            dest.writeString(this.refresh_token);
            dest.writeInt(this.expires_in);
            dest.writeString(this.scope);
            dest.writeString(this.tenantId);
            dest.writeString(this.license);
            // active travels as one byte: true writes 1 and false writes 0.
            dest.writeByte(this.active ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeString(this.client_id);
            dest.writeString(this.username);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; this is the class's
         * only constructor.
         */
        public LoginBean(Parcel in) {
            this.code = in.readInt();
            this.msg = in.readString();
            this.access_token = in.readString();
            this.token_type = in.readString();
            this.refresh_token = in.readString();
            this.expires_in = in.readInt();
            this.scope = in.readString();
            this.tenantId = in.readString();
            this.license = in.readString();
            // Any non-zero byte counts as true, so the 1 written for true reads back as true.
            this.active = in.readByte() != 0;
            this.id = in.readInt();
            this.client_id = in.readString();
            this.username = in.readString();
        }

        /**
         * Android's Parcelable contract expects this public static CREATOR; createFromParcel
         * delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator<LoginBean> CREATOR = new Parcelable.Creator<LoginBean>() {
            @Override
            public LoginBean createFromParcel(Parcel source) {
                return new LoginBean(source);
            }

            @Override
            public LoginBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls.
                return new LoginBean[size];
            }
        };
    }
}
