/*
 * Describes one restock entry: the outer object holds supplier and buyer details, timing, location
 * and flags, plus a list of DetailVosBean items, one per line of goods. Each detail can carry a
 * StockVoBean snapshot, an OrderVoBean with no fields and a list of LicenseVoBean certificates.
 * LicenceAddVo also reuses that licence type. Nearly every value is a String, including counts,
 * prices and flags, and no field here is parsed or checked. No field has an initializer, so lists
 * and nested beans stay null until a caller assigns them.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.vo;

import java.io.Serializable;
import java.util.List;

public class RestockAddVo implements Serializable {

    public String type;    // 添加、批量添加、修改等等“”
    public String id;
    public String orderId;    // 订单ID

    public String sellerEntId;    // 供货商企业ID
    public String sellerEntName;  // 供货商名称
    public String sellerEntUniscid;       // 供货商类型
    public String sellerEntAddr;  // 供货商地址

    /**
     * sellerUniscid and sellerEntUniscid are independent fields, and nothing here keeps them in
     * step.
     */
    public String sellerUniscid;  // 统一社会信用代码
    public String buyerEntId;
    public String buyerEntName;
    public String buyerEntAddr;
    public String buyerUniscid;
    public String accountNum;     // 台账编号
    public String contact;        // 联系人
    public String contactNumber;  // 联系方式

    public String warehousingTime;        // 入库时间
    /**
     * Null until assigned, so code that loops over it must allow for that.
     */
    public List<DetailVosBean> detailVos; // 入库列表   DetailVosBean
    public String regionCode;             // 区域编码
    public String status;                 // 状态
    public String remark;                 // 备注
    public String updateTime;
    public String updateBy;
    /**
     * Held as text, so a check reads like "2".equals(delFlag) rather than an int comparison.
     */
    public String delFlag;    //删除标志（0代表存在 2代表删除）

    public String warehousingMethod;   // 入库方式 数据字典
    public String totalPrice;       // 入库总价格
    public String latitude;    //纬度
    public String longitude;    //经度

    public String makingEntId;             // 加工分装企业ID
    /**
     * Like the other 1/0 flags here, this is a String, so when unset it is null rather than 0.
     */
    public String isSelfSale;               // 是否自产自销，1：是；0：否
    public String aquaticLivestocFlag;      //是否是水产畜禽(0/1)
    public String createBy;      // 创建人
    public String createTime;      // 创建时间
    public String isImportedFood;      // 进口食品
    public String isFrozenFood;      // 冻品
    public String salesType;      // 购货渠道

    public String billNo;          // 订单编号

    /**
     * One line of goods within the entry, holding its quantities, dates, storage details and
     * certificates.
     */
    public static class DetailVosBean implements Serializable {

        public String id;
        public String startTime;
        public String endTime;
        public String buyerEntId;
        public String sellerEntId;
        public String barcode;
        public String batchNumber;
        public String createBy;
        public String createTime;
        public String proDate;
        /**
         * returningNum, num and returnNum are three separate String fields with no link between
         * them.
         */
        public String returningNum;  // 入库数量
        public String returningWhy;
        public String shelfLife;    //保质期 入库处是年 售卖详情是月 不要问我为啥
        public String quarantineInspectionNo;   // 检验检疫编号
        public String storedInColdStorage;      // 是否已入库
        /**
         * The only int field in this bean, so when unset it reads 0, while the String fields read
         * null.
         */
        public int warehousingId;
        public String selfCodStorage;
        public String billNo;
        public String goodsId;
        public String goodsName;
        public String num;
        public String regionCode;
        public String returnNum;      //退货数量
        public String specification;      // 入库规格

        public String coldStorageName;
        public String unit;
        public String unitView;

        public String coldStorageEntId;
        public String coldStorageEntUniscid;

        public String updateBy;
        public String updateTime;
        public String delFlag;    //删除标志（0代表存在 2代表删除）
        public String minSaleUnit; ///  最小计量单位()
        public String type;    // 商品类型

        /**
         * Nested stock snapshot that stays null until assigned and is not synced with this
         * detail's own barcode or batchNumber.
         */
        public StockVoBean stockVo;      // 库存  规格和列表不同时需要更新数据
        public OrderVoBean orderVo;

        public List<LicenseVoBean> licenseVo;        // 本次入库任务的商品证件集合（信用库、登记证、备案、质检报告等证件信息））


        public static class StockVoBean implements Serializable {
            public String id;                    // 库存编号
            public String entId;                 // 企业编号
            public String goodsId;               // 关联生产档案编号
            public String regionCode;            // 属地
            public String batchNumber;           // 批次号
            public String goodsName;             //商品名称
            public String barcode;               // 商品条码
            public String goodsType;                //商品类型
            public String minSaleUnit;          // 最小销售单位 数据字典
            public String proDate;                //生产日期
            public String shelfLife;                //保质期
            /**
             * The stock quantities such as stockQuantity and salesQuantity are Strings, so any sum
             * must parse them first.
             */
            public String productionQuantity;    //   当前生产数量
            public String harmlessQuantity;      //   无害数量
            public String destructionQuantity;   // 销毁数量
            public String recallQuantity;        // 召回数量
            public String stockQuantity;         // 库存数量
            public String salesQuantity;         // 销售数量
            public String offQuantity;           // 下架数量

            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String delFlag;    //删除标志（0代表存在 2代表删除）
        }

        /**
         * Declares no fields, so an instance carries no data of its own.
         */
        public static class OrderVoBean implements Serializable {
        }

        /**
         * Java code must build it through one of the two constructors below, because declaring
         * them removes the default no-argument one.
         */
        public static class LicenseVoBean implements Serializable {
            public String id;
            public String licOrder;            // 证件排序
            public String mid;                 // 关联营业档案编号
            public String regionCode;          // 属地
            public String licType;             // 证件类型
            public String goodsName;             //商品名称
            public String batchNumber;           // 商品批次号
            public String picPath;               // 证件照片
            public String licNo;                 // 证件编号
            public String licDate;               // 证件日期
            public String barcode;               // 商品条码
            public String proDate;               // 生产日期

            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String delFlag;    //删除标志（0代表存在 2代表删除）

            /**
             * 0：营业执照
             * 1：食品经营许可证
             * 2：生产许可证
             * 3：流通许可证
             * 4：特殊食品经营许可证（普通进出品企业流通的不存在特殊）★
             * 5.备案
             * 6.检测报告           --▲新增
             * 7.食品流通证明        --▲新增
             * 8.食品流通许可证      --▲新增
             * 9.其他
             */
            public String label;
            public String filingNo;

            /**
             * Sets only type, number, date and photo path, so barcode, proDate, label and the rest
             * stay null.
             */
            public LicenseVoBean(String licType, String licNo, String licDate, String picPath) {
                this.licType = licType;
                this.licNo = licNo;
                this.licDate = licDate;
                this.picPath = picPath;
            }
            /**
             * Same as the four-argument form plus barcode and proDate, while other fields such as
             * label and filingNo still stay null.
             */
            public LicenseVoBean(String licType, String licNo, String licDate, String picPath, String barcode, String proDate) {
                this.licType = licType;
                this.licNo = licNo;
                this.licDate = licDate;
                this.picPath = picPath;
                this.barcode = barcode;
                this.proDate = proDate;
            }
        }

    }



}
