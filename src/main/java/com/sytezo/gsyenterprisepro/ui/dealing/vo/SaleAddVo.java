/*
 * Describes one outbound shipment: buyer, contact and transport details and a shipment type, plus
 * a list of ListvoBean lines. Each line pairs a stock row and a cold-storage row, taken from the
 * API result types, with its own quantity and price strings.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.vo;

import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsColdApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;

import java.io.Serializable;
import java.util.List;

public class SaleAddVo implements Serializable {
    public String buyerEntId;        // 采购方ID
    public String buyerEntName;      // 采购方名称（go 不处理）
    public String buyerEntAddr;      // 采购方地址（go 不处理）
    public String buyerUniscid;      // 社会信用代码（go 不处理）
    public String contact;           // 联系人（不传填充为无）
    public String contactNumber;           // 联系方式
    public String outboundTime;      // 出库时间
    public String deliveryMethod;    // 出库方式
    public String trackingNumber;    // 运单号
    public String carNo;             // 车牌号
    public String driverName;        // 司机姓名
    public String driverTel;         // 司机联系方式

    public String isStandardizedColdChainCar;    // 是否规范化冷链车
    public String salesType ;    // 销售渠道
    public String modeOfTransport;   // 运输方式

    /**
     * Kept as text, so the type codes are compared as strings such as "000", not as numbers.
     */
    public String  type ;    // 发货类型（订单 000 / 损耗报损 111)

    public List<ListvoBean> listvo;

    public static class ListvoBean implements Serializable{

        public StockListApi.RowBean stock;
        public String  specification ;    //规格
        public String quarantineInspectionNo;//  检验检疫编号
        public String selfCodStorage;  // 是否售出库，1：是；0：否',--》 字典？
        public String  num ;           //售出数量

        public String mid;
        public String unitPrice;
        /**
         * Not derived from unitPrice and num here, so the caller must fill it.
         */
        public String total;   //总价

        public GoodsColdApi.RowBean coldInfo;
    }


}
