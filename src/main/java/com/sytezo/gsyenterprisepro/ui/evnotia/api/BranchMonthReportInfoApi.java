/*
 * Points at the monthly survey page endpoint and declares two row shapes for it: report entries
 * with file and picture paths, and selectable item rows.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class BranchMonthReportInfoApi implements IRequestApi {

	public final static class RowBean implements Serializable {
		public String noteName;
		public String entName;
		public String questionNum;
		public String description;
		public String picPath;
		public String fileName;
		public String id;
		public String entId;
		public String regionCode;
		public String tempId;
		public String noteJobType;
		public String noteJobTypeName;
		public String filePathHost;
		public String uniscid;
		public String filePath;
		public String picPathHost;
		public String month;
		public String checkTime;
	}

	public final static class DailyRowBean implements Serializable {
		/**
		 * Starts true on each new instance, so item rows begin selected until something clears the
		 * flag.
		 */
		public boolean isSelect = true;
		public String tempItemId;
		public String itemName;
		public String occurrenceNumber;
		public String checkLink;
	}

	@Override
	public String getApi() {
		return "enter/foodSafetyMonthSurvey/page";
	}
}
