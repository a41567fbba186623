/*
 * Gates AddCountdownActivity's gallery selection on WRITE_EXTERNAL_STORAGE. If the permission is
 * already held, selectGallery runs at once; otherwise it is asked for with request code 1. The
 * activity must forward its permission results here.
 */
package widget.permission;

import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;

import permissions.dispatcher.PermissionUtils;

import androidx.core.app.ActivityCompat;

public final class CountdownGalleryPermission {
    public static final String[] GALLERY_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void onRequestPermissionsResult(AddCountdownActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Below target SDK 23 permissions come with the install, so one still missing ends
                // the request silently.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, GALLERY_PERMISSIONS)) {
                    return;
                }
                // selectGallery runs only when every entry is granted; a denial returns with no
                // call.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectGallery();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static void requestGalleryPermission(AddCountdownActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, GALLERY_PERMISSIONS)) {
            target.selectGallery();
        } else {
            ActivityCompat.requestPermissions(target, GALLERY_PERMISSIONS, 1);
        }
    }
}
