/*
 * Captures a React Native view, or the activity's content area when ref is -1, into a JPEG file
 * and passes the file path back to JS through a callback. Each bridge call queues a
 * ScreenshotBlock on the UIManagerModule, so the view lookup and drawing happen when the UI
 * manager runs its queued blocks. The block draws the whole view into a bitmap. It then redraws
 * every visible TextureView leaf on top from that TextureView's own bitmap, moved to its position
 * by applying each ancestor's offset and transforms to the canvas. Failures are logged, and the
 * callback is then not invoked.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cl.CachePathUtil;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.brivitro.framework.zrn.ZRNLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ref=-1 代表截图页面
 */
public class RNScreenshot extends LegoRNJavaModule {

    public RNScreenshot(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNScreenshot";
    }

    /**
     * 截取指定view
     *
     * @param ref      view的id
     * @param callback rn的回调
     */
    @ReactMethod
    public void captureRef(int ref, Callback callback) {
        ZRNLogger.info("RNScreenshot, captureRef" + " ref=" + ref);
        // Same path as captureRef: ScrollView handling is chosen in renderSnapshot by the resolved
        // view's type, not by which bridge method was called.
        captureRefImpl(ref, callback);
    }

    @ReactMethod
    public void captureScreen(Callback callback) {
        ZRNLogger.info("RNScreenshot, captureScreen");
        // -1 is the sentinel that execute turns into the activity's android.R.id.content view.
        captureRefImpl(-1, callback);
    }

    /**
     * 截取scrollView
     *
     * @param ref      view的id
     * @param callback rn的回调
     */
    @ReactMethod
    public void captureScrollViewRef(int ref, Callback callback) {
        ZRNLogger.info("RNScreenshot, captureScrollViewRef" + " ref=" + ref);
        captureRefImpl(ref, callback);
    }

    public void captureRefImpl(int ref, Callback callback) {
        ReactContext reactContext = getContext();
        // With no context or no current activity the request is dropped silently and the callback
        // is never called.
        if (reactContext != null && getCurrentActivity() != null) {
            // The path is resolved here and stored in the block, which writes the JPEG there and
            // hands the same string back to JS.
            String filePath = CachePathUtil.getCachePath(getContext());
            try {
                // addUIBlock only queues the work; a failure while queuing is just printed, so JS
                // gets no callback.
                reactContext.getNativeModule(UIManagerModule.class).addUIBlock(new ScreenshotBlock(reactContext, getCurrentActivity(), ref, filePath, callback));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Immutable bundle of everything execute needs, since it runs later, after captureRefImpl has
     * returned.
     */
    public static class ScreenshotBlock implements UIBlock {

        public final ReactContext context;
        public final Activity activity;
        public final int ref;
        public final String filePath;
        /**
         * May be null, in which case the file is still written but nothing is reported back.
         */
        public final Callback callback;

        public ScreenshotBlock(@NonNull ReactContext context, @NonNull Activity activity, int ref, @NonNull String filePath, @Nullable Callback callback) {
            this.context = context;
            this.activity = activity;
            this.ref = ref;
            this.filePath = filePath;
            this.callback = callback;
        }

        @Override
        public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
            final View view;
            // The content view holds the activity's layout but not the window decor, so the status
            // bar is not part of the capture.
            if (ref == -1) {
                view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            } else {
                view = nativeViewHierarchyManager.resolveView(ref);
            }
            if (view == null) {
                ZRNLogger.error("RNScreenshot, No view found with ref=" + ref);
                // No callback on this path either; JS only learns of success.
                return;
            }
            try {
                //创建目录
                File cacheFile = new File(filePath);
                // mkdirs' result is not checked; if the directory cannot be made, opening the
                // FileOutputStream below throws and lands in the catch.
                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                //写入截图
                writeSnapshot(view, new FileOutputStream(filePath));
                if (callback != null) {
                    callback.invoke(filePath);
                }
            } catch (Throwable e) {
                // Catches everything, including the zero-size RuntimeException from renderSnapshot
                // and bitmap allocation errors, so a failed capture never reaches the bridge
                // thread.
                e.printStackTrace();
                ZRNLogger.error("RNScreenshot, Failed to capture view snapshot");
            }
        }

        /**
         * @param view         要截取的view
         * @param outputStream 要输出什么地方
         * @return 截图尺寸
         * @throws IOException 输出过程的io异常
         */
        public final Point writeSnapshot(@NonNull View view, @NonNull OutputStream outputStream) throws IOException {
            // The finally block closes the stream even when rendering throws, so a failed capture
            // does not leave the file handle open.
            try {
                return renderSnapshot(view, outputStream);
            } finally {
                //最后关闭流
                outputStream.close();
            }
        }

        /**
         * 渲染截图
         *
         * @param view         要截取的view
         * @param outputStream 要输出什么地方
         * @return 截图尺寸
         */
        public final Point renderSnapshot(@NonNull View view, @NonNull OutputStream outputStream) {
            //获取宽度和高度
            int width = view.getWidth();
            int height = view.getHeight();
            // Checked against the view's own laid-out size, before any ScrollView adjustment.
            if (width <= 0 || height <= 0) {
                throw new RuntimeException("Impossible to snapshot the view: view is invalid");
            }

            if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;
                // A ScrollView is captured at the combined height of its children; e.g. a
                // 1200px-tall ScrollView with one 3000px child yields a 3000px-tall bitmap. With
                // no children the height is 0 and createBitmap throws, which execute catches.
                height = 0;
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    height += scrollView.getChildAt(i).getHeight();
                }
            }

            // Reports the size actually rendered, including the ScrollView height.
            Point point = new Point(width, height);

            //创建输出的bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            //配置画笔
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // view.draw paints at the view's own origin, so the bitmap's top-left is the view's
            // top-left and not its position in its parent.
            Canvas canvas = new Canvas(bitmap);
            //先把整个画面绘制上去
            view.draw(canvas);
            //收集所有view
            List<View> views = collectViews(view);
            for (View v : views) {
                //只处理可见的TextureView
                if (!(v instanceof TextureView) || v.getVisibility() != View.VISIBLE) {
                    continue;
                }
                TextureView textureView = (TextureView) v;
                // This changes the live TextureView's opacity setting, which stays in place after
                // the capture.
                textureView.setOpaque(false);
                // The copy is sized to the TextureView's current width and height and drawn at 0,0
                // once the canvas has been moved to the view's position.
                Bitmap overlay = textureView.getBitmap(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
                // The saved count lets restoreToCount also undo the per-ancestor saves that
                // buildTransformMatrix leaves on the canvas.
                int layer = canvas.save();
                // Called for its effect on the canvas; the returned matrix is not needed here.
                buildTransformMatrix(canvas, view, v);
                //绘制子view进行叠加
                canvas.drawBitmap(overlay, 0, 0, paint);
                canvas.restoreToCount(layer);
                //需要回收bitmap
                overlay.recycle();
            }

            //把bitmap输出
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            bitmap.recycle();
            return point;
        }

        /**
         * 对canvas进行从rootView到targetView的变换，并返回做了同样变换的矩阵
         */
        @NonNull
        public final Matrix buildTransformMatrix(Canvas canvas, @NonNull View rootView, @NonNull View targetView) {
            Matrix rootToTargetMatrix = new Matrix();
            //从目标view往上收集到root view
            LinkedList<View> stack = new LinkedList<>();
            View curNode = targetView;
            // targetView must be rootView or a descendant of it. rootView itself is never pushed,
            // so its own offset and transforms are not applied.
            while (curNode != rootView) {
                stack.add(curNode);
                curNode = (View) curNode.getParent();
            }
            //反过来，从root开始
            Collections.reverse(stack);

            for (View node : stack) {
                //目标view本身不加padding
                float dx = node.getLeft() + (node != targetView ? node.getPaddingLeft() : 0) + node.getTranslationX();
                float dy = node.getTop() + (node != targetView ? node.getPaddingTop() : 0) + node.getTranslationY();
                //变换
                canvas.save();
                canvas.translate(dx, dy);
                canvas.rotate(node.getRotation(), node.getPivotX(), node.getPivotY());
                canvas.scale(node.getScaleX(), node.getScaleY());
                //matrix和canvas一样的操作
                rootToTargetMatrix.postTranslate(dx, dy);
                rootToTargetMatrix.postRotate(node.getRotation(), node.getPivotX(), node.getPivotY());
                rootToTargetMatrix.postScale(node.getScaleX(), node.getScaleY());
            }
            return rootToTargetMatrix;
        }

        /**
         * 收集整个view树中的叶子view
         *
         * @param view view，如果是ViewGroup就递归往下调用，不是就加入自己
         */
        @NonNull
        public final List<View> collectViews(@NonNull View view) {
            // Non-groups are leaves and are returned alone, so a TextureView always appears in the
            // list.
            if (!(view instanceof ViewGroup)) {
                //只有一个view的情况
                List<View> viewList = new ArrayList<>();
                viewList.add(view);
                return viewList;
            }
            //ViewGroup则递归收集子view
            List<View> viewList = new ArrayList<>();
            ViewGroup viewGroup = (ViewGroup) view;
            // Depth-first in child order; an empty ViewGroup adds nothing and never appears in the
            // result.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                //对每个view进行递归调用
                viewList.addAll(collectViews(viewGroup.getChildAt(i)));
            }
            return viewList;
        }
    }
}
