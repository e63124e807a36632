package com.selnovo.tutan.model.measurement;

import java.util.List;

/**
 * Wraps a list of speed records; the getter returns the stored list itself, which may be null.
 */
public class SpeedHistoryList {

	private List<SpeedHistory> speedList;

	public List<SpeedHistory> getSpeedList() {
		return speedList;
	}

	public void setSpeedList(List<SpeedHistory> speedList) {
		this.speedList = speedList;
	}
}
