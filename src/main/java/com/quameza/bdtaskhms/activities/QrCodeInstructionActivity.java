/*
 * Reads a server address from a scanned QR code and stores it, or skips straight to Splash when an
 * address is already stored. onCreate asks for runtime permissions, checks the stored BASEURL and
 * wires the scan button. startScanner runs from onResume and from that button, and builds a
 * barcode detector and a camera source bound to cameraView's surface. The detector's processor
 * parses the first code it sees, saves the value under BASEURL through PrefUtils and opens Splash.
 * onPause releases the camera source that startScanner created.
 */
package com.quameza.bdtaskhms.activities;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.List;

public class QrCodeInstructionActivity extends AppCompatActivity {

    private LinearLayout scanContainer;
    private TextView scanButton,barcodeValueText;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    SurfaceView cameraView ;
    ImageView placeholderImage;

    /**
     * Request code sent with the camera permission request, which is made when the preview surface
     * appears without the CAMERA grant.
     */
    private static final int CAMERA_REQUEST_CODE = 201;
    /**
     * Last value parsed from a code; it is only set on the main thread, inside the posted
     * runnable.
     */
    private String scannedUrl;
    /**
     * Each call replaces both barcodeDetector and cameraSource and adds another callback to
     * cameraView's holder; the camera itself starts only once the surface exists, in
     * surfaceCreated.
     */
    private void startScanner(){
        // ALL_FORMATS lets any barcode type through; the parsing in the processor decides whether
        // the content is usable.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // 1920x1080 is the requested preview size, not a guaranteed one, and autofocus is turned
        // on for the preview.
        cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true).build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The camera starts only when CAMERA is already granted; otherwise the
                    // permission is requested here and the camera stays off for this surface.
                    if (ContextCompat.checkSelfPermission(QrCodeInstructionActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        cameraSource.start(cameraView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(QrCodeInstructionActivity.this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    }

                } catch (IOException e) {
                    // A start failure is logged and reported by a toast, and the preview stays
                    // blank.
                    e.printStackTrace();
                    Toast.makeText(QrCodeInstructionActivity.this, "Camera can't be started", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview when the surface goes away; the source itself is released in
                // onPause.
                cameraSource.stop();
            }
        });



        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // When several codes are in view, only the first detected item is used.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if(barcodes.size() != 0){
                    // Detections arrive off the main thread, so the view update, preference write
                    // and navigation are posted to the UI thread through barcodeValueText.
                    barcodeValueText.post(new Runnable() {
                        @Override
                        public void run() {

                            String barcodeValue =  barcodes.valueAt(0).displayValue;
                            // The value is split on '&' and its last segment on '=', and index 1
                            // becomes the URL. For "id=7&url=x" the last segment is "url=x", which
                            // gives ["url","x"] and a scannedUrl of "x". If the last segment has
                            // no '=', the split leaves one element, index 1 throws, and the catch
                            // shows the wrong-code toast. When there are several '=' signs, only
                            // the text between the first and the second is kept.
                            String[] separatedSlash = barcodeValue.split("\\&");
                            String[] separatedEqualTo = separatedSlash[separatedSlash.length-1].split("\\=");

                            try {
                                scannedUrl = separatedEqualTo[1];

                                // the first frame that reads a code hands over to Splash; later frames of it are dropped
                                if (scannedUrl != null && !isFinishing()) {
                                    // Saved under BASEURL, the key that onCreate checks in order
                                    // to skip scanning and that the other screens use as their
                                    // Retrofit base URL.
                                    PrefUtils.putString("BASEURL", scannedUrl);
                                    startActivity(new Intent(QrCodeInstructionActivity.this, Splash.class));
                                    finish();
                                    Log.d("QrCodeInstruction", "onCreate: "+scannedUrl);
                                    barcodeValueText.setText(scannedUrl);
                                }
                            }catch (Exception e)
                            {
                                Toast.makeText(QrCodeInstructionActivity.this, "Wrong QR Code scanned", Toast.LENGTH_SHORT).show();
                            }

                       }
                    });
                }
            }
        });



    }



    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_instruction);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#0d8f83"));
        PrefUtils.init(this);
        Log.d("QrCodeInstruction", "onCreateView: "+ PrefUtils.getString("BASEURL",""));
        // Runtime permissions exist only from Android 6.0 (M). The listener ignores the result, so
        // the screen carries on whatever the user chooses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(QrCodeInstructionActivity.this)
                    .withPermissions(
                            permission.INTERNET,
                            permission.ACCESS_WIFI_STATE,
                            permission.ACCESS_NETWORK_STATE,
                            permission.WRITE_EXTERNAL_STORAGE,
                            permission.READ_EXTERNAL_STORAGE,
                            permission.ACCESS_FINE_LOCATION,
                            permission.ACCESS_COARSE_LOCATION,
                            permission.CAMERA
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                }
            }).check();
        }

        // A stored address means a code was already scanned. finish() does not return, so the
        // views and button below are still wired.
        if(!PrefUtils.getString("BASEURL","").isEmpty())
        {
            startActivity((new Intent(QrCodeInstructionActivity.this, Splash.class)));
            finish();
        }
        scanContainer = findViewById(R.id.scan_container);
        scanButton = findViewById(R.id.scan_btn);
        barcodeValueText = findViewById(R.id.txtBarcodeValue);
        cameraView = findViewById(R.id.surfaceView);
        placeholderImage=findViewById(R.id.imageView3);


        // A tap swaps the placeholder image for the scan area and rebuilds the scanner.
        scanButton.setOnClickListener(v -> {
            placeholderImage.setVisibility(View.GONE);
            scanContainer.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();
            startScanner();
        });



    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera source built by the latest startScanner call; onResume builds a fresh
        // one.
        cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Rebuilding here keeps cameraSource non-null for onPause and restarts scanning when the
         // screen comes back.
         startScanner();
    }

}
