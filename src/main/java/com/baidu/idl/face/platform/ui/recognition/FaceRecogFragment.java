/*
 * A deprecated fragment that runs one face recognition after live verification. verifySuccess
 * turns the tracker's first FaceVerifyData into a bitmap and keeps its Base64 JPEG in
 * mImageEncode; showVerifyView then shows a face crop of the detect frame with a fade and an
 * optional sound. The end of the fade reveals the loading layout, whose entrance animation posts
 * requestFace 1800 ms after it ends. requestFace sends the image and the group and user ids to the
 * recognition module created in onActivityCreated, so that method must have run first. The
 * module's answer arrives in onRecognitionResult, which applies the options' score threshold
 * before calling IRecognitionOfCallback.
 */
package com.baidu.idl.face.platform.ui.recognition;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKEngine;
import com.baidu.idl.face.platform.IRecognitionOfCallback;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.model.FaceUserModel;
import com.baidu.idl.face.platform.model.RecognitionType;
import com.baidu.idl.face.platform.ui.FaceGeneralFragment;
import com.baidu.idl.face.platform.ui.FaceModuleFactory;
import com.baidu.idl.face.platform.ui.IFaceContract;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceVerifyData;

/**
 * 已废弃
 */
@Deprecated
public class FaceRecogFragment extends FaceGeneralFragment implements IFaceContract.UIRecognition {

    private View mRecogRootView;
    private FrameLayout mRecogLayout;
    private View mLoadingLayout;
    private View mResultLayout;
    private View mRecogRequestLayout;
    private TextView mUserNameView;
    private ImageView mImageViewLoading;
    private ImageView mRecogImageView;
    private View mRecogBackgroundView;

    private String mImageEncode = "";
    private RecognitionType mRecognitionType = RecognitionType.recognition;
    private IFaceContract.ModuleRecognition mModuleRecognition;
    private String mGroupId = "";
    private String mUserId = "";
    private String mUId = "";
    private String mUName = "";

    private AnimationDrawable mLoadingAnimation;
    private Animation mEnterAnimation;
    private AnimationSet mAnimationSet;

    private IRecognitionOfCallback mIRecognitionOfCallback;
    private FaceMessageModel mFaceMessage;

    // 请不要修改这里的值
    private Rect mImageRoundRect = new Rect();

    /**
     * Stores every argument in a field. The Bundle set as arguments stays empty, so these values
     * exist only on this instance.
     */
    public static FaceRecogFragment newInstance(
            RecognitionType recognitionType,
            String groupId,
            String userId,
            String uId,
            String uName,
            FaceOfOptionsModel faceOfOptionsModel,
            IRecognitionOfCallback iRecognitionOfCallback) {
        FaceRecogFragment fragment = new FaceRecogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.mGroupId = groupId;
        fragment.mUserId = userId;
        fragment.mUId = uId;
        fragment.mUName = uName;
        fragment.mRecognitionType = recognitionType;
        fragment.mFaceOfOptionsModel = faceOfOptionsModel;
        fragment.mIRecognitionOfCallback = iRecognitionOfCallback;
        return fragment;
    }

    /**
     * Works like the longer overload, but mUId and mUName keep their empty-string defaults.
     */
    public static FaceRecogFragment newInstance(
            RecognitionType recognitionType,
            String groupId,
            String userId,
            FaceOfOptionsModel faceOfOptionsModel,
            IRecognitionOfCallback iRecognitionOfCallback) {
        FaceRecogFragment fragment = new FaceRecogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.mGroupId = groupId;
        fragment.mUserId = userId;
        fragment.mRecognitionType = recognitionType;
        fragment.mFaceOfOptionsModel = faceOfOptionsModel;
        fragment.mIRecognitionOfCallback = iRecognitionOfCallback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera preview from the superclass fills recog_layout. Pressing recog_button is
        // forwarded to the activity's back handling.
        View cameraView = super.onCreateView(inflater, container, savedInstanceState);

        mRecogRootView = inflater.inflate(R.layout.fragment_face_recog, container, false);
        mRecogLayout = (FrameLayout) mRecogRootView.findViewById(R.id.recog_layout);
        mRecogLayout.addView(cameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mLoadingLayout = mRecogRootView.findViewById(R.id.recog_loading_layout);
        mResultLayout = mRecogRootView.findViewById(R.id.recog_result_layout);
        mUserNameView = (TextView) mRecogRootView.findViewById(R.id.recog_name);
        mImageViewLoading = (ImageView) mRecogRootView.findViewById(R.id.recog_loading_image);
        mRecogRootView.findViewById(R.id.recog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mRecogRequestLayout = mRecogRootView.findViewById(R.id.recog_request_result_layout);
        mRecogImageView = (ImageView) mRecogRequestLayout.findViewById(R.id.recog_request_image);
        mRecogBackgroundView = mRecogRequestLayout.findViewById(R.id.recog_request_imageoverlay);

        initAnima();

        return mRecogRootView;
    }

    /**
     * Builds the fade set for the overlay and the entrance animation for the loading layout. The
     * end of the set starts the entrance, and the end of the entrance schedules requestFace, so
     * recognition starts only after both have finished plus 1800 ms.
     */
    private void initAnima() {
        // 旋转动画
        mEnterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in);
        mEnterAnimation.setFillEnabled(true);
        mEnterAnimation.setFillAfter(true);
        mEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mLoadingAnimation == null) {
                    // Fetches the loading AnimationDrawable lazily from the image background,
                    // which must be an AnimationDrawable, and restarts it from the first frame.
                    mLoadingAnimation = (AnimationDrawable) mImageViewLoading.getBackground();
                }
                mLoadingAnimation.stop();
                mLoadingAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoadingAnimation.stop();
                mLoadingAnimation.start();

                // requestFace reads mModuleRecognition, which onActivityCreated assigns, so this
                // chain depends on that method having run.
                mRecogRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFace();
                    }
                }, 1800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 抠图背景透明动画
        Animation in = new AlphaAnimation(0.1f, 1.0f);
        in.setDuration(800);

        Animation out = new AlphaAnimation(1.0f, 0.1f);
        out.setDuration(800);

        mAnimationSet = new AnimationSet(false);

        mAnimationSet.addAnimation(in);
        mAnimationSet.addAnimation(out);
        mAnimationSet.setDuration(1600);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.startAnimation(mEnterAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory receives this fragment as its IFaceContract.UIRecognition, which links the
        // module to onRecognitionResult and to the getters below.
        mModuleRecognition = FaceModuleFactory.newRecognitionInstance(this);
    }

    /**
     * 验证成功
     *
     * @param faceMessageModel
     * @param faceInfo
     * @param roundRect
     * @param surfaceRect
     */
    @Override
    protected void verifySuccess(FaceMessageModel faceMessageModel, FaceInfo faceInfo, Rect roundRect, Rect surfaceRect) {
        mIsPreviewing = false;
        mFaceMessage = faceMessageModel;

        // roundRect is copied, so later changes to the caller's Rect do not reach mImageRoundRect,
        // which showVerifyView uses for the crop.
        Rect afterCutRoundRect = new Rect(roundRect.left, roundRect.top,
                roundRect.right, roundRect.bottom);
        mImageRoundRect = afterCutRoundRect;

        // Takes the first element returned by get_FaceVerifyData(0) and copies its mRegImg ints
        // into a new ARGB_8888 bitmap of cols by rows, using a stride of cols. For cols 200 and
        // rows 240 that reads 48,000 pixels, so mRegImg must hold at least that many.
        FaceVerifyData[] faceVerifyDatas= FaceSDKEngine.getInstance().getFaceTracker().get_FaceVerifyData(0);
        Bitmap image = Bitmap.createBitmap(faceVerifyDatas[0].cols, faceVerifyDatas[0].rows, Bitmap.Config.ARGB_8888);
        image.setPixels(faceVerifyDatas[0].mRegImg, 0, faceVerifyDatas[0].cols, 0, 0, faceVerifyDatas[0].cols, faceVerifyDatas[0].rows);

        // The Base64 text is kept only in mImageEncode, for requestFace, and escaped "\/"
        // sequences become "/". A null or empty encode leaves the earlier value, which is "" at
        // first.
        String imageEncode = BitmapUtils.bitmapToJpegBase64(image, 100);
        if (imageEncode != null && imageEncode.length() > 0) {
            imageEncode = imageEncode.replace("\\/", "/");
            mImageEncode = imageEncode;
        }

        // The bitmap is recycled after encoding, because the face shown on screen is rebuilt
        // separately from the detect frame in showVerifyView.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }

        showVerifyView();
    }

    @Override
    protected void processTimeout(String content) {
        if (mIRecognitionOfCallback != null) {
            // A timeout is reported with code 1, the superclass message and no user model.
            mIRecognitionOfCallback.onRecognitionFailed(1, content, null);
        }
    }

    /**
     * 展示验证界面
     */
    private void showVerifyView() {
        // The displayed face comes from the detect frame and mImageRoundRect, not from the
        // verify-data bitmap, so verifySuccess must set mImageRoundRect before this call.
        Bitmap faceBitmap = BitmapUtils.createBitmap(
                getActivity(),
                mDetect.getDetectFrame(),
                mImageRoundRect,
                mImageRoundRect,
                0);

        // 聚焦动画开始
        mRecogRequestLayout.setVisibility(View.VISIBLE);
        mRecogImageView.setImageBitmap(faceBitmap);
        // 是否开启声音
        if (mIsEnableSound) {
            SoundPlayer.play(getActivity(), R.raw.face_success);
        }
        // Starting the overlay fade begins the chain that ends in requestFace.
        mRecogBackgroundView.startAnimation(mAnimationSet);
    }

    /**
     * 发起人脸识别
     */
    private void requestFace() {
        // Sends the Base64 image with the group and user ids. If the last encode failed, this is
        // the earlier value of mImageEncode.
        mModuleRecognition.recognition(mImageEncode, mGroupId, mUserId);
    }

    /**
     * 获取识别结果
     *
     * @param resultCode
     * @param content
     * @param faceUserModel
     */
    @Override
    public void onRecognitionResult(int resultCode, String content, FaceUserModel faceUserModel) {
        // Code 0 leads to success unless a non-null model's score is below the options' threshold.
        // For example, score 72 against threshold 80 reports failure with code 0 and the score as
        // the message. A null model with code 0 still reaches onRecognitionSuccess(null). Any
        // other code forwards content as the failure message.
        if (resultCode == 0) {
            if (mIRecognitionOfCallback != null) {
                if (faceUserModel != null && faceUserModel.getScore() < mFaceOfOptionsModel.getScoreValue()) {
                    mIRecognitionOfCallback.onRecognitionFailed(resultCode, "" + faceUserModel.getScore(), null);
                } else {
                    mIRecognitionOfCallback.onRecognitionSuccess(faceUserModel);
                }
            }
        } else {
            if (mIRecognitionOfCallback != null) {
                mIRecognitionOfCallback.onRecognitionFailed(resultCode, content, null);
            }
        }
    }

    @Override
    public IRecognitionOfCallback getIRecognitionOfCallback() {
        return mIRecognitionOfCallback;
    }

    @Override
    public RecognitionType getRecognitionType() {
        return mRecognitionType;
    }
}
