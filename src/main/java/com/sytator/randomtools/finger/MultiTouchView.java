/*
 * Records fingers placed on the view and draws a colored disk with a growing ripple under each,
 * one of which can be highlighted as a random pick. A touch listener rebuilds three index-aligned
 * lists on each finger down: points, per-point ripple alphas and per-point ripple radii. onDraw
 * reads them by the same index and advances the ripple values on each frame. startJob redraws
 * every 25 ms through a handler. setRandomAnimation picks from deleteList, a pool copied from the
 * points and emptied one pick at a time, and onDraw finds the picked point by its coordinates and
 * draws it yellow over a glow bitmap.
 */
package com.sytator.randomtools.finger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sytator.randomtools.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MultiTouchView extends View {
	/**
	 * Static, so it is shared by every instance; the static touch listener reads it to check
	 * whether touch is disabled.
	 */
	private static Activity activity;
	private static final String TAG = "MultiTouchView";
	/**
	 * Set by the touch listener to the view that was last touched, and used by reset.
	 */
	private static MultiTouchView multiTouchView;
	/**
	 * Stays null until the first touch; onDraw draws nothing until then.
	 */
	List<Point> pointList = null;
	private float pos[];
	private static int MAX_TOUCHPOINTS = 5;
	/**
	 * Radius of the inner disk, and the radius each ripple starts from.
	 */
	private static int inner_circle_width = 80;
	/**
	 * A ripple stops growing at this radius, and a new one replaces it.
	 */
	private int max_circle_Width = 160;
	/**
	 * Public so the activity can cancel it in onDestroy.
	 */
	public Timer timer;
	private Bitmap mLititleBitmap;
	public final static int MST_TIMER = 1001;
	private Matrix mMatrix;
	/**
	 * Set on the first draw and never cleared, so from then on every frame advances the ripples.
	 */
	private boolean isStarting = false;

	/** 水波的颜色 **/
	private String[] colors = new String[] { "#629389", "#FF4C42", "#3B92DE", "#179B81", "#2EDC87", "#C43652", "#E85ED1", "#CC3399" };

	public MultiTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiTouchView(Context context) {
		super(context);
	}

	public void setActivity(Activity act){
		activity = act;
	}

	/**
	 * TimerTask runs on the timer's own thread, so redraws go through this handler, which is bound
	 * to the thread that built the view.
	 */
	private Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MST_TIMER:
				MultiTouchView.this.invalidate();
				break;
			default:
				break;
			}
		};
	};

	private int minNum = 0;
	private int maxNum = 0;
	/**
	 * An index into deleteList, not into pointList.
	 */
	private int currentIndex = -1;//选中的数字

	/**
	 * Points not yet picked in the current cycle; refilled from pointList when it is empty.
	 */
	List<Point> deleteList = new ArrayList<>();

	/**
	 * References a Point shared with pointList; onDraw compares by x and y, not by reference.
	 */
	private Point selectPosition = null;

	/**
	 * Indexes 0 to 7 get a fixed color; from the ninth point on, a random color is chosen on each
	 * call, so that point's color changes from frame to frame.
	 */
	private int getColor(int position){
		if(position >=0 && position <= colors.length - 1){
			return Color.parseColor(colors[position]);
		}else{
			Random random = new Random();
			return Color.parseColor(colors[random.nextInt(colors.length)]);
		}
	}

	/**
	 * 多点触摸监听事件
	 * 
	 */
	public static class OnMultiTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//是否禁止多点触摸
			if(((FingerPanActivity)activity).disableTouch == 1){
				// Returning false leaves all three lists as they are while a pick runs.
				return  false;
			}

			multiTouchView = (MultiTouchView) v;
			if (multiTouchView.pointList == null)
				multiTouchView.pointList = new ArrayList<Point>();

			Paint paint = new Paint();
			paint.setColor(Color.CYAN);

			// 得到手指索引
			int pointerId = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			final int pointerCount = event.getPointerCount();

			// The masked action drops the pointer index, so a finger after the first, whatever its
			// index, lands in the pointer-down case.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// Each new finger rebuilds all three lists from the current pointers. This keeps
				// them index-aligned, which onDraw relies on when it reads the ripple lists by the
				// pointList index. Picks left over from the last round go with the old points.
				multiTouchView.pointList.clear();
				multiTouchView.motherAlphaList.clear();
				multiTouchView.motherStartWidthList.clear();
				multiTouchView.deleteList.clear();

				Log.i("按下监听","第一个点被按下");
				for (int i = 0; i < pointerCount; i++) {
					float x = event.getX(i);
					float y = event.getY(i);

					if (pointerId == i
							&& (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {// 正在抬起的手指不纳入有效点
						continue;
					}
					if (pointerCount != 1 || (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {// 排除只有一个手指按下后又离开的情况
						Log.i("按下监听", "当前触摸手指个数 == " + pointerCount);
						Log.i("按下监听", "第一个点被按下,size + 1");
						// Coordinates are cut to whole pixels; these ints are what onDraw later
						// matches a pick against.
						multiTouchView.pointList.add(new Point((int) x, (int) y));

						//把128的透明度和内圆的半径，添加到集合里
						List<String> alphaList = new ArrayList<>();
						// Each point starts with one ripple at alpha 128 at the inner radius; the
						// values are kept as strings and parsed in onDraw.
						alphaList.add("128");
						multiTouchView.motherAlphaList.add(alphaList);

						List<String> startWidthList = new ArrayList<>();
						startWidthList.add(""+inner_circle_width);
						multiTouchView.motherStartWidthList.add(startWidthList);
					}

					Log.d("OnMultiTouchListener", i + "pinter-----x = " + x + ",y = " + y);
				}
				Log.i("MultiTouchView", "第一个点被按下，.size()===" + multiTouchView.pointList.size());
				multiTouchView.postInvalidate();
				break;
			}
			// Rebuilds the lists from every pointer now down, so the new finger is added along
			// with the existing ones and any pick cycle restarts.
			case MotionEvent.ACTION_POINTER_DOWN: {
				Log.i("按下监听","非第一个点被按下,count==="+pointerCount);

				multiTouchView.pointList.clear();
				multiTouchView.motherAlphaList.clear();
				multiTouchView.motherStartWidthList.clear();
				multiTouchView.deleteList.clear();

				for (int i = 0; i < pointerCount; i++) {
					float x = event.getX(i);
					float y = event.getY(i);

					if (pointerId == i
							&& (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {// 正在抬起的手指不纳入有效点
						continue;
					}
					if (pointerCount != 1 || (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {// 排除只有一个手指按下后又离开的情况
						Log.i("按下监听","非第一个点被按下,size + 1");
						multiTouchView.pointList.add(new Point((int) x, (int) y));

						//把128的透明度和内圆的半径，添加到集合里
						List<String> alphaList = new ArrayList<>();
						alphaList.add("128");
						multiTouchView.motherAlphaList.add(alphaList);

						List<String> startWidthList = new ArrayList<>();
						startWidthList.add(""+inner_circle_width);
						multiTouchView.motherStartWidthList.add(startWidthList);
					}
					Log.d("OnMultiTouchListener", i + "pinter-----x = " + x + ",y = " + y);

				}
				Log.i("按下监听","非第一个点被按下，.size()==="+multiTouchView.pointList.size());
				multiTouchView.postInvalidate();
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				Log.i("MultiTouchView", "手指移动");
				break;
			}

			// Lifting a finger does not remove its point; it stays drawn until the next finger
			// down rebuilds the lists.
			case MotionEvent.ACTION_POINTER_UP: {
				// 非最后一个点被释放

				int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				Log.i("MultiTouchView", "非最后一个点被释放:" + "index =" +
						index + "   id = " + event.getPointerId(index));

				break;
			}

			// Points are kept after the last finger leaves, so a pick can still run with no finger
			// on the screen.
			case MotionEvent.ACTION_UP: {
				Log.i("MultiTouchView", "最后一个点被释放，multiTouchView.pointList.size()===" + multiTouchView.pointList.size());

				break;
			}

			case 518 :{
				Log.i("MultiTouchView", "第三个手指离开");
				break;
			}

			case 517 :{
				Log.i("MultiTouchView", "第三个手指按下");
				break;
			}

			case MotionEvent.ACTION_SCROLL :{
				Log.i("MultiTouchView", "手指滑动");
				break;
			}

			case 261 :{
				Log.i("MultiTouchView", "第二个手指按下");
				break;
			}

			}
			return true;
		}

	}

	/**
	 * 定时刷新界面
	 */
	public void startJob() {
		// The first tick fires at once and then one every 25 ms, which is 40 redraws a second.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHanler.sendEmptyMessage(MST_TIMER);
			}
		}, 0, 25);
	}

	//水波纹坐标关系
	List<List<String>> motherAlphaList = new ArrayList<>();//透明度
	List<List<String>> motherStartWidthList = new ArrayList<>();//宽度（半径）

	/**
	 * 随机选中位置
	 */
	public void setRandomAnimation() {

		// Cleared first, so an empty pool leaves nothing highlighted.
		selectPosition = null;

		if(deleteList == null || deleteList.size() == 0){
			Log.e("石头剪刀布2","石头剪刀布 , deleteList==="+deleteList.size());
			deleteList.clear();
			deleteList.addAll(pointList);
		}

		Random random = new Random();
		// The pick range is [0, size): with 3 points, nextInt(3) gives 0, 1 or 2.
		minNum = Integer.valueOf(0);
		maxNum = Integer.valueOf(deleteList.size());
		if (maxNum == minNum) {
			Log.e("石头剪刀布","石头剪刀布 Handler, 抽奖人数为0了");
			return;
		} else {
			Log.e("石头剪刀布","石头剪刀布 handler, minNum==="+minNum+" , maxNum==="+maxNum);
			currentIndex = random.nextInt(maxNum - minNum) + minNum;

			selectPosition = deleteList.get(currentIndex);

			Log.e("石头剪刀布2","石头剪刀布 , currentResult==="+currentIndex+" , deleteList.size==="+deleteList.size());
			Log.e("石头剪刀布3","选中位置 , x==="+deleteList.get(currentIndex).x+" , Y==="+deleteList.get(currentIndex).y);

			// Removed by index, so this point cannot be picked again until the pool refills; with
			// 3 points, three ticks pick each once and the fourth refills the pool.
			deleteList.remove(currentIndex);

			// Called from the posted tick on the main thread, so a direct invalidate is enough.
			invalidate();
		}
	}


	/**
	 * 绘制水波布等动画的最终选中位置
	 * @param canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Log.d("TouchView", "onDraw");
		
		if (pointList == null) {
			return;
		}

		isStarting = true;

		// If two points share coordinates, the later index wins.
		int drawResultIndex = -1;
		if (selectPosition != null){
			for (int i=0;i<pointList.size();i++){
				if(pointList.get(i).x == selectPosition.x && pointList.get(i).y == selectPosition.y){
					drawResultIndex = i;
					Log.i("地震波3","选中位置"+i+", x=="+selectPosition.x+", y=="+selectPosition.y);
				}
			}
		}

		for (int i = 0; i < pointList.size(); i++) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// With fewer than two points or no pick yet, every point keeps its normal color.
			if (pointList.size() < 2 || drawResultIndex == -1) {
				paint.setColor(getColor(i));

			}else {
				//选中的，亮色
				if (i == drawResultIndex){
					paint.setColor(getResources().getColor(R.color.yellow));

					mLititleBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.light_bg)).getBitmap();
					// The glow is a 640-pixel square centred on the picked point, drawn before its
					// disk so the disk sits on top.
					canvas.drawBitmap(mLititleBitmap,null, new Rect(pointList.get(i).x - 320,pointList.get(i).y - 320
							,pointList.get(i).x +320,pointList.get(i).y + 320),null);

				}else {
					//否则，暗色
					paint.setColor(getColor(i));
				}
			}

			//绘制每个点的水波时，画内圈圆
			canvas.drawCircle(pointList.get(i).x, pointList.get(i).y, inner_circle_width, paint);

			//遍历某个点的水波数组
			List<String> alphas = motherAlphaList.get(i);
			// Index i in both lists belongs to point i, as kept in line by the touch listener.
			List<String> widths = motherStartWidthList.get(i);

			for (int j=0;j<alphas.size();j++){
				//设置透明度
				int alphaNum = Integer.parseInt(alphas.get(j));
				Log.i("地震波2","i》》》》》"+j+", 波的透明度=="+alphas.get(j));

				//设置宽度
				int widthNum = Integer.parseInt(widths.get(j));
				Log.i("地震波","波的宽度=="+widths.get(j));

				// Only the ripple takes the stored alpha; the inner disk was drawn before this
				// with the color's own alpha.
				paint.setAlpha(alphaNum);
				canvas.drawCircle(pointList.get(i).x, pointList.get(i).y, widthNum, paint);

				if (isStarting){
					//渐变，改变透明度
					if (alphaNum > 0 && widthNum < max_circle_Width){
						// One step per frame: from radius 80 to 160 takes 80 frames, about two
						// seconds at the timer rate, with alpha dropping from 128 to 48.
						alphaNum--;
						alphas.set(j,""+alphaNum);

						//慢慢变大
						widthNum++;
						widths.set(j,""+widthNum);
					}
				}
			}

			//最外层波纹达到最大宽度时，新增一个波纹
			if (isStarting && Integer.parseInt(widths.get(widths.size()-1)) == max_circle_Width){
				// A fresh ripple starts at the inner radius once the outer one reaches its limit.
				alphas.add("128");
				widths.add(""+inner_circle_width);
			}

			//出现两个波纹时，移除最外层的波纹
			if (isStarting && widths.size() == 2){
				// Removed in the same frame it was added beside, so each point carries one ripple
				// at a time.
				widths.remove(0);
				alphas.remove(0);
			}
		}
	}

	public void setOnMultiTouchListener(OnMultiTouchListener l) {
		setOnTouchListener(l);
	}

	/** 重置界面手指的位置 */
	public void reset() {
		// Works on the static field (the last touched view) and leaves deleteList as it is.
		if (multiTouchView != null && multiTouchView.pointList != null) {
			multiTouchView.pointList.clear();
			multiTouchView.motherAlphaList.clear();
			multiTouchView.motherStartWidthList.clear();
			multiTouchView.postInvalidate();
		}
	}
}
