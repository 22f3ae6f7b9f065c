/*
 * Bottom-sheet dialog that offers ways to pick an image. An album click checks storage read
 * permission and then opens AlbumActivity. A camera click checks camera permission and then
 * launches a capture into a cache file. A successful capture opens EditImageActivity with that
 * file's path. cameraImagePath is the state shared between startCameraCapture and
 * onActivityResult, and it is saved and restored through the instance state so it survives
 * recreation while the camera app is in front. When a permission is missing, the request is made
 * on the host activity, so its result goes to that activity rather than to this fragment.
 */
package tr.norbelor.imeditor.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.AlbumActivity;
import tr.norbelor.imeditor.activity.EditImageActivity;
import tr.norbelor.imeditor.util.AnalyticsLogger;

public class SelectImageDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Request code for the capture; onActivityResult ignores results that carry any other code.
     */
    private final int cameraRequestCode = 3;
    /**
     * Absolute path of the file the camera is asked to write; null until a capture starts or a
     * saved value is restored.
     */
    private String cameraImagePath;

    public SelectImageDialog() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A capture may end after the app was recreated, so its path comes back with the state.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }

        Dialog mBottomSheetDialog = new Dialog(
                getContext(), R.style.BottomDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog
                .setContentView(R.layout.fragment_select_dialog);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);


        // Pins the window to the bottom edge at full width and only as tall as its content, with
        // the slide animation style, so the dialog behaves as a bottom sheet.
        Window win = mBottomSheetDialog.getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);

        bindClickListeners(mBottomSheetDialog);

        return mBottomSheetDialog;
    }

    /**
     * Registers this fragment as the listener for all five buttons; onClick tells them apart by
     * view id.
     */
    private void bindClickListeners(Dialog dialog) {
        dialog.findViewById(R.id.album).setOnClickListener(this);
        dialog.findViewById(R.id.cloud).setOnClickListener(this);
        dialog.findViewById(R.id.collage).setOnClickListener(this);
        dialog.findViewById(R.id.camera).setOnClickListener(this);
        dialog.findViewById(R.id.close_down).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album:
                AnalyticsLogger.logEvent("select format", "select", "album");
                openAlbum();
                break;
            case R.id.camera:
                AnalyticsLogger.logEvent("select format", "select", "camera");

                openCamera();
                break;
            case R.id.close_down:
                dismiss();
                break;
        }
    }

    private void openAlbum() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request codes 1 for storage and 2 for camera let the host activity's permission
            // callback tell the two requests apart.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            openAlbumActivity();
        }
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCameraCapture();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    public void startCameraCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // the app's external cache directory.
        File tempImageFile = new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + ".png");
        cameraImagePath = tempImageFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "tr.norbelor.imeditor.fileprovider", tempImageFile));
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with request code 3.
        startActivityForResult(takePictureIntent, cameraRequestCode);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    public void openAlbumActivity() {
        Intent intent = new Intent(getContext(), AlbumActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns a result code other than RESULT_OK and is ignored here.
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), EditImageActivity.class);
            // The plain file path, not the URI handed to the camera, is passed as the intent data.
            intent.setData(Uri.parse(cameraImagePath));
            startActivity(intent);
        }
    }
}
