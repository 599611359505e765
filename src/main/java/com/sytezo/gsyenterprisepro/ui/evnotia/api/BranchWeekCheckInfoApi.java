/*
 * Targets the weekly check page endpoint. Each returned row describes one week's check note and
 * lists daily problem rows, and each of those carries its own problem entries.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class BranchWeekCheckInfoApi implements IRequestApi {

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
		public String week;
		public String checkTime;
		/**
		 * Each entry is a DailyRowBean declared below, which is Serializable like this row.
		 */
		public List<DailyRowBean> daylyProblemList;
	}

	public final static class DailyRowBean implements Serializable {

		/**
		 * Defaults to true for every new instance, so items begin selected.
		 */
		public boolean isSelect = true;
		public String tempItemId;
		public String itemName;
		public String occurrenceNumber;
		public String checkLink;
		/**
		 * Maps the JSON key problemVos onto this field; its element type is declared in
		 * DailyCheckSummaryListBeanApi.
		 */
		@com.google.gson.annotations.SerializedName("problemVos")
		public List<DailyCheckSummaryListBeanApi.ProblemVos> problemVosList;
	}

	public final static class ProblemVos implements Serializable {

		public String id            ;
		public String itemDescription;
		public String itemValue;
		public String itemMeasure   ;
		public String week   ;
		public String checkTime   ;
	}

	@Override
	public String getApi() {
		return "enter/foodSafetyWeekCheck/page";
	}
}
