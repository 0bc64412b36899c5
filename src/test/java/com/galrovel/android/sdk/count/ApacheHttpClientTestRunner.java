/*
 * A RobolectricTestRunner whose per-method class-loader setup differs only in how org.apache.http
 * is loaded.
 */
package com.galrovel.android.sdk.count;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken whole from the test classpath's client: android-all holds an older
 * org.apache.http.conn.ssl.SSLSocketFactory of its own, which that client's https scheme cannot use.
 */
public class ApacheHttpClientTestRunner extends RobolectricTestRunner {

	public ApacheHttpClientTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
