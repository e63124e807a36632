package stubserver;

import com.selnovo.tutan.TutanApplication;

import org.koin.core.context.ContextFunctionsKt;

/**
 * Test-side start of the operator's server stand-in (see StubServer): robolectric.properties names
 * this application, so the stand-in runs and the app's base URLs point at it before
 * TutanApplication.onCreate builds the shared RestAdapter. Robolectric ends each test's application
 * with onTerminate, which stops the Koin that GarrimexApp started, so the next one can start it.
 */
public class StubServerApplication extends TutanApplication {

    @Override
    public void onCreate() {
        StubServer.start();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ContextFunctionsKt.stopKoin();
    }
}
