/*
 * Drives CheckPermissionImpl.checkPermission for the camera permission through Robolectric and
 * checks which one of its three callbacks runs. Each test asks first, then answers the request the
 * shadow activity recorded, and idles the main looper so the result is delivered; the calls list
 * records the callbacks in order. Whether a denial counts as denied or as never-ask-again depends
 * on the rationale flag each test sets or leaves unset.
 */
package jp.wellavio.android.qwatchview.Common;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionImplTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity and an empty
     * calls list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback only appends its label, so calls shows both which branch ran and that it ran
     * once.
     */
    private void ask() {
        new CheckPermissionImpl(activity).checkPermission(CAMERA,
                () -> { calls.add("granted"); return null; },
                () -> { calls.add("denied"); return null; },
                () -> { calls.add("never"); return null; });
    }

    // the user's answer comes back to the activity
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        // Idling the main looper runs work posted to the main thread by the permission result; the
        // asserts that read calls rely on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedInTheDialogRunsOnGranted() {
        ask();
        // Nothing runs until the request is answered.
        assertEquals(List.of(), calls);
        // The grant is set before answering, so the permission state the code checks agrees with
        // the dialog result.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted"), calls);
    }

    @Test
    public void deniedButAskableRunsOnDenied() {
        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        // With the rationale flag set, a denial is still askable and routes to the denied
        // callback.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        ask();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied"), calls);
    }

    @Test
    public void deniedForGoodRunsOnNeverAskAgain() {
        // No rationale flag here, so the same denial is read as permanent and routes to the never
        // callback.
        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        ask();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("never"), calls);
    }
}
