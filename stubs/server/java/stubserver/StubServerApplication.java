package stubserver;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.TutanConfig;
import com.selnovo.tutan.model.overview.PromoBannerList;
import com.selnovo.tutan.ui.core.FragmentDataCache;
import com.selnovo.tutan.utils.TaskUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Shadows;

/**
 * Test-side start of the operator's server stand-in (see StubServer): robolectric.properties names
 * this application, so the stand-in runs and the app's base URLs point at it before
 * TutanApplication.onCreate builds the shared RestAdapter. Robolectric ends each test's application
 * with onTerminate, which stops the Koin that GarrimexApp started and drops the Toasts factory and
 * the Picasso singleton that TutanApplication set once per process, so the next one can set them;
 * TutanConfig's cached controllers and Firebase's instances, which hold the ended application's
 * context and preferences, are dropped too, as are the task manager (whose factories hold those
 * controllers) and the fragment data cache, as a new process would start without them. The promo
 * banner timer's thread is stopped, so it posts no banner into the next test, and the tasks still
 * running finish first, so their results reach this test's screens, not the next one's.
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
        finishRunningTasks();
        ContextFunctionsKt.stopKoin();
        forget(Toasts.class, "factory");
        forget(Picasso.class, "singleton");
        FirebaseApp.clearInstancesForTest();
        TaskUtils.resetTaskManager();
        FragmentDataCache.getInstance().clear();
        getBannerTimerController().updateBanners(new PromoBannerList());
        forget(FirebaseInstanceId.class, "zzb");
        forget(FirebaseMessaging.class, "zzb");
        for (Field field : TutanConfig.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                forget(TutanConfig.class, field.getName());
            }
        }
    }

    /**
     * Lets the tasks still running deliver to this test's screens; a result arriving later would
     * land in the next test's fragment data cache.
     */
    private static void finishRunningTasks() {
        try {
            TaskManager manager = TaskUtils.getTaskManager();
            Field holders = TaskManager.class.getDeclaredField("holders");
            holders.setAccessible(true);
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                boolean running = false;
                for (Object id : ((Map<?, ?>) holders.get(manager)).keySet()) {
                    running |= manager.isTaskRunning((Long) id);
                }
                if (!running) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
