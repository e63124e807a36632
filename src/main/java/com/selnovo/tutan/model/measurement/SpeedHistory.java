/*
 * Mutable record of one speed measurement. All five values are kept as strings, with no parsing or
 * unit check. It can be built empty and filled with setters, or filled at once by the
 * five-argument constructor.
 */
package com.selnovo.tutan.model.measurement;

public class SpeedHistory {

	private String connectionType;
	private String date;
	private String downloadSpeed;
	private String time;
	private String uploadSpeed;

	public SpeedHistory() {
	}

	/**
	 * Argument order is connectionType, date, downloadSpeed, time, uploadSpeed. Time sits between
	 * the two speeds, so positional calls must keep this order or the values swap silently.
	 */
	public SpeedHistory(String connectionType, String date, String downloadSpeed, String time, String uploadSpeed) {
		this.connectionType = connectionType;
		this.date = date;
		this.downloadSpeed = downloadSpeed;
		this.time = time;
		this.uploadSpeed = uploadSpeed;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(String downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUploadSpeed() {
		return uploadSpeed;
	}

	public void setUploadSpeed(String uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}
}
