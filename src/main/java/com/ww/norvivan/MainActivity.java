/*
 * Hosts the game: it loads the engine's native libraries, lays out the GL surface, an offer banner
 * and an overlay, and starts the first scene once the surface has the requested orientation. The
 * engine calls back through the director lifecycle listener, while game code reaches the activity
 * through its public methods and the handler, whose message codes toggle the overlay or open the
 * offer wall. The crystal balance in jinbi is refreshed from the offer platform on every resume
 * and read by showMoney. showMoney trades crystals for gold and credits the gold only after a
 * consume call answers with code 0.
 */
package com.ww.norvivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvivan.vo.LevelVo;
import com.game.layer.ShopLayer;
import com.game.scence.LoadingScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.game.util.DataUtil;
import com.mobclick.android.MobclickAgent;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.resource.BannerConfig;
import com.nd.dianjin.webservice.WebServiceListener;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.Random;

public class MainActivity extends Activity implements
		Director.IDirectorLifecycleListener {
	private WYGLSurfaceView mGLSurfaceView;
	private boolean mStarted;
	public static final String SETTINGFILE = "zdrdzjs";
	public DataUtil dataUtil;
	public LevelVo levelVo;
	static {
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("wisound");
	}

	public static final int STARTIN = 0;
	public static final int SHOPIN = 2;
	public static final int SHOPOUT = 3;
	public static final int GAMEIN = 4;
	public static final int GAMEOUT = 5;
	public static final int GAMENEXT = 6;

	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled on
	 * that thread and may change views directly.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOPIN: {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
				break;
			case SHOPOUT: {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
				break;
			// relativeLayout is only assigned in onCreate, so these codes must not arrive before
			// it has run.
			case GAMEOUT: {
				relativeLayout.setVisibility(View.VISIBLE);
			}
				break;
			case GAMEIN: {
				relativeLayout.setVisibility(View.GONE);
			}
				break;
			// Code 9 has no named constant; it opens the offer wall the same way showWall does.
			case 9: {
				showWall();
			}
				break;
			}

		}
	};

	public ShopScence shopScence;
	public StartScence startScence;
	public ShopLayer shopLayer;
	public int scenceType;
	RelativeLayout relativeLayout;
	/**
	 * Crystal balance; it stays null until the first successful getBalance in onResume, and
	 * showMoney reads and lowers it.
	 */
	public Float jinbi;
	WYSize windowSize;
	Context context;
	String payString;
	Random random;
	public boolean isLogin;
	/**
	 * Set from the chosen pack in showMoney and read later by the confirm handler and the consume
	 * callback.
	 */
	int payMoney;
	int getMoney;

	/**
	 * Reads the online config value "gp" and returns it, or "" when it is null or empty.
	 */
	public String getUrl() {
		payString = MobclickAgent.getConfigParams(this, "gp");
		Log.d("payString", payString);
		if (payString != null && !payString.equals("")) {
			return payString;
		} else {
			return "";
		}

	}

	public void showWall() {
		DianJinPlatform.showOfferWall(context, DianJinPlatform.Oriention.PORTRAIT);
	}

	public void showList() {
		showWall();
		Log.d("showList", "showList");

	}

	public void showOffer() {
		runOnUiThread(new Runnable() {
			public void run() {
				showList();
			}
		});
	}

	public void showMoney() {

		runOnUiThread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Three parallel arrays share one index: choosing which=1 means the label
						// "12000金币--100水晶币", a cost of 100 crystals and a credit of 12000 gold.
						final String[] arrayFruit = new String[] {
						"5000金币--50水晶币", "12000金币--100水晶币", "18000金币--150水晶币",
								"30000金币--200水晶币", "80000金币--500水晶币" };
						final int[] moneys = { 50, 100, 150, 200, 500 };
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MainActivity.this)
								.setTitle("购买金币选择(您的水晶币:" + jinbi + ")");
						final int[] getmoneys = { 5000, 12000,18000,30000, 80000 };
						builder.setSingleChoiceItems(arrayFruit, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Kept in fields because the nested confirm and consume
										// callbacks run later and read them from there.
										payMoney = moneys[which];
										getMoney = getmoneys[which];
										final String msg = arrayFruit[which];
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												new AlertDialog.Builder(
														MainActivity.this)
														.setMessage(
																"亲，您选择了"
																		+ msg
																		+ ",是否继续？")
														.setPositiveButton(
																"继续",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialogInterface,
																			int i) {
																		// With jinbi 120 and payMoney 100 the check passes
																		// and the local balance drops to 20 before the
																		// server answers; a pack costing 150 would take the
																		// failure branch instead.
																		if ((jinbi - payMoney) >= 0) {
																			// call
																			// consume

																			jinbi = jinbi
																					- payMoney;
																			MainActivity.this
																					.runOnUiThread(new Runnable() {

																						@Override
																						public void run() {
																							// consume is asynchronous; gold is credited only in
																							// its listener and only when responseCode is 0.
																							DianJinPlatform
																									.consume(
																											MainActivity.this.context,
																											payMoney,
																											new WebServiceListener<Integer>() {

																												@Override
																												public void onResponse(
																														int responseCode,
																														Integer t) {
																													switch (responseCode) {
																													case 0: {
																														
																														// When the shop UI is alive, gold goes through the
																														// shop layer; otherwise it goes through dataUtil.
																														if(shopScence!=null&&shopScence.shopLayer!=null&&shopScence.shopLayer.bagKuangUi!=null){
																															shopScence.shopLayer.updateGoldMoney(
																																	getMoney);
																														}else{
																															dataUtil.updateGoldMoney(getMoney);
																														}
																														// The crystal display is refreshed only when
																														// scenceType is 2 and the shop's bag UI exists.
																														if(scenceType==2&&shopScence!=null&&shopScence.shopLayer!=null&&shopScence.shopLayer.bagKuangUi!=null){
																															shopScence.shopLayer.bagKuangUi.updateCrystal();
																														}
																													}
																														break;
																													default:
																														break;
																													}
																												}

																											});
																						}

																					});

																			// This success dialog is queued right after the
																			// consume request, without waiting for its response,
																			// and shows the locally lowered jinbi.
																			MainActivity.this
																					.runOnUiThread(new Runnable() {

																						@Override
																						public void run() {
																							new AlertDialog.Builder(
																									MainActivity.this.context)
																									.setTitle(
																											"提醒")
																									.setMessage(
																											"购买成功,您剩余的的水晶币数:"
																													+ jinbi)
																									.setPositiveButton(
																											"确定",
																											new DialogInterface.OnClickListener() {
																												public void onClick(
																														DialogInterface dialog,
																														int whichButton) {
																												}
																											})
																									.show();
																						}
																					});
																		} else {
																			// With too few crystals, the dialog offers to open
																			// the offer wall and then shows a toast explaining
																			// how to earn crystals.
																			MainActivity.this
																					.runOnUiThread(new Runnable() {

																						@Override
																						public void run() {
																							new AlertDialog.Builder(
																									MainActivity.this.context)
																									.setTitle(
																											"提醒")
																									.setMessage(
																											"购买失败,您的水晶币不足")
																									.setPositiveButton(
																											"免费获取水晶币",
																											new DialogInterface.OnClickListener() {
																												public void onClick(
																														DialogInterface dialog,
																														int whichButton) {
																													dialog.dismiss();
																													DianJinPlatform.showOfferWall(
																															MainActivity.this.context,
																															DianJinPlatform.Oriention.PORTRAIT);
																													MainActivity.this
																															.runOnUiThread(new Runnable() {
																																@Override
																																public void run() {
																																	Toast.makeText(
																																			MainActivity.this.context,
																																			"免费下载未安装的应用[安装]并[使用]即可获得相应水晶币",
																																			Toast.LENGTH_LONG)
																																			.show();
																																}
																															});

																												}
																											})
																									.show();
																						}
																					});
																		}
																	}
																})
														.setNegativeButton(
																"免费获取水晶币",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																		dialog.dismiss();
																		DianJinPlatform
																				.showOfferWall(
																						MainActivity.this.context,
																						DianJinPlatform.Oriention.PORTRAIT);
																		MainActivity.this
																				.runOnUiThread(new Runnable() {
																					@Override
																					public void run() {
																						Toast.makeText(
																								MainActivity.this.context,
																								"免费下载未安装的应用[安装]并[使用]即可获得相应水晶币",
																								Toast.LENGTH_LONG)
																								.show();
																					}
																				});
																	}
																})
														.setNegativeButton(
																MainActivity.this.getString(R.string.cancel),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																	}
																}).show();
											}

										});
										// The pack list closes once the confirmation dialog has
										// been posted.
										dialog.dismiss();
									}
								}).show();
					}
				});
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android enforces.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		context = this;
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateOnlineConfig(this);
		// The offer platform is initialised before the banner is built and before onResume asks it
		// for the balance.
		DianJinPlatform.initialize(this, 32626,
				"YOUR_APP_KEY");
		initAds();
		// This overlay is what the GAMEIN and GAMEOUT handler messages hide and show.
		relativeLayout = (RelativeLayout) this.findViewById(R.id.f);
		LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ad_container);
		
		BannerConfig config = new BannerConfig();
		config.setBackgroundColor(Color.BLUE);
		config.setDetailColor(Color.WHITE);
		config.setNameColor(Color.WHITE);
		config.setRewardColor(Color.WHITE);
		config.setBannerStyle(OfferBanner.OfferBannerStyle.ORANGE);
		OfferBanner banner = new OfferBanner(this, 5000, OfferBanner.AnimationType.ANIMATION_PUSHLEFT, config);
		// The banner is added into the ad_container layout inside the main layout.
		linearLayout.addView(banner);
		
		random = new Random();
		mGLSurfaceView = (WYGLSurfaceView) findViewById(R.id.wyv);
		// The director is attached to the surface and the activity registers as its listener,
		// which is how onSurfaceChanged later starts the first scene.
		Director.getInstance().attachInView(mGLSurfaceView);
		windowSize = Director.getInstance().getWindowSize();

		Log.d("s", "" + windowSize.height);

		Director.getInstance().addLifecycleListener(this);
		Director.getInstance().setDisplayFPS(false); // 帧率显示
		// Lets the engine keep running while the activity is in the background.
		Director.getInstance().setAllowBackgroundRunning(true);

		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
	}

	private void initAds() {
	}

	public void onMakeScreenshot() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// The director and the analytics session are paused here and resumed together in onResume.
		Director.getInstance().pause();
		MobclickAgent.onPause(this);
	}

	public void rate() {
		Intent inte = new Intent();
		inte.setAction(Intent.ACTION_VIEW);
		// Opens the store's details page for this app's own package.
		Uri content_url = Uri.parse("market://details?id=" + getPackageName());
		inte.setData(content_url);
		startActivity(inte);
	}

	public boolean isPay() {
		payString = MobclickAgent.getConfigParams(this,"hx1");
		Log.d("payString", payString);
		// True only when the "hx1" config value is exactly "pay"; null, empty or any other value
		// gives false.
		if (payString != null && !payString.equals("")&&payString.equals("pay")) {
			return true;
		} else {
			return false;
		}
	}
	
	public void showGift() {
		// With the pay flag set, the gift is the WebGba page; otherwise the offer wall opens.
		if(isPay()){
			Intent intent = new Intent(MainActivity.this,WebGba.class);
			this.startActivity(intent);
		}else{
			DianJinPlatform.showOfferWall(context, DianJinPlatform.Oriention.PORTRAIT);
		}
	}
	
	public void exit() {

		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(MainActivity.this)
						.setIcon(MainActivity.this.getResources().getDrawable(R.drawable.icon))
						.setTitle(MainActivity.this.getString(R.string.leavetitle))
						.setMessage(MainActivity.this.getString(R.string.leavemes))
						.setPositiveButton(
								MainActivity.this.getString(R.string.sure),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int i) {
										// Frees sprite sheets, textures and effects before popping
										// the scene, optionally opens the gift page, then leaves.
										ZwoptexManager.removeAllZwoptex();
										TextureManager.getInstance(). removeAllTextures();
										AudioManager.removeAllEffects();
										AudioManager.resumeBackgroundMusic();
										Director.getInstance().popScene();
										dialog.dismiss();
										if (isPay()) {
											Intent intent = new Intent(MainActivity.this,WebGba.class);
											MainActivity.this.startActivity(intent);
						
										}
										// The activity finishes after the optional WebGba launch,
										// so that page is started first.
										MainActivity.this.finish();
									}
								})
						.setNeutralButton(
								MainActivity.this.getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int i) {
										dialog.dismiss();
									}
								}).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("onResume", "onResume");
		Director.getInstance().resume();
		MobclickAgent.onResume(this);
		// The balance fetch is asynchronous: code 0 replaces jinbi, and any other code keeps the
		// previous value, which is null if none was ever stored.
		DianJinPlatform.getBalance(context,
				new WebServiceListener<Float>() {

					@Override
					public void onResponse(int responseCode,  Float t) {
						switch (responseCode) {
						case 0: {
							
							jinbi = t;
							
							Log.d("jinbi", "" + jinbi);

						}
							break;
						default:
							break;
						}
					}

				});

	}

	@Override
	public void onDestroy() {
		// The director is ended before the activity's own teardown.
		Director.getInstance().end();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void createScene() {

		// Each start creates a fresh DataUtil and resets scenceType to 0 before the loading scene
		// runs.
		dataUtil=new DataUtil();
		scenceType = 0;
		Director.getInstance().runWithScene(new LoadingScence(this));
	}

	public void onDirectorScreenCaptured(String fileName) {

	}

	public void onDirectorResumed() {

	}

	public void onDirectorPaused() {

	}

	public void onDirectorEnded() {

	}

	public void onSurfaceChanged(int width, int height) {

		// With portrait requested, a 480x800 surface starts the scene, while an 800x480 one waits
		// for a later call; mStarted keeps createScene to a single run.
		boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		// start the scene once the surface matches the requested orientation
		if (!mStarted && (isLandscape && width >= height || !isLandscape
				&& height >= width)) {
			mStarted = true;
			createScene();
		}
	}

	public void spendCry(int cry) {
	}

	public void onSurfaceCreated() {

	}

	public void onSurfaceDestroyed() {

	}

	public void showPauseAds() {
	}
}
