/*
 * Runs the face registration screen. When the inherited detection reports a verified face, it
 * takes the tracker's cropped face, Base64-encodes it as JPEG and shows it under a fade effect.
 * When the fade ends, a loading layout appears; its enter animation starts the loading drawable
 * and, 1800 ms later, calls requestFace, which hands the user name, image and group id to the
 * register module made in onActivityCreated. The module answers through onRegisterResult, which
 * forwards to the IRegisterOfCallback, stops the loading drawable and resets detection and
 * liveness. onCreateView must run first, because it builds the views and animations this chain
 * uses.
 */
package com.baidu.idl.face.platform.ui.register;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.baidu.idl.face.platform.FaceSDKEngine;
import com.baidu.idl.face.platform.IRegisterOfCallback;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.model.FaceUserModel;
import com.baidu.idl.face.platform.ui.FaceGeneralFragment;
import com.baidu.idl.face.platform.ui.FaceModuleFactory;
import com.baidu.idl.face.platform.ui.IFaceContract;
import com.baidu.idl.face.platform.ui.widget.DefaultDialog;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceVerifyData;

@Deprecated
public class FaceTakePhotoFragment extends FaceGeneralFragment implements IFaceContract.UIRegister {

	private View mTakePhotoRootView;
	private FrameLayout mTakePhotoLayout;

	private View mLoadingLayout;
	private ImageView mImageViewLoading;

	private View mResultLayout;
	private ImageView mResultImageView;
	private View mResultBackgroundView;

	private AnimationSet mAnimationSet;
	private Animation mEnterAnimation;
	private AnimationDrawable mLoadingAnimation;

	private IFaceContract.ModuleRegister mModuleRegister;

	private String mGroupId = "";
	private String mUserName = "";

	private IRegisterOfCallback mIRegisterOfCallback;
	private DefaultDialog mDefaultDialog;
	private FaceMessageModel mFaceMessage;
	private Rect mImageRoundRect = new Rect();
	/**
	 * Holds the latest non-empty Base64 JPEG of the face crop. It keeps its previous value if
	 * encoding yields null or an empty string.
	 */
	private String mImageEncode = "";

	/**
	 * Sets the fields directly on the new instance and prints the group id and user name to
	 * standard output.
	 */
	public static FaceTakePhotoFragment newInstance(String groupId, String userName, FaceOfOptionsModel faceOfOptionsModel,
			IRegisterOfCallback iRegisterOfCallback) {

		FaceTakePhotoFragment faceTakePhotoFragment = new FaceTakePhotoFragment();
		faceTakePhotoFragment.mGroupId = groupId;
		faceTakePhotoFragment.mUserName = userName;
		faceTakePhotoFragment.mFaceOfOptionsModel = faceOfOptionsModel;
		faceTakePhotoFragment.mIRegisterOfCallback = iRegisterOfCallback;
		System.out.println("FaceTakePhotoFragment =" + faceTakePhotoFragment.mGroupId + "-" + faceTakePhotoFragment.mUserName);
		return faceTakePhotoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		// The view built by the parent class is added full-size inside takephoto_layout, and the
		// root of fragment_face_takephoto is returned in its place.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		mTakePhotoRootView = inflater.inflate(R.layout.fragment_face_takephoto, container, false);

		mTakePhotoLayout = (FrameLayout)mTakePhotoRootView.findViewById(R.id.takephoto_layout);
		mTakePhotoLayout.addView(v, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mLoadingLayout = (View)mTakePhotoRootView.findViewById(R.id.takephoto_loading_layout);
		mImageViewLoading = (ImageView)mTakePhotoRootView.findViewById(R.id.takephoto_loading_image);

		mResultLayout = (View)mTakePhotoRootView.findViewById(R.id.takephoto_result_layout);
		mResultImageView = (ImageView)mResultLayout.findViewById(R.id.takephoto_result_image);
		mResultBackgroundView = (View)mResultLayout.findViewById(R.id.takephoto_result_imageoverlay);

		initAnima();

		return mTakePhotoRootView;
	}

	private void initAnima() {
		mEnterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in);
		mEnterAnimation.setFillEnabled(true);
		mEnterAnimation.setFillAfter(true);
		mEnterAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The loading drawable is the background of mImageViewLoading. It is fetched
				// lazily, either here or in verifySuccess, whichever runs first.
				if (mLoadingAnimation == null) {
					mLoadingAnimation = (AnimationDrawable)mImageViewLoading.getBackground();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Stopping before starting makes the AnimationDrawable begin again from its first
				// frame, even if it was already running.
				mLoadingAnimation.stop();
				mLoadingAnimation.start();

				// The registration request is made 1800 ms after the enter animation ends. Posting
				// through the root view runs it on the UI thread.
				mTakePhotoRootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestFace();
					}
				},1800);
			}
		});

		// Neither fade has a start offset, so the two overlap instead of running one after the
		// other. The set's 1400 ms duration decides when its end listener fires.
		Animation alphaAnimationFadeIn = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimationFadeIn.setDuration(700);
		Animation alphaAnimationFadeOut = new AlphaAnimation(1.0f, 0.1f);
		alphaAnimationFadeOut.setDuration(700);

		// Passing false lets each child keep its own interpolator. Fill-after holds the overlay at
		// its final alpha.
		mAnimationSet = new AnimationSet(false);
		mAnimationSet.addAnimation(alphaAnimationFadeIn);
		mAnimationSet.addAnimation(alphaAnimationFadeOut);
		mAnimationSet.setDuration(1400);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The loading layout is shown only after the result fade finishes, and it then
				// slides in with mEnterAnimation.
				mLoadingLayout.setVisibility(View.VISIBLE);
				mLoadingLayout.startAnimation(mEnterAnimation);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The module must exist before requestFace runs. The factory links it back to this
		// fragment as its UIRegister.
		mModuleRegister = FaceModuleFactory.newRegisterInstance(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void verifySuccess(FaceMessageModel messega, FaceInfo faceInfo, Rect imageFrame, Rect detectFrame) {
		mIsPreviewing = false;
		mFaceMessage = messega;

		// This copy of imageFrame is passed twice to BitmapUtils.createBitmap in showVerifyView.
		mImageRoundRect = new Rect(imageFrame.left, imageFrame.top, imageFrame.right, imageFrame.bottom);

		// 获取抠图数据
		FaceVerifyData[] mVerifyDatas = FaceSDKEngine.getInstance().getFaceTracker()
				.get_FaceVerifyData(0);

		// The first verify record supplies a cols × rows ARGB pixel array. For example, 200 × 240
		// needs 48,000 ints in mRegImg, written with a stride of cols so that each row follows the
		// one before it.
		Bitmap imageRegistrationBitmap = Bitmap.createBitmap(mVerifyDatas[0].cols,
				mVerifyDatas[0].rows, Bitmap.Config.ARGB_8888);
		imageRegistrationBitmap.setPixels(mVerifyDatas[0].mRegImg,0,mVerifyDatas[0].cols,0,0,
				mVerifyDatas[0].cols, mVerifyDatas[0].rows);

		// The image is encoded at JPEG quality 100. The replace turns every escaped "\/" into a
		// plain slash before the result is stored.
		String imageEncode = BitmapUtils.bitmapToJpegBase64(imageRegistrationBitmap, 100);
		if (imageEncode != null && imageEncode.length() > 0) {
			imageEncode = imageEncode.replace("\\/", "/");
			mImageEncode = imageEncode;
		}

		showVerifyView();

		// verifySuccess can run before the enter animation has ever started, so the drawable may
		// still need to be fetched here.
		if (mLoadingAnimation == null) {
			mLoadingAnimation = (AnimationDrawable)mImageViewLoading.getBackground();
		}
		mLoadingAnimation.stop();
		mLoadingAnimation.start();

		// 保存抠图
		saveTakePicture(imageRegistrationBitmap);

		// The bitmap is recycled once saveTakePicture returns. The result view shows the separate
		// bitmap built in showVerifyView.
		if (imageRegistrationBitmap != null && !imageRegistrationBitmap.isRecycled()) {
			imageRegistrationBitmap.recycle();
			imageRegistrationBitmap = null;
		}

		// The loading layout becomes visible here at once. The fade's end listener sets it visible
		// again and starts its enter animation.
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	private void showVerifyView() {
		Bitmap resultBitmap = BitmapUtils.createBitmap(getActivity(), mDetect.getDetectFrame(),
				mImageRoundRect, mImageRoundRect, 0);

		mResultLayout.setVisibility(View.VISIBLE);
		mResultImageView.setImageBitmap(resultBitmap);

		if (mIsEnableSound) {
			SoundPlayer.play(getActivity(), R.raw.face_success);
		}

		mResultBackgroundView.startAnimation(mAnimationSet);
	}

	/**
	 * The trailing empty string fills data[3]. mModuleRegister is still null if onActivityCreated
	 * has not yet run.
	 */
	private void requestFace () {
		// This uses the stored mImageEncode, and mGroupId takes the group slot.
		mModuleRegister.register(mUserName, mImageEncode, mGroupId, "");
	}

	@Override
	protected void processTimeout(String msg) {
		// A timeout is reported to the callback as code 1 with RegisterError. Nothing is reported
		// when there is no callback.
		if(null != mIRegisterOfCallback)
			mIRegisterOfCallback.onRegisterFailed(1, msg, IRegisterOfCallback.RegisterFailedType.RegisterError);
	}

	/**
	 * 是否已经注册
	 */
	@Override
	public void isRegister(boolean flag) {
	}

	/**
	 * 注册结果
	 *
	 * @param resultCode 0：注册成功，其他值：注册失败
	 * @param errMsg     错误描述
	 */
	@Override
	public void onRegisterResult(int resultCode, String errMsg) {
		// Success passes a newly constructed FaceUserModel. Any non-zero code is forwarded with
		// its message, and the result image is cleared to transparent.
		if (resultCode == 0) {
			if(null != mIRegisterOfCallback)
				mIRegisterOfCallback.onRegisterSuccess(new FaceUserModel());
		} else {
			if(null != mIRegisterOfCallback)
				mIRegisterOfCallback.onRegisterFailed(resultCode, errMsg, IRegisterOfCallback.RegisterFailedType.RegisterError);
			Drawable defaultImage = new ColorDrawable(Color.TRANSPARENT);
			mResultImageView.setImageDrawable(defaultImage);
		}

		// These steps run for both outcomes: the loading drawable stops, and detection and
		// liveness are reset.
		mLoadingAnimation.stop();

		mDetect.reset();
		mLiveness.reset();
	}

	@Override
	public IRegisterOfCallback getIRegisterOfCallback () {
		return mIRegisterOfCallback;
	}

}
