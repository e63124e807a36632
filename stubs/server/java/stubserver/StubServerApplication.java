package stubserver;

import com.selnovo.tutan.TutanApplication;

/**
 * Test-side start of the operator's server stand-in (see StubServer): robolectric.properties names
 * this application, so the stand-in runs and the app's base URLs point at it before
 * TutanApplication.onCreate builds the shared RestAdapter.
 */
public class StubServerApplication extends TutanApplication {

    @Override
    public void onCreate() {
        StubServer.start();
        super.onCreate();
    }
}
