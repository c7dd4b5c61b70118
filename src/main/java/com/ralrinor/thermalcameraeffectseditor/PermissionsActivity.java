/*
 * Asks for the camera permission on creation and moves on to MainActivity once it is granted,
 * either from the request result or from the check in onResume, which covers a user returning from
 * system settings. A denial shows an info layout whose button opens this app's settings page.
 * Before leaving, navigateToMain reloads the shared PhotoHistory list, so the main screen starts
 * from fresh data.
 */
package com.ralrinor.thermalcameraeffectseditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.camera.effects.PhotoHistory;

public class PermissionsActivity extends AppCompatActivity {
    /**
     * Made visible only after a request comes back with any result other than granted; it is found
     * once in onCreate, which runs before the result callback.
     */
    private View infoLayout;

    private void navigateToMain() {
        // finish() takes this screen off the back stack, so Back from MainActivity does not return
        // here. The permission result and onResume can both arrive; the first one moves on.
        if (isFinishing()) {
            return;
        }
        PhotoHistory.getInstance().reload();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Opens the system details page for this app's own package; if the user grants the camera
     * there and comes back, onResume sees the grant and moves on.
     */
    public void btnTurnOn_Click(View v) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permissions);

        infoLayout = findViewById(R.id.layInfo);

        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // The request code 100 has to match the case in onRequestPermissionsResult; with any other
        // value the result would fall through the switch and nothing would happen.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // True only when every result was granted. An empty grantResults array, from an
                // interrupted request, leaves it false.
                boolean permissionsGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }

                if (permissionsGranted) {
                    navigateToMain();
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so a permission granted earlier skips this screen
        // without waiting for the request dialog.
        int cameraPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
            navigateToMain();
        }
    }
}
