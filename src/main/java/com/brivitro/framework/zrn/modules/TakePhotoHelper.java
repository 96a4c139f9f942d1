/*
 * Turns the numeric options from ZRNPhotos into calls on the photo picker and the image editor.
 * selector() and editor() each return a new builder. A Selector collects options and callbacks,
 * and select maps them onto PhotoPicker and starts it. An Editor's edit adds a headless
 * EditFragment to the activity. That fragment launches IMGEditActivity, waits for its result and
 * renames the editor's output to the requested save path before it calls the EditListener.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;
import com.brivitro.framework.photo.ui.edit.IMGEditActivity;
import com.brivitro.framework.photo.ui.edit.IMGEditConfig;
import com.google.gson.Gson;

import java.io.File;

import edit.EditListener;
import picker.SelectErrorListener;
import result.ResultCallback;

/**
 * What ZRNPhotos asks of the photo part: the album picker (selector) with the page's numeric
 * options, and the image editor (editor) writing the edited image to a given path.
 */
public final class TakePhotoHelper {

    private TakePhotoHelper() {
    }

    public static Selector selector() {
        return new Selector();
    }

    public static Editor editor() {
        return new Editor();
    }

    /** selectType 0 picks one file, else several; mimeType 1 photos, 2 videos, else both. */
    public static final class Selector {
        private int selectType;
        private int mimeType;
        private boolean needEdit;
        /**
         * The default is 9, and select also falls back to 9 when the value is zero or negative.
         */
        private int maxCount = 9;
        private SelectErrorListener errorListener;
        private ResultCallback resultListener;

        public Selector selectType(int selectType) {
            this.selectType = selectType;
            return this;
        }

        public Selector selectMimeType(int mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** The album picker has no crop step; the page's wish is taken and not acted on. */
        public Selector needCrop(boolean needCrop) {
            return this;
        }

        /** The pick goes through the editor first (a HEAD pick). */
        public Selector needEdit(boolean needEdit) {
            this.needEdit = needEdit;
            return this;
        }

        public Selector maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Selector onErrorCallback(SelectErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Selector onResultCallback(ResultCallback resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public void select(Activity activity) {
            // With a null activity, select does nothing and no callback is ever called.
            if (activity == null) {
                return;
            }
            // For example, selectType 0, mimeType 2, needEdit false and maxCount 0 start a
            // single-file video pick of type SELECT with a maximum of 9. Any other mimeType, such
            // as 0, selects MediaSelectType.ALL.
            PhotoPicker.create()
                    .switchType(selectType == 0 ? ImageSwitchType.SINGLE : ImageSwitchType.MULTI)
                    .mediaType(mimeType == 1 ? MediaSelectType.PHOTO : (mimeType == 2 ? MediaSelectType.VIDEO : MediaSelectType.ALL))
                    .photoType(needEdit ? PhotoType.HEAD : PhotoType.SELECT)
                    .maxCount(maxCount > 0 ? maxCount : 9)
                    .resultListener(resultListener)
                    .errorListener(errorListener)
                    .start(activity);
        }
    }

    public static final class Editor {
        private EditListener listener;

        public Editor callback(EditListener listener) {
            this.listener = listener;
            return this;
        }

        /** Opens the editor on filePath; the edited image ends up at savePath. */
        public void edit(Activity activity, String filePath, String savePath, IMGEditConfig config) {
            if (activity == null) {
                return;
            }
            // Editor options travel in the fragment arguments as a Gson JSON string, and a null
            // config becomes a null "config" argument.
            EditFragment fragment = new EditFragment();
            Bundle args = new Bundle();
            args.putString("filePath", filePath);
            args.putString("savePath", savePath);
            args.putString("config", config == null ? null : new Gson().toJson(config));
            fragment.setArguments(args);
            // The listener lives only in this field and not in the arguments. A fragment instance
            // recreated from saved state therefore has it null, and onActivityResult then drops
            // the result.
            fragment.listener = listener;
            activity.getFragmentManager().beginTransaction().add(fragment, EditFragment.TAG).commitAllowingStateLoss();
            // Runs the pending add at once instead of on a later main-loop pass, so the fragment
            // is attached before edit returns.
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    /** Headless: starts the editor and moves its saved image to the asked path. */
    public static class EditFragment extends Fragment {
        static final String TAG = "TakePhotoHelper.edit";
        /**
         * onActivityResult matches this request code and ignores results that carry any other
         * code.
         */
        static final int REQUEST_EDIT = 0x12;
        EditListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored from saved state does not start the editor a second time.
            if (savedInstanceState != null) {
                return;
            }
            String savePath = getArguments().getString("savePath");
            Intent intent = new Intent(getActivity(), IMGEditActivity.class);
            intent.putExtra(IMGEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(new File(getArguments().getString("filePath"))));
            // The editor saves into a folder under a name of its own.
            intent.putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, new File(savePath).getParent());
            intent.putExtra(IMGEditActivity.EXTRA_IMAGE_EDIT_CONFIG, getArguments().getString("config"));
            startActivityForResult(intent, REQUEST_EDIT);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_EDIT) {
                return;
            }
            // The fragment removes itself on its own result, before any listener call and even
            // when there is no listener.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            // A path is read only when the editor returned RESULT_OK with data. A cancel, any
            // other result code or a missing extra gives null, and the listener gets the "edit
            // cancelled" error with that result code.
            String saved = resultCode == Activity.RESULT_OK && data != null
                    ? data.getStringExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH) : null;
            if (saved == null) {
                listener.onError(resultCode, "编辑已取消");
                return;
            }
            File target = new File(getArguments().getString("savePath"));
            // Moves the editor's file onto the exact path the caller asked for. If renameTo
            // returns false, the listener gets the save-failed error with RESULT_OK as its code.
            if (new File(saved).renameTo(target)) {
                listener.onEditFinished();
            } else {
                listener.onError(resultCode, "保存编辑图片失败");
            }
        }
    }
}
