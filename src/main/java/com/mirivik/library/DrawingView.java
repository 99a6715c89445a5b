/*
 * A SurfaceView base class that renders by locking the holder's canvas, handing it to the
 * subclass's draw and posting the result. drawFrame raises a shared pending-frame counter. The
 * Timer task started by startDrawFrame consumes one pending frame per tick and renders it, so
 * frames are drawn only on request. surfaceCreated also renders one frame on a new thread. The
 * cached display size feeds the orientation helpers and ImageObject's clipping, and detaching
 * cancels the frame task, calls onDetached and stops the Timer.
 */
package com.mirivik.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DrawingView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    //保持不睡眠
    private PowerManager.WakeLock WakeLock = null;
    //计时器
    public Timer Timer = new Timer();
    //刷新帧画面
    private TimerTask DrawFrameTask = null;
    /**
     * Pending frame requests: raised by the synchronized drawFrame and decremented under the same
     * lock by the timer task after each render.
     */
    private int DrawFrame = 0;
    //屏幕宽度
    public int ViewWidth = 360;
    //屏幕高度
    public int ViewHeight = 420;
    //窗口
    public Activity Activity;
    //线程
    protected Thread Thread;
    protected SurfaceHolder SurfHold;
    /**
     * Set while run(Rect) is rendering; a call that arrives meanwhile returns at once instead of
     * waiting.
     */
    private boolean Draw = false;

    public DrawingView(android.app.Activity activity) {
        super(activity);
        Activity = activity;
        SurfHold = getHolder();
        SurfHold.addCallback(this);
        setFocusable(true);
        // Runs in the constructor so the size fields hold the display size before the first frame.
        screenOrientation();
    }

    /**
     * 屏幕长宽
     */
    public void screenOrientation() {
        // The size comes from the activity's default display; the two checks below only log a
        // mismatch with the resource display metrics and keep these values.
        ViewWidth = Activity.getWindowManager().getDefaultDisplay().getWidth();
        ViewHeight = Activity.getWindowManager().getDefaultDisplay().getHeight();
        if (getResources().getDisplayMetrics().widthPixels != ViewWidth)
            Log.d(null, "error:width");
        if (getResources().getDisplayMetrics().heightPixels != ViewHeight)
            Log.d(null, "error:height");
    }

    public boolean isPortrait() {
        // A square display counts as landscape, because isLandscape is the negation of this test.
        return ViewWidth < ViewHeight;
    }

    public boolean isLandscape() {
        return !isPortrait();
    }

    public boolean isSmallScreen() {
        // screenLayout packs several fields, so masking with SCREENLAYOUT_SIZE_MASK isolates the
        // size class before the comparison.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public boolean isNormalScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isXlargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public boolean isLargeMoreScreen() {
        int ScreenValue = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return ScreenValue == Configuration.SCREENLAYOUT_SIZE_XLARGE || ScreenValue == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void run() {
        // Runnable entry point used by the thread from surfaceCreated; a null area locks the whole
        // surface.
        run(null);
    }

    /**
     * 线程运行
     *
     * @param DrawArea 画图区域
     */
    public void run(Rect DrawArea) {
        if (Draw)
            return;
        Draw = true;
        Canvas c;
        // Before the surface exists or after it is gone, nothing is drawn; lockCanvas can still
        // return null, so both draw and post check c.
        if (SurfHold.getSurface().isValid()) {
            c = SurfHold.lockCanvas(DrawArea);
            synchronized (SurfHold) {
                if (c != null)
                    draw(c);
            }
            //提交画面
            if (c != null) {
                // Each successful lock must be paired with this call, which shows the frame and
                // releases the canvas.
                SurfHold.unlockCanvasAndPost(c);
            }
        }
        Draw = false;
    }

    /**
     * 启用画面画图
     *
     * @param FrameMax 最高频数
     */
    public void startDrawFrame(int FrameMax) {
        // Cancelling the previous task makes a second call change the rate instead of adding
        // another task on the same Timer.
        if (DrawFrameTask != null)
            DrawFrameTask.cancel();
        //画面计时器
        DrawFrameTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks with nothing pending do no work; the counter drops only after the frame is
                // rendered.
                if (DrawFrame > 0) {
                    DrawingView.this.run();
                    synchronized (DrawingView.this) {
                        DrawFrame--;
                    }
                }
            }
        };
        // The period is 1000 / FrameMax ms with integer division: 60 gives 16 ms and 30 gives 33
        // ms. FrameMax must lie between 1 and 1000, because 0 divides by zero and a larger value
        // gives a period of 0. The Timer is null after detaching.
        Timer.schedule(DrawFrameTask, 0, 1000 / FrameMax);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The new thread runs run(), which renders one full-surface frame.
        Thread = new Thread(this);
        Thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (Thread != null) {
            while (true) {
                try {
                    // surfaceDestroyed does not return until the render thread has finished, and
                    // it retries the join when interrupted.
                    Thread.join();
                    break;
                } catch (Exception e) {
                }
            }
        }
    }

    //画图
    @Override
    public abstract void draw(Canvas c);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The frame task is cancelled first so that no new render starts, then the subclass cleans
        // up, and last the Timer thread stops.
        if (DrawFrameTask != null)
            DrawFrameTask.cancel();
        DrawFrameTask = null;
        onDetached();
        if (Timer != null)
            Timer.cancel();
        Timer = null;
    }

    public abstract void onDetached();

    public void drawFrame() {
        drawFrame(1);
    }

    /**
     * 绘制帧数
     */
    public synchronized void drawFrame(int FrameCount) {
        // The larger count wins, so requests do not add up: with 3 pending, drawFrame(2) leaves 3
        // and drawFrame(5) sets 5.
        if (DrawFrame < FrameCount)
            DrawFrame = FrameCount;
    }

    /**
     * 获取屏幕英寸
     */
    public double getScreenInch() {
        DisplayMetrics DisplayMetric = new DisplayMetrics();
        Activity.getWindowManager().getDefaultDisplay().getMetrics(DisplayMetric);
        // Diagonal in inches from pixels over dpi: 1080 px at 480 xdpi is 2.25 in, 1920 px at 480
        // ydpi is 4 in, and sqrt(2.25² + 4²) ≈ 4.59.
        return Math.sqrt(Math.pow(DisplayMetric.widthPixels / DisplayMetric.xdpi, 2) + Math.pow(DisplayMetric.heightPixels / DisplayMetric.ydpi, 2));
    }

    /**
     * 保持屏幕常亮
     */
    @SuppressLint("Wakelock")
    public void wakeUp(boolean Wake) {
        // true acquires the lock at most once per held instance. false releases it and clears the
        // field only if it is held, so a later true creates a new lock.
        if (Wake) {
            if (WakeLock == null) {
                PowerManager pm = (PowerManager) Activity.getSystemService(Context.POWER_SERVICE);
                //创建wakeLock,设为FULL_WAKE_LOCK，保持屏幕常亮
                WakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getCanonicalName());
                WakeLock.acquire();
            }
        } else {
            if (WakeLock != null) {
                if (WakeLock.isHeld()) {
                    WakeLock.release();
                    WakeLock = null;
                }
            }
        }
    }
}
