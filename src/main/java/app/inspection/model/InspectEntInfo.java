/*
 * Company and inspection details that InspectEntInfoFragment receives as a Serializable argument.
 * Its flag fields are strings that the fragment compares against 0, and lawer is a JSON array
 * string.
 */
package app.inspection.model;

import java.io.Serializable;

public class InspectEntInfo implements Serializable {

    public String ccaa;

    public String contact;

    public String entAddr;

    public String entName;

    public String entPhone;

    public String entType;

    public String inspectAddr;

    public String inspectTimeStart;

    public String iso22000;

    public String lawer;

    public String link;

    public String microwaveTunnel;

    public String tableName;

    public String uniscid;

    public String schoolBiddingNo;

    public String schoolCanteenNum;

    public String schoolManageOrg;

    public String schoolPunishInfo;
}
