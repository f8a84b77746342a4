/*
 * Builds its own ViewPager in code, fills it with one ImageView per URL, and drives the automatic
 * page turns with a Handler on the main looper. A single Runnable reposts itself after each turn.
 * Start and stop both remove any pending copy first, so at most one copy is queued. Cycling starts
 * after new images are set and when the view is attached, and stops when it is detached or the
 * images are replaced. With fewer than two images nothing is ever scheduled.
 */
package me.jerry.mymenuofwechat.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 广告轮播：一个 ViewPager，每页一张图片，每隔 {@link #CYCLE_DELAY} 毫秒自动翻到下一页，
 * 最后一页之后回到第一页。图片由调用者通过 {@link ImageCycleViewListener#displayImage} 载入。
 */
public class ImageCycleView extends FrameLayout {
    /** 自动翻页的间隔（毫秒） */
    public static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    /**
     * Uses the main looper, so each tick and each page change run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Reads the count on every tick, so a newly set adapter takes effect on the next tick.
            int count = mViewPager.getAdapter().getCount();
            if (count > 1) {
                // Wraps by modulo, e.g. with 3 images page 2 goes to (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                // Reposting only while count > 1 lets the loop end by itself once fewer than two
                // pages remain.
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Gives the pager built in code a unique id, since it has none from a layout.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置要轮播的图片（替换之前的图片），并从第一张开始自动轮播。
     */
    public void setImageResources(ArrayList<String> imageUrlList, final ImageCycleViewListener listener) {
        // Stops first, so a tick left over from the old images cannot fire while the adapter is
        // being replaced.
        stopImageCycle();
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            // Copied to a final local so that each click listener reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            // Image loading is left to the caller's listener, called once per URL in list order
            // before the adapter is set.
            listener.displayImage(imageUrlList.get(i), imageView);
            imageViews.add(imageView);
        }
        mViewPager.setAdapter(new ImageCycleAdapter(imageViews));
        // Passing false jumps to page 0 without a scroll animation.
        mViewPager.setCurrentItem(0, false);
        startImageCycle();
    }

    private void startImageCycle() {
        // Removing first stops a second call from queueing a duplicate tick.
        mHandler.removeCallbacks(mCycleTask);
        // With no adapter or a single image there is nothing to rotate, so no tick is posted.
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1) {
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    private void stopImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle when the view is attached again after a detach stopped it.
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super drops the queued task, so the handler no longer holds the Runnable
        // that refers to this view.
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    /** 每页一个 ImageView */
    private static class ImageCycleAdapter extends PagerAdapter {
        private final ArrayList<ImageView> mViews;

        ImageCycleAdapter(ArrayList<ImageView> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so a comparison by identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each URL has exactly one ImageView, reused whenever the pager builds that position
            // again after destroyItem removed it.
            ImageView imageView = mViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播控件的回调
     */
    public static interface ImageCycleViewListener {
        /** 把 imageURL 的图片载入 imageView */
        void displayImage(String imageURL, ImageView imageView);

        /** 第 position 张图片被点击 */
        void onImageClick(int position, View imageView);
    }
}
