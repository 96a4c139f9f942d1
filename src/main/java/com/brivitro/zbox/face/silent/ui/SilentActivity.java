/*
 * Runs a camera-based silent liveness check: once camera and storage permissions are granted, a
 * background thread copies a license file and seven model files from assets, then the UI thread
 * builds, configures and starts the detector. Each camera preview frame is fed to the detector.
 * Its callbacks drive the on-screen tips and a capped number of restarts, and decide the final
 * outcome, which is reported through faceCallback and FaceCheckState. The detector, latch,
 * targetRect and restart counters are the state these steps share.
 */
package com.brivitro.zbox.face.silent.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ap.FaceCheckState;

import com.sensetime.ssidmobile.sdk.liveness.silent.OnLogsCallback;
import com.sensetime.ssidmobile.sdk.liveness.silent.OnSilentLivenessListener;
import com.sensetime.ssidmobile.sdk.liveness.silent.STException;
import com.sensetime.ssidmobile.sdk.liveness.silent.STSilentLivenessDetector;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.FaceStatus;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.ResultCode;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.SilentResult;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.config.ModelsConfig;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.config.SilentConfig;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.config.ThresholdConfig;
import com.brivitro.dialog.ZFDialog;
import com.brivitro.router.annotation.Router;
import com.brivitro.zbox.face.FaceType;
import com.brivitro.zbox.face.R;
import com.brivitro.zbox.face.ui.FaceAction;

import ip.FileUtils;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import v5.Permission;
import v5.PermissionRequester;

/**
 * 静默活体检测界面
 */
@Router(path= "http://face.brivitro.com/silent/index.html")
public class SilentActivity extends AbstractCameraActivity implements OnSilentLivenessListener, OnLogsCallback {
    public static final String TAG = "SilentActivity";
    /**
     * Null until the runnable posted from init builds it, so onPreviewFrame and onDestroy check
     * for null because frames and teardown can arrive before that.
     */
    public STSilentLivenessDetector detector;

    public Rect targetRect;
    /**
     * Created in init with a count equal to the number of copy tasks, before any task is
     * submitted; each task counts it down in its finally block.
     */
    public CountDownLatch latch;
    /**
     * Set on the first result that reaches initAfterPermission, so later emissions from the
     * permission request do not start a second copy-and-init thread.
     */
    private boolean initStarted;


    /**
     * 重新打开本界面
     */
    public static void askCameraPermissions(Context activity) {
        // Launches a new instance of this screen; the rationale branch pairs it with finishing the
        // current one so the permission request runs again from onCreate.
        activity.startActivity(new Intent(activity, SilentActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back button reports a cancellation to faceCallback before closing, and calls it
        // without a null check.
        findViewById(R.id.back).setOnClickListener((view) -> {
            faceCallback.onError("人脸取消");
            finish();
        });
        askCameraPermissionsOnCreate(this);
    }

    @SuppressLint("CheckResult")
    public final void askCameraPermissionsOnCreate(Activity activity) {
        // Only results for which checkPermissionResult returns true reach initAfterPermission;
        // every other result is handled inside the filter itself.
        new PermissionRequester(activity)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter((perssions) -> checkPermissionResult(activity, perssions))
                .subscribe((perssions) -> initAfterPermission(perssions));
    }

    /**
     * Has three outcomes: a granted permission passes; a denied one that may still be asked
     * relaunches the screen and finishes this one unless it is already finishing; any other denial
     * shows a toast and leaves the screen open without initialization.
     */
    public static boolean checkPermissionResult(Activity activity, Permission perssions) throws Exception {
        if (perssions.granted) {
            // 权限通过
            return true;
        } else if (perssions.shouldShowRationale) {
            // 被拒绝但仍可尝试
            if (!activity.isFinishing()) {
                askCameraPermissions(activity);
                activity.finish();
            }
            return false;
        } else {
            Toast.makeText(activity, "无法开启人脸认证，请先开启相机和磁盘读写权限", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 权限通过后进行一些初始化的工作
     *
     * @param perssions 通过的权限
     */
    private void initAfterPermission(Permission perssions) throws Exception {
        if (initStarted) {
            return;
        }
        initStarted = true;
        // init blocks on the latch until all copies finish, so it runs on a new thread rather than
        // on the UI thread.
        new Thread(this::init).start();
    }

    public final void init() {
        // 在assets目录中放置授权文件，以及模型文件
        FutureTask licenseTask = copyAssetTask("KESTREL.lic");
        FutureTask alignModelTask = copyAssetTask("KM_Align_occlusion_106_1.19.6.model");
        FutureTask augustModelTask = copyAssetTask("KM_August_Face_Gray_PPL_2.6.3_half_compression_v2_origin.model");
        FutureTask eyeStateModelTask = copyAssetTask("KM_eyestate_ppl_3.6.1_half_compression_v2_origin.model");
        FutureTask headPoseModelTask = copyAssetTask("KM_Headpose_106_ppl_2.3.0_half_compression_v2_origin.model");
        FutureTask hunterModelModelTask = copyAssetTask("KM_Hunter_SmallFace_Gray_ppl_9.6.1_half_compression_v1_weak.model");
        FutureTask pageantModelModelTask = copyAssetTask("KM_Pageant_88id_Fcfp32_ppl_1.0.7_half_compression_v2_origin.model");
        FutureTask livenessModelTask = copyAssetTask("KM_RGB_Liveness_General_Face_FP32_12.1.44_half_compression_v2_origin.model");

        // The order here is the index order read back when building the config: 0 is the license,
        // 1 to 7 are the align, august, eye state, head pose, hunter, pageant and liveness models,
        // so reordering either place mismatches the paths.
        FutureTask[] fileTasks = new FutureTask[]{licenseTask, alignModelTask, augustModelTask, eyeStateModelTask, headPoseModelTask, hunterModelModelTask, pageantModelModelTask, livenessModelTask};

        //资源文件拷贝完毕通知
        latch = new CountDownLatch(fileTasks.length);
        // A cached pool creates threads as needed, so the eight copies can run concurrently
        // instead of one after another.
        ExecutorService executor = Executors.newCachedThreadPool();
        for (FutureTask futureTask : fileTasks) {
            // The tasks are submitted as Runnables; their String results are read later through
            // the FutureTask objects in fileTasks, not through the futures returned by submit.
            executor.submit(futureTask);
        }
        try {
            // Once the count reaches zero every task has finished its copy attempt, so the get()
            // calls on the UI thread below do not block.
            latch.await();
        } catch (InterruptedException e) {
        }

        cameraView.post(new Runnable() {
            @Override
            public void run() {
                // The copies ran off the UI thread; a screen closed meanwhile gets no detector.
                if (isActivityGone(SilentActivity.this)) return;
                try {
                    // Each get() either returns the path of a copied file or throws
                    // ExecutionException wrapping that copy's failure, which lands in the catch
                    // below.
                    SilentConfig config = new SilentConfig.Builder()
                            .withLicensePath((String) fileTasks[0].get())
                            .withModelsConfig(new ModelsConfig.Builder()
                                    .withAlignModelPath((String) fileTasks[1].get())
                                    .withAugustModelPath((String) fileTasks[2].get())
                                    .withEyeStateModelPath((String) fileTasks[3].get())
                                    .withHeadPoseModelPath((String) fileTasks[4].get())
                                    .withHunterModelPath((String) fileTasks[5].get())
                                    .withPageantModelPath((String) fileTasks[6].get())
                                    .withLivenessModelPath((String) fileTasks[7].get())
                                    .build())
                            .withThresholdConfig(new ThresholdConfig.Builder().build())
                            .build();
                    // If the SDK rejects the configuration, the constructor throws STException and
                    // the catch shows a load-error tip and a toast; the detector field then stays
                    // null and frames keep being dropped.
                    detector = new STSilentLivenessDetector(SilentActivity.this, config, SilentActivity.this);
                    // Setup and start run in a separate later UI message, after the detector field
                    // has been assigned.
                    cameraView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                detector.enableLog(true, SilentActivity.this);
                                detector.setOrientation(cameraOrientation);
                                // 设置检测区域
                                targetRect = coordinateMapper.mapToPreview(cameraView.getMaskBounds());
                                // The target rect is the camera view's mask bounds mapped into
                                // preview coordinates, so detection uses the area outlined for the
                                // user.
                                detector.setTargetRect(targetRect);
                                // 启动SDK
                                detector.start();
                                // The initial tip is shown until the first face status callback
                                // replaces it.
                                showTip(R.string.common_face_not_found);

                            } catch (Exception e) {
                                // 启动失败时不做处理
                            }

                        }
                    });
                } catch (STException e) {
                    e.printStackTrace();
                    showTip(R.string.common_load_error);
                    Toast.makeText(SilentActivity.this, "STException：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    showTip(R.string.common_load_error);
                    Toast.makeText(SilentActivity.this, "InterruptedException：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    showTip(R.string.common_load_error);
                    Toast.makeText(SilentActivity.this, "ExecutionException：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }


            }
        });
        // shutdown cancels nothing; it stops the pool from taking new work and lets its threads
        // end once idle.
        executor.shutdown();
    }

    /**
     * Returns an unstarted task that copies the named asset into the cache dir's assets folder and
     * yields the path returned by FileUtils.copyAsset; latch must already be assigned when the
     * task runs.
     */
    public final FutureTask<String> copyAssetTask(final String path) {

        return new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    return FileUtils.copyAsset(
                            getApplicationContext(),
                            path,
                            getCacheDir().getAbsolutePath() + "/assets/");
                } finally {
                    // Counted down whether the copy worked or not: a failed copy reaches the
                    // page as the task's ExecutionException instead of blocking the UI thread.
                    latch.countDown();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancellation is reported after the default back handling has started closing the
        // screen.
        faceCallback.onError("人脸取消");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the screen closed before init built the detector, or if construction
        // failed.
        if (detector != null) {
            detector.release();
        }
    }

    @Override
    public void onSuccess(SilentResult silentResult) {
        long timeMillis = System.currentTimeMillis();
        // The file name is the current time in milliseconds, so timeMillis 12345 gives a path
        // ending in sensetime/silent/12345.jpg under the cache dir.
        String zFacePath = String.format(Locale.getDefault(), "/%s/sensetime/silent/%d.jpg", getCacheDir().getPath(), timeMillis);
        // save result image
        if (silentResult != null) {
            FileUtils.saveBytes(silentResult.resultJPEGImage, zFacePath);
        }
        FaceAction faceAction = new FaceAction();
        // The single result image serves as both the best image and the eye image.
        faceAction.bestPath = zFacePath;
        faceAction.eyePath = zFacePath;
        if (faceCallback != null) {
            faceCallback.onSuccess(faceAction);
        }
        // Clears the failure flag so the success is recorded before the screen closes.
        FaceCheckState.INSTANCE.setFailed(false);
        finish();
    }

    @Override
    public void onFailure(@ResultCode int errorCode, SilentResult silentResult) {
        // Tips and dialogs for the failure code are shown through the UI thread.
        runOnUiThread(() -> showErrorCode(errorCode));
    }

    @Override
    public void onFaceCount(int count) {
    }

    @Override
    public void onFaceLocation(Location location) {
    }

    /**
     * With maxRestartCount 3, counts 0 to 2 allow a restart, reaching 3 ends the check as failed,
     * and the increment to 4 makes further calls to restartDetector do nothing.
     */
    public int restartCount = 0;
    //允许重试次数
    public int maxRestartCount = 3;
    /**
     * Set by status 0 and cleared by each restart, so a restart is allowed only after a normal
     * status has been seen since the previous one.
     */
    public boolean faceNormal = false;

    @Override
    public void onFaceStatus(@FaceStatus int status) {
        // Each listed status code maps to a tip string except 2008, which goes to restartDetector;
        // codes not listed leave the current tip unchanged.
        if (status == 2006) {
            showTip(R.string.error_status_occlusion_brow);
        } else if (status == 2005) {
            showTip(R.string.error_status_occlusion_mouth);
        } else if (status == 2004) {
            showTip(R.string.error_status_occlusion_nose);
        } else if (status == 2003) {
            showTip(R.string.error_status_occlusion_eye);
        } else if (status == 2007) {
            showTip(R.string.error_status_eye_closed);
        } else if (status == 2010) {
            showTip(R.string.error_status_too_close);
        } else if (status == 2009) {
            showTip(R.string.error_status_too_far);
        } else if (status == 2008) {
            restartDetector(0);
        } else if (status == 23) {
            showTip(R.string.error_status_blur);
        } else if (status == 24) {
            showTip(R.string.error_status_too_dark);
        } else if (status == 25) {
            showTip(R.string.error_status_overexposure);
        } else if (status == 33) {
            showTip(R.string.error_face_multiple_normal);
        } else if (status == 3002) {
            showTip(R.string.error_face_mangle_fail);
        } else if (status == 3003) {
            showTip(R.string.error_status_no_target);
        } else if (status == 20) {
            showTip(R.string.zbox_face_error_status_mouth_open);
        } else if (status == 0) {
            faceNormal = true;
            showTip(R.string.error_status_normal);
        }
    }

    @Override
    public void onLogs(int level, String message) {
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Frames arriving before the detector is built are dropped.
        if (detector == null) {
            return;
        }

        try {
            // Passes the raw preview bytes with format constant 3 and the current preview size; an
            // STException with code 40 shows a tip, and any other code is ignored so the next
            // frame is tried.
            detector.input(bytes, 3, previewWidth, previewHeight);
        } catch (STException e) {
            if (e.code == 40) {
                showTip(R.string.common_error_system_risk);
            }
        }
    }


    /**
     * 比对失败时 异常处理
     */
    private void showErrorCode(int type) {
        // The posted failure may arrive after the screen started closing, and then nothing is
        // shown.
        if (isActivityGone(this)) return;
        int msgId = R.string.txt_detect_fail;
        // Types 2 and 30 show a tip plus a dialog and return, leaving the outcome to the dialog
        // buttons; type 1 and any other code report failure and close, e.g. type 7 shows
        // txt_error_canceled, passes that text to onError and finishes.
        if (type == 1) {
            showTip(msgId);
        } else if (type == 2) {
            // 检测超时
            msgId = R.string.txt_error_timeout;
            showTip(msgId);
            showErrorDialog(getString(msgId), getString(R.string.face_recognition_timeout));
            return;
        } else if (type == 30) {
            // 人脸丢失
            msgId = R.string.txt_error_lost;
            showTip(msgId);
            showErrorDialog(getString(msgId), getString(R.string.face_recognition_lost));
            return;
        } else {
            msgId = R.string.txt_error_canceled;
            showTip(msgId);
        }
        // 脸部检测失败
        if (faceCallback != null) {
            faceCallback.onError(getString(msgId));
            // The failure flag is set only when a callback exists to receive the error.
            FaceCheckState.INSTANCE.setFailed(true);
        }
        finish();
    }



    public final void showErrorDialog(String cancelMsg, String doMsg) {

        // The dialog cannot be dismissed without a button: the negative button reports cancelMsg
        // and closes, the positive one asks faceCallback to switch face type, marks the check
        // failed and closes.
        new ZFDialog.Builder(this).setMessage(doMsg).setCancelable(false).setNegativeButton(getString(R.string.cancel), (dialog -> {
                    faceCallback.onError(cancelMsg);
                    dialog.dismiss();
                    finish();
                })

                       ).setPositiveButton(getString(R.string.ok), (dialog-> {
                    faceCallback.switchFaceType(FaceType.BAIDU);
                    FaceCheckState.INSTANCE.setFailed(true);
                    finish();
                }))
                .show();

    }


    public final boolean isActivityGone(Activity activity) {
        // A finishing screen counts as gone, so callbacks arriving after finish() do nothing
        // visible.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public final void restartDetector(int errorCode) {
        // errorCode is not read. Traced: with count 1 and faceNormal true the detector restarts
        // and count becomes 2; with faceNormal false and count below 3, nothing happens until a
        // normal status arrives.
        if (restartCount < maxRestartCount && faceNormal == true) {
            showTip(R.string.error_status_out_bound);
            detector.reStart();
            restartCount++;
            faceNormal = false;
        } else if (restartCount == maxRestartCount) {
            restartCount++;
            if (faceCallback != null) {
                faceCallback.onError(getString(R.string.txt_detect_fail));
                FaceCheckState.INSTANCE.setFailed(true);
            }
            finish();
        }
    }
}
