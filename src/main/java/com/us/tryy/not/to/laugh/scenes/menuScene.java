/*
 * Builds the game's main menu as an AndEngine scene: a background, a logo, a play button that
 * starts the game scene, and a full-screen loading overlay that stays on top until hideLoading
 * removes it. The constructor sets a language code from the device locale, registers the scene
 * with the resource manager, and after a two-second timer asks the in-app billing service for the
 * premium product's id and price. getConfig reads remote Parse values that decide whether a
 * rate-us button appears and whether a cross-promotion icon is downloaded and turned into a
 * sliding banner. showHouseAds lays a promotion panel over the menu, and the splashScreenOn flag
 * coordinates it with the banner so the panel stays drawn above it. showInApp builds a purchase
 * panel whose buy button needs the premiumId that getInApp filled in.
 */
package com.us.tryy.not.to.laugh.scenes;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ConfigCallback;
import com.parse.GetDataCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.us.tryy.not.to.laugh.BaseScene;
import com.us.tryy.not.to.laugh.DataBase;
import com.us.tryy.not.to.laugh.R;
import com.us.tryy.not.to.laugh.fivestars.FiveStarsDialog;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.manager.sceneManager;
import com.us.tryy.not.to.laugh.network.AdNetwork;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class menuScene extends BaseScene
{

	/**
	 * Shared singletons: res supplies the activity, textures, fonts and vertex buffer used by
	 * every entity here; scene switches to the game scene.
	 */
	resourceManager res = resourceManager.getInstance();
	sceneManager scene = sceneManager.getSceneInstance();
	private Text currentText;
	private Sprite play,tycoon,yes,ok,loading,rateUs;

	private Sprite would18;
	private Rectangle borderInApp;
	/**
	 * Both are set in the constructor to 480 by 800, the layout space every position below is
	 * computed from.
	 */
	private int w,h = 0;
	/**
	 * Copied once when the scene object is created, so the close button setting
	 * res.activity.houseAds to false later does not change this copy, which createStaticCross
	 * reads.
	 */
	boolean showHouseAds = res.activity.houseAds;
	AdNetwork houseAds = res.activity.gethouseAdsNetwork();
	private Rectangle rct_houseAds;

	private Rectangle rct,rctLoading,no;
	private Rectangle rctStaticCross;

	private boolean UserSendQuestion = false;

	private Text firstQ_txt;
	private Text secondQ_txt;

	private DataBase db;

	private int maxIdQ;
	private boolean priorityIsApproved = false;
	private int isPriority = 0;
	private Text infoPriority,yesTxt,noTxt,yesPriority,noPriority;
	private Rectangle close;

	private boolean inAppPurchaseEnabled = true;
	private int initialVideoLeft = 3;;
	private FirebaseAnalytics mFirebaseAnalytics;
	private ParseObject Message;
	private String crossLink,crossText,link;
	private String adverstisingId;
	private boolean crossEnabled;
	private Bitmap crossIcon;

	public String premiumId,premiumPrice;
	private static final int REQUEST_CODE_EMAIL = 1;
	private TimerHandler countdown;

	/**
	 * True from the start of showHouseAds until its close button is tapped; while true a
	 * downloaded cross icon does not build its banner itself.
	 */
	private boolean splashScreenOn = false;

	private boolean isLoading = true;
	/**
	 * Starts true and is overwritten by the remote config; the house-ad close button reads it to
	 * decide on the rate-us button.
	 */
	private boolean showRateUs = true;
	private float scaleLoading;

	public menuScene()
	{
		// Entities are placed by their centre, so the 480 by 800 rectangles below centred at
		// 240,400 cover the whole layout.
		w = 480;
		h = 800;
		Sprite logo = new Sprite(40, h-35, res.logoTxte, res.vbo);
		attachChild(logo);

		db  = new DataBase(res.activity); 

		// The language code must be set before the buttons and texts are built.
		this.getLanguage();
		this.createAds();
		// Registration lets other code reach this scene through res.getMenuScene, which showInApp
		// uses to read premiumId and premiumPrice.
		res.registerMenuScene(this);

		this.defineBackground();
		this.defineButtons();
		
		// Built last so the overlay is attached after the logo and buttons and draws over them.
		createLoading();

		// Fires after two seconds of scene updates; the callback unregisters its own handler
		// first, so getInApp runs once.
		countdown = new TimerHandler(2f, new ITimerCallback() 
		{ 
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				unregisterUpdateHandler(countdown);
				getInApp();
			}
		});

		this.registerUpdateHandler(countdown); 
		

	}


	private void createLoading() {
		// A full-screen rectangle that hides the menu until hideLoading detaches it.
		rctLoading = new Rectangle (w/2,h/2,w,h,res.vbo);
		rctLoading.setColor(Color.GREEN);
		rctLoading.setColor( 89f/255f, 171f/255f, 135f/255f);
		Sprite logo = new Sprite(w/2,h/2-25, res.logoTxte, res.vbo);
		rctLoading.attachChild(logo);
		logo.setScale(1.7f);
		loading = new Sprite(w/2, h/2 -50, res.loadingTxte, res.vbo);
		loadingTxt  = new Text (w/2 + 5, h/2 -150, res.menuFont, "Loading . . .", res.vbo);
		loadingTxt.setScale(1.2f);
		loadingTxt.setColor(Color.rgb(0,0,0));
		// The activity's own loading view is shown together with the overlay; hideLoading hides
		// both.
		res.activity.showLoadingView();

		rctLoading.attachChild(loadingTxt);
		attachChild(rctLoading);
	}


	private Text loadingTxt;

	public void hideLoading(boolean WithError)
	{
		res.activity.hideLoadingView();
		// The hasParent check lets hideLoading be called more than once without detaching twice.
		if(rctLoading.hasParent()) detachChild(rctLoading);
	}

	public void defineBackground()
	{
		this.setBackground(new SpriteBackground(new Sprite(240, 400, res.backgroundTxte, res.vbo)));
	}

	private void getLanguage()
	{
		// Maps the device's ISO 639 language code to res.language: es 1, pt 3, de 4, fr 5, it 6,
		// anything else (English included) 2; a device set to "pt" gets 3.
		if(Locale.getDefault().getLanguage().contentEquals("es"))
		{
			res.language = 1;
		}
		else if(Locale.getDefault().getLanguage().contentEquals("pt"))
		{
			res.language = 3;
		}
		else if(Locale.getDefault().getLanguage().contentEquals("de"))
		{
			res.language = 4;
		}
		else if(Locale.getDefault().getLanguage().contentEquals("fr"))
		{
			res.language = 5;
		}
		else if(Locale.getDefault().getLanguage().contentEquals("it"))
		{
			res.language = 6;
		}
		else
		{
			res.language = 2;
		}
	}


	public void getConfig()
	{
		// Runs in the background; on a failed fetch nothing is set and the field defaults stay.
		ParseConfig.getInBackground(new ConfigCallback() {
			public void done(ParseConfig config, ParseException e) {
				if (e == null) {
					crossLink = config.getString("CrossPromotionIconMenuscreenLink");
					crossText = config.getString("CrossPromotionIconMenuScreenText");
					crossEnabled = config.getBoolean("crossPromotionEnabled");
					showRateUs = config.getBoolean("showRateUs");
					// The rate-us button appears here only without cross promotion; with it, the
					// house-ad close button is the path that shows it.
					if(showRateUs && !crossEnabled) showRateUs();
					if(crossEnabled)
					{
						// The icon is a file parameter of the config, so its bytes come from a
						// second asynchronous download.
						ParseFile file = (ParseFile)config.get("CrossPromotionIconMenuScreen");
						file.getDataInBackground(new GetDataCallback() {
							@Override
							public void done(byte[] data, ParseException e) {
								if (e == null) {
									// data holds the bytes of the cross promotion icon
									crossIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
									// While the house-ad view is up the banner is not built here;
									// closing that view builds it, or lets this build it when the
									// icon comes later, so it is not drawn under the splash.
									if(!splashScreenOn) createStaticCross();
								} else {
									// something went wrong
									Log.i("info",e.getMessage());
								}
							}
						});

					}
				}
			}
		});
	}



	public void defineButtons()
	{
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(res.activity);

		Text selectLan = new Text(w/2, 40, res.menuFont,res.activity.getResources().getString(R.string.ready), res.vbo);
		attachChild(selectLan);
		selectLan.setColor(0.2f, 0.2f, 0.2f);
		Rectangle selectLanRct = new Rectangle(w/2, 410, w,5, res.vbo);
		selectLanRct.setColor(Color.RED);

		Rectangle selectLanRctBottom = new Rectangle(w/2, 195, w,5, res.vbo);
		selectLanRctBottom.setColor(Color.RED);

		Rectangle selectLanRctMoreBottom = new Rectangle(w/2, 80, w,5, res.vbo);
		selectLanRctMoreBottom.setColor(Color.RED);
		
		// Press enlarges the button to 1.1; release restores it and starts the game scene with
		// gender "m".
		play = new Sprite(w/2, 300, res.p5Txte,res.vbo)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY)
			{

				if(pTouchEvent.isActionDown())
				{
					this.setScale(1.1f);
				} else if (pTouchEvent.isActionUp()){
					this.setScale(1.0f);
					res.gender = "m";
					res.registerMyQuestions(false);
					scene.setNameScene("Game");
					scene.loadAndCreateGameScene(2);

				}
				return true;
			}
		};

		new Sprite(550, 300, res.p6Txte,res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY)
			{
				if(pTouchEvent.isActionDown())
				{
					this.setScale(1.1f);
				}
				else if (pTouchEvent.isActionUp()){
					this.setScale(1.0f);
					res.gender="f";
					res.registerMyQuestions(false);
					scene.setNameScene("Game");
					scene.loadAndCreateGameScene(2);
				}

				return true;
			}
		};
		
		attachChild(play);
		registerTouchArea(play);
		
		// When called from the constructor, no config has arrived yet and crossEnabled is still
		// false, so the label moves to y 550 and the play button to the vertical centre, 400.
		if(this.crossEnabled == false) 
		{
			selectLan.setY(550);
			play.setY(h/2);
		}

	}

	/*In App purchase*/
	public void getInApp()
	{

		// Without a bound billing service nothing happens and premiumId and premiumPrice stay
		// null.
		if(res.activity.mService!=null)
		{
			ArrayList<String> skuList = new ArrayList<String> ();
			skuList.add("freetopremium");
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			try {
				// Google Play In-app Billing version 3 request for the one "inapp" product; a
				// response code of 0 means success.
				Bundle skuDetails = res.activity.mService.getSkuDetails(3, res.activity.getPackageName(), "inapp", querySkus);
				int response = skuDetails.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> responseList
					= skuDetails.getStringArrayList("DETAILS_LIST");
					Log.e("responseList", "responseList:" + responseList.toString());
					// Each entry overwrites the fields, so with the single product requested its
					// id and formatted price end up here.
					for (String thisResponse : responseList) {
						JSONObject object = new JSONObject(thisResponse);
						premiumId = object.getString("productId");
						premiumPrice = object.getString("price");
					}
				}
				else {
					Log.e("response inApp", "The response is " + String.valueOf(response));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackKeyPressed()
	{

		// Replaces the menu with a logo scaled 2x and "Closing . . ." text; nothing here closes
		// the activity.
		if(play.hasParent())
		{
			this.detachChild(play);		
		}

		Sprite exit = new Sprite(240,400,res.logoTxte,res.vbo);
		Text txt = new Text(exit.getWidth()/2,exit.getHeight()/2 - 100,res.menuFont, "Closing . . .",res.vbo);
		exit.attachChild(txt);
		attachChild(exit);

		exit.setScale(2f);


	}

	@Override
	public sceneManager.sceneType getSceneType()
	{
		return null;
	}

	@Override
	public void disposeScene() {

	}

	public void updateText(String s)
	{
		// Does nothing while currentText is null.
		if(currentText != null) currentText.setText(s);
	}


	public void showHouseAds(AdNetwork houseAds2)
	{

		// Set before the panel is built so a cross icon arriving meanwhile waits for the close
		// button.
		splashScreenOn = true;

		unRegisterTouchAreas();
		// The play button stops taking touches until removeHouseAds registers it again.
		unregisterTouchArea(play);
		rct_houseAds = new Rectangle(240,400,w,h,res.vbo);
		rct_houseAds.setColor(0.9f,0.9f,0.9f,1.0f);
		// A grey band 300 high centred at 720 fills the top of the panel behind the icon and
		// welcome text.
		Rectangle line = new Rectangle(w/2,h/2+320,w,300,res.vbo);
		line.setColor(0.85f,0.85f,0.85f);
		rct_houseAds.attachChild(line);

		Bitmap icon = BitmapFactory.decodeResource(res.activity.getResources(),
				R.drawable.ic_launcher);

		BitmapTextureSource source = new BitmapTextureSource(icon);
		// The launcher icon is placed at 0,0 in an atlas of its own size, which grows with the
		// screen density.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(res.activity.getTextureManager(), icon.getWidth(), icon.getHeight());
		texture.addTextureAtlasSource(source, 0, 0);
		texture.load();
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(texture, source, 0, 0);

		Sprite crossIconTexture = new Sprite(90,h/2+330, textureRegion, res.vbo);

		crossIconTexture.setScale(0.7f);

		rct_houseAds.attachChild(crossIconTexture);

		link = houseAds2.getLink();

		Random random = new Random();
		// nextInt(3) gives 0 to 2, so ad is 1, 2 or 3 with equal chance; 2, for example, makes the
		// OK button open getImg instead of getLink.
		int ad = random.nextInt(3)+1;

		switch (ad)
		{
		case 1: link = houseAds2.getLink();
		break;
		case 2: link = houseAds2.getImg();
		break;
		case 3: link = houseAds2.getImg2();
		break;
		}

		Text welcome = new Text(w/2,h/2 + 270,res.menuFont,res.activity.getResources().getString(R.string.welcome),res.vbo);
		Text appName = new Text(w/2,h/2 + 230,res.menuFont,res.activity.getResources().getString(R.string.app_name),res.vbo);
		// A black box 20 wider and 10 taller than the app name, attached before it so the name
		// draws on top.
		Rectangle rctAppName = new Rectangle(w/2,h/2 + 230,appName.getWidth() + 20,appName.getHeight()+10,res.vbo);
		rctAppName.setColor(Color.BLACK);
		welcome.setColor(0.1f,0.1f,0.1f);
		appName.setColor(1.0f,0.5f,1.0f);
		appName.setColor(Color.YELLOW);

		Text info = new Text(w/2,h/2 + 20,res.questionsFont,res.activity.getResources().getString(R.string.houseAds),res.vbo);
		info.setColor(0.3f,0.3f,0.3f);
		rct_houseAds.attachChild(welcome);
		rct_houseAds.attachChild(rctAppName);
		rct_houseAds.attachChild(appName);
		rct_houseAds.attachChild(info);

		/* OK button opens the promoted link */

		ok = new Sprite(w/2,h/2 - 170, res.noAdsTxte, res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionDown()){

					ok.setScale(1.20f);
				}
				if (pSceneTouchEvent.isActionUp()) {

					ok.setScale(1.0f);


					//Go to link
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
							} catch (android.content.ActivityNotFoundException anfe) {
								// Shown when no installed app can open the link.
								Toast.makeText(res.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
							}
						}

					});


				};
				return true;
			}

		};


		Text yesTxt = new Text(ok.getWidth() / 2, ok.getHeight() / 2, res.menuFont, "OK", res.vbo);
		yesTxt.setScale(0.6f);
		ok.attachChild(yesTxt);
		// The label's 0.6 scale is relative to the button, so on the 2x button it shows at 1.2.
		ok.setScale(2.0f);




		/*
		 *  Close

		 */
		close = new Rectangle(w-50, h-50, 30, 30,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionUp())
				{
					// Removing the panel first lets a banner built next be attached without the
					// panel over it.
					removeHouseAds();
					res.activity.houseAds = false;
					// A cross icon still downloading builds its banner when it arrives.
					splashScreenOn = false;
					if(crossEnabled && crossIcon != null)createStaticCross();
					if(showRateUs) showRateUs();
				};
				return true;
			}};

			Text noTxt = new Text(close.getWidth() / 2, close.getHeight() / 2, res.menuFont, "X", res.vbo);
			noTxt.setScale(0.6f);
			noTxt.setColor(Color.BLACK);
			close.attachChild(noTxt);

			close.setColor(0,0,0,0);




			// Attach order puts the buttons above the grey panel; only ok and close receive
			// touches.
			attachChild(rct_houseAds);
			attachChild(ok);
			attachChild(close);
			registerTouchArea(ok);
			registerTouchArea(close);



	}


	private void unRegisterTouchAreas()
	{
		unregisterTouchArea(would18);
	}

	/**
	 * Detaches and unregisters the same three entities that showHouseAds attaches, so the two stay
	 * paired, and gives the play button back the touches that showHouseAds took from it.
	 */
	private void removeHouseAds()
	{
		registerTouchArea(play);

		detachChild(rct_houseAds);
		detachChild(ok);
		detachChild(close);
		unregisterTouchArea(ok);
		unregisterTouchArea(close);
	}

	private void showInApp()
	{
		//unregisterAll
		unRegisterTouchAreas();
		//Rectangle with the main border white
		borderInApp =  new Rectangle(400,240,605,405,res.vbo);
		attachChild(borderInApp);
		rct = new Rectangle (400,240,600,400,res.vbo);
		rct.setColor(0.2f,0.2f,0.2f,0.95f);
		//Rectangle to write Features
		Rectangle rctFeatures = new Rectangle (300,180,580,200,res.vbo);
		rctFeatures.setColor(0.95f,0.95f,0.95f);
		rct.attachChild(rctFeatures);
		/*Info Premium Title*/
		Text info = new Text(w/2-50, h-130, res.menuFont, res.activity.getResources().getString(R.string.premiumTitle), res.vbo);
		// Moving the text to 125 plus half its width puts its left edge at x 125 inside rct.
		info.setX(125+info.getWidth()/2);
		info.setColor(org.andengine.util.adt.color.Color.WHITE);
		info.setScale(1.8f);
		rct.attachChild(info);

		//description 
		Text info4 = new Text(w/2, h-170, res.menuFont, res.activity.getResources().getString(R.string.premiumDesc), res.vbo);
		info4.setX(75+info4.getWidth()/2);
		info4.setColor(org.andengine.util.adt.color.Color.WHITE);
		info4.setScale(1.2f);
		rct.attachChild(info4);
		/*Other description*/
		Text info3 = new Text(w/2, h-260, res.menuFont, res.activity.getResources().getString(R.string.premiumDescItems), res.vbo);
		info3.setX(50+info3.getWidth()/2);
		info3.setColor(0.2f,0.2f,0.2f);
		rct.attachChild(info3);
		/*Info Premium Priority*/
		Text info5 = new Text(w/2, h-330, res.menuFont, res.activity.getResources().getString(R.string.premiumPriority), res.vbo);
		info5.setX(-10+info5.getWidth()/2);
		info5.setColor(142f/255f, 142f/255f, 142f/255f);
		info5.setScale(0.8f);
		rct.attachChild(info5);

		yes = new Sprite(w/2,80,res.noAdsTxte,res.vbo)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionDown()){

					setScale(1.20f);
				}
				if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1.0f);

					// The panel is hidden before the purchase flow starts; the yes button stays in
					// the scene.
					removeSurveyAdvice();
					res.activity.runOnUiThread(new Runnable() {
						public void run() {

							Bundle buyIntentBundle;
							try {
								// Requests a purchase intent for premiumId, which is null unless
								// getInApp succeeded first.
								buyIntentBundle = (Bundle) res.activity.mService.getBuyIntent(3, res.activity.getPackageName(),
										res.getMenuScene().premiumId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
								PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
								// Request code 1001 identifies this purchase when the result comes
								// back to the activity.
								res.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
										new Intent(), Integer.valueOf(0), Integer.valueOf(0),
										Integer.valueOf(0));
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (IntentSender.SendIntentException e) {
								e.printStackTrace();
							}

						}

					});

				};
				return true;
			}
		};

		yes.setScale(0.8f);

		// Without a price from getInApp the buy button has no label.
		if(res.getMenuScene().premiumPrice!=null){
			Text yesTxt = new Text(yes.getWidth()/2,yes.getHeight()/2,res.menuFont,res.getMenuScene().premiumPrice, res.vbo);
			yes.attachChild(yesTxt);
		}
			
			
		// The close box sits at 340, 390, since rct is 400 high.
		no = new Rectangle(w-140, rct.getHeight()-10, 30, 30,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionUp()){
					removeSurveyAdvice();

				};
				return true;
			}};

			Text noTxt = new Text(no.getWidth()/2,no.getHeight()/2,res.menuFont,"X", res.vbo);
			no.attachChild(noTxt);
			no.setColor(0.9f,0.9f,0.9f);;

			attachChild(rct);
			attachChild(yes);
			attachChild(no);
			registerTouchArea(yes);
			registerTouchArea(no);

	}

	private void removeSurveyAdvice()
	{
		detachChild(rct);
		if(borderInApp!=null)detachChild(borderInApp);
		// The buy button stays attached and touchable, moved to 10,636 and dimmed to 60% alpha.
		yes.setPosition(10,640-4);
		yes.setAlpha(0.6f);
		detachChild(no);
		unregisterTouchArea(no);
	}

	public void createAds()
	{

		/*Prepare the looper*/
		try{ Looper.prepare();} catch(Exception e){}

	}


	/*Build the cross promotion banner from the downloaded icon
	 */
	private void createStaticCross() {

		BitmapTextureSource source = new BitmapTextureSource(crossIcon);
		// A fixed 805 by 512 atlas with the bitmap at its origin.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(res.activity.getTextureManager(), 805, 512);
		texture.addTextureAtlasSource(source, 0, 0);
		texture.load();
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(texture, source, 0, 0);
		// Placed near the bottom edge; the modifier below moves its x from 1000, off to the right,
		// to the centre 240 in half a second.
		Sprite crossIconTexture = new Sprite(w/2,55,textureRegion, res.vbo)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY)
			{
				if(pTouchEvent.isActionDown())
				{
					this.setScale(1.1f);
				}
				else if (pTouchEvent.isActionUp()){

					//Go to link
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossLink)));
							} catch (android.content.ActivityNotFoundException anfe) {
								Toast.makeText(res.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
							}
						}

					});
					this.setScale(1.0f);    
				}
				return true;
			}
		};

		attachChild(crossIconTexture);
		registerTouchArea(crossIconTexture);
		MoveXModifier xmov = new MoveXModifier(0.5f,1000,w/2);
		crossIconTexture.registerEntityModifier(xmov);

		// showHouseAds was read at construction; while the house-ad view is up it is removed and
		// rebuilt so it is attached after the banner and draws over it again.
		if(showHouseAds && splashScreenOn){ removeHouseAds();showHouseAds(houseAds);}

	}




	private void showRateUs()
	{
		// Rests at scale 0.4 and grows to 0.45 while pressed.
		rateUs = new Sprite(w/2,h/2 - 180,res.rateUsTxte,res.vbo)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY)
			{
				if(pTouchEvent.isActionDown())
				{
					setScale(.45f);
				}
				else if (pTouchEvent.isActionUp()){
					setScale(.4f);

					res.activity.runOnUiThread(new Runnable() {
						public void run() {

							FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(res.activity, "no@no.com",false);

							// showByClick opens the rating dialog; it is started on the UI thread
							// because touches arrive on the engine thread.
							fiveStarsDialog.showByClick();


						}

					});
				}

				return true;
			}
		};

		// Attached and registered only if not already in the scene.
		if(rateUs != null && !rateUs.hasParent()) 
		{
			attachChild(rateUs);
			registerTouchArea(rateUs);
		}

		rateUs.setScale(0.4f);



	}


}
