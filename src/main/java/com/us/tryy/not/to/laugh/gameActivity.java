/*
 * Runs the game's only Android activity on AndEngine. It sets up a 480x800 portrait engine and
 * hands the shared views to the resource and scene singletons. It also lays native Android views
 * (text fields, a MoPub banner, progress circles) over the render surface. Most of the code drives
 * an interstitial ad waterfall: a Parse config supplies five network codes, showNextAdNetwork
 * starts one network, and each network's failure callback calls decideNextAdNetwork to try the
 * next slot, with currentAdNetwork tracking the position. Purchases and rewards are kept in
 * default shared preferences, which getAds reads on each check. A back press on the menu shows an
 * exit ad, and closeAppIfExit then finishes the activity.
 */
package com.us.tryy.not.to.laugh;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.manager.sceneManager;
import com.us.tryy.not.to.laugh.network.AdNetwork;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @categoria Principal
 * @resumen Esta es la clase principal, donde se recibe una instancia de la clase resourceManager que se usará en todo el programa.
 */
public class gameActivity extends BaseGameActivity implements MoPubInterstitial.InterstitialAdListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener, TextWatcher, InterstitialAdListener,
		MoPubView.BannerAdListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	//Singletones
	resourceManager res = resourceManager.getInstance();
	sceneManager sce = sceneManager.getSceneInstance();
	
	public FrameLayout currentFrameLayout;
	
	//Facebook ads
	private AdChoicesView adChoicesView, adChoicesView2;
	private AdView adView, adView2;
	private AdRequest adRequest, adRequest2;
	public NativeAd nativeAd, currentNativeAd, nativeAd2, currentNativeAd2;
	public FrameLayout nativeAdContainer, nativeAdContainer2, nativeAdContainer3;
	public FrameLayout frameLayout;
	public InterstitialAd fbInterstitial;
	public FrameLayout.LayoutParams adViewLayoutParams, adViewLayoutParams2;
	
	//Pollfish
	public AdNetwork adnPollfish;
	public boolean surveyCompleted;
	private String pollfishKey;
	
	//MoPub
	private AdView mGoogleAdView;
	public MoPubInterstitial mInterstitial, mInterstitialExit;
	private MoPubView moPubView;
	
	//AdMob
	public com.google.android.gms.ads.InterstitialAd mInterstitialAd, mInterstitialAdPartner;
	
	//Timers
	private TimerHandler timerSplash, closingHandler;
	
	//In-App Billing
	public IInAppBillingService mService;
	public ServiceConnection mServiceConn;
	
	//Google Play Games
	public GoogleApiClient mGoogleApiClient;
	
	//UI
	public EditText edText, edText2, edText3, edText4;
	private String inputText;
	private InputMethodManager imm;
	
	//CircularProgressBar
	public CircularProgressBar p1CircularProgressBar, p2CircularProgressBar;
	public ProgressBar pbFirstPercentage, pbSecondPercentage, pbLoading;
	
	//Facebook Ads
	public boolean nativeFb = true, purchaseOn = true;
	
	//Booleans
	private int count;
	private boolean skipIsVisible = false;
	public boolean fbInterstitialStartIsLoading = false;
	private boolean mIntentInProgress;
	/**
	 * noAds copies the preference only at startup through setAds; later purchases and rewards
	 * update only the preference. adsEnabled stays false until the Parse config is read, and while
	 * it is false showNextAdNetwork and decideNextAdNetwork start no network.
	 */
	public boolean noAds = false, adsEnabled;
	private boolean firstAd = true;
	int adMobInterstitial = 0, mobileCoreInterstitial = 0, tapContextInterstitial = 0, mobileCoreAndMoPub = 0;
	
	//Constantes
	private final static int REQUEST_CODE_EMAIL = 1;
	private static int RC_SIGN_IN = 9001;
	
	private int pStatus = 0;
	public Button skip;
	private gameActivity gA;
	public RenderSurfaceView surfaceView;
	//'House Ads'
	private Rectangle rct_houseAds;
	public boolean houseAds = false;
	public AdNetwork houseAdsNetwork = null;
	private Rectangle close;
	private Rectangle ok;
	private Text preAdLoading;
	//Survey
	private Sprite surv;
	public boolean surveyReceived; //Si se recibió una encuesta
	/**
	 * onExit is set by the first back press on the menu. onExitHandled makes closeAppIfExit
	 * schedule a single closing timer, however many ad callbacks call it.
	 */
	private boolean surveyReceived2 = false, promotingOwnGame = false, customBannerAd = false, onExit = false, appnextClose, onExitHandled;
	private int showBanner = 0;
	/**
	 * Starts at 2 and is overwritten from the "codeAds" config key once Parse answers.
	 */
	public int codeAds = 2;
	/**
	 * currentAdNetwork is a 1-based waterfall position. showNextAdNetwork advances it and a
	 * successful show resets it to 1. The other five fields hold network codes from the config,
	 * mapped in showNextAdNetwork: 1 Facebook, 2 AdMob, 3 MoPub, 4 Vungle, 5 Chartboost, 6 AdMob
	 * partner. They default to 1 until the config arrives.
	 */
	private int currentAdNetwork = 1, firstAdNetwork = 1, secondAdNetwork = 1, thirdAdNetwork = 1, fourthAdNetwork = 1, fifthAdNetwork = 1;
	/**
	 * chartboostFailed is set by the delegate's load-failure callbacks and consumed by the next
	 * showChartboost call. preferredTriggered marks an exit ad in progress, so the next show
	 * method resets the waterfall position.
	 */
	private boolean chartboostFailed = false, preferredTriggered = false;
	/**
	 * Network code used for the back-press exit ad, read from config.
	 */
	private int preferredExitAd = 1;
	
	private DataBase db;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The scene is laid out in fixed 480x800 units; FillResolutionPolicy stretches it over the
		// whole surface without keeping the aspect ratio.
		Camera camera = new Camera( 0, 0, 480, 800);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getRenderOptions().getConfigChooserOptions().setRequestedMultiSampling(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getRenderOptions().setDithering(true);
 
		return engineOptions;
	}
 
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
		// AndEngine calls this after onSetContentView, so these view fields are already built
		// here. moPubView stays null if its constructor threw.
		resourceManager.prepareResourceManager(this, this.mEngine, getVertexBufferObjectManager(), moPubView, edText, edText2, edText3, edText4, nativeAdContainer, nativeAdContainer2, nativeAdContainer3);
		// Completion is reported synchronously, so everything prepareResourceManager sets up must
		// be ready when it returns.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
 
	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
		sceneManager.getSceneInstance().createMenuScene(pOnCreateSceneCallback);
	}
 
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
		// The menu scene is loaded before population is reported finished.
		sceneManager.getSceneInstance().loadMenuScene();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Only the back key gets special handling. Because the method returns false, every key is
		// reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		  // The first back press on a scene whose name contains "Menu" starts the exit flow.
		  // onExit makes later ad close or failure callbacks finish the activity, and
		  // preferredTriggered makes the chosen show method reset the position to 1. Example:
		  // preferredExitAd = 4 runs showVungle; if Vungle fails, decideNextAdNetwork sees
		  // position 1 and tries firstAdNetwork. If ads are off, showNextAdNetwork goes straight
		  // to closeAppIfExit.
		  if (sceneManager.getSceneInstance().getNameScene().contains("Menu") && !onExit) {
			  onExit = true;
			  preferredTriggered = true;
			  showNextAdNetwork(preferredExitAd);
		  } 
		  // The scene always receives the back press, whether or not the exit flow started.
		  sceneManager.getSceneInstance().getCurrentScene().onBackKeyPressed();
		}
		return false;
	}
	
	@Override
	protected void onSetContentView() {
		
		
		final CustomEvent customEvent = new CustomEvent("New Session");
		Answers.getInstance().logCustom(customEvent);
		
		// This activity is the listener, so onAdLoaded shows the Facebook ad at once and onError
		// moves the waterfall on.
		fbInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		fbInterstitial.setAdListener(this);
		
		//AdMob
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		// The ad is only shown when showAdMobInterstitial finds it loaded; the load callbacks here
		// only log.
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	
		    	Log.e("AdMob", "AdMob Load Succeed");
		    	
		    	
		    }
		    
		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		    	
		    	Log.e("AdMob", "AdMob Fail - Next Ad Network is called - Reason: " + String.valueOf(errorCode));
		    }
		    
		    @Override
		    public void onAdOpened() {
		    	
		    }
		    
		    @Override
		    public void onAdLeftApplication() {
		    	
		    }
		    @Override
		    public void onAdClosed() {
		    	// After the user closes the ad, a fresh one is requested, a paused video in the
		    	// main scene restarts, and a pending exit completes.
		    	requestNewInterstitial();
		    	//If a video is paused and you see a AdMob closed...
		    	if (res.getmMain() != null)
		    		if (res.getmMain().video != null) {
		    			Log.e("Resuming..","Resuming video..");
		    			res.getmMain().video.start();
		    		}
		    	closeAppIfExit();


		    }
		});
		// Preloads the main unit so the first showAdMobInterstitial call can find an ad ready.
		requestNewInterstitial();
		
		mInterstitialAdPartner = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAdPartner.setAdUnitId("YOUR_ADMOB_PARTNER_INTERSTITIAL_ID");
		// Same close handling for the partner unit. No load is requested here, so the first
		// showAdMobInterstitialPartner call finds nothing loaded, moves to the next network and
		// only then requests one.
		mInterstitialAdPartner.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	
		    	Log.e("AdMob", "AdMob Partner Load Succeed");
		    }
		    
		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		    	
		    	Log.e("AdMob", "AdMob Partner Fail - Next Ad Network is called - Reason: " + String.valueOf(errorCode));
		    }
		    
		    @Override
		    public void onAdOpened() {
		    	
		    }
		    
		    @Override
		    public void onAdLeftApplication() {
		    	
		    }
		    @Override
		    public void onAdClosed() {
		    	requestNewInterstitialPartner();
		    	//If a video is paused and you see a AdMob closed...
		    	if (res.getmMain() != null)
		    		if (res.getmMain().video != null) {
		    			Log.e("Resuming..","Resuming video..");
		    			res.getmMain().video.start();
		    		}
		    		closeAppIfExit();

		    }
		});

		
		// Both MoPub interstitials report to this activity and differ only in unit and keywords.
		// If construction throws, the exception is swallowed and the fields stay null, which
		// onDestroy's null checks allow for.
		try{
			//MoPub Interstitial
			mInterstitial = new MoPubInterstitial(this,"YOUR_MOPUB_INTERSTITIAL_ID");
			mInterstitial.setInterstitialAdListener(this);
			mInterstitial.setKeywords("Open");
			
			mInterstitialExit = new MoPubInterstitial(this,"YOUR_MOPUB_EXIT_INTERSTITIAL_ID");
			mInterstitialExit.setInterstitialAdListener(this);
			mInterstitialExit.setKeywords("ExitAds");
		} catch (Exception E) {
			//Mopub not working
		}
		
		
		
		initVungle();
		
		//Chartboost Init
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        // Pairs with the Chartboost onStart, onResume, onPause, onStop and onDestroy forwards in
        // this class. Auto caching plus an explicit cache of "Home Screen" prepares the location
        // that showChartboost checks.
        Chartboost.onCreate(this);
        Chartboost.setAutoCacheAds(true);
        Chartboost.cacheInterstitial("Home Screen");
        
        // Set ChartboostDelegate
        ChartboostDelegate delegate = new ChartboostDelegate() {

        	@Override
            public void didCacheInterstitial(String location) {
        		
        		Log.e("Chartboost Succeed", "Chartboost Succeed - Ad has been cached");
            }

            @Override
            public void didCacheRewardedVideo(String location) {
            	
            	Log.e("Chartboost Succeed", "Chartboost Succeed - Ad has been cached");
            }
            
            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            	
            	// A failed load only sets the flag; the waterfall moves on the next time
            	// showChartboost runs, not from this callback.
            	chartboostFailed = true;
            	Log.e("Chartboost Fail", "Chartboost Init Fail");
            }
            
            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            	
            	chartboostFailed = true;
            	Log.e("Chartboost Fail", "Chartboost Init Fail");
            }

            @Override
            public void didDismissInterstitial(String location) {

                // Dismiss and close both forward here; onExitHandled stops the second call from
                // scheduling another timer.
                closeAppIfExit();
            }

            @Override
            public void didCloseInterstitial(String location) {
                closeAppIfExit();
            }
            
        };
        
        Chartboost.setDelegate(delegate);
        
        
        //In-App Billing
        mServiceConn = new ServiceConnection() {
        	
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // mService is non-null only between the connect and disconnect callbacks, and
                // onDestroy unbinds only while it is set.
                mService = null;
                Log.e("onServiceDisconnected", "ComponentName " + name);
            }

            @Override
            public void onServiceConnected(ComponentName name, 
               IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.e("onServiceConnected", "ComponentName ");
            }
        };
        
        
        Intent serviceIntent = 
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // setPackage makes the intent explicit, as bindService requires on newer Android
            // versions.
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        
        // A 4-second engine timer delays the Parse config request. It is created as repeating but
        // unregisters itself on its first tick, so it fires once.
        timerSplash = new TimerHandler(4f, true, new ITimerCallback() 
        {
        	
        	
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	Log.e("Parse", "Parse - first request");
                resourceManager.getInstance().activity.getEngine().unregisterUpdateHandler(timerSplash);
                
                
                
                ParseConfig.getInBackground(new ConfigCallback() {
                	  
                	  public void done(ParseConfig config, ParseException e) {
                	    if (e == null) {
                	    	// On success the config overwrites the five waterfall codes, the exit
                	    	// code and codeAds, then starts the first slot if ads are enabled.
                	    	// Example: adFirstNetwork = 3 runs showNextAdNetwork(3), which moves
                	    	// the position from 1 to 2 and loads MoPub. A MoPub failure then calls
                	    	// decideNextAdNetwork, which at position 2 tries adSecondNetwork.
                	    	firstAdNetwork = config.getInt("adFirstNetwork");
                	    	secondAdNetwork = config.getInt("adSecondNetwork");
                	    	thirdAdNetwork = config.getInt("adThirdNetwork");
                	    	fourthAdNetwork = config.getInt("adFourthNetwork");
                	    	fifthAdNetwork = config.getInt("adFifthNetwork");
                	    	preferredExitAd = config.getInt("preferredExitAd");
                	    	codeAds = config.getInt("codeAds");
                	    	Log.e("codeAds: ","Code Ads is: " + String.valueOf(codeAds));
                	    	boolean crossEnabled = config.getBoolean("crossPromotionEnabled");
                	    	adsEnabled = config.getBoolean("adsEnabled");
                	    	customBannerAd = true;
                	    	if (adsEnabled) {
                	    		showNextAdNetwork(firstAdNetwork);
                	    	}
            		
            		
                	    	// Unless promotingOwnGame is set, the splash link from config is
                	    	// wrapped in an AdNetwork and shown on the menu when cross promotion
                	    	// is enabled.
                	    	if (!promotingOwnGame)
                	    	{
                	    		houseAds = config.getBoolean("crossPromotionSplashScreenEnabled");
                	    		String link = config.getString("crossPromotionSplashScreenLink");
                	    		houseAdsNetwork = new AdNetwork("houseAds", 0, 0, 0, link,
                	    				link, 0, link);
                	    		
                	    		if (crossEnabled) {
                	    			res.getMenuScene().showHouseAds(houseAdsNetwork);
                	    		}
                			
                			
                			
                			res.getMenuScene().hideLoading(false);
                	    	} else
                	    	{
                	    		houseAds = false;
                	    	}
                	    	
                	    	//Get Config
                	    	res.getMenuScene().getConfig();
                	    } else {
                	    	//There is no net connection
                	    	res.getMenuScene().hideLoading(true);

                	    	// Offline, adsEnabled is still false. showAdMobInterstitial shows the
                	    	// preloaded AdMob ad if it is loaded; otherwise decideNextAdNetwork
                	    	// only reaches closeAppIfExit, which does nothing unless the user is
                	    	// exiting.
                	    	loadAdmobInterstitial();
                	    }
                	  }
                	});
                
            }
        });
        getEngine().registerUpdateHandler(this.timerSplash);
		// The layout is set first so rootLayout can be found. That frame then receives the
		// surface, banner and text fields and is set again as the content view at the end.
		setContentView(R.layout.andengine);
		
	    frameLayout = findViewById(R.id.rootLayout); 
	    FrameLayout.LayoutParams frameLayoutLayoutParams =
	            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	    
	    //FB Native Ad
	    adViewLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
	            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
	    adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
	            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	    
	    //MoPub banner
	    FrameLayout.LayoutParams adViewLayoutParams3 =
	            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
	            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	    // Replaces the base class's surface with a new RenderSurfaceView rendered by the engine,
	    // placed with the layout params the base class computes.
	    mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		// The expired no-ads flag must be cleared before setAds and getAds read the preference
		// below; otherwise a lapsed purchase or reward would still hide the banner this launch.
		checkAdsTimeElapsed();
		setAds(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("noAds", false));
		final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
	    surfaceView = mRenderSurfaceView;
	    
	    try {
	    	moPubView = new MoPubView(this);
	    	moPubView.setBannerAdListener(this);
	    	moPubView.setAdUnitId("YOUR_MOPUB_BANNER_ID");
	    } catch (Exception e) {
	    	//MoPub not working
	    }
	    
	    
	    // The banner is added only when ads are allowed at launch; a later reward only makes it
	    // invisible.
	    if (getAds())
	    frameLayout.addView(moPubView, adViewLayoutParams3);
	    
		// Each text field starts hidden and sends its focus, editor-action and text-change events
		// back to this activity; edText4 gets the same setup with a wider width.
		this.edText = new EditText(this);
		edText.setWidth(550);
		edText.setBackgroundResource(android.R.drawable.edit_text);
		edText.setVisibility(View.INVISIBLE);
		edText.setHint("Type here . . .");
		edText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edText.setMaxLines(1);
		edText.setOnFocusChangeListener(this);
		edText.setOnEditorActionListener(this);
		edText.addTextChangedListener(this);
		
		this.edText2 = new EditText(this);
		edText2.setWidth(550);
		edText2.setBackgroundResource(android.R.drawable.edit_text);
		edText2.setVisibility(View.INVISIBLE);
		edText2.setHint("Type here . . .");
		edText2.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edText2.setMaxLines(1);
		edText2.setOnFocusChangeListener(this);
		edText2.setOnEditorActionListener(this);
		edText2.addTextChangedListener(this);
		
		this.edText3 = new EditText(this);
		edText3.setWidth(550);
		edText3.setBackgroundResource(android.R.drawable.edit_text);
		edText3.setVisibility(View.INVISIBLE);
		edText3.setHint(getResources().getString(R.string.toImprove));
		edText3.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edText3.setMaxLines(1);
		edText3.setOnFocusChangeListener(this);
		edText3.setOnEditorActionListener(this);
		edText3.addTextChangedListener(this);
		
		this.edText4 = new EditText(this);
		edText4.setWidth(650);
		edText4.setBackgroundResource(android.R.drawable.edit_text);
		edText4.setVisibility(View.INVISIBLE);
		edText4.setHint(getResources().getString(R.string.toImprove));
		edText4.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edText4.setMaxLines(1);
		edText4.setOnFocusChangeListener(this);
		edText4.setOnEditorActionListener(this);
		edText4.addTextChangedListener(this); 
				
		// The keyboard is hidden for the first three fields, which are then stacked centered in
		// the frame.
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edText2.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edText3.getWindowToken(), 0);
				
		frameLayout.addView(edText, adViewLayoutParams);
		frameLayout.addView(edText2, adViewLayoutParams);
		frameLayout.addView(edText3, adViewLayoutParams);
		setContentView(frameLayout, frameLayoutLayoutParams);
		
	}
	
	@Override
	public void onDestroy() {
		
		// MoPub objects are destroyed before super.onDestroy. The null checks cover constructors
		// that threw.
		if (moPubView != null) {
			moPubView.destroy();
		}
		
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
		
		if (mInterstitialExit != null) {
			mInterstitialExit.destroy();
		}
		
		super.onDestroy();
		
		Chartboost.onDestroy(this);
		
		 if (mService != null) {	        
		        unbindService(mServiceConn);	        
		    }
	}
	
	/**
	 * imm is assigned in onSetContentView, so this and showSoftInput can only be used after it.
	 */
	public void hideSoftInput(EditText edText) {
		imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
	}
	
	public void showSoftInput(EditText edText) {
		imm.showSoftInput(edText, 0);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Every change in any of the four fields goes to the menu scene when the scene name is
		// exactly "Menu". Otherwise it goes to the main scene's comment text, which must then
		// exist.
		if (sce.getNameScene().contentEquals("Menu")) {
			res.getMenuScene().updateText(s.toString());
		} else {
			res.getmMain().updateTextComment(s.toString());
		}
	}
	/**
	 * The keyboard's action key hides the field that sent it. For edText3 the text is saved to the
	 * Parse class "commentsv2" only when longer than one character ("ok" is saved, "k" is not); a
	 * thank-you toast and a menu reload follow. Returning false keeps the default editor-action
	 * handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v == this.edText) {
			edText.setVisibility(View.INVISIBLE);			
		} else if (v == this.edText2) {
			edText2.setVisibility(View.INVISIBLE);
		} else if (v == this.edText3) {
			edText3.setVisibility(View.INVISIBLE);
			ParseObject feedback = new ParseObject("commentsv2");
			if (edText3.getText().toString().length() > 1) {
				feedback.put("comment", edText3.getText().toString());
				feedback.saveInBackground();
				Toast.makeText(res.activity, "Thanks for your feedback!", Toast.LENGTH_LONG).show();
				sceneManager.getSceneInstance().loadMenuScene();
			}
		} else if (v == this.edText4) {
			
		}
		return false;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens the keyboard for the first three fields. Losing focus does nothing,
		// so hiding is left to callers of hideSoftInput.
		if (v == edText) {
			if (hasFocus) {
				showSoftInput(edText);
			} 
		} else if (v == edText2) {
			if (hasFocus) {
				showSoftInput(edText2);
			}
		} else if (v == edText3) {
			if (hasFocus) {
				showSoftInput(edText3);
			}
		}
	}
	
	public String getInputText() {
		return inputText;
	}
	
	public void loadMoPubBanner() {
		
        // loadAd is posted to the UI thread so this can be called from the engine thread.
        runOnUiThread(new Runnable() {	             
            @Override
            public void run() {
            	moPubView.loadAd();
            }
        });

	}
	public void showingMobileCoreWithMoPub() {
		mobileCoreAndMoPub = 1;
	}
	
	//My Interstitials
	private void showMoPubInterstitial() {
		// Loads the main MoPub interstitial only when ads are allowed; onInterstitialLoaded then
		// shows it.
		if (getAds())
			mInterstitial.load();
		adMobInterstitial = 1;
	}
	
	private void loadAdmobInterstitial() {
		// Shows the preloaded AdMob ad rather than starting a load, falling through to
		// decideNextAdNetwork if none is ready.
		showAdMobInterstitial();
		adMobInterstitial = 1;
	}
	
	public void showMobileCoreInterstitial() {
		mobileCoreInterstitial = 1;
	}
	public void showtapContextInterstitial() {
		try {
			// Exceptions from loadAd are swallowed, and fbInterstitialStartIsLoading is set even
			// then.
			fbInterstitial.loadAd();
		} catch (Exception e){
			//Facebook Exception
		}
		fbInterstitialStartIsLoading = true;
		tapContextInterstitial = 1;
	}

	public void onInterstitialClicked(MoPubInterstitial interstitial) {}
	/**
	 * Closing either MoPub interstitial resumes a paused main-scene video and completes a pending
	 * exit.
	 */
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		 if (res.getmMain() != null)
		    	if (res.getmMain().video != null)
		    		res.getmMain().video.start();
		 closeAppIfExit();
	}
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		
		// A MoPub load failure advances the waterfall. Exceptions from decideNextAdNetwork or the
		// network it starts are swallowed.
		try {
			decideNextAdNetwork();
			Log.e("MoPub", "MoPub Fail - Next Ad Network is called - Reason: " + errorCode.toString());
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Any MoPub interstitial that finishes loading, main or exit, is shown at once after pausing
	 * the main scene's video. The position then resets to 1, so the next failure starts again from
	 * the first configured slot.
	 */
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.e("MoPub","Showing MoPub");
		res.getMenuScene().hideLoading(false);
			
		if (res.getmMain() != null)
	    	if (res.getmMain().video != null)
	    		res.getmMain().video.pause();
		interstitial.show();
		currentAdNetwork = 1;
	}
	public void onInterstitialShown(MoPubInterstitial interstitial) {}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Chartboost.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Chartboost.onResume(this);
	}
	public Long getCurrentAvailablePriority() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Missing "priority" reads as 0.
		Long savedPriority = sharedPreferences.getLong("priority", 0);
		return savedPriority;
	}
	
	public void decreaseCurrentAvailablePriority() {
		 SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
		 SharedPreferences.Editor editor2 = sharedPref2.edit();
		 // Writes the count minus one with a synchronous commit. It is not clamped, so 0 becomes
		 // -1.
		 editor2.putLong("priority", getCurrentAvailablePriority() - 1);
		 editor2.commit();
	}
	public void checkAdsTimeElapsed() {
		Date d = new Date();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		long oldDate = sharedPreferences.getLong("adsTimeElapsed", 0);
		
		// Ads come back once the stored timestamp is more than a day old. Example: a reward at
		// time T stores T; a launch at T + 25 hours clears "noAds", while one at T + 23 hours
		// keeps it. A purchase stores a future timestamp, which keeps the flag until a day after
		// that time. A missing key reads as 0 and passes the check.
		if (oldDate < d.getTime() - 86400000) { //1 Day
			SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor2 = sharedPref2.edit();
			editor2.putBoolean("noAds", false);
			editor2.commit();
		}
	}
	
	public boolean getAds() {
		// Reads the preference on each call, so purchases and rewards take effect without a
		// restart; the noAds field is not consulted.
		return !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("noAds", false);
	}
	public void setAds(boolean ads) {
		// Sets only the field; neither the preference nor getAds changes.
		noAds = ads;
	}
	public AdNetwork gethouseAdsNetwork() {
		return houseAdsNetwork;
	}
	


	@Override
	public void onAdClicked(Ad ad) {
		
	}



	@Override
	public void onLoggingImpression(Ad ad) {
		
	}



	@Override
	public void onAdLoaded(Ad ad) {
		// Facebook's load callback shows the ad at once, after pausing the main scene's video and
		// hiding the menu loading indicator. A successful show resets the waterfall position to 1.
		Log.e("FAN","Showing FAN");
		
		if (res.getmMain() != null)
	    	if (res.getmMain().video != null)
	    		res.getmMain().video.pause();
		res.getMenuScene().hideLoading(false);
		try {
			fbInterstitial.show();
			currentAdNetwork = 1;
		} catch (Exception E) {
			Log.e("FAN Exception Error", "FAN Error");
		}
	}



	@Override
	public void onError(Ad ad, AdError error) {
		// A Facebook error moves to the next network before the loading indicator is hidden.
		Log.e("FAN", "FAN Fail - Next Ad Network is called - Reason: " + error.getErrorMessage());
		decideNextAdNetwork();
		res.getMenuScene().hideLoading(false);
	}



	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}



	@Override
	public void onInterstitialDismissed(Ad ad) {
		// Closing the Facebook interstitial resumes a paused main-scene video and completes a
		// pending exit.
		if (res.getmMain() != null)
	    	if (res.getmMain().video != null)
	    		res.getmMain().video.start();
		closeAppIfExit();
	}
	@Override
	public void onBannerClicked(MoPubView banner) {
		
	}
	
	@Override
	public void onBannerCollapsed(MoPubView banner) {
		
	}
	@Override
	public void onBannerExpanded(MoPubView banner) {
		
	}
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		
		// On banner failure the banner area is hidden unless native ads are on. The static cross
		// promotion is recreated when cross promotion is enabled, comments are hidden and a cross
		// icon exists. The enabled branch hides the existing one first, so only one is on screen.
		if (!res.getmMain().nativeEnabled) {
			res.getmMain().hideBanner();
		}
		if (res.getmMain().crossEnabled)
		if (!res.getmMain().commentsShown && res.getmMain().crossIcon != null ) {
			if (res.getmMain().staticCrossEnabled) {
				res.getmMain().hideStaticCross();
				res.getmMain().createStaticCross();
			}
			else {
				res.getmMain().createStaticCross();
			}
		}
		Log.e("Banner failed", "Banner Failed");

	}
	@Override
	public void onBannerLoaded(MoPubView banner) {
		// The banner is shown only on the "Game" scene while comments are hidden, replacing the
		// static cross; on any other scene it is made invisible.
		if (sce.getNameScene().contentEquals("Game") && !res.getmMain().commentsShown) {
			res.getmMain().hideStaticCross();
			res.getmMain().setAdVisible();
		} else {
			res.getmMain().setAdInvisible();
		}
		Log.e("Banner Loaded", "Banner Loaded");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 carries the Play billing purchase result. Reading productId and
        // purchaseToken throws JSONException if either is missing, which skips the grant. A grant
        // adds 2 priority, pushes the no-ads expiry a fixed offset into the future, sets noAds and
        // logs the language to the Parse class "transactions". It then clears purchaseOn, so later
        // results in this session grant nothing.
        if (requestCode == 1001) {           
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK && purchaseOn) {
                try {
                  JSONObject jo = new JSONObject(purchaseData);
                  jo.getString("productId");
                  jo.getString("purchaseToken");
                  
                  Date date = new Date();
                  Date date2 = new Date(date.getTime() + 31449600000L);
                  
                  SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
                  SharedPreferences.Editor editor2 = sharedPref2.edit();
                  editor2.putLong("priority", getCurrentAvailablePriority() + 2);
                  editor2.putLong("adsTimeElapsed", date2.getTime());
                  editor2.putBoolean("noAds", true);
                  editor2.commit();
                  
                  ParseObject query = new ParseObject("transactions");
      			query.put("lang", Locale.getDefault().getLanguage().toString());
      			query.saveInBackground(new SaveCallback() {
      				
      				@Override
      				public void done(ParseException arg0) {
      					
      				}
      			});
      			
      			this.purchaseOn = false;
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
        }
    }
	
	public void videoRewardedCompleted() {
		// Grants no ads with the expiry clock starting now, so checkAdsTimeElapsed restores ads a
		// day later. It also adds 2 priority (1 becomes 3). The premium button is removed from the
		// main scene if that scene exists, and the banner is hidden.
		Date d = new Date();
		SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
		SharedPreferences.Editor editor2 = sharedPref2.edit();
		editor2.putBoolean("noAds", true);
		editor2.putLong("priority", getCurrentAvailablePriority() + 2);
		editor2.putLong("adsTimeElapsed", d.getTime());
		editor2.commit();
	
		
		
		if (res.getmMain() != null) {
			res.getmMain().premiumText.detachSelf();
			res.getmMain().unregisterTouchArea(res.getmMain().premiumText);
		}
		moPubView.setVisibility(View.INVISIBLE);
	}

	public void requestNewInterstitial() {
		      // Each call starts a fresh load on the main unit with one test device marked in the
		      // request.
		      AdRequest adRequest = new AdRequest.Builder()
		          .addTestDevice("YOUR_TEST_DEVICE_ID")
		          .build();
		      mInterstitialAd.loadAd(adRequest);
	}
	
	public void showAdMobInterstitial() {
		 // Shows the ad if it finished loading, pausing the main scene's video and resetting the
		 // position to 1; otherwise it advances the waterfall. Example: at position 3 with nothing
		 // loaded, decideNextAdNetwork tries thirdAdNetwork. Either way a new load is requested at
		 // the end.
		 if (mInterstitialAd.isLoaded()) {
	        	if (res.getmMain() != null)
	    	    	if (res.getmMain().video != null)
	    	    		res.getmMain().video.pause();
	        	Log.e("AdMob", "Showing AdMob");
	        	mInterstitialAd.show();
	        	currentAdNetwork = 1;
	        } else { 
	        	Log.e("adMob", "adMob Fail - Next Ad Network is called - Reason: ");
	        	decideNextAdNetwork();
	        }
		 requestNewInterstitial();
	}
	
	public void requestNewInterstitialPartner() {
	      AdRequest adRequest = new AdRequest.Builder()
	          .addTestDevice("YOUR_TEST_DEVICE_ID")
	          .build();
	      mInterstitialAdPartner.loadAd(adRequest);
	}
	
	public void showAdMobInterstitialPartner() {
		 // Same flow as showAdMobInterstitial, for the partner unit and its own reload.
		 if (mInterstitialAdPartner.isLoaded()) {
	        	if (res.getmMain() != null)
	    	    	if (res.getmMain().video != null)
	    	    		res.getmMain().video.pause();
	        	Log.e("AdMob", "Showing AdMob Partner");
	        	mInterstitialAdPartner.show();
	        	currentAdNetwork = 1;
	        } else { 
	        	Log.e("AdMob", "AdMob Partner Fail - Ad not correctly Loaded");
	        	decideNextAdNetwork();
	        }
		 requestNewInterstitialPartner();
	}

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The Play Games client reports to this activity for both connection outcomes; onStop
      // disconnects it.
      mGoogleApiClient = new GoogleApiClient.Builder(this)
       .addConnectionCallbacks(this)
       .addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
   } 
   
   @Override
   protected void onStart() {
       super.onStart();
       Chartboost.onStart(this);
   }
   
   @Override
   protected void onStop() {
       super.onStop();
       Chartboost.onStop(this);
       mGoogleApiClient.disconnect();
   }

    @Override
    public void onConnected(Bundle arg0) {
    	// On connecting, the main scene's comment control is rebuilt by hiding it and adding it
    	// again; the main scene must exist.
    	res.getmMain().hideAddComment();
		res.getmMain().addComment();
    	Log.e("Connected GPsS", "Google Play Services connected");
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
      
       try {
         // If Play services offers a resolution, its flow starts with request code RC_SIGN_IN;
         // exceptions are printed, and the error code is logged in every case.
         if (!mIntentInProgress && connectionResult.hasResolution()) {
           connectionResult.startResolutionForResult(this, RC_SIGN_IN);
         }
       } catch (Exception e) {
    	   e.printStackTrace();
       }
    	
    	Log.e("Error GPS", "Error msgg " + connectionResult.getErrorCode() +"sd:"+ connectionResult.hasResolution());
     
    }
	@Override
	public void onConnectionSuspended(int i) {
		Log.e("Connected Suspendedd", "Google Play Services connected");
	}
	
	private void initVungle() {
		   List<String> placement_collection = Arrays.asList("YOUR_VUNGLE_PLACEMENT_ID", "YOUR_VUNGLE_PLACEMENT_ID_2");
		   // showVungle checks Vungle.isInitialized, so calls made before this init succeeds skip
		   // straight to the next network.
		   Vungle.init(placement_collection, "YOUR_VUNGLE_APP_ID", getApplicationContext(), new InitCallback() {
		            @Override
		            public void onSuccess() {
		            	Log.e("Vungle", "Vungle Init Success");
		            	//Initialization has succeeded and the SDK is ready to load an ad or play one if there
		            	//is one already loaded via cacheInterstitialAd
		            };

		            @Override
		            public void onError(Throwable throwable) {
		            	Log.e("Vungle", "Vungle Init Error - Reason: " + throwable.getMessage());
		                //Initialization error
		                //Lets print the error
		            }

		            @Override
		            public void onAutoCacheAdAvailable(String placementId) {
		                //This callback will only get fired if you have Auto-Cached placements
		            }
		        });
	}
	
	public void showLoadingView() {
		
		res.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each call creates a new spinner and replaces pbLoading, so hideLoadingView
				// removes only the latest one.
				pbLoading = new ProgressBar(res.activity, null, android.R.attr.progressBarStyleLarge);  
				pbLoading.setIndeterminate(true);
				pbLoading.setVisibility(View.VISIBLE);
				
				Display display = getWindowManager().getDefaultDisplay();
				 Point size = new Point();
				 display.getSize(size);
				 int left = size.x * 340 / 1250;
				 int top = size.y * 610 / 1250;
				 int width2;
				 int height2;

				 // The box is 440/1250 of each screen dimension, centered and moved 60 pixels
				 // down. Example: a 1080x1920 screen gives 1080*440/1250 = 380 by 1920*440/1250 =
				 // 675 pixels, rounded down by integer division.
				 width2 = size.x * 440 / 1250;
				 height2 = size.y * 440 / 1250;
				 
				 FrameLayout.LayoutParams paramsCircular = new FrameLayout.LayoutParams(width2, height2, Gravity.CENTER);
				 pbLoading.setY(pbLoading.getY() + 60);
				res.activity.frameLayout.addView(pbLoading, paramsCircular);
				
			}
		});
		
		
	}
	
	public void hideLoadingView() {
		// Unlike the show methods, this does not post to the UI thread, so it must be called
		// there.
		res.activity.frameLayout.removeView(pbLoading);
	}
	
	/**
	 * @param pValue Este valor debe ir de 0 a 100
	 */
	public void showFirstPercentage(final float pValue) {
		 res.activity.runOnUiThread(new Runnable() {
			 
			 
		     @Override
		     public void run() {
		    	 //Setting the progress bar's color without needing to create a ProgressBar in xml.
		    	 
		    	 Display display = getWindowManager().getDefaultDisplay();
		    	 Point size = new Point();
		    	 display.getSize(size);
		    	 int left = size.x * 260 / 1250;
		    	 int top;
		    	 int width2;
		    	 int height2;
		    	 top = size.y * 610 / 1250;
		    	 // The circle box is 300/1250 of each screen dimension and is moved up from center
		    	 // by 260/1250 of the width. Example: on 1080x1920 that is 259x460 pixels shifted
		    	 // up 224 pixels.
		    	 width2 = size.x * 300 / 1250;
		    	 height2 = size.y * 300 / 1250;
		    	 
		    	p1CircularProgressBar = new CircularProgressBar(res.activity, null);
		    	 int animationDuration = 2500; // 2500ms = 2,5s
		    	 
		    	 
		    	 // Animates from zero to pValue over 2.5 seconds; each call replaces
		    	 // p1CircularProgressBar with a new view.
		    	 p1CircularProgressBar.setProgressWithAnimation(pValue, animationDuration);
		    	 
		    	 
		    	 FrameLayout.LayoutParams paramsCircular = new FrameLayout.LayoutParams(width2, height2, Gravity.CENTER);
		    	 p1CircularProgressBar.setY(p1CircularProgressBar.getY() - left);
		    	 p1CircularProgressBar.setX(p1CircularProgressBar.getX());
		    	 p1CircularProgressBar.setColor(Color.rgb(248, 216, 0));
		    	 p1CircularProgressBar.setBackgroundColor(Color.rgb(255, 255, 255));
		    	 
		    	 p1CircularProgressBar.setProgressBarWidth(25f);
		    	 res.activity.frameLayout.addView(p1CircularProgressBar, paramsCircular);
		     }
		});
		
	}
	public void showSecondPercentage(final float pValue) {
		res.activity.runOnUiThread(new Runnable() {
  		 
  		 
		     @Override
		     public void run() {
		    	 //Setting the progress bar's color without needing to create a ProgressBar in xml.
		    	 
		    	 Display display = getWindowManager().getDefaultDisplay();
		    	 Point size = new Point();
		    	 display.getSize(size);
		    	 // Moved down by 160/1250 of the screen width, 138 pixels on a 1080-wide screen,
		    	 // so the two circles sit above and below center.
		    	 int left = size.x * 160 / 1250;
		    	 int top;
		    	 int width2;
		    	 int height2;
		    	 top = size.y * 610 / 1250;
		    	 width2 = size.x * 300 / 1250;
		    	 height2 = size.y * 300 / 1250;
		    	 
		    	p2CircularProgressBar = new CircularProgressBar(res.activity, null);
		    	  
		         
		    	 int animationDuration = 2500; // 2500ms = 2,5s
		    	 
		    	 
		    	 p2CircularProgressBar.setProgressWithAnimation(pValue, animationDuration);
		    	 
		    	 FrameLayout.LayoutParams paramsCircular = new FrameLayout.LayoutParams(width2, height2, Gravity.CENTER);
		    	
		    	 p2CircularProgressBar.setY(p2CircularProgressBar.getY() + left);
		    	 p2CircularProgressBar.setX(p2CircularProgressBar.getX());
		    	 p2CircularProgressBar.setColor(Color.rgb(248, 216, 0));
		    	 p2CircularProgressBar.setBackgroundColor(Color.rgb(255, 255, 255));
		    	 
		    	 p2CircularProgressBar.setProgressBarWidth(25f);
		    	 res.activity.frameLayout.addView(p2CircularProgressBar, paramsCircular);
		     }
		});
	}
	
	public void hideFirstPercentage() {
 		res.activity.runOnUiThread(new Runnable() {
 		 
 		 
		     @Override
		     public void run() {
		    	 // Removal is posted to the UI thread and targets only the most recently created
		    	 // circle.
		    	 res.activity.frameLayout.removeView(p1CircularProgressBar);
		     }
		});
	}
	
	public void hideSecondPercentage() {
		res.activity.runOnUiThread(new Runnable() {
		 
		 
		     @Override
		     public void run() {
		    	 res.activity.frameLayout.removeView(p2CircularProgressBar);
		     }
		});
	}
	
	public void showFAN() {
		// Each show method first resets the position if the exit flow started it, so the exit ad's
		// failure restarts the waterfall from slot one.
		checkIfPrefferedWasTriggered();
		try {
			fbInterstitial.loadAd();
		} catch (Exception e) { 
			
		}
		tapContextInterstitial = 1;
	}
	
	public void showAdMob() {
		checkIfPrefferedWasTriggered();
		showAdMobInterstitial();
		adMobInterstitial = 1;
	}
	
	public void showAdMobPartner() {
		checkIfPrefferedWasTriggered();
		showAdMobInterstitialPartner();
		adMobInterstitial = 1;
	}
	
	public void showMoPub() {
		checkIfPrefferedWasTriggered();
		// No getAds check here; showNextAdNetwork has already checked it before calling.
		mInterstitial.load();
		adMobInterstitial = 1;
	}
	
	public void showVungle() {
		checkIfPrefferedWasTriggered();
		Log.e("Vungle","Trying to show Vungle");
		if (Vungle.isInitialized()) {
			// When the load succeeds, the ad plays only if canPlayAd confirms it, but the position
			// resets to 1 either way. The ad's end completes a pending exit.
			Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback() {
		        @Override
		        public void onAdLoad(String placementReferenceId) {
		            //This callback could be called on a non-UI thread
		            //Perform any pre-rendering setup.

		            Log.e("Vungle","Vungle Succeed - Playing Video");
		            //Then play the ad. This should be on the UI thread
		            if (Vungle.canPlayAd("YOUR_VUNGLE_PLACEMENT_ID")) {
		                Vungle.playAd("YOUR_VUNGLE_PLACEMENT_ID", new AdConfig(), new PlayAdCallback() {
		                    @Override
		                    public void onAdStart(String placementReferenceId) {
		                    	
		                    }

		                    @Override
		                    public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
		                    	closeAppIfExit();
		                    }

		                    @Override
		                    public void onError(String placementReferenceId, Throwable throwable) {
		                        //This callback could be called on a non-UI thread
		                    }
		                });
		            }
		            currentAdNetwork = 1;
		        }

		        @Override
		        public void onError(String placementReferenceId, Throwable throwable) {
		        	// A load error moves to the next network, as does an uninitialized SDK below;
		        	// exceptions are swallowed.
		        	Log.e("Vungle", "Vungle Fail - Next Ad Network is called - Reason: " + throwable.getMessage());
		        	try {
		        		decideNextAdNetwork();
		        	} catch (Exception e) {
		        		
		        	}
		        }
		    });
		} else {
			try {
				decideNextAdNetwork();
			} catch (Exception e) {
				
			}
		}
	}
	
	public void showChartboost(){
		checkIfPrefferedWasTriggered();
		// Shows a cached "Home Screen" ad if there is one; otherwise it requests caching without
		// advancing. The waterfall moves on only when an earlier load failure left
		// chartboostFailed set, even if an ad was shown in this call.
		if (Chartboost.hasInterstitial("Home Screen")) {
			Chartboost.showInterstitial("Home Screen");
			currentAdNetwork = 1;
			Log.e("CurrentAdNetwork", "CurrentAdNetwork is.. " + String.valueOf(currentAdNetwork));
		} else {
			Chartboost.cacheInterstitial("Home Screen");
		}
		
		if (chartboostFailed) {
			chartboostFailed = false;
			decideNextAdNetwork();
		}
	}
	
	public void decideNextAdNetwork() {
		
		Log.e("CurrentAdNetwork", "CurrentAdNetwork is.. " + String.valueOf(currentAdNetwork));
		
		// Maps the 1-based position to the network configured for that slot. Position 6 means all
		// five slots were tried and only completes a pending exit; positions above 6 do nothing.
		// If config disabled ads, only the exit is completed.
		if (adsEnabled)
		{
		switch(currentAdNetwork) {
		case 1:
			showNextAdNetwork(firstAdNetwork);
		break;
		case 2:
			showNextAdNetwork(secondAdNetwork);
		break;
		case 3:
			showNextAdNetwork(thirdAdNetwork);
			break;
		case 4:
			showNextAdNetwork(fourthAdNetwork);
		break;
		case 5:
			showNextAdNetwork(fifthAdNetwork);
		break;
		case 6:
			closeAppIfExit();
		break;
		}
	} else {
		closeAppIfExit();
	}
	}
	
	public void showNextAdNetwork(int adNetworkNumber) {
		// The position advances before the show, so a failure callback from the chosen network
		// lands on the next slot. Example: at position 2, showNextAdNetwork(secondAdNetwork) makes
		// it 3, and a failure then tries thirdAdNetwork. Codes outside 1 to 6 start nothing. With
		// ads disabled by config or by the user, it only completes a pending exit.
		this.currentAdNetwork++;
		if (adsEnabled && getAds())
		{
			switch(adNetworkNumber) {
			case 1:
				showFAN();
			break;
			case 2:
				showAdMob();
			break;
			case 3:
				showMoPub();
				break;
			case 4:
				showVungle();
			break;
			case 5:
				showChartboost();
			break;
			case 6:
				showAdMobPartner();
			break;
			}
		} else {
			closeAppIfExit();
		}
		Log.e("nextNetwork", "Showing next network");
	}
	private void checkIfPrefferedWasTriggered() { //Setting as we are back on loading the first
		// The flag is cleared so the reset happens once per exit press.
		if (preferredTriggered) {
			preferredTriggered = false;
			currentAdNetwork = 1;
		}
	}
	
	private void closeAppIfExit() {
		// Does nothing outside the exit flow. The first call during exit schedules a 2-second
		// engine timer that unregisters itself and finishes the activity, giving the closing ad
		// time to leave the screen; onExitHandled blocks further timers.
		if (onExit && !onExitHandled) 
		{
			onExitHandled = true;
			closingHandler = new TimerHandler(2f, true, new ITimerCallback() 
	        {           
	            public void onTimePassed(final TimerHandler pTimerHandler) 
	            {
	                
	            	gameActivity.this.getEngine().unregisterUpdateHandler(closingHandler);
	            	finish();
	            }
	        });
			
			if (closingHandler != null)
				gameActivity.this.getEngine().registerUpdateHandler(closingHandler);
		}
	}
}
