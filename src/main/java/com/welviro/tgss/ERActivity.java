/*
 * Runs the game as a single activity. On the first onStart it sets the view, a fixed 480x800
 * portrait screen, the 30 fps loop and four scenes, then begins a scene switch. Each switch picks
 * a countdown variant, sets busy and CountdownScene.state, shows the loading scene and runs
 * updateScenes on a new thread, which releases all scenes, loads only the one matching the state
 * and clears busy. Billing, more-games and exit requests go through postMessage to MessageHandler.
 * onPause stops audio and the accelerometer, onResume restores them, and onDestroy releases
 * resources and ends the process.
 */
package com.welviro.tgss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;

import com.erTool.CommonTouch.MainView;
import com.erTool.engine.Engine;
import com.erTool.engine.GameLoop;
import com.erTool.engine.Screen;
import com.erTool.res.ImageStore;
import com.erTool.res.ui.UiConfig;
import com.welviro.core.AudioHub;
import com.welviro.core.GameFlags;
import com.welviro.core.MusicConfig;
import com.welviro.scene.AnimationScene;
import com.welviro.scene.CountdownScene;
import com.welviro.scene.GameScene;
import com.welviro.scene.StyleScene;

public class ERActivity extends Activity {
	/**
	 * Set by the constructor, so it refers to the most recently created activity; other code
	 * reaches the activity through it.
	 */
	public static ERActivity instance;
	/**
	 * True while a keyguard wait is running; KeyguardCheckTask sets it and checkKeyguard clears
	 * it, so a task started while it is true does nothing.
	 */
	boolean keyguardChecked;
	/**
	 * Set by postMessage; 100 and 101 choose more games and the exit dialog in MessageHandler, and
	 * other values choose the item whose consume code pay builds.
	 */
	public int payIndex;
	/**
	 * True from the start of a scene switch until its worker thread has finished updateScenes.
	 */
	public boolean busy = false;
	private SensorEventListener sensorListener = null;
	private SensorManager sensorManager = null;
	/**
	 * Lets onStart run initViews only on the first start, not each time the activity returns to
	 * the foreground.
	 */
	private boolean layoutReady = false;

	public GameScene mainScene;
	public AnimationScene playScene;
	public StyleScene optionScene;
	public CountdownScene loadingScene;

	public Runnable keyguardTask = new KeyguardCheckTask(this);

	Handler messageHandler = new MessageHandler(this);

	public Runnable emptyTask = new EmptyTask(this);
	public Runnable loopTaskOne = new LoopTaskOne(this);
	public Runnable loopTaskTwo = new LoopTaskTwo(this);
	public Runnable loopTaskThree = new LoopTaskThree(this);
	String text = "";
	
	public ERActivity() {
		instance = this;
	}

	/**
	 * Must run before CountdownScene.state is reassigned, since it compares with the old state: 0
	 * when entering state 3 with GameFlags.style 0, 2 when re-entering state 2, 1 when re-entering
	 * state 1 or 3, and 0 when moving to a different state. For example, startOptionScene while
	 * already in state 2 gives variant 2.
	 */
	private void updateState(int targetState){
		if(targetState == 3 && GameFlags.style == 0){
			CountdownScene.variant = 0;
		}else if(CountdownScene.state == targetState){
			if(targetState == 2)
				CountdownScene.variant = 2;
			else CountdownScene.variant = 1;
		}else{
			CountdownScene.variant = 0;
		}
	}
	
	private void initViews() {
		// 设置显示
		setContentView(Engine.mainView);
		layoutReady = true;
		// 初始化游戏显示信息
		initDisplay();
		GameLoop.instance.start();
		GameLoop.instance.setFps(30);
		initScenes();

		// The scenes and MusicConfig must be ready before startPlayScene rebuilds them on a
		// worker thread.
		MusicConfig.reset();
		startPlayScene();
	}

	private void releaseResources() {
		// 播放模块
		AudioHub.instance.release();
		ImageStore.buffer = null;
		// 资源模块
		ImageStore.clear();
		Engine.mainView.destroyDrawingCache();
		Engine.mainView = null;
	}

	/**
	 * Clears Engine.running before releasing resources, then ends the whole process rather than
	 * only finishing the activity.
	 */
	private void exitApp() {
		Engine.running = false;
		releaseResources();
		System.exit(0);
	}

	final void checkKeyguard() {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Runs on a worker thread started from onResume. It keeps looping while the screen is
		// locked; once unlocked it restarts audio only if both music and sound are enabled, then
		// clears keyguardChecked so the next resume can check again.
		while (keyguardChecked) {
			// 开启关闭状态键盘
			if (keyguardManager.inKeyguardRestrictedInputMode()) {
				continue;
			} else if (MusicConfig.musicEnabled && MusicConfig.soundEnabled) {
				AudioHub.instance.init();
				AudioHub.instance.playMusic();
			}
			keyguardChecked = false;
			return;
		}
	}

	private void initBilling(){
		GameInterface.initializeApp(this);
		MusicConfig.musicEnabled = GameInterface.isMusicEnabled();
		MusicConfig.soundEnabled = GameInterface.isMusicEnabled();
	}
	
	final void showExitDialog() {
		GameInterface.exit(this, new ExitCallback(this));
	}

	/**
	 * Fixes a 480x800 portrait logical screen at scale 1 and allocates an RGB_565 bitmap of that
	 * size as ImageStore's buffer, along with font and input settings, before any scene is built.
	 */
	private void initDisplay() {
		Engine.setResources(getResources());
		Screen.scale = 1;
		Screen.width = 480;
		Screen.height = 800;
		Engine.landscape = false;
		ImageStore.mode = MusicConfig.imageMode;
		switch(0){
		case 2:
		case 1:
			Engine.Draw.configure(0, MusicConfig.drawMode);
			break;
		}
		Engine.fontSize = 25;
		Engine.Font.style = 1;
		Engine.Font.align = 1;
		Engine.Font.spacing = 2;
		UiConfig.enabled = false;
		Engine.showFps = false;
		Engine.touchEnabled = true;
		ImageStore.buffer = Bitmap
				.createBitmap(Screen.width, Screen.height, Bitmap.Config.RGB_565);

	}

	/**
	 * Each scene is made only when its field is null, so calling this again keeps the existing
	 * scenes.
	 */
	private void initScenes() {
		if (loadingScene == null) {
			loadingScene = new CountdownScene();
		}
		if (playScene == null) {
			playScene = new AnimationScene();
		}
		if (optionScene == null) {
			optionScene = new StyleScene();
		}
		if (mainScene == null) {
			mainScene = new GameScene();
		}
	}

	/**
	 * Runs on a scene-switch worker thread. It clears fonts and releases all three scenes, then
	 * loads only the one matching CountdownScene.state: 3 the main scene, 2 the option scene, 1
	 * the play scene; any other state leaves all of them released.
	 */
	final void updateScenes(){
		int state = CountdownScene.state;
		Engine.Font.clear();
		playScene.unload();
		optionScene.releaseCurrent();
		mainScene.releaseStrategy();
		switch(state){
		case 3:
			mainScene.initStrategy();
			break;
		case 2:
			optionScene.initialize();
			break;
		case 1:
			playScene.load();
			break;
		}
	}
	
	public void showMoreGames() {
		GameInterface.viewMoreGames(this);
	}

	/**
	 * The consume code is "00" followed by payIndex + 1, so payIndex 0 gives "001" and 6 gives
	 * "007"; an option of 1 sets the isSound argument.
	 */
	public void pay(int option) {
		String consumeCode = "00" + (payIndex + 1);
		boolean isSound = option==1;
		GameInterface.doBilling(this, true, isSound, consumeCode, "",
				new PayCallback(this));
		
	}

	/**
	 * pay is stored in the shared payIndex field, not in the message, and the handler reads that
	 * field when it handles the message; msg.what carries index through to pay as its option.
	 */
	public void postMessage(int index, int pay) {
		Message msg = new Message();
		msg.what = index;
		payIndex = pay;
		messageHandler.sendMessage(msg);
	}
	
	public void updatePlayScene(){
		GameLoop.instance.setScene(playScene);
	}
	
	/**
	 * Every start method keeps this order: choose the variant from the old state, set busy, set
	 * the new state, show the loading scene, then rebuild scenes on a new thread.
	 */
	public void startPlayScene(){
		updateState(1);
		busy = true;
		CountdownScene.state = 1;
		updateLoadingScene();
		new Thread(loopTaskOne).start();
	}
	
	public void startOptionScene(){
		updateState(2);
		busy = true;
		CountdownScene.state = 2;
		updateLoadingScene();
		new Thread(loopTaskTwo).start();
	}

	public void updateOptionScene(){
		GameLoop.instance.setScene(optionScene);
	}
	
	public void startMainScene(){
		updateState(3);
		busy = true;
		CountdownScene.state = 3;
		updateLoadingScene();
		new Thread(loopTaskThree).start();
	}
	
	public void updateMainScene(){
		GameLoop.instance.setScene(mainScene);
	}

	public void updateLoadingScene(){
		GameLoop.instance.setScene(loadingScene);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create; exitApp clears it again.
		Engine.running = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);

		// 主块
		Engine.mainView = new MainView(this);
		Engine.mainView.setFocusable(true);
		Engine.mainView.setFocusableInTouchMode(true);

		// 重力感应及传感器
		if (sensorListener == null) {
			// Made only once; readings are stored in static Engine fields. onPause unregisters it and
			// onResume registers it again.
			sensorListener = new AccelerometerListener(this);
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensorManager.registerListener(sensorListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		// Runs in onCreate, so MusicConfig's music and sound flags come from GameInterface before
		// onResume's keyguard check reads them.
		initBilling();
		
	}

	/**
	 * Builds an exit confirmation whose title includes the app name, read through a Button's text;
	 * confirming saves items and exits, cancelling does nothing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.icon);
		Button button=new Button(this);
		button.setText(R.string.app_name);
		dialog.setTitle("退出" + button.getText().toString() + "?");
		dialog.setPositiveButton("确定", new ExitConfirmListener(this));
		dialog.setNegativeButton("取消", new ExitCancelListener(this));
		return dialog.create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitApp();
	}

	@Override
	public boolean onKeyUp(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Payload 101 makes the handler show the billing SDK's exit dialog. The key is used
			// here, so the activity does not also finish before the player answers it.
			postMessage(1, 101);
			return true;
		}
		return super.onKeyUp(keycode, event);
	}

	@Override
	protected void onPause() {
		// The main scene is paused only once it exists; all audio is stopped and released and the
		// accelerometer is unregistered until onResume.
		super.onPause();
		if (mainScene != null) {
			mainScene.pause();
		}
		AudioHub.instance.stopMusic();
		AudioHub.instance.stopSounds();
		AudioHub.instance.release();
		sensorManager.unregisterListener(sensorListener);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(sensorListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// Audio is not restarted here but on a worker thread by KeyguardCheckTask, after the
		// screen is unlocked.
		new Thread(keyguardTask).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!layoutReady) {
			initViews();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
