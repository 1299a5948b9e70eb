/*
 * Animates one die inside a view of width by height. startThread posts rollTask to the main looper
 * every 50 ms; each step moves the die, bounces it off the edges, slows it and shows a random
 * face, for 20 steps. After the last step the die stops and checks its sibling views, and it sends
 * index to done only when no GameView1 in the same parent is still rolling. Detaching cancels the
 * roll, so a removed die never reports.
 */
package com.sytator.randomtools.dice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sytator.randomtools.R;
import com.sytator.randomtools.utils.BitmapUtil;

import java.util.Random;

/**
 * 一个骰子：从开始位置滚出去，滚动时随机换面，停下后定在随机的一面；同一界面的骰子都停下后，最后停下的给 done 发一条消息
 */
public class GameView1 extends View {

    private static final int STEP_TIME = 50;   // 每一步的间隔(ms)
    private static final int STEP_COUNT = 20;  // 滚动的步数，约1秒

    private static final int[] FACES = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
            R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};

    /**
     * indexs[0]：当前显示的面（0..5，即点数1..6）
     */
    public int[] indexs = new int[]{0};

    private Bitmap[] bitmaps = new Bitmap[6];
    private int width, height;
    private float x, y, speedX, speedY;
    private int rotate = 0;
    private int index;
    private int step = 0;
    private boolean rolling = false;
    private Handler done;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Random random = new Random();

    // 声音由 DiceActivity 在开始和停下时播放
    public GameView1(Context context, Point[] start, int width, int height, SoundPool sp, int index, Handler done) {
        super(context);
        this.width = width;
        this.height = height;
        this.index = index;
        this.done = done;
        // Only start[0] is used as the starting point.
        x = start[0].x;
        y = start[0].y;
        for (int i = 0; i < FACES.length; i++) {
            bitmaps[i] = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), FACES[i]), width);
        }
        indexs[0] = random.nextInt(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    /**
     * 开始滚动
     */
    public void startThread() {
        step = 0;
        rolling = true;
        // 随机方向滚出，越滚越慢
        speedX = (random.nextFloat() - 0.5f) * width / 20;
        speedY = (random.nextFloat() - 0.5f) * width / 20;
        // Removing the task first keeps a repeated start from running two loops at once.
        mHandler.removeCallbacks(rollTask);
        mHandler.postDelayed(rollTask, STEP_TIME);
    }

    private Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            step++;
            // The face changes on every step, including the last, so the final face is the last
            // random pick, not the one chosen in the constructor.
            indexs[0] = random.nextInt(6);
            if (step >= STEP_COUNT) {
                rotate = 0;
                rolling = false;
                invalidate();
                Log.i("扔骰子", "骰子" + index + "停下，点数===" + (indexs[0] + 1));
                // 还有骰子在滚就不发，一次投掷只记录一次结果
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof GameView1 && ((GameView1) child).rolling) {
                        return;
                    }
                }
                done.sendEmptyMessage(index);
                return;
            }
            int size = bitmaps[0].getWidth();
            x += speedX;
            y += speedY;
            // 碰到屏幕边缘弹回
            if (x < 0 || x + size > width) {
                speedX = -speedX;
                // The die is clamped back inside; for example, with width 800, size 100 and x 730,
                // x becomes 700 and the die moves back to the left.
                x = Math.max(0, Math.min(x, width - size));
            }
            if (y < 0 || y + size > height) {
                speedY = -speedY;
                y = Math.max(0, Math.min(y, height - size));
            }
            // Speed drops by 10% per step, so after 19 moves it is about 0.14 of the starting
            // speed.
            speedX *= 0.9f;
            speedY *= 0.9f;
            // The die turns 40 degrees per step; rotate is reset to 0 on stop, so the final face
            // stands upright.
            rotate = (rotate + 40) % 360;
            invalidate();
            mHandler.postDelayed(this, STEP_TIME);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 重新摇骰子时旧骰子被移除，不再滚动
        mHandler.removeCallbacks(rollTask);
        rolling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = bitmaps[indexs[0]];
        canvas.save();
        canvas.rotate(rotate, x + bitmap.getWidth() / 2f, y + bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, x, y, null);
        canvas.restore();
    }
}
