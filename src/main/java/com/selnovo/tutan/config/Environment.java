/*
 * Holds the Retrofit log level read by both rest adapters in TutanConfig.
 */
package com.selnovo.tutan.config;

import retrofit.RestAdapter;

public class Environment {

    public final static RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.FULL;

}
