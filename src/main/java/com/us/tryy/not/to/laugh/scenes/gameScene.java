package com.us.tryy.not.to.laugh.scenes;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.parse.ConfigCallback;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.us.tryy.not.to.laugh.BaseScene;
import com.us.tryy.not.to.laugh.DataBase;
import com.us.tryy.not.to.laugh.R;
import com.us.tryy.not.to.laugh.fivestars.FiveStarsDialog;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.manager.sceneManager;
import com.us.tryy.not.to.laugh.sprites.Likes;
import com.us.tryy.not.to.laugh.sprites.pictures;
import com.us.tryy.not.to.laugh.sprites.preguntas;
import com.us.tryy.not.to.laugh.sprites.textMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * Registers itself as its own scene touch listener in the constructor, and many buttons pass their
 * touch events on to onSceneTouchEvent, so that one method handles advancing, dragging the
 * comments panel and closing overlays.
 */
public class gameScene extends BaseScene implements IOnSceneTouchListener {
	resourceManager res = resourceManager.getInstance();
	sceneManager sce = sceneManager.getSceneInstance();

	private int i = 0;
	/**
	 * Layout is computed in a 480 by 800 logical space, so w / 2 and h / 2 (240, 400) are the
	 * centre used by most sprites.
	 */
	private float w = 480;
	private float h = 800;
	private int currentImage = 0;

	private textMaker[] TextToShow;
	private textMaker currentText;

	private textMaker name, surname, profession_1, profession_2, destined_1,
			destined_2;

	private textMaker static_text_1;

	private boolean landscape = false;

	private Sprite lose;
	private Sprite laugh;
	private Sprite loseLabel;
	private Sprite laughLabel;

	private Boolean PollFishShown = false;
	private int count;
	private TimerHandler timerVideos;
	private Text loadingTxt;
	public VideoView video;
	private DataBase db;
	private float pointer0LastX = 0;
	private float pointer0LastY = 0;
	private float pointer1LastX = 0;
	private float pointer1LastY = 0;
	private float initialDistanceBetweenPointers = 0;
	private float lastScale = 1;
	private float lastX = 0;
	private float lastY = 0;
	private boolean multiTouch;
	private boolean multiTouchA = false;
	private boolean multiTouchB = false;
	private Sprite currentPictureSprite;
	private Rectangle next_rct;
	private Text preAdLoading;
	private Sprite nextQ;
	private Sprite info;
	private Sprite redButton;
	private Sprite noAds;
	private Sprite logoLoading;
	private Sprite loading;
	private Sprite rctImage;
	private Sprite rctLicense;
	public Text premiumText;
	private Rectangle closeNative;
	private Rectangle removeAds;
	private Rectangle rctPreAdLoading;
	private boolean moreIsExpanded = false;
	private Rectangle hate;
	private Rectangle no;
	private Sprite yes;
	private Text hateTxt;
	private Text noTxt;
	private Text yesTxt;

	private TimerHandler timer;
	private TimerHandler timerSkip;
	private TimerHandler initialTimerSkip;
	private int index = 0;
	private int numberOfText = 0;
	private boolean isTextSelected = false;
	private int indexOfText = 0;
	private Text report;
	private Rectangle rctOptions;
	private Rectangle rctReportButton;
	private Rectangle rctGrammarButton;
	private Rectangle rctSkipButton;
	private Rectangle rctMore;
	private Text reportButton;
	private Text grammarButton;
	private Text skipButton;
	private Rectangle mid;
	private int r = 0;
	private int g = 0;
	private int b = 0;
	private textMaker op1;
	private textMaker op2;
	private Sprite op1_rct;
	private Sprite op2_rct;
	private Sprite[] currentSprite;
	IEntity[] entities;
	private int indexEntities = 0;

	private Sprite blueButton;

	private float countSkip;

	/**
	 * Keyed by the video's idP (or by the picture's "id" in my-questions mode). Parse callbacks
	 * insert entries off the engine thread while nextQuestion reads and removes them, hence the
	 * concurrent map; readers copy it into a TreeMap to get the lowest key first.
	 */
	private ConcurrentHashMap<Integer, pictures> listOfQuestions = new ConcurrentHashMap<Integer, pictures>();

	private pictures currentPicture;
	private preguntas currentQuestion;
	/**
	 * Counts questions since the last ad break; showComments compares it with firstTimeAdsNumber
	 * and showAdsEvery and resets it to 1 when an ad is triggered, and hideNative also resets it.
	 */
	private int currentQuestionNo = 1;
	private boolean questionsAvailable = true;
	private LinkedList<preguntas> preguntasCollection;
	private boolean timerEnabled = false;
	/**
	 * Only the field initialiser assigns this value.
	 */
	private int countPriority = 1;
	private IEntity currentEntity;

	private ITextureRegion currentTexture;
	/**
	 * Defaults that stay in effect until the "params" query in getQuestionsToShowNative returns
	 * and overwrites them.
	 */
	private int questionsToShowNative = 8;
	private int questionsToShowNativeClose = 1;
	private int questionsToHideNative = 4;
	public boolean nativeEnabled = true;
	public boolean originalNativeEnabled = true;
	private boolean timerIsEnabled = false;
	private float timerTime = 3;
	private boolean moderateRequestMode = false;
	/**
	 * One shared budget for both report buttons: each report decrements it, and once it reaches 0
	 * every further tap only shows a refusal toast.
	 */
	private int reportsLeft = 20;
	private boolean showMoreOptionsEnabled = false;
	private boolean isIntroActive = false;
	private boolean inAppPurchaseEnabled = true;
	private Sprite smash;
	private Sprite pass;
	private Rectangle rctComments;
	private Rectangle rctSkip;
	private Sprite rctInfo;
	private Text didyou;
	private Text you;
	private float countPercentage1 = 0;
	private float countPercentage2 = 0;
	private Text op1Percentage;
	private Text op2Percentage;
	private Text showMoreCommentsTxte;
	private Sprite addComment;
	private Text addCommentTxt;
	private Text loadMoreCommentsTxt;
	/**
	 * Reset from the "videoLeft" param and shown on the label of the button in videoRewarding.
	 */
	private int videoLeft = 3;
	private int initialVideoLeft = 3;
	public boolean bannerEnabled = true;
	public boolean offerIsActive = false;
	private Rectangle buttonNextQ;
	private Text textNextQ;
	private boolean nextQuestion = false;
	private boolean firstTimeAds = true;
	private boolean showAdMobInterstitial = true;
	/**
	 * Interval for the rating dialog in attachLaughOrLose; may be overwritten by both the remote
	 * config and the params row, and whichever callback finishes last wins.
	 */
	private int numberOfQuestionsForFiveStars = 10;
	private int currentQuestionNoFiveStars = 1;
	public boolean commentsShown = false;
	/**
	 * Layout cursor for the comment list: xComm is the left anchor and yComm the distance already
	 * used from the panel top; newComment advances yComm and nextQuestion resets it to 0.
	 */
	private float xComm = 100;
	private float yComm = 0;
	private boolean moreComments = false;
	private int numLinesComment = 0;
	private boolean isInitialY = false;
	private float initialY;
	private int commentsCounter=0;
	/**
	 * Holds the like buttons created by newComment so unregisterLikeComment can remove their touch
	 * areas; showComments allocates 50 slots and renders at most 30 comments.
	 */
	private Sprite[] likeList;
	private int counterLikeList;
	/**
	 * One like per question across all comments: the first like tap sets it, and nextQuestion
	 * clears it.
	 */
	private boolean hasVoted=false;
	private boolean showComments=true;
	private boolean nextQUp = false;
	/**
	 * Drives the pulsing of nextQ in the per-frame handler from defineButtons; nextQUp selects
	 * whether the scale is currently growing or shrinking.
	 */
	private float scaleFactor=1;
	private Rectangle rctCommentsLineBottom;
	private Rectangle rctCommentsLineTop;
	private Text numberOfComments;
	private Sprite login;
	private Text closeLogin;
	private Sprite rateUs;
	private Rectangle inputTextComment;
	private Text inputText;
	private float editText4OriginalY = 0;
	private boolean questionSelected = false;
	private Rectangle rctAddComment;
	private int countNumberOfComments=0;
	private Sprite or;
	private Rectangle rctPhoto;
	private Rectangle lineBorder;
	private Rectangle topBorder;
	private Rectangle lineBorderTop;
	public boolean crossEnabled;
	public Bitmap crossIcon;
	private String crossLink;
	private String crossText;
	private Sprite crossIconTexture;
	private Sprite rctOk;
	private Text okButton;
	private Text okButtonDesc;
	public boolean staticCrossEnabled = false;
	private boolean adsEnabled=true;
	private boolean picturesLoaded=false;
	private String crossLinkBack;
	private boolean isLoading=true;
	private Bitmap crossIconBack;
	private ITextureRegion crossIconBackTxte;
	private Rectangle borderInApp;
	private boolean infoIsShown=false;
	private int counter;
	/**
	 * Percentage chance, checked by IsFromPartner, that an ad slot goes to the partner network
	 * instead of showAds.
	 */
	private int partnerShare = 0;
	private int showAdsEvery = 5;
	/**
	 * Incremented from Parse download callbacks and polled by timerVideos; play starts only when
	 * it reaches 2.
	 */
	public int numberOfPicsLoaded=0;
	private Sprite sMeme;
	private Sprite sBlackText;
	private Sprite sWhiteText;
	private Sprite sShare;
	private Sprite sSave;
	/**
	 * Shared by doAnimation (fade-in) and doAction (shrink); doAction resets it to 0, doAnimation
	 * starts from whatever value it holds.
	 */
	private float alphaCounter = 0;
	private boolean isLoadingAnimation = false;
	private TimerHandler toAlpha;
	private boolean onExit = false;
	private ParseQuery<ParseObject> queryComms;
	/**
	 * Starts at 1 and is incremented in nextQuestion before registerFabricEvent checks it for the
	 * 5, 10, 15 and 20 milestones.
	 */
	private int seenVideosNumber = 1;
	private boolean showRateUs = true;
	private Text op1Votes;
	private Text op2Votes;
	private Sprite blueCheck;
	private Sprite redCheck;
	private float scaleLoading;
	private TimerHandler reducingSize;
	private float scaleFactorRateUs=1;
	private int maxNumber;
	private int maxItems;
	private TimerHandler timerA;
	private TimerHandler timerB;
	private TimerHandler preAdTimer;
	private int firstTimeAdsNumber;

	public ScreenGrabber screenCapture;
	private Rectangle rct;
	private float pGoal1;
	private float pGoal2;

	private String realPath;

	private Text loadingComments;

	String mCurrentPhotoPath;

	private String gender;

	private String adverstisingId;

	/**
	 * Order matters: the scene registers with resourceManager and as a touch listener before the
	 * UI exists, then defineButtons builds the UI and starts the video download, and only
	 * afterwards are params, ads and config requested. Those later requests finish asynchronously,
	 * so until their callbacks run, fields such as showComments or firstTimeAdsNumber keep their
	 * initial values.
	 */
	public gameScene(int level) {
		res.gameSceneOn=true;
		db = new DataBase(res.activity);
		res.setGameScene(this);
		this.setOnSceneTouchListener(this);
		setAdInvisible();
		defineBackground();
		defineButtons();
		getQuestionsToShowNative();
		createAds();
		getConfig();

	}

	/**
	 * Fetches the remote config in the background; on error nothing is copied and all fields keep
	 * their previous values.
	 */
	private void getConfig() {
		ParseConfig.getInBackground(new ConfigCallback() {
			public void done(ParseConfig config, ParseException e) {
				if (e == null) {
					crossLink = config.getString("CrossPromotionIconGameScreenLink");
					crossLinkBack = config.getString("CrossPromotionLink");
					crossEnabled = config.getBoolean("crossPromotionEnabled");
					adsEnabled = config.getBoolean("adsEnabled");	
					partnerShare = config.getInt("partnerShare");		
					firstTimeAdsNumber = config.getInt("firstTimeAdsNumber");
					numberOfQuestionsForFiveStars = config.getInt("numberOfQuestionsForFiveStars");
					showAdsEvery = config.getInt("showAdsEvery");
					bannerEnabled = config.getBoolean("bannerEnabled_WYRChallenge");
					moderateRequestMode = config.getBoolean("moderateRequestMode");
					showRateUs = config.getBoolean("showRateUs");
					
					// The banner is loaded only once the config confirms ads are enabled.
					if(adsEnabled){
						res.activity.loadMoPubBanner();
					}

					// With cross promotion on, two icon files are downloaded independently: the
					// in-game icon becomes the sliding sprite from createStaticCross, and the
					// second becomes crossIconBackTxte, the texture showCross uses when the player
					// backs out.
					if (crossEnabled) {
						Log.e("crossEnabled", String.valueOf(crossEnabled));
						ParseFile file = (ParseFile) config.get("CrossPromotionIconGameScreen");
						file.getDataInBackground(new GetDataCallback() {
							public void done(byte[] data, ParseException e) {
								if (e == null) {
									crossIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
									createStaticCross();
								} else {
									Log.i("info", e.getMessage());
								}
							}
						});
						ParseFile file2 = (ParseFile) config.get("CrossPromotionIcon");
						file2.getDataInBackground(new GetDataCallback() {
							public void done(byte[] data, ParseException e) {
								if (e == null) {
									crossIconBack = BitmapFactory.decodeByteArray(data, 0, data.length);
									BitmapTextureSource source = new BitmapTextureSource(crossIconBack);
									// The atlas is fixed at 512 by 805 and the bitmap is placed at
									// its origin, so an icon larger than this would not fit the
									// atlas.
									BitmapTextureAtlas texture = new BitmapTextureAtlas(res.activity.getTextureManager(), 512, 805);
									texture.addTextureAtlasSource(source, 0, 0);
									texture.load();						
									crossIconBackTxte = TextureRegionFactory.createFromSource(texture, source, 0, 0);

								} else {
									Log.i("info", e.getMessage());
								}
							}
						});

					}

				}
			}
		});
	}

	/**
	 * Reads every row of the "params" table, and each row overwrites the same fields, so with
	 * several rows the values of the last row returned are the ones kept.
	 */
	private void getQuestionsToShowNative() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("params");
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> Messages, ParseException e) {
				if (e == null) {
					for (ParseObject msg : Messages) {
						questionsToShowNative = msg.getInt("questionsToShowNativeV2");
						questionsToShowNativeClose = msg.getInt("questionsToShowNativeClose");
						questionsToHideNative = msg.getInt("questionsToHideNative");
						originalNativeEnabled = msg.getBoolean("nativeEnabled");
						moderateRequestMode = msg.getBoolean("moderateRequestMode");
						initialVideoLeft = msg.getInt("videoLeft");
						// Resets the remaining count to the freshly read starting value as well as
						// storing that starting value.
						videoLeft = initialVideoLeft;
						firstTimeAdsNumber = msg.getInt("firstTimeAdsNumber");
						showAdMobInterstitial = msg.getBoolean("showAdMobInterstitial");
						numberOfQuestionsForFiveStars = msg.getInt("numberOfQuestionsForFiveStars");
						showComments = msg.getBoolean("showComments");
					}
				} else {
					Log.d("score", "Error: " + e.getMessage());
				}
			}
		});
		// Runs right after the query is issued, not inside its callback, so it passes
		// nativeEnabled as it is at that moment, not a value derived from the params row.
		res.setNativeEnabled(nativeEnabled);
	}

	private void defineBackground() {
		// A 240 by 400 centre matches w / 2 and h / 2, so the background sprite is centred on the
		// 480 by 800 layout.
		SpriteBackground bg = new SpriteBackground(new Sprite(240, 400, res.background2Txte, res.vbo));
		this.setBackground(bg);
	}

	private void defineButtons() {
		// loading
		logoLoading = new Sprite(w / 2, h / 2 - 25, res.logoTxte, res.vbo);
		attachChild(logoLoading);
		logoLoading.setScale(1.7f);

		loading = new Sprite(w / 2, h / 2 - 50, res.loadingTxte, res.vbo);
		loadingTxt = new Text(w / 2 + 15, h / 2 - 120, res.menuFont,
				"Loading . . .", res.vbo);
		loadingTxt.setScale(1.2f);
		loadingTxt.setColor(Color.rgb(0, 0, 0));
		// The native loading view and isLoadingAnimation are switched together; createVideoView
		// clears both once the first video reports its size.
		res.activity.showLoadingView();
		isLoadingAnimation = true;
		attachChild(loadingTxt);
		loadingTxt.setScale(1.2f);

		// nextQ
		buttonNextQ = new Rectangle(w / 2, 700, w, 100, res.vbo);
		buttonNextQ.setColor(46f / 255f, 133f / 255f, 95f / 255f);
		textNextQ = new Text(buttonNextQ.getWidth() / 2,
				buttonNextQ.getHeight() / 2, res.menuFont, "NEXT VIDEO",
				res.vbo);
		textNextQ.setColor(0.9f, 0.9f, 0.9f);
		Rectangle topBorder = new Rectangle(w / 2, buttonNextQ.getHeight(), w,
				2, res.vbo);
		Rectangle bottomBorder = new Rectangle(w / 2, 0, w, 2, res.vbo);
		topBorder.setColor(0, 0, 0);
		bottomBorder.setColor(0, 0, 0);
		buttonNextQ.attachChild(textNextQ);
		buttonNextQ.attachChild(topBorder);
		buttonNextQ.attachChild(bottomBorder);

		// Created early so the per-frame pulse handler below has a sprite to scale before
		// showRateUs replaces it.
		rateUs = new Sprite(w / 2, h / 2, res.rateUsTxte, res.vbo);

		// On release the arrow unregisters and removes itself and its strip, then sets
		// nextQuestion and forwards the event, so onSceneTouchEvent (on action-up) runs
		// nextQuestion() and createVideoView. showComments attaches and registers it again for the
		// next round.
		nextQ = new Sprite(w - 55, 700, res.nextQuestionTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					unregisterTouchArea(this);
					detachSelf();
					buttonNextQ.detachSelf();
					nextQuestion = true;
					onSceneTouchEvent(gameScene.this, pSceneTouchEvent);
				}
				return true;
			}
		};

		// Runs every engine frame: it turns the loading sprite by 0.9 degrees per frame while
		// isLoading, and makes nextQ pulse. Shrinking from 1 by 0.009 per frame takes about 45
		// frames to fall below 0.6, then nextQUp flips and the scale grows back until it reaches
		// 1. rateUs follows at scaleFactorRateUs - 0.6, which starts at 0.4 and moves by 0.0009
		// per frame.
		nextQ.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				loading.setRotation(scaleLoading);
				if (isLoading) {
					scaleLoading = scaleLoading + 0.9f;
				}

				if (scaleFactor < 1f && nextQUp) {
					nextQ.setScale(scaleFactor);
					rateUs.setScale(scaleFactorRateUs - 0.6f);
					scaleFactor = scaleFactor + 0.009f;
					scaleFactorRateUs = scaleFactorRateUs + 0.0009f;
				} else {
					nextQUp = false;
					nextQ.setScale(scaleFactor);
					rateUs.setScale(scaleFactorRateUs - 0.6f);
					scaleFactor = scaleFactor - 0.009f;
					scaleFactorRateUs = scaleFactorRateUs - 0.0009f;
					nextQ.setScale(scaleFactor);
					rateUs.setScale(scaleFactorRateUs - 0.6f);
					if (scaleFactor < 0.6f) {
						nextQUp = true;
					}

				}
			}
		});
		// An AndEngine entity is itself an update handler, so registering nextQ with the engine
		// keeps this animation running even while nextQ is detached from the scene.
		res.activity.getEngine().registerUpdateHandler(nextQ);

		info = new Sprite(750, h - 45, res.infoTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(0.8f);
					// Opens the detail card only when none is open and a picture is current, since
					// showInfo reads the current picture's author and links.
					if (!infoIsShown) {
						if (currentPicture != null) {
							showInfo();
						}
					}
				}

				return true;
			}
		};
		// redButton
		redButton = new Sprite(150, h - 35, res.noAdsTxte, res.vbo);
		premiumText = new Text(165, h - 35, res.houseAdsFont, "        ", res.vbo);
		// The later assignment with a touch override is the one that stays in redButton; on
		// release it hides the banner and opens the premium purchase panel.
		redButton = new Sprite(150, h - 35, res.noAdsTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.2f);
					redButton.setScale(1.2f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					redButton.setScale(1f);
					setAdInvisible();
					showInApp();

				}

				return true;
			}
		};

		premiumText.setColor(org.andengine.util.adt.color.Color.WHITE);
		premiumText.setScale(1f);

		currentText = new textMaker(w / 2, h / 2, this, 40, false,
				resourceManager.getInstance().houseAdsFont);

		// entities is what doEntitiesForPhoto re-attaches on top of the black photo background, up
		// to indexEntities items.
		TextToShow = new textMaker[10];
		entities = new IEntity[20];
		preguntasCollection = new LinkedList<preguntas>();
		
		static_text_1 = new textMaker(w / 2, h - 35, this, 2, false,
				resourceManager.getInstance().houseAdsFont2);
		static_text_1.setText(res.activity.getResources().getString(
				R.string.death));

		final Rectangle separator = new Rectangle(w / 2, h - 80, 800, 2, res.vbo);
		separator.setColor(0.2f, 0.2f, 0.2f);

		final textMaker destined = new textMaker(w / 2, 30, this, 1, false,
				resourceManager.getInstance().houseAdsFont);
		destined.setScale(0.7f);

		op1 = new textMaker(w / 2, h / 2, this, 1, true,
				resourceManager.getInstance().menuFontPlay);

		op2 = new textMaker(w / 2, h / 2, this, 1, true,
				resourceManager.getInstance().menuFontPlay);

		blueButton = new Sprite(740, h - 35, res.blueButtonTxte, res.vbo);
		blueButton.setAlpha(0.7f);
		blueButton.setScale(0.6f);
		// The padded "..." string sets the size of this tappable label; releasing it opens the
		// options overlay.
		report = new Text(740, h - 25, res.menuFont, "   . . .   ", res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					blueButton.setScale(0.8f);
					setScale(1.2f);
				}
				if (pTouchEvent.isActionUp()) {

					setScale(1f);
					blueButton.setScale(0.6f);
					showMoreOptions();

				}

				return true;
			}
		};
		report.setScale(1f);
		report.setColor(org.andengine.util.adt.color.Color.WHITE);

		
		// Report button: on release the overlay closes, and while reports remain it decrements the
		// budget, shows a toast on the UI thread (toasts are Android UI work), and updates the
		// current question's row.
		rctReportButton = new Rectangle(650, h - 100, 200, 40, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.5f);
				}
				if (pTouchEvent.isActionUp()) {
					hideMoreOptions();
					setScale(1f);
					
					if(reportsLeft >0){
						reportsLeft--;
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
						Toast.makeText(res.activity.getApplicationContext(),
								"Question Reported",
								Toast.LENGTH_LONG).show();
							}
						});
						ParseQuery<ParseObject> query = null;
						// Language codes 1 to 6 select a per-language question table; any other
						// value falls back to the same English table as code 2.
						switch (res.language) {
						case 1:
							query = ParseQuery.getQuery("preguntas");
							break;
						case 2:
							query = ParseQuery.getQuery("preguntasEN");
							break;
						case 3:
							query = ParseQuery.getQuery("preguntasPT");
							break;
						case 4:
							query = ParseQuery.getQuery("preguntasDE");
							break;
						case 5:
							query = ParseQuery.getQuery("preguntasFR");
							break;
						case 6:
							query = ParseQuery.getQuery("preguntasIT");
							break;
						default:
							query = ParseQuery.getQuery("preguntasEN");
							break;
						}
						// Without a current question nothing is written, though the toast has
						// already been shown and a report has been spent.
						if(currentQuestion !=null){
						query.getInBackground(currentQuestion.getKey(),
								new GetCallback<ParseObject>() {
									public void done(
											ParseObject preguntas,
											ParseException e) {
										if (e == null) {
											// Writes the locally held count plus one rather than
											// asking the server to increment, so a local count of
											// 3 stores 4 even if the server value has changed
											// since it was read.
											preguntas.put("reported",
													currentQuestion
															.getReported() + 1);
											preguntas.saveInBackground();
										}
									}
								});
						}
					}else{
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
						Toast.makeText(res.activity.getApplicationContext(),
								"You can't report more questions",
								Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				return true;
			}
		};
		reportButton = new Text(rctReportButton.getWidth() / 2,
				rctReportButton.getHeight() / 2, res.houseAdsFont,
				res.activity.getResources().getString(R.string.inapropiate),
				res.vbo);
		reportButton.setScale(1.2f);
		reportButton.setColor(org.andengine.util.adt.color.Color.BLACK);

		// Same flow as the report button, but it raises the "badgrammar" field instead of
		// "reported".
		rctGrammarButton = new Rectangle(650, h - 160, 200, 40, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.5f);
				}
				if (pTouchEvent.isActionUp()) {
					hideMoreOptions();
					setScale(1f);
					
					if(reportsLeft >0){
						reportsLeft--;
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
						Toast.makeText(res.activity.getApplicationContext(),
								"Question Reported",
								Toast.LENGTH_LONG).show();
							}
						});
						ParseQuery<ParseObject> query = null;
						switch (res.language) {
						case 1:
							query = ParseQuery.getQuery("preguntas");
							break;
						case 2:
							query = ParseQuery.getQuery("preguntasEN");
							break;
						case 3:
							query = ParseQuery.getQuery("preguntasPT");
							break;
						case 4:
							query = ParseQuery.getQuery("preguntasDE");
							break;
						case 5:
							query = ParseQuery.getQuery("preguntasFR");
							break;
						case 6:
							query = ParseQuery.getQuery("preguntasIT");
							break;
						default:
							query = ParseQuery.getQuery("preguntasEN");
							break;
						}					
						if(currentQuestion !=null){
							query.getInBackground(currentQuestion.getKey(),
									new GetCallback<ParseObject>() {
										public void done(ParseObject preguntas,
												ParseException e) {
											if (e == null) {
												// As with reports, the value written is the locally
												// held bad-grammar count plus one.
												preguntas.put(
														"badgrammar",
														currentQuestion
																.getBadGrammar() + 1);
												preguntas.saveInBackground();
											}
										}
									});
						}
						
					}else{
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
						Toast.makeText(res.activity.getApplicationContext(),
								"You can't report more questions",
								Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				return true;
			}
		};
		grammarButton = new Text(rctGrammarButton.getWidth() / 2,
				rctGrammarButton.getHeight() / 2, res.houseAdsFont,
				res.activity.getResources().getString(R.string.badgrammar),
				res.vbo);
		grammarButton.setScale(1.2f);
		grammarButton.setColor(org.andengine.util.adt.color.Color.BLACK);

		// Skip: closes the overlay and requests the next question only if the player has not
		// already picked an option; forwarding the event lets onSceneTouchEvent perform the
		// advance on this action-up.
		rctSkipButton = new Rectangle(650, h - 220, 200, 40, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.5f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					hideMoreOptions();
					if(!questionSelected){
					nextQuestion = true;
					}
					onSceneTouchEvent(gameScene.this, pTouchEvent);

				}

				return true;
			}
		};
		skipButton = new Text(rctSkipButton.getWidth() / 2,
				rctSkipButton.getHeight() / 2, res.houseAdsFont,
				"Skip question", res.vbo);
		skipButton.setScale(1.2f);
		skipButton.setColor(org.andengine.util.adt.color.Color.BLACK);

		name = new textMaker(210, h - 100, this, 1, true,
				resourceManager.getInstance().houseAdsFont);

		surname = new textMaker(400, h - 100, this, 1, true,
				resourceManager.getInstance().houseAdsFont2);

		profession_1 = new textMaker(600, h - 100, this, 1, true,
				resourceManager.getInstance().houseAdsFont2);

		profession_2 = new textMaker(400, h / 2 + 10, this, 1, true,
				resourceManager.getInstance().houseAdsFont2);

		destined_1 = new textMaker(400, 100, this, 1, true,
				resourceManager.getInstance().houseAdsFont2);

		destined_2 = new textMaker(400, 100, this, 1, true,
				resourceManager.getInstance().houseAdsFont2);

		// The centre divider sprite; on release it opens the options overlay.
		or = new Sprite(w / 2 + 1.5f, h / 2, res.orTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					if (!timerEnabled) {

					}
					showMoreOptions();
				}

				return true;
			}
		};
		// A fully transparent bar sized to the divider sprite, attached as its child.
		rctSkip = new Rectangle(or.getWidth() / 2, or.getHeight() / 2,
				or.getWidth() - 20, 50, res.vbo);
		rctSkip.setColor(0.16078431372549f, 0.16078431372549f,
				0.16078431372549f);
		rctSkip.setAlpha(0f);
		skip = new Text(or.getWidth() / 2, or.getHeight() / 2, res.houseAdsFont2,"SKIP", res.vbo);
		or.attachChild(rctSkip);

		mid = new Rectangle(w / 2, h / 2, 15, 340, res.vbo);

		mid.setColor(0.12156862745098f, 0.12156862745098f, 0.12156862745098f);

		// Option card 1: on release it marks a selection, and if no vote timer is running it
		// counts a vote for option 1, starts activateTimer (which blocks further counting) and
		// shows the red check. Failures while incrementing, such as no current question, are
		// swallowed. The event is always forwarded.
		op1_rct = new Sprite(w / 2, h / 2, res.op1, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.01f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					questionSelected=true;
					if (!timerEnabled) {
						timerTime = 2f;
						try {
							currentQuestion.incrementOp1_votes();
						} catch (Exception e) {

						}
						activateTimer();
						if (!redCheck.hasParent()) {
							attachChild(redCheck);
						}
					}
					onSceneTouchEvent(gameScene.this, pTouchEvent);
				}

				return true;
			}
		};

		// Option card 2 mirrors card 1 but counts for option 2 and shows the blue check.
		op2_rct = new Sprite(600, h / 2, res.op2, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.01f);

				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					questionSelected=true;
					if (!timerEnabled) {
						timerTime = 2f;
						try {
							currentQuestion.incrementOp2_votes();
						} catch (Exception e) {

						}
						activateTimer();

						if (!blueCheck.hasParent()) {
							attachChild(blueCheck);
						}
					}

					onSceneTouchEvent(gameScene.this, pTouchEvent);

				}

				return true;
			}
		};
		// Both checks are placed relative to op1_rct's centre: blue 155 to its left and red 155 to
		// its right, each 50 higher.
		blueCheck = new Sprite(op1_rct.getX() - 155, op1_rct.getY() + 50,
				res.blueCheckTxte, res.vbo);
		redCheck = new Sprite(op1_rct.getX() + 155, op1_rct.getY() + 50,
				res.redCheckTxte, res.vbo);

		// Replaces the earlier op1 and op2 with texts attached to the option cards, centred using
		// op2_rct's size, which animateQuestions later scales in.
		op1 = new textMaker(op2_rct.getWidth() / 2, op2_rct.getHeight() / 2,
				this, 1, true, resourceManager.getInstance().questionsFont);
		op2 = new textMaker(op2_rct.getWidth() / 2, op2_rct.getHeight() / 2,
				this, 1, true, resourceManager.getInstance().questionsFont);
		op1_rct.attachChild(op1);
		op2_rct.attachChild(op2);

		op1_rct.setAlpha(0.8f);
		op2_rct.setAlpha(0.8f);
		redCheck.setAlpha(0.6f);
		blueCheck.setAlpha(0.6f);

		
		// Video mode: maxNumber is the stored max level plus one. For example, a stored max of 12
		// gives 13, so the query below asks for idP greater than 12.
		if (res.getMyQuestions() == false) {
			
			db.open();
			maxNumber = db.getMaxLevel();
			db.close();
			maxNumber++;
			
			Log.e("maxNumber", "maxnumber is: " + String.valueOf(maxNumber));
			// For the "m" gender setting with more than 43 stored levels, the stored levels are
			// deleted and a new game scene is loaded with argument 2, while this constructor
			// carries on.
			if(res.gender.contentEquals("m") && maxNumber > 43){
				db.open();
				db.deleteLevel();
				db.close();
				res.activity.runOnUiThread(new Runnable() {
					public void run() {
						res.activity.hideLoadingView();
					}
				});
				Log.e("deleting", "Deleting Levels");
				sce.loadAndCreateGameScene(2);
			}
			
			// Polls every 10 seconds instead of reacting to each download: play starts once at
			// least two videos are in the map and the player has not left. picturesLoaded makes
			// the start happen only once, and the handler removes itself after starting or on
			// exit.
			timerVideos = new TimerHandler(10f, true, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (picturesLoaded == false && numberOfPicsLoaded >= 2 && !onExit) {
						picturesLoaded = true;
						startQuestions();
						createVideoView();
					}
					if (picturesLoaded || onExit)
						res.activity.getEngine().unregisterUpdateHandler(timerVideos);
				}
			});
			res.activity.getEngine().registerUpdateHandler(timerVideos);
			// Up to 500 video rows past those already stored locally, in ascending idP, so the map
			// fills in viewing order.
			ParseQuery<ParseObject> query = ParseQuery.getQuery("videos");
			query.whereGreaterThan("idP", maxNumber - 1);
			query.orderByAscending("idP");
			query.setLimit(500);
			query.findInBackground(new FindCallback<ParseObject>() {
				public void done(List<ParseObject> Messages, ParseException e) {
					if (e == null) {
						for (ParseObject msg : Messages) {
							// Each row's file is fetched in its own background call, so entries
							// arrive in any order; the TreeMap copies taken later restore idP
							// order.
							ParseFile file = (ParseFile) msg.get("video");
							file.getDataInBackground(new GetDataCallback() {
								public void done(byte[] data, ParseException e) {
									if (e == null) {
										// BitmapFactory returns null when the bytes are not an
										// image, so the picture may hold a null bitmap; code that
										// draws a picture checks getTexture() for null first.
										Bitmap bitmap = BitmapFactory
												.decodeByteArray(data, 0,
														data.length);
										Log.e("Video Received",
												String.valueOf(msg
														.getInt("idP"))
														+ msg.getString("title"));

										pictures p = new pictures(msg
												.getObjectId(), bitmap, msg
												.getInt("laugh"), msg
												.getInt("lose"), msg
												.getString("author"), msg
												.getString("videoPath"), msg
												.getString("license"), msg
												.getString("title"), msg
												.getInt("idP"));

										// Keyed by idP, so a row with a duplicate idP replaces the
										// earlier entry; numberOfPicsLoaded still counts both
										// downloads.
										listOfQuestions.put(msg.getInt("idP"), p);
										maxNumber++;
										numberOfPicsLoaded++;
										Log.e("err", "count " + String.valueOf(numberOfPicsLoaded));
										Log.e("Image retrieved",
												"Image retrieved");

									} else {
										Log.i("info", e.getMessage());
									}
								}
							});
						}
					} else {
						Log.d("score", "Error: " + e.getMessage());
					}
				}
			});

		} else {
			// My-questions mode: for each row of the local ranking cursor, the "pictures" object
			// whose id is in column 0 is fetched. maxItems becomes the cursor's row count, and
			// startQuestions runs when the success count reaches it.
			db.open();
			Cursor mCursor = db.getRanking();

			while (mCursor.moveToNext()) {
				maxItems = mCursor.getCount();
				ParseQuery<ParseObject> query = null;
				switch (res.language) {
				case 1:
					query = ParseQuery.getQuery("preguntas");
					break;
				case 2:
					query = ParseQuery.getQuery("preguntasEN");
					break;
				case 3:
					query = ParseQuery.getQuery("preguntasPT");
					break;
				case 4:
					query = ParseQuery.getQuery("preguntasDE");
					break;
				case 5:
					query = ParseQuery.getQuery("preguntasFR");
					break;
				case 6:
					query = ParseQuery.getQuery("preguntasIT");
					break;
				default:
					query = ParseQuery.getQuery("preguntasEN");
					break;
				}
				ParseQuery<ParseObject> query1 = ParseQuery
						.getQuery("pictures");
				query1.getInBackground(mCursor.getString(0),
						new GetCallback<ParseObject>() {
							@Override
							public void done(ParseObject object, ParseException e) {
								if (e == null) {
									// Only successful fetches are counted, so if any fetch fails
									// count never equals maxItems and startQuestions is not called
									// from here.
									count++;
									Bitmap bitmap = null;
									pictures p = new pictures(object.getObjectId(), bitmap, object.getInt("likes"), object
											.getInt("dislikes"), object.getString("author"), object
											.getString("cc"), object
											.getString("ccLink"), object
											.getString("name"), object.getInt("idP"));
									// In this mode the map key is the picture's "id" field rather
									// than idP.
									int pictureId = object.getInt("id");
									listOfQuestions.put(pictureId, p);
									if (count == maxItems) {
										startQuestions();
									}
								}
							}
						});
			}
			// Safe to close at once: each callback already received its id through getString(0)
			// before the loop moved on.
			mCursor.close();
			db.close();
		}
	}

	private Sprite s1;
	private Sprite s2;

	/**
	 * Tutorial overlay. Three 1-second timers hand off in a ring: timerB hides the options at 1 s,
	 * timerA shows the "..." label at 2 s, timer shows the three buttons at 3 s, then timerB hides
	 * them again at 4 s, so the controls blink until hideIntro removes all three timers.
	 */
	private void showIntro() {
		report.setScale(0);
		rctReportButton.setAlpha(0);
		rctGrammarButton.setAlpha(0);
		rctSkipButton.setAlpha(0);

		timer = new TimerHandler(1f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				rctReportButton.setAlpha(1);
				rctGrammarButton.setAlpha(1);
				rctSkipButton.setAlpha(1);
				res.activity.getEngine().registerUpdateHandler(timerB);
				res.activity.getEngine().unregisterUpdateHandler(timer);

			}
		});
		timerA = new TimerHandler(1f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				report.setScale(1);
				res.activity.getEngine().unregisterUpdateHandler(timerA);
				res.activity.getEngine().registerUpdateHandler(timer);
			}
		});
		timerB = new TimerHandler(1f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				report.setScale(0);
				rctReportButton.setAlpha(0);
				rctGrammarButton.setAlpha(0);
				rctSkipButton.setAlpha(0);
				res.activity.getEngine().unregisterUpdateHandler(timerB);
				res.activity.getEngine().registerUpdateHandler(timerA);
			}
		});
		res.activity.getEngine().registerUpdateHandler(timerB);

		isIntroActive = true;

		rctOptions = new Rectangle(w / 2, h / 2, w, h, res.vbo);
		rctOptions.setColor(0, 0, 0, 0.8f);
		// The "..." label is moved from the scene into the overlay so it is drawn above the dim
		// layer; hideIntro moves it back.
		if (report.hasParent()) {
			report.detachSelf();
			rctOptions.attachChild(report);
		}
		attachChild(rctOptions);
		attachChild(rctReportButton);
		attachChild(rctGrammarButton);
		attachChild(rctSkipButton);

		rctSkipButton.attachChild(skipButton);
		rctReportButton.attachChild(reportButton);
		rctGrammarButton.attachChild(grammarButton);

		// OK button; releasing it calls hideIntro, which tears the overlay down and unregisters
		// this touch area.
		rctOk = new Sprite(700, h - 380, res.redButtonTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.5f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1);
					hideIntro();

				}
				return true;
			}
		};
		rctOk.setColor(org.andengine.util.adt.color.Color.WHITE);
		okButton = new Text(rctOk.getWidth() / 2, rctOk.getHeight() / 2,
				res.houseAdsFont, res.activity.getResources().getString(
						R.string.okButton), res.vbo);
		okButton.setScale(1.2f);
		okButton.setColor(org.andengine.util.adt.color.Color.WHITE);

		okButtonDesc = new Text(w / 2 - 80, h / 2 - 145, res.houseAdsFont,
				res.activity.getResources().getString(R.string.okButtonDesc),
				res.vbo);
		okButtonDesc.setScale(1.2f);
		okButtonDesc.setColor(org.andengine.util.adt.color.Color.WHITE);
		attachChild(okButtonDesc);

		rctOk.attachChild(okButton);
		attachChild(rctOk);

		registerTouchArea(rctOk);

	}

	/**
	 * Reverses showIntro: it loads the banner if enabled, restores full visibility, stops the
	 * blink timers, registers the "..." label as tappable and returns it to the scene.
	 */
	private void hideIntro() {
		if(bannerEnabled){
			res.activity.loadMoPubBanner();
			}
		report.setScale(1);
		rctReportButton.setAlpha(1);
		rctGrammarButton.setAlpha(1);
		rctSkipButton.setAlpha(1);
		res.activity.getEngine().unregisterUpdateHandler(timer);
		res.activity.getEngine().unregisterUpdateHandler(timerA);
		res.activity.getEngine().unregisterUpdateHandler(timerB);
		registerTouchArea(report);
		detachChild(rctOptions);
		detachChild(rctReportButton);
		detachChild(rctGrammarButton);
		detachChild(rctSkipButton);
		detachChild(okButtonDesc);
		rctReportButton.detachChild(reportButton);
		rctGrammarButton.detachChild(grammarButton);
		rctSkipButton.detachChild(skipButton);
		rctOptions.detachChild(report);
		attachChild(report);
		detachChild(rctOk);
		unregisterTouchArea(rctOk);

	}

	/**
	 * Reads rctOptions.hasParent() before anything else, so rctOptions must already hold an
	 * entity. A new overlay, which closes the menu when tapped, is built only when the current one
	 * is not shown, and each child is attached only if missing, so repeated calls do not add
	 * duplicates.
	 */
	private void showMoreOptions() {
		showMoreOptionsEnabled = true;
		if(!rctOptions.hasParent()){
		rctOptions = new Rectangle(w / 2, h / 2, w, h, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {

				}
				if (pTouchEvent.isActionUp()) {
					hideMoreOptions();
				}

				return true;
			}
		};
		}
		rctOptions.setColor(0, 0, 0, 0.6f);
		if (!rctOptions.hasParent()) {
			attachChild(rctOptions);

			if (!rctReportButton.hasParent()) {
				attachChild(rctReportButton);
			}
			if (!rctGrammarButton.hasParent()) {
				attachChild(rctGrammarButton);
			}
			if (!rctSkipButton.hasParent()) {
				attachChild(rctSkipButton);
			}
			// Touch areas are registered only on the path that attaches the overlay, so a second
			// call while it is open does not register them twice.
			registerTouchArea(rctReportButton);
			registerTouchArea(rctGrammarButton);
			registerTouchArea(rctSkipButton);

			if (!reportButton.hasParent()) {
				rctReportButton.attachChild(reportButton);
			}
			if (!grammarButton.hasParent()) {
				rctGrammarButton.attachChild(grammarButton);
			}
			if (!skipButton.hasParent()) {
				rctSkipButton.attachChild(skipButton);
			}
		}

	}

	/**
	 * Only acts while the overlay is attached, so it is harmless to call on every scene touch, as
	 * onSceneTouchEvent does.
	 */
	private void hideMoreOptions() {
		showMoreOptionsEnabled = false;
		if (rctOptions.hasParent()) {
			this.detachChild(rctOptions);
			this.detachChild(rctReportButton);
			this.detachChild(rctGrammarButton);
			this.detachChild(rctSkipButton);
			this.rctReportButton.detachChild(reportButton);
			this.rctGrammarButton.detachChild(grammarButton);
			this.rctSkipButton.detachChild(skipButton);
			unregisterTouchArea(rctReportButton);
			unregisterTouchArea(rctGrammarButton);
			unregisterTouchArea(rctSkipButton);
		}
	}

	private Text skip;

	private void startQuestions() {

		// smash and pass are built here with vote handlers but are not attached in this method;
		// nextQuestion only moves them back to y 145.
		smash = new Sprite(680, 145, res.smashTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(0.9f);
					try {
						currentPicture.incrementOp2_votes();
					} catch (Exception e) {
					}
					saveResults(currentPicture);
					showPercentages(currentPicture);
					onSceneTouchEvent(gameScene.this, pTouchEvent);

				}

				return true;
			}
		};
		pass = new Sprite(130, 145, res.passTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1f);
				}
				if (pTouchEvent.isActionUp()) {
					try {
						currentPicture.incrementOp1_votes();
					} catch (Exception e) {
					}
					setScale(0.9f);
					saveResults(currentPicture);
					showPercentages(currentPicture);
					onSceneTouchEvent(gameScene.this, pTouchEvent);

				}

				return true;
			}
		};
		smash.setScale(0.9f);
		pass.setScale(0.9f);
		try {
			// Copying the concurrent map into a TreeMap sorts by key, so the first entry is the
			// lowest idP; any exception while reading leaves currentPicture unchanged.
			Set s = new TreeMap(listOfQuestions).entrySet();
			Iterator it = s.iterator();

			if (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				pictures p = (pictures) entry.getValue();
				currentPicture = p;
				Log.e("attaching", "attaching picture");
			}
		} catch (Exception e) {

		}
		// A sprite and yellow name label are added only when the picture has a texture; otherwise
		// the video view is the only visual.
		if (currentPicture != null) {
			if (currentPicture.getTexture() != null) {
				currentPictureSprite = new Sprite(w / 2, h / 2,
						currentPicture.getTexture(), res.vbo);
				attachChild(currentPictureSprite);

				Text name = new Text(
						currentPictureSprite.getWidth() / 2,
						currentPictureSprite.getHeight() + 40, res.menuFont, currentPicture.getName(), res.vbo);
				name.setScale(1f);
				name.setColor(org.andengine.util.adt.color.Color.YELLOW);

				currentPictureSprite.attachChild(name);
			}
		}

		// When a current question with a non-zero priority exists, that priority is passed to
		// db.insertaSound.
		if (currentQuestion != null) {
			if (currentQuestion.getPriority() != 0) {
				db.open();
				db.insertaSound(currentQuestion.getPriority());
				db.close();

			}

		}

		try {
			// Removes the entry keyed by currentPicture.getIdQ(); the try also swallows the null
			// pointer error raised when no picture was found.
			listOfQuestions.remove(currentPicture.getIdQ());
		} catch (Exception e) {
		}
		if (currentPicture != null) {
			db.open();
			Log.e("IdP_first", "IdP_first: " + String.valueOf(currentPicture.getIdP()));
			db.close();
		} else {
			db.open();
			db.deleteLevel();
			db.close();
			Log.e("deleting", "Deleting Levels");
		}
	}

	/**
	 * Both banner methods only toggle the flag and the banner view's visibility; hideBanner also
	 * restores nativeEnabled when the params row enabled native ads.
	 */
	public void showBanner() {
		bannerEnabled = true;
		setAdVisible();

	}

	public void hideBanner() {
		bannerEnabled = false;
		if (originalNativeEnabled == true) {
			nativeEnabled = true;
		}
		setAdInvisible();

	}

	/**
	 * Closes the native ad state: it removes the NEXT button, restarts the ad counter at 1, and
	 * hides both native containers. setNativeInvisible also clears them and shows the question UI
	 * again.
	 */
	public void hideNative() {
		offerIsActive = false;
		if (next_rct != null) {
			if (next_rct.hasParent()) {
				this.detachChild(next_rct);
				this.unregisterTouchArea(next_rct);
			}
		}
		currentQuestionNo = 1;

		setNativeInvisible();
		setSimpleNativeInvisible();
	}

	private void showNextTransaction() {
		// Red NEXT button at the bottom centre that dismisses the native ad through hideNative.
		next_rct = new Rectangle(w / 2, 25, 200, 50, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.2f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					hideNative();
				}
				return true;
			}

		};
		next_rct.setColor(0.9215f, 0.33725f, 0.33725f);
		attachChild(next_rct);
		registerTouchArea(next_rct);

		Text nextTxt = new Text(next_rct.getWidth() / 2,
				next_rct.getHeight() / 2, res.menuFontPlay, "NEXT", res.vbo);
		next_rct.attachChild(nextTxt);
		nextTxt.setScale(0.5f);

	}

	/**
	 * op1_rct stands in for the whole group: the four question entities are attached and detached
	 * together, so its parent state tells whether the UI is shown.
	 */
	private void hideUI() {
		if (op1_rct.hasParent()) {
			this.detachChild(op1_rct);
			this.detachChild(op2_rct);
			this.detachChild(or);
			this.detachChild(mid);

		}
	}

	private void showUI() {
		if (!op1_rct.hasParent()) {
			attachChild(op1_rct);
			attachChild(op2_rct);
			attachChild(mid);
			attachChild(or);
		}
	}

	private void showNativeCloseButton() {
		closeNative = new Rectangle(w / 2 + 300, h / 2 + 50, 100, 40, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.2f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					hideNative();
				}

				return true;
			}
		};
		Text closeAd = new Text(closeNative.getWidth() / 2,
				closeNative.getHeight() / 2, res.houseAdsFont, "Close Ad",
				res.vbo);
		closeNative.attachChild(closeAd);
		attachChild(closeNative);

		// "Remove ads": it disables both buttons, then dismisses the native ad if the survey was
		// received; otherwise it shows the stop-ads message.
		removeAds = new Rectangle(w / 2 + 300, h / 2 - 20, 220, 80, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.2f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1f);
					unregisterTouchArea(closeNative);
					unregisterTouchArea(removeAds);
					if (res.activity.surveyReceived) {
						hideNative();
					} else {
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
								final Toast toast = Toast
										.makeText(
												res.activity
														.getApplicationContext(),
												res.activity
														.getResources()
														.getString(
																R.string.stopAds),
												Toast.LENGTH_SHORT);
								toast.show();
								// Toasts disappear on their own, so a 10000 ms countdown re-shows
								// it on each 1000 ms tick (about ten times), keeping it visible
								// for roughly 10 seconds before cancelling it.
								new CountDownTimer(10000, 1000) {

									public void onTick(
											final long millisUntilFinished) {
										toast.show();
									}

									public void onFinish() {
										toast.cancel();
									}
								}.start();
							}
						});
					}
				}
				return true;

			}
		};
		Text quitAds = new Text(removeAds.getWidth() / 2,
				removeAds.getHeight() / 2, res.houseAdsFont, res.activity
						.getResources().getString(R.string.removeAds), res.vbo);
		registerTouchArea(closeNative);
		registerTouchArea(removeAds);
		removeAds.attachChild(quitAds);
		attachChild(removeAds);
		closeNative.setColor(0.47f, 0.4f, 1f);
		removeAds.setColor(0.51f, 0.09f, 0.09f);

	}

	private void removeAds() {
	}

	/**
	 * Clears the previous vote's check, then slides the cards in over 0.5 s: op1 from x 1000 to
	 * 200, op2 from 1400 to 600 and the divider from 1200 to 400, keeping them 200 apart all the
	 * way.
	 */
	private void animateQuestions() {
		if (blueCheck.hasParent()) {
			op2_rct.detachChild(blueCheck);
		} else if (redCheck.hasParent()) {
			op1_rct.detachChild(redCheck);
		}
		commentsShown = false;
		countSkip = 0;

		MoveXModifier xmov = new MoveXModifier(0.5f, 1000, 200);
		MoveXModifier xmov2 = new MoveXModifier(0.5f, 1400, 600);
		MoveXModifier xmov3 = new MoveXModifier(0.5f, 1200, 400);
		op1_rct.registerEntityModifier(xmov);
		op2_rct.registerEntityModifier(xmov2);
		mid.registerEntityModifier(xmov3);
		or.setAlpha(0f);
		skip.setAlpha(0f);
		op1.setScale(0f);
		op2.setScale(0f);

		// After a 0.5 s wait matching the slide, a fast timer raises countSkip in steps of 0.01 up
		// to 1, which takes 100 steps, fading the divider and SKIP text in and scaling the option
		// texts from 0 to full size. Each timer unregisters itself when done.
		initialTimerSkip = new TimerHandler(0.5f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {

				timerSkip = new TimerHandler(0.004f, true,
						new ITimerCallback() {
							public void onTimePassed(
									final TimerHandler pTimerHandler) {
								if (countSkip < 1f) {
									or.setAlpha(countSkip);
									skip.setAlpha(countSkip);
									op1.setScale(countSkip);
									op2.setScale(countSkip);
									countSkip = countSkip + 0.01f;
								} else {
									op1.setScale(1f);
									op2.setScale(1f);
									res.activity.getEngine()
											.unregisterUpdateHandler(timerSkip);

								}
							}
						});
				res.activity.getEngine().unregisterUpdateHandler(initialTimerSkip);
				res.activity.getEngine().registerUpdateHandler(timerSkip);
			}
		});
		if (initialTimerSkip != null) {
			res.activity.getEngine().registerUpdateHandler(initialTimerSkip);

		}

	}

	/**
	 * Advances to the next video: it resets all vote and comment state from the last round, shows
	 * the loading view again, animates the cards, then takes the lowest remaining key as
	 * currentPicture. It only picks and displays the entry; the caller in onSceneTouchEvent runs
	 * createVideoView right after.
	 */
	private void nextQuestion() {
		if(showRateUs){
			hideShowRateUs();
		}
		seenVideosNumber++;
		registerFabricEvent();
		res.activity.hideFirstPercentage();
		res.activity.hideSecondPercentage();
		// Moves the two smash and pass sprites back to y 145 over 0.2 s, their position before
		// voting.
		MoveYModifier ymov4 = new MoveYModifier(0.2f, smash.getY(), 145);
		MoveYModifier ymov5 = new MoveYModifier(0.2f, pass.getY(), 145);
		pass.registerEntityModifier(ymov4);
		smash.registerEntityModifier(ymov5);
		this.detachChild(op1Votes);
		this.detachChild(op2Votes);
		this.detachChild(op1Percentage);
		this.detachChild(op2Percentage);
		this.detachChild(laugh);
		this.detachChild(lose);
		this.detachChild(laughLabel);
		this.detachChild(loseLabel);
		this.detachChild(didyou);
		this.detachChild(you);
		isLoading=true;
		// The loading view is shown only if it is not already up, so a fast double advance does
		// not attach the loading text and logo twice.
		if(!isLoadingAnimation){
			isLoadingAnimation=true;
			res.activity.showLoadingView();
			this.attachChild(loadingTxt);
			this.attachChild(logoLoading);
			}
		hasVoted=false;
		yComm = 0;
		if(this.rctComments!=null){
			this.rctComments.detachChildren();
		}
		unregisterLikeComment();
		animateQuestions();
		if(this.rctComments!=null){
			if(this.rctComments.hasParent()){
			this.detachChild(rctComments);
			}
		}
		
			// Puts the option texts back at the vertical centre of their cards.
			op1.setY(op1_rct.getHeight() / 2);
			op2.setY(op2_rct.getHeight() / 2);
		

		currentQuestionNo++;
		currentQuestionNoFiveStars++;
		resetSizeValues();
		// Same lowest-key selection as in startQuestions, taken on a fresh sorted copy because
		// entries may have been added since.
		Map m = new TreeMap(listOfQuestions);
		pictures p = null;
		Set s = m.entrySet();
		Iterator it = s.iterator();
		if (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			p = (pictures) entry.getValue();
			currentPicture = p;
			Log.e("err", "likes " + p.getLikes());
		}
		
		if (p != null) {
			db.open();
			// Stores the idP through insertLevel; defineButtons reads getMaxLevel on the next
			// construction to decide which idP values to request.
			db.insertLevel(currentPicture.getIdP());
			Log.e("IdP", "IdP: " + String.valueOf(currentPicture.getIdP()));
			db.close();
			listOfQuestions.remove(currentPicture.getIdQ());
			
			if (currentPictureSprite != null) {
				if (currentPictureSprite.hasParent()) {
					detachChild(currentPictureSprite);
				}
			}
			if (currentPicture != null) {
				if (currentPicture.getTexture() != null) {					
					currentPictureSprite = new Sprite(w / 2, h / 2,
							currentPicture.getTexture(), res.vbo);
					Text name = new Text(
							currentPictureSprite.getWidth() / 2,
							currentPictureSprite.getHeight() + 40, res.menuFont, currentPicture.getName(), res.vbo);
					name.setScale(1f);
					name.setColor(org.andengine.util.adt.color.Color.YELLOW);

					currentPictureSprite.attachChild(name);
					attachChild(currentPictureSprite);
				}
			}

		
			
			Log.e("nextQ", "next Question activated");
		} else {
			db.open();
			db.deleteLevel();
			db.close();
			sce.loadAndCreateGameScene(2);
			Log.e("deleting", "Deleting Levels");
		}

	}

	/**
	 * Greedy word wrap. Each token keeps a trailing space, and a newline goes in before a word
	 * that would push the line past maxLineLength. With max 10, "hello big world" gives "hello "
	 * (6), then "big " makes exactly 10 and stays, then "world " would make 16, so it starts a new
	 * line and numLinesComment becomes 1. A first word longer than the limit also gets a newline
	 * before it.
	 */
	private String addLineBreaks(String input, int maxLineLength) {
		StringTokenizer tok = new StringTokenizer(input, " ");
		StringBuilder output = new StringBuilder(input.length());
		int lineLen = 0;
		numLinesComment = 0;
		while (tok.hasMoreTokens()) {
			String word = tok.nextToken() + " ";
			if (word.length() + lineLen > maxLineLength) {
				numLinesComment++;
				output.append("\n");
				lineLen = 0;
			}
			output.append(word);
			lineLen += word.length();
		}
		return output.toString();
	}

	/**
	 * Opens the comments panel below the results. It hides the static cross icon, brings back the
	 * next-video button, builds the panel, requests the comment count and then the comments, and
	 * finally decides whether an ad is due.
	 */
	private void showComments() {
		if(staticCrossEnabled){
		hideStaticCross();
		}
		
		if(!nextQ.hasParent()){
			attachChild(buttonNextQ);
			attachChild(nextQ);
		}
		registerTouchArea(nextQ);
		likeList = new Sprite[50];
		counterLikeList = 0;
		commentsShown = true;
		skip.setAlpha(0f);
		or.setAlpha(0f);
		// The panel starts at height h and y -250 as a placeholder; the count callback resizes and
		// repositions it and all its fixed children.
		rctComments = new Rectangle(w / 2, -250, w, h, res.vbo);
		rctComments.setColor(46f / 255f, 133f / 255f, 95f / 255f);
		rctComments.setAlpha(0.9f);
		
		rctCommentsLineTop = new Rectangle(rctComments.getWidth() / 2,
				rctComments.getHeight(), w, 8, res.vbo);
		rctCommentsLineBottom = new Rectangle(rctComments.getWidth() / 2,
				rctComments.getHeight()-60, 800, 2, res.vbo);
		rctComments.attachChild(rctCommentsLineBottom);
		rctComments.attachChild(rctCommentsLineTop);
		rctCommentsLineBottom.setColor(0.4f,0.4f,0.4f);
		rctCommentsLineTop.setColor(0.4f,0.4f,0.4f);
		rctCommentsLineTop.setColor(org.andengine.util.adt.color.Color.BLACK);
		// Comments number
		numberOfComments = new Text(50, rctComments.getHeight() - 35,
				res.questionsFont, "                            ", res.vbo);
		numberOfComments.setText("0 Comments                      ");
		numberOfComments.setX(numberOfComments.getWidth() / 2 + 30);
		numberOfComments.setColor(0.258f,0.258f,0.258f);
		numberOfComments.setColor(0.9f,0.9f,0.9f);
		
		rctComments.attachChild(numberOfComments);
		
		// Add-comment button above the panel's top edge; it unregisters itself on release and
		// opens the input overlay only if that overlay is not already attached.
		addComment = new Sprite(w / 2, rctComments.getHeight() + 55,
				res.addCommentTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					unregisterTouchArea(this);
					if(rctAddComment !=null){
					if(!rctAddComment.hasParent()){
					addComment();
					}
					}else{
					addComment();
					}
				}
				return true;
			}
		};
		addCommentTxt = new Text(addComment.getWidth() / 2 + 5,
				addComment.getHeight() / 2, res.houseAdsFont, "Add Comment",
				res.vbo);
		registerTouchArea(addComment);
		addComment.attachChild(addCommentTxt);
		rctComments.attachChild(addComment);
		loadMoreCommentsTxt = new Text(w / 2, 15, res.houseAdsFont,
				"load more comments", res.vbo);
		loadMoreCommentsTxt.setColor(0.4f,0.4f,0.4f);
		Rectangle line = new Rectangle(loadMoreCommentsTxt.getWidth() / 2, 0,
				loadMoreCommentsTxt.getWidth(), 2, res.vbo);
		line.setColor(0.4f,0.4f,0.4f);
		loadMoreCommentsTxt.attachChild(line);
		// Toggles the panel. Expanding moves its centre to h - height / 2 so the top edge meets
		// the screen top, and unregisters nextQ so taps go to the list. Collapsing returns it to h
		// / 2 - height / 2 - 260 and registers nextQ again.
		showMoreCommentsTxte = new Text(w - 100, rctComments.getHeight() - 35,
				res.houseAdsFont, "SHOW MORE COMMENTS", res.vbo) {
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					if (moreComments) {
						MoveYModifier ymov = new MoveYModifier(
								0.4f,
								h - (rctComments.getHeight() / 2),
								(h / 2)
										- (rctComments.getHeight() / 2)
										- 260);
						rctComments.registerEntityModifier(ymov);
						moreComments = false;
						this.setText("SHOW MORE COMMENTS");
						registerTouchArea(nextQ);
					} else {

						MoveYModifier ymov = new MoveYModifier(
								0.4f,
								rctComments.getY(),
								h - (rctComments.getHeight() / 2));
						rctComments.registerEntityModifier(ymov);
						this.setText("SHOW LESS COMMENTS");
						moreComments = true;
						unregisterTouchArea(nextQ);
						res.activity.hideFirstPercentage();
						res.activity.hideSecondPercentage();
					}
				}
				return true;
			}
		};
		showMoreCommentsTxte.setColor(0.29f, 0.6f, 1f);

		Rectangle line2 = new Rectangle(showMoreCommentsTxte.getWidth() / 2, 0,
				showMoreCommentsTxte.getWidth(), 2, res.vbo);
		line2.setColor(0.29f, 0.6f, 1f);
		showMoreCommentsTxte.attachChild(line2);
		if (!rctComments.hasParent()) {
			attachChild(rctComments);
			Log.e("attaching", "attachingg");

		} else {
			detachChild(rctComments);
			attachChild(rctComments);

		}
		loadingComments = new Text(rctComments.getWidth () /2, rctComments.getHeight() / 2 - 50, res.houseAdsFont, "LOADING COMMENTS ..", res.vbo);
		loadingComments.setColor(0.4f,0.4f,0.4f);
		rctComments.attachChild(loadingComments);
		countNumberOfComments = 0;
		// showComments comes from the params row; when it is false the panel keeps its loading
		// text and placeholder size.
		if(showComments){
		queryComms = ParseQuery.getQuery("userComments");
		queryComms.whereEqualTo("idQuestion", currentPicture.getKey());
		queryComms.orderByDescending("numLikes");
		queryComms.setLimit(50);
		queryComms.countInBackground(new CountCallback() {
			  public void done(int count, ParseException e) {
			    if (e == null) {
			      commentsCounter = count;
			      numberOfComments.setText(String.valueOf(count) + " Comments");
			      // With zero comments the panel is sized as if for 2, and "show more" is neither
			      // registered nor attached, since there is nothing to expand.
			      if(count == 0){
			    	  loadingComments.setText("No comments");
			    	  count = 2;
			      }else{
			    	  registerTouchArea(showMoreCommentsTxte);
			      }
			      // Height is 140 per comment. For 3 comments it is 420 and the centre is 400 -
			      // 210 - 260 = -70; for none it is 280 and the centre is 400 - 140 - 300 = -40.
			      // The header, line and add button are then re-anchored to the new top edge.
			      rctComments.setSize(rctComments.getWidth(), count*140);
			      rctComments.setY((h / 2)- (rctComments.getHeight() / 2) - 260);
			      if(commentsCounter == 0){
			    	  rctComments.setY((h / 2)- (rctComments.getHeight() / 2) - 300);
			      }
			      showMoreCommentsTxte.setY(rctComments.getHeight() - 35);
			      numberOfComments.setY(rctComments.getHeight() - 35);
			      addComment.setY(rctComments.getHeight() + 35);
			      rctCommentsLineBottom.setY(rctComments.getHeight()-60);
			      rctCommentsLineTop.setY(rctComments.getHeight());
			      if((commentsCounter>0) && !showMoreCommentsTxte.hasParent()){
			    	  rctComments.attachChild(showMoreCommentsTxte);  
			      }
			      try{
				      // The comment query runs only after the count returns, so the panel already
				      // has its final height when newComment lays rows out from the top.
				      queryComms.findInBackground(new FindCallback<ParseObject>() {			  
						 public void done(List<ParseObject> Messages, ParseException e) {
				      			      	      if (e == null) {
				      			      	    	if(loadingComments.hasParent() && commentsCounter >0){
				      			      	    		rctComments.detachChild(loadingComments);
				      			      	    	}
				      	    	        for (ParseObject msg : Messages) { 
				      	    	        	// At most 30 of the returned comments, ordered by
				      	    	        	// likes, are rendered; a failure building one comment
				      	    	        	// is logged and the rest continue.
				      	    	        	if(countNumberOfComments < 30){
				      	    	        		countNumberOfComments++;
				      	    	        		try{
				      	    	            newComment(msg.getString("username"), addLineBreaks(msg.getString("comment"), 40), msg.getInt("numLikes"), msg.getCreatedAt(),msg.getObjectId());
				      	    	        		}catch(Exception e1){
				      	    	        			Log.e("Error","Error creating text");
				      	    	        		}
				      	    	        	}
				      	    	        }
				      			      } else {
				      			        Log.d("score", "Error: " + e.getMessage());
				      			      }
						 }
					}); 
				}catch(Exception e1){
					
				}
			    }
			  }
			});  
		}
		if (res.activity.getAds()) {
			Log.e("getAds", "isTrue:"+String.valueOf(currentQuestionNo));
			if (adsEnabled) {
				// The first ad break happens once, when the counter reaches firstTimeAdsNumber; it
				// resets the counter and clears firstTimeAds.
				if (currentQuestionNo == firstTimeAdsNumber && firstTimeAds == true) {
					currentQuestionNo = 1;
					firstTimeAds = false;
					resourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {
								public void run() {
									resourceManager.getInstance().activity
									.runOnUiThread(new Runnable() {
										public void run() {
											if(IsFromPartner()){
												res.activity.showNextAdNetwork(6);
											}else{
											try {
												showAds();
											} catch (Exception e) {
											}
											}
										}
									});
								}
							});
				}
				// Afterwards an ad is shown each time the counter reaches showAdsEvery, and the
				// counter restarts at 1. The partner roll in IsFromPartner picks the partner
				// interstitial or the normal network.
				if (currentQuestionNo == showAdsEvery) {
					currentQuestionNo = 1;
					resourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {
								public void run() {
									resourceManager.getInstance().activity
									.runOnUiThread(new Runnable() {
										public void run() {
											if(IsFromPartner()){
												res.activity.showAdMobInterstitialPartner();
											}else{
											try {
												showAds();
											} catch (Exception e) {
											}
											}
										}
									});
								}
							});
				}
			} else {
				if ((currentQuestionNo == 5 || currentQuestionNo == 10)
						&& currentQuestionNo == res.getNumberAds() && adsEnabled == true) {
					currentQuestionNo = 1;
					resourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {
								public void run() {
									showAds();
								}
							});
				}
			}
		}
	}

	/**
	 * Lays one comment row out relative to the panel top, offset by yComm: name and date on one
	 * line, avatar on the left, like button on the right, text below. It then moves yComm down 100
	 * plus 20 per wrapped line, so a comment with two line breaks takes 140.
	 */
	private void newComment(String username, String comment, int numLikes, Date date, final String objectId) {
		// The "hh" pattern gives 12-hour clock hours.
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		Text userNameTxt = new Text(xComm, rctComments.getHeight() - yComm - 80, res.questionsFont,
				username, res.vbo);
		userNameTxt.setColor(0.258f,0.258f,0.258f);
		userNameTxt.setColor(0.9f,0.9f,0.9f);
		Text dateTxt = new Text(xComm + userNameTxt.getWidth() + 80, rctComments.getHeight() - yComm
				- 80, res.houseAdsFont, dt.format(date).toString(), res.vbo);
		dateTxt.setColor(0.4f,0.4f,0.4f);
		dateTxt.setColor(0.9f,0.9f,0.9f);
		// Text x is a centre coordinate, so adding half the width left-aligns the name at x 80;
		// the comment text below uses the same trick.
		userNameTxt.setX(80 + userNameTxt.getWidth() / 2);
		Text commentTxt = new Text(xComm, rctComments.getHeight() - yComm - 105, res.houseAdsFont, comment, res.vbo);
		Sprite avatar = new Sprite(40, rctComments.getHeight() - yComm
				- 95, res.avatarTxte, res.vbo);
		// The like button carries the comment's object id. On release it removes itself, and only
		// the first like of the round raises numLikes on the server, since hasVoted is shared by
		// all rows.
		Likes likeComment = new Likes(w - 40, rctComments.getHeight() - yComm
				- 105, res.likeTxte, res,objectId) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					this.detachSelf();
					if(!hasVoted){
					hasVoted = true;					
					ParseQuery query = ParseQuery.getQuery("userComments");
					  query.getInBackground(this.getObjectId(), new GetCallback<ParseObject>() {
					  public void done(ParseObject userComment, ParseException e) {
					    if (e == null) {
					    	userComment.increment("numLikes");
					    	userComment.saveInBackground();
					    }
					  }
					});
					}
				}
				return true;

			}

		};
		registerTouchArea(likeComment);
		likeList[counterLikeList] = likeComment;
		counterLikeList++;
		commentTxt.setX(80 + commentTxt.getWidth() / 2);
		// Subtracting half the text height top-aligns multi-line comments at the row's offset, so
		// extra lines grow downward.
		commentTxt.setY(rctComments.getHeight() - yComm - 105
				- commentTxt.getHeight() / 2);
		commentTxt.setColor(0.75f, 0.75f, 0.75f);
		commentTxt.setColor(0.4f,0.4f,0.4f);
		commentTxt.setColor(0.9f,0.9f,0.9f);
		rctComments.attachChild(userNameTxt);
		rctComments.attachChild(dateTxt);
		rctComments.attachChild(likeComment);
		rctComments.attachChild(commentTxt);
		rctComments.attachChild(avatar);
		Rectangle line = new Rectangle(w / 2, rctComments.getHeight() - yComm - 60, 750, 1, res.vbo);
		rctComments.attachChild(line);
		line.setColor(0.4f,0.4f,0.4f);
		yComm = yComm + 100 + numLinesComment * 20;
	}

	/**
	 * Builds the comment entry overlay and shows the native EditText on the UI thread. The author
	 * name is "Anonymous" followed by a random 1 to 5000, fixed when the overlay opens. nextQ is
	 * unregistered so the overlay catches taps.
	 */
	public void addComment() {
		Random rand = new Random();
		final int rnd = rand.nextInt(5000) + 1;		
		final String userName = "Anonymous" + String.valueOf(rnd);
		resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
			public void run() {
				resourceManager.getInstance().edText.setVisibility(EditText.VISIBLE);
			}
		});
		res.activity.hideFirstPercentage();
		res.activity.hideSecondPercentage();
		unregisterTouchArea(nextQ);
		rctAddComment = new Rectangle(w / 2, h / 2, w, h, res.vbo);
		rctAddComment.setColor(org.andengine.util.adt.color.Color.BLACK);
		rctAddComment.setAlpha(0.8f);
		attachChild(rctAddComment);

		// Close add Comment
		final Text closeAddComment = new Text(w - 50, h - 60,
				res.menuFont, "X", res.vbo) {
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				// Closing the overlay restores the add button and next-video button and drops the
				// overlay's touch areas.
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					rctAddComment.detachSelf();
					registerTouchArea(addComment);
					registerTouchArea(nextQ);
					unregisterTouchArea(inputTextComment);
					unregisterTouchArea(this);
				}
				return true;
			}
		};
		rctAddComment.attachChild(closeAddComment);
		registerTouchArea(closeAddComment);
		// Add Comment Text
			Text textComment = new Text(w / 2, h - 180, res.questionsFont,"Your Comment", res.vbo);
			
			inputTextComment = new Rectangle(w / 2, h - 240,
					250, 50, res.vbo) {
				// Tapping the drawn input box shows the native EditText again, since the typed
				// text lives there; updateTextComment mirrors it into the drawn label.
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						this.setScale(1.2f);
					}
					if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);	
						resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
							public void run() {
								resourceManager.getInstance().edText.setVisibility(EditText.VISIBLE);
							}
						});
					}
					return true;
				}
			};
			inputText = new Text (inputTextComment.getWidth()/2, inputTextComment.getHeight()/2, res.questionsFont,
					"Type your comment here                                                                                                                                                                       ", res.vbo);
			inputText.setColor(org.andengine.util.adt.color.Color.BLACK);
			inputTextComment.attachChild(inputText);
			rctAddComment.attachChild(textComment);
			rctAddComment.attachChild(inputTextComment);
			registerTouchArea(inputTextComment);
			// Send button
			Sprite sendComment = new Sprite (w / 2, h - 310,res.noAdsTxte, res.vbo){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						this.setScale(1.2f);
					}
					if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);
						registerTouchArea(nextQ);
						ParseObject userComment = new ParseObject("userComments");
						// A comment needs at least 2 characters. It is saved with the current
						// video's key, then the overlay and the add button are removed, so only
						// one comment can be added per panel.
						if (res.activity.edText.getText().toString().length() > 1) {
							userComment.put("idQuestion", currentPicture.getKey());
							userComment.put("comment",
									res.activity.edText.getText().toString());
							userComment.put("username", userName);
							userComment.saveInBackground();
							rctAddComment.detachSelf();
							registerTouchArea(addComment);
							unregisterTouchArea(closeAddComment);
							unregisterTouchArea(this);
							unregisterTouchArea(addComment);
							addComment.detachSelf();
							resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
								public void run() {
									resourceManager.getInstance().edText.setVisibility(EditText.INVISIBLE);
								}
							});
							resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(res.activity,
										"Thanks ! Your comment has been marked for review "
												,
										Toast.LENGTH_LONG).show();

							}
						});
						}
					}
					return true;
						}
					
			};
			Text sendCommentTxt = new Text(sendComment.getWidth()/2, sendComment.getHeight()/2, res.questionsFont,
					"SEND", res.vbo);
			sendComment.attachChild(sendCommentTxt);
			rctAddComment.attachChild(sendComment);
			registerTouchArea(sendComment);
	}

	/**
	 * Removes the entry overlay and enables the add button again; it expects rctAddComment to have
	 * been created by addComment.
	 */
	public void hideAddComment() {
		rctAddComment.detachSelf();
		unregisterTouchArea(login);
		unregisterTouchArea(closeLogin);
		registerTouchArea(addComment);
	}

	private boolean googlePlayLogged() {
		return res.activity.mGoogleApiClient.isConnected();
	}

	/**
	 * Removes the touch areas created by the last comments panel so that entities from the
	 * previous round stop reacting.
	 */
	private void unregisterLikeComment() {
		unregisterTouchArea(showMoreCommentsTxte);
		if(addComment!=null){
		unregisterTouchArea(addComment);
		}
		if(likeList!=null){
		for (int i = 0; i <= counterLikeList; i++) {
			unregisterTouchArea(likeList[i]);
		}
		}
	}

	/**
	 * Shows the results for a vote. The vote sprites are unregistered so each video gets one vote.
	 * Percentage and vote texts are placed next to them, and two counter animations start; the
	 * first one opens the comments panel when it finishes.
	 */
	private void showPercentages(pictures p) {
		if(showRateUs){
		showRateUs();
		}
		res.activity.showFirstPercentage(currentPicture.getPercentage1());
		res.activity.showSecondPercentage(currentPicture.getPercentage2());
		unregisterTouchArea(laugh);
		unregisterTouchArea(lose);

		op1Percentage = new Text(lose.getX() + 5, lose.getY(),
				res.menuFontPlay, "                    0 %                           ", res.vbo);
		op2Percentage = new Text(laugh.getX() + 5, laugh.getY() + 50,
				res.menuFontPlay, "                       0%                            ", res.vbo);
		op1Percentage.setScale(0.35f);
		op2Percentage.setScale(0.35f);
		op1Percentage.setColor(Color.rgb(254, 253, 85));
		op2Percentage.setColor(Color.rgb(254, 253, 85));
		this.attachChild(op1Percentage);
		this.attachChild(op2Percentage);

		op1Votes = new Text(lose.getX(), lose.getY() - 20, res.questionsFont,
				"\nVotes: " + p.getDislikes(), res.vbo);
		op2Votes = new Text(laugh.getX(), laugh.getY() + 30,
				res.questionsFont, "\nVotes: " + p.getLikes(), res.vbo);
		this.attachChild(op1Votes);
		this.attachChild(op2Votes);
		op1Votes.setScale(0.4f);
		op2Votes.setScale(0.4f);
		op1Votes.setColor(Color.rgb(254, 253, 85));
		op2Votes.setColor(Color.rgb(254, 253, 85));
		// Scales each percentage to its card width: 60 % of a 300-wide card gives 180.
		pGoal1 = p.getPercentage1() * op1_rct.getWidth() / 100;
		pGoal2 = p.getPercentage2() * op2_rct.getWidth() / 100;

		countPercentage1 = 0;
		countPercentage2 = 0;
		startAnimationPercentages();
		startAnimationPercentages2();

	}

	/**
	 * Starts a one-shot wait of timerTime seconds. timerEnabled is set on the first call and
	 * cleared only in onSceneTouchEvent when advancing, so the option cards count at most one vote
	 * per question.
	 */
	private void activateTimer() {
		timer = new TimerHandler(timerTime, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				res.activity.getEngine().unregisterUpdateHandler(timer);
			}
		});
		if (timerEnabled == false) {
			timerEnabled = true;
			res.activity.getEngine().registerUpdateHandler(timer);

		}

	}

	/**
	 * In moderate mode a random roll of 1 or 2 decides whether to block saving: 2 sets the allow
	 * flag to 0, while 1 leaves the previous setting untouched. Outside moderate mode saving is
	 * always allowed again.
	 */
	private void saveResults(pictures p) {
		if(moderateRequestMode){
		int value = new Random().nextInt(2) +1;
		if(value==2){
			res.setAllowSetPercentages(0);
		}
		}else{
			res.setAllowSetPercentages(1);
		}
		if(res.getAllowPercentages()){
		ParseQuery<ParseObject> query = ParseQuery.getQuery("videos");	
		// Retrieve the object by id
		query.getInBackground(p.getKey(), new GetCallback<ParseObject>() {
		  public void done(ParseObject picture, ParseException e) {
		    if (e == null) {
		    	Log.e("Saving Results", "Saving Results: "+p.getLikes()+" Dislikes: "+p.getDislikes());
		        // Adds the votes gathered locally to the server counts with increment, so counts
		        // from other players are not overwritten.
		        picture.increment("laugh", p.getLikesAdded());
		        picture.increment("lose", p.getDislikesAdded());
		        picture.saveInBackground();
		    }
		  }
		});
		}
	}

	/**
	 * Detaches the percentage and vote texts from the option cards when they are there;
	 * op1Percentage being null means no results were shown yet.
	 */
	private void resetSizeValues() {
		if (op1Percentage != null) {
			if (op1Percentage.hasParent()) {
				op1_rct.detachChild(op1Percentage);
			}
			op1_rct.detachChild(op1Votes);
		}
		if (op2Percentage != null) {
			if (op2Percentage.hasParent()) {
				op2_rct.detachChild(op2Percentage);
			}
			op2_rct.detachChild(op2Votes);
		}

	}

	/**
	 * Counts up by 1 every 0.018 s until reaching the picture's first percentage. For 42.5 it
	 * shows 1, 2, …, 43 and stops, since 43 is not below 42.5; for 0 it stops at once. When it
	 * stops it opens the comments panel unless it is already shown.
	 */
	private void startAnimationPercentages() {
		timerA = new TimerHandler(0.018f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (countPercentage1 < currentPicture.getPercentage1()) {
					countPercentage1 = countPercentage1 + 1;
					op1Percentage.setText(String.format("%.0f",
							countPercentage1 ) + " %");

				} else {
					res.activity.getEngine().unregisterUpdateHandler(timerA);
					if (commentsShown == false) {
						showComments();
					}

				}
			}
		});
		res.activity.getEngine().registerUpdateHandler(timerA);
	}

	/**
	 * Same count-up for the second percentage, without the comments trigger, so only one of the
	 * pair opens the panel.
	 */
	private void startAnimationPercentages2() {
		timerB = new TimerHandler(0.018f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (countPercentage2 < currentPicture.getPercentage2()) {
					countPercentage2 = countPercentage2 + 1;
					op2Percentage.setText(String.format("%.0f",
							countPercentage2 ) + " %");

				} else {
					res.activity.getEngine().unregisterUpdateHandler(timerB);

				}
			}
		});
		res.activity.getEngine().registerUpdateHandler(timerB);
	}

	public void resetStatus() {
		name.setChangeable(true);
		surname.setChangeable(true);
		profession_1.setChangeable(true);
		profession_2.setChangeable(true);
		destined_1.setChangeable(true);
		destined_2.setChangeable(true);

	}

	/**
	 * Central touch handler that buttons forward to. Action-down records the drag start once,
	 * action-up performs a pending advance, and move drags an expanded comments panel. Any touch
	 * also closes the options overlay and the info card.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			if (!isInitialY) {
				isInitialY = true;
				initialY = pSceneTouchEvent.getY();
			}
		}
		if (pSceneTouchEvent.isActionUp()) {
			isInitialY = false;
			// The advance resets the selection and vote timer before nextQuestion() so the new
			// question accepts a vote again, and createVideoView then plays the newly picked
			// entry.
			if(nextQuestion){
				questionSelected=false;
				timerEnabled = false;
				nextQuestion=false;
				nextQuestion();
				createVideoView();
			}
		}
		if (pSceneTouchEvent.isActionMove()) {
			if (moreComments) {
				// While expanded: if the finger has moved more than 10 units toward lower y since
				// the press and the panel centre is above h - height / 2, the panel moves 18.5
				// toward lower y per move event. Otherwise it moves 18.5 toward higher y while its
				// centre is below height / 2, which keeps it between those two limits.
				if (((initialY - pSceneTouchEvent.getY()) > 10)
						&& (rctComments.getY() > h - (rctComments.getHeight() / 2))) {
					rctComments.setPosition(rctComments.getX(),
							rctComments.getY() - 18.5f);
				} else {
					if (rctComments.getY() < (rctComments.getHeight() / 2)) {
						rctComments.setPosition(rctComments.getX(),
								rctComments.getY() + 18.5f);
					}
				}
			}
		}

		if (showMoreOptionsEnabled) {
			hideMoreOptions();
		}
		if(infoIsShown){
			hideInfo();
		}
		return true;

	}

	/**
	 * Leaving the game: onExit stops the video polling timer, the banner and percentages are
	 * hidden, and on the UI thread the video view is removed. Then either the rating dialog is
	 * shown or, when that dialog is disabled, showCross offers cross promotion or goes to the
	 * menu.
	 */
	@Override
	public void onBackKeyPressed() {
		onExit = true;
		if(res.activity.mGoogleApiClient.isConnected()){
		res.activity.mGoogleApiClient.disconnect();
		}
		sce.setNameScene("Menu");
		hideBanner();
		res.activity.hideSecondPercentage();
		res.activity.hideFirstPercentage();
		this.unregisterTouchArea(redButton);
		res.activity.runOnUiThread(new Runnable() {
			     public void run() {

			    	try{
			     			res.activity.hideLoadingView();
			    		 	 res.activity.frameLayout.removeView(video);
			    		 }
			    		catch(Exception e){
			    	
			    		}
			 		FiveStarsDialog dialog = new FiveStarsDialog(res.activity,"no@no.com", true);
			 		if(dialog.isDisabled()){
			 			showCross();
			 			} else {
			 			dialog.show();
			 			}
			    	
			    	}
			 });
	}

	private void share() {
		doEntitiesForPhoto();

		generateBitmap();
	}

	/**
	 * Covers the screen with a black rectangle, then detaches and re-attaches each stored entity
	 * so it moves to the end of the child list and draws above the cover.
	 */
	private void doEntitiesForPhoto() {
		//Create background	for photo	
		rctPhoto = new Rectangle(400, 240, w, h, res.vbo);
		rctPhoto.setColor(0, 0, 0);
		this.attachChild(rctPhoto);

		for (int i = 0; i < indexEntities; i++) {
			this.detachChild(entities[i]);
			this.attachChild(entities[i]);
		}
		
	}
	
	private void undoEntitiesForPhoto() {
		this.detachChild(rctPhoto);
	}

	/**
	 * Grabs a 1050-wide, full-height strip centred on the surface (starting at half the surface
	 * width minus 526); both orientation branches use the same values.
	 */
	private void generateBitmap() {

		screenCapture = new ScreenGrabber();

		this.attachChild(screenCapture);

    	int wS,wD,hS,hD;

		if(landscape){
			
			wS = (res.activity.surfaceView.getWidth()/2) - 526;
			wD = 1050;
			hS = 0;
			hD = res.activity.surfaceView.getHeight();
	    	
		}else{
			
			wS = (res.activity.surfaceView.getWidth()/2) - 526;
			wD = 1050;
			hS = 0;
			hD = res.activity.surfaceView.getHeight();
		}
		
		screenCapture.grab(wS, hS, wD, hD, new ScreenGrabber.IScreenGrabberCallback() {

			@Override
			public void onScreenGrabFailed(Exception pException) {

			}

			public void onScreenGrabbed(final Bitmap image) {
				
				// The callback saves the image under imagesToShare on external storage, removes
				// the photo cover, and starts a share chooser for the file.
				String path = Environment.getExternalStorageDirectory()
						.toString() + File.separator + "imagesToShare";

				realPath = path;
				res.activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(res.activity.getApplicationContext(),
								"Photo saved in: " + realPath,
								Toast.LENGTH_LONG).show();
					}
				});
				FileOutputStream fileOut = null;
				File directory = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "imagesToShare");
				directory.mkdirs();

				// create a File object for the output file
				File outFile = new File(path, "test.png");
				path = path + "/test.png";

				// The grabbed image is upside down; flip it vertically
				Matrix matrix = new Matrix();
				matrix.preScale(-1f, 1f);
				matrix.preRotate(-180f);

				Bitmap bMapRotate = null;
				bMapRotate = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
						image.getHeight(), matrix, true);

				try {
					fileOut = new FileOutputStream(outFile);
					// PNG is lossless, so the quality argument 90 has no effect on the output.
					bMapRotate.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fileOut != null) {
						try {
							fileOut.flush();
							fileOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				undoEntitiesForPhoto();

				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("image/*");
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(path));
				
				res.activity.startActivity(Intent.createChooser(emailIntent , "Share image using"));
			}
		});

	}

	/**
	 * Finds the asset in gfx/game named after currentImage + 1 (currentImage 0 looks for "1.png"),
	 * copies it to imagesToShare on external storage and opens a share chooser for the copy.
	 */
	private void copyAssets() {
		AssetManager assetManager = res.activity.getAssets();
		String[] files = null;
		String path = "";
		String tmpFileName = "";
		try {
			files = assetManager.list("gfx/game");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;

			tmpFileName = String.valueOf(currentImage + 1) + ".png";
			if (filename.contentEquals(tmpFileName)) {
				try {
					in = assetManager.open("gfx/game/" + filename);
					path = Environment.getExternalStorageDirectory().toString()
							+ File.separator + "imagesToShare";
					File directory = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator + "imagesToShare");
					directory.mkdirs();

					// create a File object for the output file
					File outFile = new File(path, filename);

					out = new FileOutputStream(outFile);
					copyFile(in, out);

				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + filename, e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			}

		}

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/*");
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
				Uri.parse(path + "/" + tmpFileName));

		res.activity.startActivity(Intent.createChooser(emailIntent,
				"Share image using"));
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 at end of stream; the streams stay open and the
	 * caller closes them.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * The ad view is an Android view, so its visibility is always changed on the UI thread,
	 * whichever thread calls these methods.
	 */
	public void setAdVisible() {
		res.activity.runOnUiThread(new Runnable() {
			public void run() {
				resourceManager.getInstance().moPubView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void setAdInvisible() {
		res.activity.runOnUiThread(new Runnable() {
			public void run() {
				resourceManager.getInstance().moPubView.setVisibility(View.INVISIBLE);

			}
		});
	}

	public void setNativeVisible() {
		res.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (resourceManager.getInstance().nativeAdContainer != null) {
					resourceManager.getInstance().nativeAdContainer.setVisibility(View.VISIBLE);
					resourceManager.getInstance().nativeAdContainer2.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	public void setSimpleNativeInvisible() {
		res.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (resourceManager.getInstance().nativeAdContainer != null) {
					resourceManager.getInstance().nativeAdContainer.setVisibility(View.INVISIBLE);
					resourceManager.getInstance().nativeAdContainer2.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	/**
	 * Besides hiding them, this empties both native containers, unregisters the current native
	 * ads, hides the optional third container, and brings back the question UI hidden while an ad
	 * was shown.
	 */
	public void setNativeInvisible() {
		res.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (resourceManager.getInstance().nativeAdContainer != null) 
				{

					resourceManager.getInstance().nativeAdContainer.setVisibility(View.INVISIBLE);
					resourceManager.getInstance().nativeAdContainer.removeAllViews();

					res.activity.currentNativeAd.unregisterView();
					
					resourceManager.getInstance().nativeAdContainer2.setVisibility(View.INVISIBLE);
					resourceManager.getInstance().nativeAdContainer2.removeAllViews();

					res.activity.currentNativeAd2.unregisterView();
					
					if (resourceManager.getInstance().nativeAdContainer3 != null) 
					{
						resourceManager.getInstance().nativeAdContainer3.setVisibility(View.INVISIBLE);
						resourceManager.getInstance().nativeAdContainer3.removeAllViews();

					}
					showUI();

				}

			}
		});
	}

	/**
	 * Premium panel: a 605 by 405 rectangle behind the 600 by 400 one leaves a 2.5-unit border on
	 * each side. removeSurveyAdvice takes both down.
	 */
	private void showInApp() {
		setAdInvisible();
		borderInApp = new Rectangle(400, 240, 605, 405, res.vbo);
		this.attachChild(borderInApp);
		rct = new Rectangle(400, 240, 600, 400, res.vbo);
		rct.setColor(0.2f, 0.2f, 0.2f, 0.95f);
	
		Rectangle rctFeatures = new Rectangle(300, 180, 580, 200, res.vbo);
		rctFeatures.setColor(0.95f, 0.95f, 0.95f);
		rct.attachChild(rctFeatures);

		final Text info = new Text(w / 2 - 50, h - 130, res.menuFont, res.activity
				.getResources().getString(R.string.premiumTitle), res.vbo);
		info.setX(125 + info.getWidth() / 2);
		info.setColor(org.andengine.util.adt.color.Color.WHITE);
		info.setScale(1.8f);
		rct.attachChild(info);

		Text info4 = new Text(w / 2, h - 170, res.menuFont, res.activity
				.getResources().getString(R.string.premiumDesc), res.vbo);
		info4.setX(75 + info4.getWidth() / 2);
		info4.setColor(org.andengine.util.adt.color.Color.WHITE);
		info4.setScale(1.2f);
		rct.attachChild(info4);

		Text info3 = new Text(w / 2, h - 260, res.menuFont,
				res.activity.getResources().getString(R.string.premiumDescItems),
				res.vbo);
		info3.setX(50 + info3.getWidth() / 2);
		info3.setColor(0.2f, 0.2f, 0.2f);
		rct.attachChild(info3);

		Text info5 = new Text(w / 2, h - 330, res.menuFont,
				res.activity.getResources().getString(R.string.premiumPriority),
				res.vbo);
		info5.setX(-10 + info5.getWidth() / 2);
		info5.setColor(0.55686274509804f, 0.55686274509804f, 0.55686274509804f);

		info5.setScale(0.8f);
		rct.attachChild(info5);

		yes = new Sprite(w / 2, 80, res.redButtonTxte2, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					removeSurveyAdvice();
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							Bundle buyIntentBundle = null;
							try {
								// Requests a purchase intent from the billing service (API version
								// 3, product type "inapp") and starts it with request code 1001;
								// the activity receives the purchase result.
								buyIntentBundle = res.activity.mService
										.getBuyIntent(3, res.activity.getPackageName(),
												res.getMenuScene().premiumId, "inapp",
												"DEVELOPER_PAYLOAD_PLACEHOLDER");
								PendingIntent pendingIntent = (PendingIntent) buyIntentBundle
										.getParcelable("BUY_INTENT");
								res.activity.startIntentSenderForResult(
										pendingIntent.getIntentSender(), 1001, new Intent(),
										Integer.valueOf(0), Integer.valueOf(0),
										Integer.valueOf(0));
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (IntentSender.SendIntentException e) {
								e.printStackTrace();
							}
						}
					});
				}
				return true;
			}
		};
		// The price label is added only when the menu scene already knows the price, so the button
		// may appear without text.
		if(res.getMenuScene().premiumPrice!=null){	
		Text yesTxt = new Text(yes.getWidth() / 2, yes.getHeight() / 2,
				res.menuFont, res.getMenuScene().premiumPrice, res.vbo);
		yes.attachChild(yesTxt);
		}

		// Close: it removes the panel and slides the premium label and button back into view.
		no = new Rectangle(w - 140, rct.getHeight() - 10, 30, 30, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					removeSurveyAdvice();
					startPremiumAnimation();
				}

				return true;
			}

		};

		Text noTxt = new Text(no.getWidth() / 2, no.getHeight() / 2,
				res.menuFont, "X", res.vbo);
		no.attachChild(noTxt);
		no.setColor(0.9f, 0.9f, 0.9f);

		this.attachChild(rct);
		this.attachChild(yes);
		this.attachChild(no);

		registerTouchArea(yes);
		registerTouchArea(no);
	}

	/**
	 * Full-screen offer whose button label shows how many videos are left; its close button also
	 * turns the banner back on and clears offerIsActive.
	 */
	private void videoRewarding() {
		offerIsActive = true;
		rct = new Rectangle(400, 240, w, h, res.vbo);
		rct.setColor(0, 0, 0, 0.8f);

		Text info = new Text(w / 2, h - 50, res.menuFont, res.activity
				.getResources().getString(R.string.premiumTitle), res.vbo);
		info.setX(125 + info.getWidth() / 2);
		info.setColor(org.andengine.util.adt.color.Color.WHITE);
		info.setScale(1.8f);
		rct.attachChild(info);

		Text info2 = new Text(w / 2, h - 110, res.menuFont, res.activity
				.getResources().getString(R.string.premiumHeading), res.vbo);
		info2.setX(100 + info2.getWidth() / 2);
		info2.setColor(0.75686274509804f, 0.75686274509804f, 0.75686274509804f);
		info2.setScale(1f);

		Text info4 = new Text(w / 2, h - 140, res.menuFont, res.activity
				.getResources().getString(R.string.premiumDesc), res.vbo);
		info4.setX(75 + info4.getWidth() / 2);
		info4.setColor(org.andengine.util.adt.color.Color.WHITE);
		info4.setScale(1.2f);
		rct.attachChild(info4);

		Text info3 = new Text(w / 2, h - 210, res.menuFont, res.activity
				.getResources().getString(R.string.premiumDescItems), res.vbo);
		info3.setX(100 + info3.getWidth() / 2);
		info3.setColor(org.andengine.util.adt.color.Color.YELLOW);
		info3.setScale(1.2f);
		rct.attachChild(info3);

		Text info5 = new Text(w / 2, h - 280, res.menuFont, res.activity
				.getResources().getString(R.string.premiumPriority), res.vbo);
		info5.setX(10 + info5.getWidth() / 2);
		info5.setColor(0.75686274509804f, 0.75686274509804f, 0.75686274509804f);

		info5.setScale(0.8f);
		rct.attachChild(info5);

		yes = new Sprite(w / 2, 50, res.redButtonTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					yes.setScale(1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					yes.setScale(1.1f);
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
				return true;
			}
		};
		yesTxt = new Text(yes.getWidth() / 2, yes.getHeight() / 2, res.menuFont,
				String.valueOf(videoLeft) + " " + res.activity.getResources().getString(R.string.videoLeft), res.vbo);
		yes.attachChild(yesTxt);
		yes.setColor(1, 0.5f, 0);

		no = new Rectangle(w - 50, rct.getHeight() - 50, 30, 30, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					removeSurveyAdvice();
					startPremiumAnimation();
					setAdVisible();
					offerIsActive = false;
				}
				return true;
			}

		};

		Text noTxt = new Text(no.getWidth() / 2, no.getHeight() / 2,
				res.menuFont, "X", res.vbo);
		no.attachChild(noTxt);
		no.setColor(1, 0.5f, 0);

		this.attachChild(rct);
		this.attachChild(yes);
		this.attachChild(no);

		registerTouchArea(yes);
		registerTouchArea(no);
	}

	/**
	 * Slides the premium label and button in from x 900 to 160 and 140 over 0.6 s.
	 */
	private void startPremiumAnimation() {
		MoveXModifier xmov = new MoveXModifier(0.6f, 900, 160);
		MoveXModifier xmov2 = new MoveXModifier(0.6f, 900, 140);
		premiumText.registerEntityModifier(xmov);
		redButton.registerEntityModifier(xmov2);
	}

	/**
	 * Rating prompt, shown at most once until one of its buttons clears PollFishShown. "Rate"
	 * opens the store page, "hate" shows the feedback EditText, and X hides the comment field and
	 * returns to the menu.
	 */
	public void showRate() {
		if (PollFishShown == false) {
			PollFishShown = true;
			rct = new Rectangle(400, 240, w, h, res.vbo);
			rct.setColor(0, 0, 0, 0.8f);

			Text info = new Text(w / 2, h / 2, res.menuFont, res.activity
					.getResources().getString(R.string.rating), res.vbo);

			info.setScale(1.2f);
			rct.attachChild(info);

			yes = new Sprite(w / 2 - 150, 45, res.redButtonTxte, res.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						removeSurveyAdvice();
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
								PollFishShown = false;
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri
										.parse("market://details?id=com.us.wouldyourather.trivia.quiz"));
								res.activity.startActivity(intent);
							}
						});
					}

					return true;
				}

			};

			Text yesTxt = new Text(yes.getWidth() / 2, yes.getHeight() / 2,
					res.menuFont, res.activity.getResources()
							.getString(R.string.doRate), res.vbo);
			yes.attachChild(yesTxt);
			yes.setColor(1, 0.5f, 0);
			hate = new Rectangle(w / 2 + 150, 30, 250, 60, res.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						removeSurveyAdvice();
						res.activity.runOnUiThread(new Runnable() {
							public void run() {
								PollFishShown = false;
								resourceManager.getInstance().edText3.setVisibility(EditText.VISIBLE);
							}
						});
					}

					return true;
				}

			};

			Text hateTxt = new Text(yes.getWidth() / 2, yes.getHeight() / 2 - 15,
					res.menuFont, res.activity.getResources().getString(
							R.string.hate), res.vbo);
			hateTxt.setScale(0.8f);
			hate.attachChild(hateTxt);
			hate.setColor(1, 0.5f, 0);
			no = new Rectangle(50, rct.getHeight() - 50, 30, 30, res.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						PollFishShown = false;
						removeSurveyAdvice();
						resourceManager.getInstance().activity
								.runOnUiThread(new Runnable() {
									public void run() {
										resourceManager.getInstance().edText.setVisibility(EditText.INVISIBLE);
									}
								});
						sceneManager.getSceneInstance().loadMenuScene();
					}

					return true;
				}

			};

			Text noTxt = new Text(no.getWidth() / 2, no.getHeight() / 2,
					res.menuFont, "X", res.vbo);
			no.attachChild(noTxt);
			no.setColor(1, 0.5f, 0);

			this.attachChild(rct);
			this.attachChild(yes);
			this.attachChild(hate);
			this.attachChild(no);

			registerTouchArea(yes);
			registerTouchArea(hate);
			registerTouchArea(no);
		}

	}

	/**
	 * Removes the panel, its border and the close button; the "yes" entity is not detached but
	 * moved to (10, 636) and dimmed to 0.6 alpha.
	 */
	private void removeSurveyAdvice() {
		this.detachChild(borderInApp);
		this.detachChild(rct);
		yes.setPosition(10, 636);
		yes.setAlpha(0.6f);
		this.detachChild(no);
		unregisterTouchArea(no);

	}
	@Override
	public void disposeScene() {
	}

	@Override
	public sceneManager.sceneType getSceneType() {
		return null;
	}
	/**
	 * Creates an empty, uniquely named JPEG file in the public pictures directory; createTempFile
	 * adds digits to the timestamped prefix. The "file:" path is kept in mCurrentPhotoPath.
	 */
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmsss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );

	    // Save a file: path for use with ACTION_VIEW intents
	    mCurrentPhotoPath = "file:" + image.getAbsolutePath();
	    return image;
	}

	public void setSkipButton() {
		this.detachChild(or);
		if (or.hasParent()) {
			attachChild(or);
		}

	}

	/**
	 * The interstitial request depends on showAdMobInterstitial, which at construction still has
	 * its initial true value because params arrive later.
	 */
	public void createAds() {

		
		if (showAdMobInterstitial) {
			resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
				public void run() {
					res.activity.requestNewInterstitial();
				}
			});
		}

		try {
			// Looper.prepare throws if the calling thread already has a looper; that exception is
			// caught, so a second call does no harm.
			Looper.prepare();
		} catch (Exception e) {

		}

	}

	/**
	 * Widens the drawn input box by 12 units per character (20 characters give 240) and re-centres
	 * the mirrored text; errors such as a null string or no box yet are only logged.
	 */
	public void updateTextComment(String txt) {
		try{
		inputTextComment.setSize(txt.length() * 12,inputTextComment.getHeight());		
		inputText.setX(inputTextComment.getWidth()/2);
		inputText.setText(txt);
		}catch(Exception e){
			Log.e("String null Comment", "String is null");
		}
	}

	/**
	 * Called from the icon download callback. It loads the bitmap into an 805 by 512 atlas and
	 * places a tappable icon at the bottom centre that opens crossLink. A random roll picks one of
	 * two entrance slides: up from y -100 to 40, or in from x 1000 to the centre.
	 */
	public void createStaticCross() {
		
		staticCrossEnabled = true;
		Log.e("createStaticCross","CreateStaticCross");
		BitmapTextureSource source = new BitmapTextureSource(crossIcon);
		BitmapTextureAtlas texture = new BitmapTextureAtlas(
				res.activity.getTextureManager(), 805, 512);
		texture.addTextureAtlasSource(source, 0, 0);
		texture.load();
		TextureRegion textureRegion = TextureRegionFactory
				.createFromSource(texture, source, 0, 0);
		crossIconTexture = new Sprite(w / 2, 40, textureRegion, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.1f);
				} else if (pTouchEvent.isActionUp()) {
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							try { 					
							res.activity.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse(crossLink)));
							} catch (ActivityNotFoundException anfr) {
			    			Toast.makeText(res.activity,
			    					"You don't have Google Play installed",
			    					Toast.LENGTH_LONG).show();
			    			}
						}
					});
					setScale(1f);
				}
				return true;
			}
		};
		if(!crossIconTexture.hasParent()){
			attachChild(crossIconTexture);
			registerTouchArea(crossIconTexture);
		}
		
		MoveYModifier ymov = new MoveYModifier(0.5f, -100, 40);
		MoveXModifier xmov = new MoveXModifier(0.5f, 1000, w / 2);

		Random rand = new Random();
		int rnd = rand.nextInt(2) + 1;
		Log.e("Random:", "Random: " + rnd);
		if (rnd == 1) {
			crossIconTexture.registerEntityModifier(ymov);
		} else {
			crossIconTexture.registerEntityModifier(xmov);
		}

	}

	/**
	 * Clears the flag and removes the icon and its touch area; checking for null and parent lets
	 * it be called before the icon exists or after it is gone.
	 */
	public void hideStaticCross() {
		staticCrossEnabled = false;
		if(crossIconTexture!=null){
			if (crossIconTexture.hasParent()) {
				detachChild(crossIconTexture);
				unregisterTouchArea(crossIconTexture);	
			}
		}
	}
	
	/**
	 * Exit offer: it needs both the downloaded back icon and cross promotion enabled, otherwise it
	 * goes straight to the menu. The icon fills a 400 by 600 panel and opens crossLinkBack; the
	 * close button is fully transparent but still tappable and leads to the menu.
	 */
	private void showCross() {
		
		unregisterTouchArea(addComment);
		if(crossIconBack != null && crossEnabled){
			hideStaticCross();
		setAdInvisible();
		unregisterTouchArea(crossIconTexture);
		borderInApp = new Rectangle(240, 400, 405, 605, res.vbo);
		this.attachChild(borderInApp);
		rct = new Rectangle(240, 400, 400, 600, res.vbo);
		rct.setColor(0.2f, 0.2f, 0.2f, 0.95f);
		yes = new Sprite(w / 2, h / 2, crossIconBackTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							try{
							res.activity.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse(crossLinkBack)));
							}catch (ActivityNotFoundException anfr) {
			    			Toast.makeText(res.activity,
			    					"You don't have Google Play installed",
			    					Toast.LENGTH_LONG).show();
			    			}
						}
					});
				}
				return true;
			}
		};

		no = new Rectangle(w - 80, 40 + rct.getHeight(), 30, 30, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					removeSurveyAdvice();
					sceneManager.getSceneInstance().loadMenuScene();
				}

				return true;
			}

		};

		Text noTxt = new Text(no.getWidth() / 2, no.getHeight() / 2,
				res.menuFont, "X", res.vbo);
		no.attachChild(noTxt);
		no.setColor(0.9f, 0.9f, 0.9f,0);

		this.attachChild(rct);
		this.attachChild(yes);
		this.attachChild(no);

		registerTouchArea(no);
		registerTouchArea(yes);
		}else{			
			sceneManager.getSceneInstance().loadMenuScene();
		}
	}

	/**
	 * Detail card for the current picture: "IMAGE" opens getCC() and "CC BY" opens getCCLink() in
	 * a viewer; the author button only shows the author's name and is not registered for touch.
	 */
	private void showInfo() {
		infoIsShown = true;
		rctInfo = new Sprite(w / 2, h / 2,
				res.op1, res.vbo);
		if (!rctInfo.hasParent()) {
			attachChild(rctInfo);
		}
		rctInfo.setAlpha(0.9f);
		Text title = new Text(85, rctInfo.getHeight() - 40,
				res.menuFont, "Picture details", res.vbo);
		Rectangle rctTitle = new Rectangle(rctInfo.getWidth() /2, rctInfo.getHeight() - 60,
				rctInfo.getWidth()-15, 2, res.vbo);
		title.setScale(0.8f);
		title.setAlpha(0.9f);
		title.setColor(org.andengine.util.adt.color.Color.BLACK);
		rctTitle.setColor(org.andengine.util.adt.color.Color.RED);
		rctInfo.attachChild(title);
		rctInfo.attachChild(rctTitle);

		Text imageTxt = new Text(85, rctInfo.getHeight() - 110,
				res.menuFont, "View Image : ", res.vbo);
		Text authorTxt = new Text(65, rctInfo.getHeight() - 180,
				res.menuFont, "Author : ", res.vbo);
		Text licenseTxt = new Text(68, rctInfo.getHeight() - 250,
				res.menuFont, "License : ", res.vbo);
		rctImage = new Sprite(rctInfo.getWidth() /2 + 40, rctInfo.getHeight() - 110,
				res.blueButtonTxte, res.vbo) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.4f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.2f);
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(currentPicture.getCC()));
							res.activity.startActivity(intent);
						}
					});
				}
				return true;
			}
		};
		Sprite rctAuthor = new Sprite(rctInfo.getWidth() /2 + 40, rctInfo.getHeight() - 180,
				res.blueButtonTxte, res.vbo);
		rctLicense = new Sprite(rctInfo.getWidth() /2 + 40, rctInfo.getHeight() - 250,
				res.blueButtonTxte, res.vbo) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.4f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.2f);
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(currentPicture.getCCLink()));
							res.activity.startActivity(intent);
						}
					});
				}
				return true;
			}
		};


		imageTxt.setAlpha(0.9f);
		imageTxt.setColor(org.andengine.util.adt.color.Color.BLACK);
		imageTxt.setScale(0.8f);
		authorTxt.setAlpha(0.9f);
		authorTxt.setColor(org.andengine.util.adt.color.Color.BLACK);
		authorTxt.setScale(0.8f);
		licenseTxt.setAlpha(0.9f);
		licenseTxt.setColor(org.andengine.util.adt.color.Color.BLACK);
		licenseTxt.setScale(0.8f);

		rctImage.setScale(1.2f);
		rctLicense.setScale(1.2f);
		rctAuthor.setScale(1.2f);
		
		Text rctImageTxt = new Text (rctImage.getWidth()/2, rctImage.getHeight()/2, res.houseAdsFont, "IMAGE", res.vbo);
		rctImage.attachChild(rctImageTxt);
		
		Text rctLicenseTxt = new Text (rctLicense.getWidth()/2, rctLicense.getHeight()/2, res.houseAdsFont, "CC BY", res.vbo);
		rctLicense.attachChild(rctLicenseTxt);
		
		Text rctAuthorTxt = new Text (rctAuthor.getWidth()/2, rctAuthor.getHeight()/2, res.houseAdsFont, currentPicture.getAuthor(), res.vbo);
		rctAuthor.attachChild(rctAuthorTxt);
		
		rctInfo.attachChild(imageTxt);
		rctInfo.attachChild(authorTxt);
		rctInfo.attachChild(licenseTxt);
		rctInfo.attachChild(rctImage);
		rctInfo.attachChild(rctAuthor);
		rctInfo.attachChild(rctLicense);
		
		registerTouchArea(rctImage);
		registerTouchArea(rctLicense);
	}

	/**
	 * Resets infoIsShown only when the card is attached, so onSceneTouchEvent can call it on every
	 * touch.
	 */
	private void hideInfo() {
		if(rctInfo!=null){
		if(rctInfo.hasParent()){
		infoIsShown = false;
		detachChild(rctInfo);
		unregisterTouchArea(rctImage);
		unregisterTouchArea(rctLicense);
		}
		}
	}
	/**
	 * Rolls 1 to 100 and returns true when the roll is below partnerShare. A share of 30 matches
	 * rolls 1 to 29, a 29 % chance; a share of 0 never matches.
	 */
	private boolean IsFromPartner(){
		boolean part = true;
		Random rand = new Random();
		int rnd = rand.nextInt(100) + 1;
		if(rnd < partnerShare){
			part = true;
		}else{
			part = false;
		}
		
		return part;
	}

	
	/**
	 * Runs on the UI thread and creates a new full-screen VideoView for each video, shifted 150
	 * pixels down and drawn above the GL surface, playing from currentPicture.getCC(). It is added
	 * to the activity's layout after start.
	 */
	private void createVideoView() {
        res.activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	video = new VideoView(res.activity);
				FrameLayout.LayoutParams videoLayoutParams = 
				     new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				                 FrameLayout.LayoutParams.FILL_PARENT, Gravity.TOP);
				
				
				video.setLayoutParams(videoLayoutParams);
				video.setY(video.getY()+150);
				video.setZOrderOnTop(true);
				
				video.setVideoPath(currentPicture.getCC());
				Log.e("Video Path", currentPicture.getCC());
				video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {	
				  public void onPrepared(MediaPlayer mp) 
				  {
				        // Setup waits for the first size report, when the frame size is known: the
				        // media controller and crop scaling are applied, the spinner stops, and on
				        // the first video after loading the loading view is replaced by the
				        // translucent top band and its two borders.
				        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() 
				        {
				           public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
				           {
				              Log.e("Width is:", "Width is: "+String.valueOf(width)+" And Height is: "+String.valueOf(height));
				              MediaController mediacontroller = new MediaController(res.activity);
				              video.setMediaController(mediacontroller);
				              video.setBackgroundColor(0);
				              mediacontroller.setAnchorView(video);
				              try{
				              mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
				              }catch(Exception e){
				            	  
				              }
					            isLoading=false;
					            if(isLoadingAnimation){
					            	isLoadingAnimation=false;
						            res.activity.hideLoadingView();
						            detachChild(loadingTxt);
						            detachChild(logoLoading);
						            topBorder = new Rectangle(w/2,h/2+155,w,400,res.vbo);
						            topBorder.setColor(46f / 255f, 133f / 255f, 95f / 255f);
						            topBorder.setAlpha(0.9f);
						            attachChild(topBorder);
						            
						            lineBorderTop = new Rectangle (w/2, h-60, w, 5, res.vbo);
						            lineBorderTop.setColor(org.andengine.util.adt.color.Color.BLACK);
						            lineBorderTop.setAlpha(0.7f);
						            attachChild(lineBorderTop);
						            
						            lineBorder = new Rectangle (w/2, 400, w, 5, res.vbo);
						            lineBorder.setColor(org.andengine.util.adt.color.Color.BLACK);
						            lineBorder.setAlpha(0.7f);
						            attachChild(lineBorder);
					            }
				           }
				        });
				    }
				});
				// On completion the view is removed and the vote sprites appear, so voting happens
				// only after the whole video has played.
				video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				    public void onCompletion(MediaPlayer mp) {
				        Log.e("VideoComplete", "Video is complete");
				        res.activity.frameLayout.removeView(video);
				        attachLaughOrLose();
				    }
				});
				video.start();
				res.activity.frameLayout.addView(video);
		    }
		});


		}
	
	/**
	 * Removes the band shown during playback, shows the rating dialog every
	 * numberOfQuestionsForFiveStars videos, and adds the two vote sprites. With an interval of 10,
	 * the dialog appears when the counter incremented in nextQuestion reaches 10, and the counter
	 * restarts at 1.
	 */
	private void attachLaughOrLose(){
		if(topBorder!=null){
		            if(topBorder.hasParent()){
            			detachChild(topBorder);
            			detachChild(lineBorder);
            			detachChild(lineBorderTop);
		            }
		}
			if(currentQuestionNoFiveStars == numberOfQuestionsForFiveStars){
				currentQuestionNoFiveStars =1;
		
				res.activity.runOnUiThread(new Runnable() {
				     public void run() {
				    	 FiveStarsDialog dialog = new FiveStarsDialog(res.activity,"no@no.com",false);
				    	 dialog.show();
				    	 Log.e("FiveStars","Trying to show Five Stars Dialog");
				     }
				 });	
			}
			
			// "lose" (drawn with the smash texture, y 500) counts for option 1, and "laugh" (pass
			// texture, y 300) for option 2. Each runs the same chain: save, show results, forward
			// the touch, then doAction(1) to shrink and move both sprites aside.
			lose = new Sprite(w / 2, 500, res.smashTxte, res.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						this.setScale(1.2f);
					}
					if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);
						setScale(0.9f);

						try {
							currentPicture.incrementOp1_votes();
						} catch (Exception e) {
						}
						saveResults(currentPicture);
						showPercentages(currentPicture);
						onSceneTouchEvent(gameScene.this, pSceneTouchEvent);
						doAction(1);
					}

					return true;
				}
			};
			laugh = new Sprite(w / 2, 300, res.passTxte, res.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						this.setScale(1.2f);
					}
					if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);
						try {
							currentPicture.incrementOp2_votes();
						} catch (Exception e) {
						}
						saveResults(currentPicture);
						showPercentages(currentPicture);
						onSceneTouchEvent(gameScene.this, pSceneTouchEvent);
						doAction(1);
						
					}

					return true;
				}
			};
			attachChild(lose);
			attachChild(laugh);
			registerTouchArea(laugh);
			registerTouchArea(lose);
			// Both sprites start invisible at 0.6 scale so doAnimation can fade them in.
			lose.setAlpha(0f);
			laugh.setAlpha(0f);
			
			lose.setScale(0.6f);
			laugh.setScale(0.6f);
			
			doAnimation();
		}
	

	/**
	 * Raises alpha by 0.01 per tick from the current alphaCounter to 1 for both vote sprites, then
	 * unregisters itself.
	 */
	private void doAnimation() {

		toAlpha = new TimerHandler(0.004f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (alphaCounter < 1f) {
					lose.setAlpha(alphaCounter);
					laugh.setAlpha(alphaCounter);
					alphaCounter += 0.01f;
				} else {
					res.activity.getEngine().unregisterUpdateHandler(toAlpha);
				}
			}
		});
		res.activity.getEngine().registerUpdateHandler(toAlpha);

	}
	/**
	 * Only action 1 exists. Both sprites are set from scale 0 and grown by 0.005 per tick until
	 * the counter passes 0.49 (about 99 ticks), and both move 150 to the left, lose 5 lower and
	 * laugh 45 higher, making room for the results beside them. Other values do nothing.
	 */
	private void doAction(int nAction) {
		switch (nAction) {
		case 1:
			alphaCounter = 0;
			reducingSize = new TimerHandler(0.004f, true, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if(alphaCounter >0.49f){
						res.activity.getEngine().unregisterUpdateHandler(reducingSize);
					}else{
						lose.setScale(alphaCounter);
						laugh.setScale(alphaCounter);
						alphaCounter += 0.005f;
					}
				}
			});
			res.activity.getEngine().registerUpdateHandler(reducingSize);
			
			lose.setPosition(lose.getX() - 150,lose.getY()-5);
			laugh.setPosition(laugh.getX() - 150,laugh.getY()+45);
			break;
		}

	}
	/**
	 * Hands the ad decision to the activity only when ads are enabled there; exceptions from the
	 * ad network are swallowed.
	 */
	private void showAds() {
		if(res.activity.adsEnabled){
			try{
		res.activity.decideNextAdNetwork();
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Full-screen "Loading ad.." cover; hidePreAdLoading removes it.
	 */
	public void showPreAdLoading(){	
		rctPreAdLoading = new Rectangle(w/2,h/2,800,480,res.vbo);
		preAdLoading = new Text(rctPreAdLoading.getWidth()/2,rctPreAdLoading.getHeight()/2,res.houseAdsFont,"Loading ad..", res.vbo);
		preAdLoading.setColor(org.andengine.util.adt.color.Color.BLACK);
		preAdLoading.setScale(2f);
		rctPreAdLoading.attachChild(preAdLoading);
		if(!rctPreAdLoading.hasParent()){
			attachChild(rctPreAdLoading);			
		}
		
	}

	/**
	 * seenVideosNumber starts at 1 and nextQuestion increments it before this runs, so the 5-video
	 * event fires on the fourth advance; only the exact values 5, 10, 15 and 20 log an event.
	 */
	private void registerFabricEvent() {
		if (seenVideosNumber == 5) {
			Answers.getInstance().logCustom(new CustomEvent("Seen 5 Videos"));
		} else if (seenVideosNumber == 10) {
			Answers.getInstance().logCustom(new CustomEvent("Seen 10 Videos"));
		}
		else if (seenVideosNumber == 15) {
			Answers.getInstance().logCustom(new CustomEvent("Seen 15 Videos"));
		}
		else if (seenVideosNumber == 20) {
			Answers.getInstance().logCustom(new CustomEvent("Seen 20 Videos"));
		}

	}
	
	public void hidePreAdLoading(){	
		if(rctPreAdLoading!=null){
			if(rctPreAdLoading.hasParent()){
				detachChild(rctPreAdLoading);
			}
		}
	}

	/**
	 * Builds a new rate button beside the results, which opens the rating dialog by click. The
	 * pulse handler in defineButtons reads the rateUs field every frame, so it keeps setting this
	 * new sprite's scale to around 0.4.
	 */
	private void showRateUs(){
		rateUs =  new Sprite(140 + w/2, 20 + h/2, res.rateUsTxte, res.vbo) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pX, final float pY) {
				if (pTouchEvent.isActionDown()) {
					this.setScale(0.45f);
				} else if (pTouchEvent.isActionUp()) {
					this.setScale(0.4f);		
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							FiveStarsDialog dialog = new FiveStarsDialog(res.activity,"no@no.com",false);
							dialog.showByClick();
						}
					});
				}	
				return true;
			}
		};
		if(rateUs!=null){
		if (!rateUs.hasParent()) {
			attachChild(rateUs);
			registerTouchArea(rateUs);
		}
		rateUs.setScale(0.4f);
		}
	}
	/**
	 * Removes the current rate button and its touch area; nextQuestion calls this so the button
	 * appears only while results are shown.
	 */
	private void hideShowRateUs(){
		if(rateUs!=null){
		if(rateUs.hasParent()){
		detachChild(rateUs);		
		unregisterTouchArea(rateUs);
		}
		}
	}
}
