/*
 * Requests the paged branch statistics list from getPage. Each row holds one cycle's start, end,
 * type and number with its totals and shares, all kept as Strings.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class BranchWeekMonthCheckListStatisticsApi implements IRequestApi {

	public final static class RowBean implements Serializable {

		public String entId;
		public String createTime;
		public String cycleNum;
		public String cycleType;
		public String cycleStartTime;
		public String cycleEndTime;
		public String total;
		public String finishTotal;
		public String finishOccupancy;
		public String incompletionTotal;
		public String incompletionOccupancy;
		public String leaveTotal;
	}

	@Override
	public String getApi() {
		return "enter/branchStatistics/getPage";
	}
}
