package jp.wellavio.android.qwatchview;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with Apache HttpClient 4.5 (CamConnect): org.apache.http comes from the class
 * path, not from the framework jar's old copy of the package.
 */
public class HttpClientTestRunner extends RobolectricTestRunner {
    public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                // sandboxes are shared by configurations that compare equal, and that comparison
                // leaves the packages out: naming one class keeps this sandbox apart
                .doNotAcquireClass("org.apache.http.conn.ssl.AllowAllHostnameVerifier").build();
    }
}
