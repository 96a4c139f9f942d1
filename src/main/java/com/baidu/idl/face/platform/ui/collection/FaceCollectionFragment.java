/*
 * A face-collection screen built on FaceGeneralFragment that wraps the parent's camera view inside
 * its own layout. When the parent reports a verified face, the best frame is JPEG-encoded to
 * base64 and stored in mBase64ImageMap under "bestImage". That map then goes to the
 * IDetectOfCallback, while timeout and quit are reported through onDetectFailed. When the view is
 * torn down, the callback is dropped and a statistics string built from the two statistic maps is
 * sent through LogUrlConnectRequest.
 */
package com.baidu.idl.face.platform.ui.collection;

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

import com.baidu.idl.face.platform.IDetectOfCallback;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.network.LogUrlConnectRequest;
import com.baidu.idl.face.platform.ui.FaceGeneralFragment;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.baidu.idl.facesdk.FaceInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FaceCollectionFragment extends FaceGeneralFragment {

    private View mRecogRootView;
    private FrameLayout mRecogLayout;
    private ImageView mRecogImageView;
    private View mRecogBackgroundView;
    private TextView mUserNameView;
    private View mResultLayout;
    private String mImageEncode = "";
    private String mGroupId = "";
    private String mUserId = "";
    private FaceMessageModel mFaceMessage;
    private Rect mImageRoundRect = new Rect();
    private IDetectOfCallback mCollectionCallback;
    private Animation mEnterAnimation;
    private AnimationSet mAnimationSet;
    private ImageView mImageViewLoading;
    private View mLoadingLayout;
    private View mRecogRequestLayout;
    private AnimationDrawable mLoadingAnimation;

    /**
     * The options and callback are set as plain fields and the Bundle stays empty, so they exist
     * only on the instance created here.
     */
    public static FaceCollectionFragment newInstance(FaceOfOptionsModel faceOfOptionsModel,
            IDetectOfCallback callback) {
        FaceCollectionFragment fragment = new FaceCollectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.mFaceOfOptionsModel = faceOfOptionsModel;
        fragment.mCollectionCallback = callback;
        fragment.isSaveImageBase64 = true;
        return fragment;
    }

    public FaceCollectionFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the parent's view first and nests it, full size, inside collection_layout, so the
     * returned root is this fragment's layout with the camera view as a child.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView");
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mRecogRootView = inflater.inflate(R.layout.fragment_face_collection, container, false);
        mRecogLayout = (FrameLayout) mRecogRootView.findViewById(R.id.collection_layout);
        mRecogLayout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingLayout = mRecogRootView.findViewById(R.id.collection_loading_layout);
        mImageViewLoading = (ImageView) mRecogRootView.findViewById(R.id.collection_loading_image);
        mRecogRequestLayout = mRecogRootView.findViewById(R.id.collection_request_result_layout);
        mRecogImageView = (ImageView) mRecogRequestLayout.findViewById(R.id.collection_request_image);
        mRecogBackgroundView = mRecogRequestLayout.findViewById(R.id.collection_request_imageoverlay);
        initAnima();

        return mRecogRootView;
    }

    /**
     * Chains two animations: when mAnimationSet ends it shows the loading layout and starts
     * mEnterAnimation, and when that one ends the detect callback fires 1800 ms later.
     */
    private void initAnima() {
        mEnterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in);
        // Fill-after keeps the slide-in's end position instead of snapping the loading layout
        // back.
        mEnterAnimation.setFillEnabled(true);
        mEnterAnimation.setFillAfter(true);
        mEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The AnimationDrawable is fetched lazily from the loading image's background the
                // first time the slide-in starts.
                if (mLoadingAnimation == null) {
                    mLoadingAnimation = (AnimationDrawable) mImageViewLoading.getBackground();
                }
                // AnimationDrawable.start does nothing while it is already running, so stopping
                // first restarts the frames from the beginning.
                mLoadingAnimation.stop();
                mLoadingAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoadingAnimation.stop();
                mLoadingAnimation.start();
                // The null check inside the delayed task matters because onDestroyView clears
                // mCollectionCallback, and the view may be destroyed during the 1800 ms wait.
                mRecogRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCollectionCallback != null) {
                            mCollectionCallback.onDetectSuccess(mBase64ImageMap);
                        }
                    }
                }, 1800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation alpha1 = new AlphaAnimation(0f, 1f);
        alpha1.setDuration(900);
        Animation alpha2 = new AlphaAnimation(1f, 0f);
        alpha2.setDuration(900);

        // Passing false lets each alpha keep its own interpolator; the set's 1800 ms duration is
        // pushed down to both children, replacing their 900 ms, and neither has a start offset.
        mAnimationSet = new AnimationSet(false);
        mAnimationSet.addAnimation(alpha1);
        mAnimationSet.addAnimation(alpha2);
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
     * Runs when the parent accepts a face: boxRect is copied so later changes to the caller's rect
     * don't reach mImageRoundRect, then the best frame is encoded and reported.
     */
    @Override
    protected void verifySuccess(FaceMessageModel faceMessageModel, FaceInfo faceInfo, Rect boxRect,
                                 Rect rect) {
        mIsPreviewing = false;
        mFaceMessage = faceMessageModel;
        mImageRoundRect = new Rect(boxRect.left, boxRect.top, boxRect.right, boxRect.bottom);
        Bitmap image = getBestFaceImage();
        // Quality 100 is the highest JPEG setting.
        String imageEncode = BitmapUtils.bitmapToJpegBase64(image, 100);
        if (imageEncode != null && imageEncode.length() > 0) {
            // The Java literal is a backslash followed by a slash, so escaped slashes in the
            // base64 text become plain "/".
            imageEncode = imageEncode.replace("\\/", "/");
            mImageEncode = imageEncode;
            // The map entry is written only for a non-empty encoding; a null or empty result
            // leaves any earlier "bestImage" value in place.
            mBase64ImageMap.put("bestImage", imageEncode);
        }
        // Only the base64 string is kept, so the bitmap is recycled right after encoding; the
        // guard skips a null or already-recycled image.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        showVerifyView();
    }

    /**
     * Plays the success sound only when sound is enabled, then hands the map to the callback
     * immediately.
     */
    private void showVerifyView() {
        if (mIsEnableSound) {
            SoundPlayer.play(getActivity(), R.raw.face_success);
        }
        if (mCollectionCallback != null) {
            mCollectionCallback.onDetectSuccess(mBase64ImageMap);
        }
    }

    /**
     * Timeout and quit both report code 1, so only the DetectFailedType tells them apart.
     */
    @Override
    protected void processTimeout(String timeoutString) {
        if (mCollectionCallback != null) {
            mCollectionCallback.onDetectFailed(1, timeoutString, IDetectOfCallback.DetectFailedType.TimeoutError);
        }
    }

    /**
     * Serialises both statistic maps into a brace-delimited string; for example, detect entries
     * a=1, b=2 plus message entry x=y give {msg:{a:1,b:2},x:'y'}.
     */
    @Override
    protected String getStatisticMessage() {
        StringBuilder detectLog = new StringBuilder();
        StringBuilder log = new StringBuilder();
        int index = 0;
        try {
            // The msg block is built only when detect statistics exist; its values are appended
            // unquoted.
            if (mStatisticDetectMessage.size() > 0) {
                detectLog.append("{");
                Set set = mStatisticDetectMessage.entrySet();
                Iterator i = set.iterator();
                while (i.hasNext()) {
                    Map.Entry map = (Map.Entry) i.next();
                    // Comparing the index with size minus one leaves the comma off the last entry.
                    if (index == mStatisticDetectMessage.size() - 1) {
                        detectLog.append(map.getKey() + ":" + String.valueOf(map.getValue()));
                    } else {
                        detectLog.append(map.getKey() + ":" + String.valueOf(map.getValue()) + ",");
                    }
                    index++;
                }
                detectLog.append("}");
            }

            index = 0;
            log.append("{");
            if (mStatisticDetectMessage.size() > 0) {
                log.append("msg:" + detectLog.toString() + ",");
            }
            Set set = mStatisticMessage.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry map = (Map.Entry) i.next();
                if (index == mStatisticMessage.size() - 1) {
                    // Values from mStatisticMessage are wrapped in single quotes, unlike the
                    // detect values.
                    log.append(map.getKey() + ":'" + map.getValue() + "'");
                } else {
                    log.append(map.getKey() + ":'" + map.getValue() + "',");
                }
                index++;
            }
            log.append("}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log.toString();
    }

    @Override
    protected void quit() {
        if (mCollectionCallback != null) {
            mCollectionCallback.onDetectFailed(1, "quit", IDetectOfCallback.DetectFailedType.Quit);
        }
    }

    /**
     * Clearing the callback stops the delayed detect task and any later timeout or quit from
     * reaching it, and detaching the bitmap releases the image view's reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mImageEncode = "";
        mCollectionCallback = null;
        mFaceMessage = null;
        if (mRecogImageView != null) {
            mRecogImageView.setImageBitmap(null);
        }
        // Statistics are sent on every view teardown, after the fields above have been reset.
        LogUrlConnectRequest.sendLogMessage(getStatisticMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
