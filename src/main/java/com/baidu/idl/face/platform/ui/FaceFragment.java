package com.baidu.idl.face.platform.ui;

import android.app.Fragment;

/**
 * 人脸界面基类（框架 Fragment，由 Activity.getFragmentManager 放入调用方的布局）
 */
public class FaceFragment extends Fragment {
}
