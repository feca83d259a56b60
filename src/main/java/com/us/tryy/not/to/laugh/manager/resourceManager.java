/*
 * Holds in one static instance the activity, the engine, the views, the textures, the fonts and
 * the state the scenes share. prepareResourceManager must run before any texture, font or
 * textureOf use: it stores the activity and views, then loads every texture and font through the
 * activity's managers. Scenes then read the public fields directly. They pass the menu and game
 * scenes and their flags through the getters and setters. Pictures loaded later get their textures
 * through textureOf.
 */
package com.us.tryy.not.to.laugh.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.us.tryy.not.to.laugh.gameActivity;
import com.us.tryy.not.to.laugh.scenes.gameScene;
import com.us.tryy.not.to.laugh.scenes.menuScene;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 * @resumen Singleton holding the activity, the engine, the views the scenes show or hide, the
 * textures, the fonts and the state shared between the scenes.
 */
public class resourceManager {

	/**
	 * Built when the class loads, so getInstance never returns null, but its fields stay null
	 * until prepareResourceManager fills them.
	 */
	private static final resourceManager INSTANCE = new resourceManager();

	public gameActivity activity;
	public Engine engine;
	public VertexBufferObjectManager vbo;
	public MoPubView moPubView;
	public EditText edText, edText2, edText3, edText4;
	public FrameLayout nativeAdContainer, nativeAdContainer2, nativeAdContainer3;

	//Textures
	public ITextureRegion logoTxte, loadingTxte, backgroundTxte, background2Txte, p5Txte, p6Txte,
			noAdsTxte, rateUsTxte, nextQuestionTxte, infoTxte, blueButtonTxte, orTxte, op1, op2,
			blueCheckTxte, redCheckTxte, smashTxte, passTxte, redButtonTxte, redButtonTxte2,
			addCommentTxte, avatarTxte, likeTxte;

	//Fonts
	public Font menuFont, menuFontPlay, questionsFont, houseAdsFont, houseAdsFont2;

	public int language;
	public String gender;
	public boolean gameSceneOn;

	private menuScene mMenu;
	private gameScene mMain;
	private boolean myQuestions;
	private boolean nativeEnabled;
	private int numberAds = 0;
	/**
	 * Starts at 1, so votes may be saved until a scene sets it to 0.
	 */
	private int allowPercentages = 1;

	public static resourceManager getInstance() {
		return INSTANCE;
	}

	public static void prepareResourceManager(gameActivity activity, Engine engine,
			VertexBufferObjectManager vbo, MoPubView moPubView, EditText edText, EditText edText2,
			EditText edText3, EditText edText4, FrameLayout nativeAdContainer,
			FrameLayout nativeAdContainer2, FrameLayout nativeAdContainer3) throws IOException {
		// The activity is stored before loadTextures and loadFonts because both reach assets and
		// managers through it. An IOException from a missing png stops there, leaving the later
		// textures and all fonts unloaded.
		INSTANCE.activity = activity;
		INSTANCE.engine = engine;
		INSTANCE.vbo = vbo;
		INSTANCE.moPubView = moPubView;
		INSTANCE.edText = edText;
		INSTANCE.edText2 = edText2;
		INSTANCE.edText3 = edText3;
		INSTANCE.edText4 = edText4;
		INSTANCE.nativeAdContainer = nativeAdContainer;
		INSTANCE.nativeAdContainer2 = nativeAdContainer2;
		INSTANCE.nativeAdContainer3 = nativeAdContainer3;
		INSTANCE.loadTextures();
		INSTANCE.loadFonts();
	}

	private void loadTextures() throws IOException {
		logoTxte = loadTexture("logoTxte");
		loadingTxte = loadTexture("loadingTxte");
		backgroundTxte = loadTexture("backgroundTxte");
		background2Txte = loadTexture("background2Txte");
		p5Txte = loadTexture("p5Txte");
		p6Txte = loadTexture("p6Txte");
		noAdsTxte = loadTexture("noAdsTxte");
		rateUsTxte = loadTexture("rateUsTxte");
		nextQuestionTxte = loadTexture("nextQuestionTxte");
		infoTxte = loadTexture("infoTxte");
		blueButtonTxte = loadTexture("blueButtonTxte");
		orTxte = loadTexture("orTxte");
		op1 = loadTexture("op1");
		op2 = loadTexture("op2");
		blueCheckTxte = loadTexture("blueCheckTxte");
		redCheckTxte = loadTexture("redCheckTxte");
		smashTxte = loadTexture("smashTxte");
		passTxte = loadTexture("passTxte");
		redButtonTxte = loadTexture("redButtonTxte");
		redButtonTxte2 = loadTexture("redButtonTxte2");
		addCommentTxte = loadTexture("addCommentTxte");
		avatarTxte = loadTexture("avatarTxte");
		likeTxte = loadTexture("likeTxte");
	}

	/**
	 * Reads gfx/<name>.png from the assets into a texture.
	 */
	private ITextureRegion loadTexture(String name) throws IOException {
		// A name such as logoTxte opens gfx/logoTxte.png. The stream is closed in finally whatever
		// decodeStream does.
		InputStream in = activity.getAssets().open("gfx/" + name + ".png");
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		return textureOf(bitmap);
	}

	/**
	 * A texture of a picture, in an atlas of the picture's own size.
	 */
	public ITextureRegion textureOf(Bitmap bitmap) {
		BitmapTextureSource source = new BitmapTextureSource(bitmap);
		// The atlas takes the bitmap's own size, so a 320x180 thumbnail gets a 320x180 atlas and
		// the region at 0,0 covers all of it. load() hands the atlas to the texture manager before
		// the region is made.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(activity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight());
		texture.addTextureAtlasSource(source, 0, 0);
		texture.load();
		return TextureRegionFactory.createFromSource(texture, source, 0, 0);
	}

	/**
	 * The fonts draw their letters into their texture as the texts ask for them, so the texture
	 * leaves room for every letter the scenes may write.
	 */
	private void loadFonts() {
		menuFont = loadFont(Typeface.BOLD, 32, Color.WHITE);
		menuFontPlay = loadFont(Typeface.BOLD, 40, Color.WHITE);
		questionsFont = loadFont(Typeface.NORMAL, 22, Color.WHITE);
		houseAdsFont = loadFont(Typeface.NORMAL, 18, Color.WHITE);
		houseAdsFont2 = loadFont(Typeface.BOLD, 16, Color.WHITE);
	}

	private Font loadFont(int style, float size, int color) {
		// Each font gets its own 512x512 texture, drawn from the default typeface in the given
		// style. All five fonts are white.
		Font font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), 512, 512,
				Typeface.create(Typeface.DEFAULT, style), size, color);
		font.load();
		return font;
	}

	public void registerMenuScene(menuScene menu) {
		mMenu = menu;
	}

	public menuScene getMenuScene() {
		return mMenu;
	}

	public void setGameScene(gameScene main) {
		// sceneManager.loadAndCreateGameScene reads this right after building a gameScene, so the
		// scene set last is the one shown.
		mMain = main;
	}

	/**
	 * @return the game scene now running
	 */
	public gameScene getmMain() {
		// Null until a game scene has been set.
		return mMain;
	}

	public void registerMyQuestions(boolean myQuestions) {
		this.myQuestions = myQuestions;
	}

	public boolean getMyQuestions() {
		return myQuestions;
	}

	public void setNativeEnabled(boolean nativeEnabled) {
		this.nativeEnabled = nativeEnabled;
	}

	public int getNumberAds() {
		return numberAds;
	}

	/**
	 * @param allow 1 lets the votes be saved, 0 stops it
	 */
	public void setAllowSetPercentages(int allow) {
		allowPercentages = allow;
	}

	public boolean getAllowPercentages() {
		// Compares to 1 instead of testing for non-zero, so setAllowSetPercentages(2) also stops
		// the votes being saved.
		return allowPercentages == 1;
	}
}
