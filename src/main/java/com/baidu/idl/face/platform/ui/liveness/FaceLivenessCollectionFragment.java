/*
 * Hosts the camera view built by FaceGeneralFragment inside a collection layout, and turns a
 * successful face verification into a Base64 JPEG handed to an ILivenessOfCallback. verifySuccess
 * encodes the best face image and stores it under "bestImage" in the inherited mBase64ImageMap,
 * then passes that map to onLivenessSuccess through showVerifyView. Timeouts and quitting are
 * reported through onLivenessFailed with code 1 and a matching failure type. initAnima chains a
 * fade set into a loading entrance animation, and the end of that entrance posts the same success
 * callback 1800 ms later. When the view is destroyed, the callback is dropped and a statistics
 * string built from two inherited maps is sent through LogUrlConnectRequest.
 */
package com.baidu.idl.face.platform.ui.liveness;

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

import com.baidu.idl.face.platform.ILivenessOfCallback;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.network.LogUrlConnectRequest;
import com.baidu.idl.face.platform.ui.FaceGeneralFragment;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.baidu.idl.facesdk.FaceInfo;

import java.util.Map;

/**
 * 仅仅采集场景
 */
public class FaceLivenessCollectionFragment extends FaceGeneralFragment {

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
    private String mGroupId = "";
    private String mUserId = "";

    private AnimationDrawable mLoadingAnimation;
    private Animation mEnterAnimation;
    private AnimationSet mAnimationSet;

    private FaceMessageModel mFaceMessage;
    private ILivenessOfCallback mCollectionCallback;

    // 请不要修改这里的值
    private Rect mImageRoundRect = new Rect();

    /**
     * Sets an empty Bundle as the arguments, so the options model and callback are not in that
     * Bundle: they are written straight into fields and exist only on this instance. It also sets
     * the inherited isSaveImageBase64 flag to true before the fragment is shown.
     */
    public static FaceLivenessCollectionFragment newInstance(
            FaceOfOptionsModel faceOfOptionsModel,
            ILivenessOfCallback collectionCallback) {
        FaceLivenessCollectionFragment fragment = new FaceLivenessCollectionFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.mFaceOfOptionsModel = faceOfOptionsModel;
        fragment.mCollectionCallback = collectionCallback;
        fragment.isSaveImageBase64 = true;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the camera preview view, which is added full-size into
        // collection_layout. The returned root is the inflated collection layout, inflated without
        // attaching because the fragment framework attaches the returned view itself.
        View cameraView = super.onCreateView(inflater, container, savedInstanceState);

        mRecogRootView = inflater.inflate(R.layout.fragment_face_collection, container, false);
        mRecogLayout = (FrameLayout) mRecogRootView.findViewById(R.id.collection_layout);
        mRecogLayout.addView(cameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mLoadingLayout = mRecogRootView.findViewById(R.id.collection_loading_layout);
        mImageViewLoading = (ImageView) mRecogRootView.findViewById(R.id.collection_loading_image);

        mRecogRequestLayout = mRecogRootView.findViewById(R.id.collection_request_result_layout);
        mRecogImageView = (ImageView) mRecogRequestLayout.findViewById(R.id.collection_request_image);
        mRecogBackgroundView = mRecogRequestLayout.findViewById(R.id.collection_request_imageoverlay);

        // The animations are built only after the loading image and the layouts have been looked
        // up, because their listeners read mImageViewLoading and mLoadingLayout.
        initAnima();

        return mRecogRootView;
    }


    /**
     * Builds two animations that run in sequence. When mAnimationSet ends it reveals
     * mLoadingLayout and starts mEnterAnimation, and when that ends the success callback is posted
     * 1800 ms later. Both animations keep their end state through fill-after.
     */
    private void initAnima() {
        // 旋转动画
        mEnterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in);
        mEnterAnimation.setFillEnabled(true);
        mEnterAnimation.setFillAfter(true);
        mEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The AnimationDrawable is fetched lazily from the loading image background on
                // first use and then reused, and the cast requires that background to be an
                // AnimationDrawable. Calling stop before start restarts the frames from the first
                // one.
                if (mLoadingAnimation == null) {
                    mLoadingAnimation = (AnimationDrawable) mImageViewLoading.getBackground();
                }
                mLoadingAnimation.stop();
                mLoadingAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoadingAnimation.stop();
                mLoadingAnimation.start();

                // The delayed runnable rechecks the callback when it runs, so clearing
                // mCollectionCallback in onDestroyView within those 1800 ms stops a late success
                // report.
                mRecogRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCollectionCallback != null) {
                            mCollectionCallback.onLivenessSuccess(mBase64ImageMap);
                        }
                    }
                }, 1800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 抠图背景透明动画
        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(900);

        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(900);

        // Passing false lets each alpha child keep its own interpolator. The duration set on the
        // set is pushed down to its children, so both fades run over 1800 ms instead of their own
        // 900 ms.
        mAnimationSet = new AnimationSet(false);

        mAnimationSet.addAnimation(in);
        mAnimationSet.addAnimation(out);
        mAnimationSet.setDuration(1800);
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
    protected void verifySuccess(FaceMessageModel faceMessageModel, FaceInfo faceInfo, Rect roundRect,
            Rect surfaceRect) {
        mIsPreviewing = false;
        mFaceMessage = faceMessageModel;

        // roundRect is copied into a new Rect, so later changes to the caller's object do not
        // alter mImageRoundRect.
        Rect afterCutRoundRect = new Rect(roundRect.left, roundRect.top,
                roundRect.right, roundRect.bottom);
        mImageRoundRect = afterCutRoundRect;

        Bitmap image = getBestFaceImage();

        // The best face image is encoded as a quality-100 JPEG in Base64, and escaped "\/"
        // sequences become plain "/". Only a non-empty result is stored in mImageEncode and under
        // "bestImage", so a failed encode leaves the map without that key.
        String imageEncode = BitmapUtils.bitmapToJpegBase64(image, 100);
        if (imageEncode != null && imageEncode.length() > 0) {
            imageEncode = imageEncode.replace("\\/", "/");
            mImageEncode = imageEncode;
            mBase64ImageMap.put("bestImage", mImageEncode);
        }

        // Only the Base64 string is kept, so the bitmap is recycled right after encoding; the null
        // and isRecycled checks cover a missing image.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }

        showVerifyView();
    }

    /**
     * 收集基础信息
     */
    private void showVerifyView() {
        // 是否开启声音
        if (mIsEnableSound) {
            SoundPlayer.play(getActivity(), R.raw.face_success);
        }

        // The map is delivered at once, and "bestImage" is present only if encoding succeeded.
        if (mCollectionCallback != null) {
            mCollectionCallback.onLivenessSuccess(mBase64ImageMap);
        }
    }

    @Override
    protected void processTimeout(String content) {
        if (mCollectionCallback != null) {
            // A timeout is reported with code 1, the message passed in by the superclass, and the
            // TimeoutError type.
            mCollectionCallback.onLivenessFailed(1, content, ILivenessOfCallback.LivenessFailedType.TimeoutError);
        }
    }

    @Override
    protected String getStatisticMessage() {
        // Serializes the two inherited statistics maps into one brace-wrapped string, in each
        // map's iteration order. Detect counts become an inner object under "msg", and string
        // entries follow with single-quoted values. For example, detect {a=2, b=3} and messages
        // {k=v} give "{msg:{a:2,b:3},k:'v'}". index marks the last entry, so only that entry is
        // written without a trailing comma.
        StringBuilder msgDetail = new StringBuilder();
        StringBuilder msg = new StringBuilder();
        int detectSize = 0;
        int index = 0;

        try {
            if (mStatisticDetectMessage.size() > 0 ) {
                msgDetail.append("{");

                for (Map.Entry<String, Integer> item : mStatisticDetectMessage.entrySet()) {
                    if (index == mStatisticDetectMessage.size() - 1) {
                        msgDetail.append(item.getKey() + ":" +
                                String.valueOf(item.getValue()));
                    } else {
                        msgDetail.append(item.getKey() + ":" +
                                String.valueOf(item.getValue()) + ",");
                    }
                    index++;
                }

                msgDetail.append("}");
            }

            detectSize = mStatisticDetectMessage.size();
            // index is reset because the second loop uses the same last-entry test, this time
            // against mStatisticMessage.
            index = 0;

            msg.append("{");

            if (detectSize > 0 ) {
                msg.append("msg:" + msgDetail.toString() + ",");
            }

            for (Map.Entry<String, String> item : mStatisticMessage.entrySet()) {
                if (index == mStatisticMessage.size() - 1) {
                    msg.append(item.getKey() + ":'" + item.getValue() + "'");
                } else {
                    msg.append(item.getKey() + ":'" + item.getValue() + "',");
                }
                index++;
            }

            msg.append("}");
        } catch (Exception e) {
            // Any exception while building is printed, and whatever has been appended so far is
            // returned.
            e.printStackTrace();
        }

        return msg.toString();
    }

    @Override
    protected void quit() {
        if (mCollectionCallback != null) {
            // Quitting reports code 1 with the fixed message "quit" and the Quit type.
            mCollectionCallback.onLivenessFailed(1, "quit", ILivenessOfCallback.LivenessFailedType.Quit);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the encoded image, the callback and the message model, and unbinds the bitmap
        // from the result image view. The statistics are sent last, after super.onDestroyView has
        // run.
        mImageEncode = "";
        mCollectionCallback = null;
        mFaceMessage = null;
        if (mRecogImageView != null) {
            mRecogImageView.setImageBitmap(null);
        }
        LogUrlConnectRequest.sendLogMessage(getStatisticMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
