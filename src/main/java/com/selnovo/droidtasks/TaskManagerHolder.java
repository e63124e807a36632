/*
 * Keeps one shared holder that maps string keys to TaskManager instances, creating each on first
 * request.
 */
package com.selnovo.droidtasks;

import com.google.common.collect.Maps;

import java.util.Map;

public final class TaskManagerHolder {
	private static TaskManagerHolder instance;
	private final Map<String, TaskManager> managers = Maps.newHashMap();

	public static TaskManagerHolder getInstance() {
		if (instance == null) instance = new TaskManagerHolder();
		return instance;
	}

	/**
	 * Each construction replaces the shared instance that getInstance returns.
	 */
	public TaskManagerHolder() {
		instance = this;
	}

	public TaskManager getManager(String key) {
		if (!managers.containsKey(key)) {
			// The TaskManager constructor runs a main-thread check, so a first request from
			// another thread throws.
			managers.put(key, new TaskManager());
		}
		return managers.get(key);
	}

	public TaskManager removeManager(String key) {
		return managers.remove(key);
	}
}
