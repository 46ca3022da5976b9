// Stand-in for RxPermissions 0.9 (built with an Activity): asks through the activity and emits each answer.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {
    private static final AtomicInteger requests = new AtomicInteger();
    private final Activity activity;

    /** The activity must be a ComponentActivity (the request's answer comes back through it). */
    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per name, then completes. Names already granted are answered at once;
     * the others are asked together (ActivityCompat.requestPermissions) and, once that request
     * returns, answered from the activity's checkSelfPermission.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (granted(p)) emitter.onNext(new Permission(p, true, false));
                else missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
                return;
            }
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
            launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                    "rxpermissions#" + requests.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get(0).unregister();
                        for (String p : missing) {
                            boolean ok = granted(p);
                            emitter.onNext(new Permission(p, ok,
                                    !ok && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
                        }
                        emitter.onComplete();
                    }));
            launcher.get(0).launch(missing.toArray(new String[0]));
        });
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
