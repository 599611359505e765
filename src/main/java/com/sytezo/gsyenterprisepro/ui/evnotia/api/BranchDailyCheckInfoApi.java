/*
 * Describes the daily-check detail request and the shape of its response. The response has one row
 * of counts, then one entry per date, and each entry holds that date's check notes with their
 * content tables.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.sytezo.gsyenterprisepro.ui.management.api.RzyTableApi;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class BranchDailyCheckInfoApi implements IRequestApi {

	/**
	 * Every count arrives as a String, so parse it before doing arithmetic. The nested beans
	 * implement Serializable as well, because serializing a row also writes the elements of its
	 * lists.
	 */
	public final static class RowBean implements Serializable {
		public String missingNumber;
		public String completedNumber;
		public String monthMissingNumber;
		public String monthCompletedNumber;

		public List<DayManageDateVoListBean> dayManageDateVoList;

		public static class DayManageDateVoListBean implements Serializable {
			public String date;
			public String completedFlag;
			public List<DayManageVoListBean> dayManageVoList;

			public static class DayManageVoListBean implements Serializable {
				public String noteName;
				public String questionNum;
				public String description;
				public String picPath;
				public String fileName;
				public String filePath;
				public String checkTime;
				public String id;
				public String entId;
				public String regionCode;
				public String tempId;
				public String noteJobType;
				public String noteJobTypeName;
				public String changeOvertimeFlag;
				public List<RzyTableApi.Bean> content;
			}
		}
	}

	@Override
	public String getApi() {
		return "enter/foodSafetyJgApp/getDateInfoListEnt";
	}
}
