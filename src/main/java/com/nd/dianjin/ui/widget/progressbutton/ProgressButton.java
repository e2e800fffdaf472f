/*
 * Builds a compound download control: a vertical layout holding a round progress ring, a centred
 * image button drawn over it, and a small grey label beneath them. Callers drive it through
 * setStates, which stores the cq.a state and passes the progress through setProgress to the ring
 * and the label. It then swaps the button background and picks the state image. The six state
 * images live in one static array that every instance shares, loaded for the shared static style.
 * A style change or a detach clears that array, and setStates reloads it on demand when it or its
 * first image is missing.
 */
package com.nd.dianjin.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.other.cf;
import com.nd.dianjin.other.cq;
import com.nd.dianjin.other.cs;
import com.nd.dianjin.other.dr;
import com.nd.dianjin.other.ei;
import com.nd.dianjin.other.ep;

import java.util.HashMap;
import java.util.Map;

public class ProgressButton extends FrameLayout{

	/**
	 * Shared by all instances and indexed by the cq.a ordinal; it holds six images whose path
	 * comes from the current style's format with the index 0 to 5 substituted in.
	 */
	private static Bitmap[] stateBitmaps;
	private String tag="ProgressButton";
	private cq.a state;
	private float progress;
	private RoundProgressView progressView;
	private ProgressImageButton progressButton;
	private TextView textView;
	private Map<cq.a, String> stateTexts;
	/**
	 * Static, so the last non-null style passed to any constructor decides which images every
	 * button loads from then on.
	 */
	private static DianJinPlatform.OfferWallStyle offerWallStyle = DianJinPlatform.OfferWallStyle.ORANGE;
	private cf appBean;
	/**
	 * Kept here so the static getOnClickListener can hand the listener back out; the view's own
	 * stored listener is never read.
	 */
	private View.OnClickListener clickListener;
	
	public static View.OnClickListener getOnClickListener(ProgressButton button){
		return button.clickListener;
	}

	public ProgressButton(Context context, DianJinPlatform.OfferWallStyle style) {
		super(context);
		// A null style keeps the current shared style; a different one drops the cached images so
		// initStateBitmaps loads the set for the new style.
		if(style != null && ProgressButton.offerWallStyle != style){
			ProgressButton.offerWallStyle = style;
			recycleStateBitmaps();
		}
		initStateBitmaps();
		initStateTexts();
		initViews();
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		super.setOnClickListener(clickListener);
	}
	
	private void initStateTexts() {
		stateTexts=new HashMap<cq.a, String>();
		stateTexts.put(cq.a.APP_CAN_UPDATE, "升级");
		stateTexts.put(cq.a.APP_DOWNLOAD_PAUSE,"继续");
		stateTexts.put(cq.a.APP_DOWNLOADED_NOT_INSTALL, "安装");
		stateTexts.put(cq.a.APP_DOWNLOADING, "下载中");
		stateTexts.put(cq.a.APP_INSTALLED, "已安装");
		stateTexts.put(cq.a.APP_NOT_INSTALLED,"下载");
	}
	
	public void setProgress(final float progress){
		ei.a("setprogress", "progress="+progress+"---mState="+state);
		// Only downloading and paused keep a real value; every other state resets both the stored
		// progress and the ring to 0, so setStates(APP_INSTALLED, 50) ends with progress 0.
		if(state==cq.a.APP_DOWNLOADING||state==cq.a.APP_DOWNLOAD_PAUSE){	
			this.progress = progress;
			progressView.setProgress(progress);
		}else{
			this.progress=0;
			progressView.setProgress(0);
		}
		// The label is refreshed on every call, so state must already be set, because getText
		// reads it.
		textView.setText(getText());
	}
	
	/**
	 * 设置状态
	 * @param state
	 */
	public void setStates(cq.a state, final float progress){
		this.state = state;
		// The stored value is passed through setProgress, which may zero it depending on the state
		// assigned just above, so the state has to be assigned first.
		this.progress = progress;
		setProgress(this.progress);
		progressButton.setEnabled(true);
		// The installed state only gets the disabled background; the button itself was enabled on
		// the line above.
		if (state != cq.a.APP_INSTALLED) {
			progressButton.setBackgroundDrawable("progress_but_normal.png", "progress_but_sel.png");
		} else {
			progressButton.setBackgroundDrawable("progress_button_disable_bg.png");
		}

		ei.a("setStates", "state="+state);
		
		// A detach of another button or a style change may have nulled the shared array, so it is
		// rebuilt here before it is indexed.
		if (stateBitmaps == null || stateBitmaps[0] == null) {
			ei.c("setStates", "mButtonState == null || mButtonState[0] == null");
			stateBitmaps = null;
			initStateBitmaps();
		}
		// The enum ordinal selects the image, so the order of cq.a must match the image numbers 0
		// to 5 loaded by initStateBitmaps.
		progressButton.setImageBitmap(stateBitmaps[this.state.ordinal()]);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		ei.a(tag, "onDetachedFromWindow");
		// Drops the shared images when this view leaves the window; any button still on screen
		// reloads them on its next setStates.
		recycleStateBitmaps(); // 清除bitmap
		super.onDetachedFromWindow();
	}
	
	/**
	 * 根据当前状态获取要显示的文字内容
	 * @return
	 */
	private String getText(){
		ei.b("getText", "mState"+state.toString());
		// While downloading, the label is the truncated percentage, so 42.7 gives "42%"; other
		// states use the fixed text, and a state missing from the map yields null.
		return (state==cq.a.APP_DOWNLOADING?(int)progress+"%":stateTexts.get(state));
	}
	
	private void initStateBitmaps(){		
		ei.a(tag,"initStateBitMap");
		// Loads only when no array is cached, so repeated constructions with the same style reuse
		// the first set.
		if (stateBitmaps == null) {
			ei.a(tag, "mButtonState == null");
			stateBitmaps = new Bitmap[6];
			
			for (int i=0;i<6;i++) {
				String url = String.format(cs.a(offerWallStyle).a(), String.valueOf(i));
				stateBitmaps[i] = cs.b(getContext(), url);
			}
		}
	}
	
	private void recycleStateBitmaps() {
		ei.a(tag, "recycleBitMap");
		if (stateBitmaps != null) {
			ei.a(tag, "recycleBitMap mButtonState != null");
			stateBitmaps = new Bitmap[6];

			for (int i = 0; i < 6; i++) {
				if (stateBitmaps[i] != null) {
					stateBitmaps[i].recycle();
				}
			}
			
			// Nulling the field is what makes the next initStateBitmaps load a fresh set.
			stateBitmaps = null;
		}
	}
	
	/**
	 * 初始化布局
	 */
	private void initViews(){
		LinearLayout container=createContainer();
		container.addView(createProgressLayout());
		textView=createTextView();	
		container.addView(textView);
		// The result is the container, with the ring and button layer on top and the label under
		// it.
		addView(container,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 创建纵向的容器布局，包括进度层和文字
	 * @return
	 */
	private LinearLayout createContainer(){
		LinearLayout container=new LinearLayout(getContext());
		container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.VERTICAL);	
		return container;
	}
	
	/**
	 * 创建进度条布局
	 * @return
	 */
	private FrameLayout createProgressLayout(){
		FrameLayout progressLayout = new FrameLayout(getContext());
		progressLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		progressView=createRoundProgressView();
		progressButton=createProgressButton();
		progressLayout.addView(progressView);
		// Added after the ring, so the 34-unit button draws over the 35-unit ring, centred by its
		// gravity.
		progressLayout.addView(progressButton);   
		return progressLayout;
	}
	
	/**
	 * 创建进度条
	 * @return
	 */
	private RoundProgressView createRoundProgressView(){
		RoundProgressView roundProgressView = new RoundProgressView(getContext(), offerWallStyle);
		roundProgressView.setLayoutParams(new LayoutParams(ep.a(getContext(), 35), ep.a(getContext(), 35)));
		roundProgressView.setId(10109);		
		return roundProgressView;
	}
	
	/**
	 * 创建下载按钮
	 * @return
	 */
	private ProgressImageButton createProgressButton(){
		LayoutParams layoutParams = new LayoutParams(ep.a(getContext(), 34), ep.a(getContext(), 34));
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		
		LayoutParams toggleLayoutParams = new LayoutParams(ep.a(getContext(), 20), ep.a(getContext(), 20));
		toggleLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		
		// The 20-unit layout params are handed to the button's constructor apart from its own
		// 34-unit params.
		ProgressImageButton imageButton = new ProgressImageButton(getContext(), toggleLayoutParams);
		imageButton.setLayoutParams(layoutParams);
		imageButton.setBackgroundDrawable("progress_but_normal.png", "progress_but_sel.png");
		imageButton.setId(10108);
		imageButton.setOnClickListener(new dr(this));
		return imageButton;
	}
	
	/**
	 * 创建文本显示的组件
	 * @return
	 */
	private TextView createTextView(){
		TextView textview=new TextView(getContext());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		textview.setLayoutParams(layoutParams);
		textview.setTextColor(Color.parseColor("#666666"));
		textview.setTextSize(12);
		textview.setId(10110);
		return textview;
	}
	
	public void setAppBean(cf bean) {
		appBean = bean;
	}
	
	public cf getAppBean() {
		return appBean;
	}
}
