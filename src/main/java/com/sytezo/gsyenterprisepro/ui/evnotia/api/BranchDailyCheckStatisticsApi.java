/*
 * Requests per-enterprise daily-check counts from getEntNumVo; every total and share in the row is
 * kept as a String and must be parsed before use.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class BranchDailyCheckStatisticsApi implements IRequestApi {

	public final static class RowBean implements Serializable {

		public String total;
		public String finishTotal;
		public String finishOccupancy;
		public String incompletionTotal;
		public String incompletionOccupancy;
		public String leaveTotal;
	}

	@Override
	public String getApi() {
		return "enter/foodSafetyDayManage/getEntNumVo";
	}
}
