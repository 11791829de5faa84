/*
 * Loads and frees the game's texture atlases in two groups and publishes their regions as static
 * fields that other code reads directly. The menu group (start and list packs) is queued by
 * loadPack, and the play group (normal, result and effect packs) is queued by loadPack1. Each of
 * these first frees the other group if it is still held, so at most one group stays resident.
 * Queuing only starts the work: once the manager has finished those paths, loadMainMenuScreenImg
 * or loadNormalImg copies regions into the statics and chains to the other loaders of its group. A
 * separate manager is kept for sound, and dispose tears down both managers and the audio
 * singleton.
 */
package com.game.assets;

import android.util.Log;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.audioManager.AudioMng;

/**
 * Region fields are static, so every instance writes the same slots and the last loader to run
 * wins.
 */
public class Assets extends GdxAction implements AssetErrorListener{
	/**tag log*/
	private static final String TAG = "Assets";
	private static final String mainbgPah = "data/start/mainbg.jpg";
	private static final String levelbgPah = "data/list/levelbg.jpg";
	private static final String bgPah = "data/ngame/bg";
	public static final String startPath="data/start/start.pack";
	private static final String listPath="data/list/list.pack";
	private static final String normalPath="data/ngame/pack.atlas";
	private static final String resultPath = "data/result/result.pack";
	private static final String effectPath = "data/effect/effect.pack";
	public static final String londingscreenPah="data/bg/loading.png";
	/**
	 * Each atlas is fetched from managerPck by its loader and stays null until that loader has run
	 * after loading finished.
	 */
	public static TextureAtlas startAtlas, listAtlas, normalAtlas, resultAtlas,effectAtlas;
	/**
	 * Filled only by loadListImg, as the list pack's number strip split into cells.
	 */
	public static TextureRegion[][] lvnumberTr;
	/**
	 * Arnumber is set by both loadListImg and loadNormalImg, so it points into whichever atlas
	 * loaded last; Arretnumber comes from the result atlas.
	 */
	public static TextureAtlas.AtlasRegion Arnumber,Arretnumber;
	
	/**
	 * Created in create but filled by nothing here, since loadAudio is empty.
	 */
	public AssetManager managerSound;
	/**
	 * Holds every atlas; recreated by initManagePck whenever loadPack or loadPack1 find it null.
	 */
	public AssetManager managerPck = null;
	/**
	 * Static and rebuilt by each initManagePck call, so all instances share the latest one.
	 */
	public static ResolutionFileResolver resolver;
	
	
	/**
	 * Returns true unconditionally; nothing here depends on its value.
	 */
	public  static boolean bLoadingScreen()
	{
	   return true;
	}
	/**
	 * Releases the menu group; any exception is printed and the remaining steps are skipped, so a
	 * failure partway can leave later resources held.
	 */
	private void freePack(){
		try
		{
			managerPck.unload(startPath);
			managerPck.unload(listPath);
			startAtlas.dispose();
			listAtlas.dispose();
			Trmainbg.getTexture().dispose();
			Trlevelbg.getTexture().dispose();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Releases the play group and nulls its atlases, so the containsAsset check in loadPack does
	 * not run again until loadNormalImg sets normalAtlas anew.
	 */
	private void freePack1(){
		try
		{
			managerPck.unload(normalPath);
			managerPck.unload(resultPath);
			managerPck.unload(effectPath);
			normalAtlas.dispose();
			resultAtlas.dispose();
			effectAtlas.dispose();
			normalAtlas = null;
			resultAtlas = null;
			effectAtlas = null;
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public Assets(){
		 create();
	}
	
	/**
	 * Order matters: the sound manager exists before loadAudio, and initManagePck builds
	 * managerPck, its loaders and the resolver before any pack is queued.
	 */
	@Override
	public void create() {
		super.create();
		managerSound = new AssetManager();
		loadAudio();
		initManagePck();
	}
	@Override
	public void dispose() {
		if (AudioMng.getInstance() != null)
		{
			AudioMng.getInstance().dispose();
		}
	
		// Each managerPck call sits in its own try, so a throw from clear still lets dispose run.
		managerSound.dispose();
		try
		{
			managerPck.clear();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			managerPck.dispose();
		} catch (Exception e)
		{
			
			e.printStackTrace();
		}
	}
	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		Log.i(TAG, "fileName = " + asset.fileName + " type = " + asset.type + "t" + throwable.toString());
		
	}
	public void loadAudio(){
	}
	
	/**
	 * Skips all region lookups while the normal pack is unloaded, but still calls loadResultImg,
	 * which checks its own pack.
	 */
	public void loadNormalImg(){
		 
		 if (managerPck.isLoaded(normalPath, TextureAtlas.class)) {
		 normalAtlas = managerPck.get(normalPath,  TextureAtlas.class);
		 Trclassic = normalAtlas.findRegion("classicbg");
		 Trj1 = normalAtlas.findRegion("j1");
		 Trj2 = normalAtlas.findRegion("j2");
		 Trj3 = normalAtlas.findRegion("j3");
		 Trj4 = normalAtlas.findRegion("j4");
		 Trj5 = normalAtlas.findRegion("j5");
		 Trj6 = normalAtlas.findRegion("j6");
		 Trj7 = normalAtlas.findRegion("j7");
		 Trj8 = normalAtlas.findRegion("j8");
		 
		 Trj11 = normalAtlas.findRegion("j11");
		 Trj12 = normalAtlas.findRegion("j12");
		 Trj21 = normalAtlas.findRegion("j21");
		 Trj22 = normalAtlas.findRegion("j22");
		 Trj31 = normalAtlas.findRegion("j31");
		 Trj32 = normalAtlas.findRegion("j32");
		 Trj41 = normalAtlas.findRegion("j41");
		 Trj42 = normalAtlas.findRegion("j42");
		 Trj51 = normalAtlas.findRegion("j51");
		 Trj52 = normalAtlas.findRegion("j52");
		 Trj61 = normalAtlas.findRegion("j61");
		 Trj62 = normalAtlas.findRegion("j62");
		 Trj71 = normalAtlas.findRegion("j71");
		 Trj72 = normalAtlas.findRegion("j72");
		 Trtargeted = normalAtlas.findRegion("targeted");
		 Trtargeted2 = normalAtlas.findRegion("targeted2");
		 Trhand = normalAtlas.findRegion("hand");
		 Trts3 = normalAtlas.findRegion("ts3");
		 Trts33 = normalAtlas.findRegion("ts33");
		 TrhintH1 = normalAtlas.findRegion("hintH1");
		 TrhintH2 = normalAtlas.findRegion("hintH2");
		 TrhintH3 = normalAtlas.findRegion("hintH3");
		 TrhintH4 = normalAtlas.findRegion("hintH4");
		 // Built after the four lookups, so entries are null wherever a region name is absent from
		 // the atlas.
		 TrhintHArray = new TextureRegion[]{TrhintH1,TrhintH2,TrhintH3,TrhintH4};
		 TrhintV1 = normalAtlas.findRegion("hintV1");
		 TrhintV2 = normalAtlas.findRegion("hintV2");
		 TrhintV3 = normalAtlas.findRegion("hintV3");
		 TrhintV4 = normalAtlas.findRegion("hintV4");
		 TrhintVArray = new TextureRegion[]{TrhintV1,TrhintV2,TrhintV3,TrhintV4};
		 Trtimebackground = normalAtlas.findRegion("timebackground");//時間底部
		 Trtimer = normalAtlas.findRegion("time");//時間指針

		 Trtimeless = normalAtlas.findRegion("timeless");
		 Trlevel = normalAtlas.findRegion("level");
		 Trscore = normalAtlas.findRegion("scorescore");
		 Trbestscore = normalAtlas.findRegion("best");
		 Trpause_on = normalAtlas.findRegion("gamepause_on");//暫停鍵
		 Trpause = normalAtlas.findRegion("gamepause");//暫停鍵
		 Trlay3 = normalAtlas.findRegion("lay");
		 Trlay32 = normalAtlas.findRegion("lay2");
		 Trlay33 = normalAtlas.findRegion("lay3");
		 //------------------------------------特效------------------------------------///
		 Trwhite = normalAtlas.findRegion("white");//白光
		 Trwhite2 = normalAtlas.findRegion("white2");
		 Trwhite3 = normalAtlas.findRegion("white3");
		 Trgold = normalAtlas.findRegion("gold");//金光 
		 Trgold2 = normalAtlas.findRegion("gold2");
		 Trgold3 = normalAtlas.findRegion("gold3");
		 normalAtlas.findRegion("run");
		 Trrect = normalAtlas.findRegion("rect");
		 TrTimerBg = normalAtlas.findRegion("time_frame");//时间指针背景
		 Trframe = normalAtlas.findRegion("frame");
		 // Fills three rows of eight regions named prefix plus 1 to 8, e.g. row 1 gets "wc1"
		 // through "wc8"; each inner array is replaced on every call.
		 String[] astr = {"bc","wc","zc"};//王冠
		 for (int i = 0; i < 3; i++) {
			 TrKingStar[i] = new TextureRegion[8];
			 for (int j = 0; j < 8; j++) {
				TrKingStar[i][j] = normalAtlas.findRegion(astr[i]+(j+1));
			 }
		}
		 
		 // One pass sets index i of four arrays from names ending i+1, so Trjg[0] is "jg1" and
		 // Trbomb[3] is "bomb4".
		 for (int i = 0; i < 4; i++){
			 Trjg[i] = normalAtlas.findRegion("jg" + (i+1));//路徑光效
			 Trl[i] = normalAtlas.findRegion("L" + (i+1));//L型路徑光效
			 Trlight[i] = normalAtlas.findRegion("light" + (i+1));//方塊光效
			 Trbomb[i] = normalAtlas.findRegion("bomb"+(i+1));//雷光
		 }
		 // Unlike the loops above, these names start at zero: "pTime0" and "pTime1".
		 for (int i = 0; i < 2; i++){
			 TrpTime[i] = normalAtlas.findRegion("pTime" + i);
		 }
		 Trgo = normalAtlas.findRegion("go");
		 Trready = normalAtlas.findRegion("ready");
		 Trice = normalAtlas.findRegion("ice");
		 Trscorefont = normalAtlas.findRegion("scorefont");
		 Trtip1 = normalAtlas.findRegion("tip1");
		 Trtip2= normalAtlas.findRegion("tip2");
		 Trrank = normalAtlas.findRegion("rank");
		 // Replaces only slot 2 of the list pack's score regions with the normal atlas's "s3"; the
		 // other slots keep their list-pack values.
		 scoreTr[2] = normalAtlas.findRegion("s3");
		 // Overwrites the list-pack region set in loadListImg, so lvnumberTr still holds cells cut
		 // from the list-pack strip.
		 Arnumber = normalAtlas.findRegion("lvnumber");
		 //play底部bg
		 for (int i = 0; i < 4; i++) {
			 Trbg[i] = normalAtlas.findRegion("bg" + (i+1));
		}
		 }
		 // Runs outside the isLoaded block, so the result and effect regions are attempted on
		 // every call.
		 loadResultImg();
	}
	
	public void loadeffectImage(){
		// Returns early while the effect pack is unloaded, leaving the thunder, bomb and laser
		// regions as they were.
		if (!managerPck.isLoaded(effectPath, TextureAtlas.class)) {
			return ;
		}
		effectAtlas = managerPck.get(effectPath, TextureAtlas.class);
		// Loops five times to match the five-slot arrays, reading names "thunder0" to "thunder4"
		// and "ebomb0" to "ebomb4".
		for (int i = 0; i < 5; i++) {
			TrthunderArray[i] = effectAtlas.findRegion("thunder"+i);
			TrebombArray[i] = effectAtlas.findRegion("ebomb"+i);
		}
		Assets.TrLaserH = effectAtlas.findRegion("LaserH");
		Assets.TrLaserW = effectAtlas.findRegion("LaserW");
	}
	/**
	 * Third step of the play-group chain; like loadNormalImg it skips its lookups when unloaded
	 * but always moves on to loadeffectImage.
	 */
	public void loadResultImg() {
		if (managerPck.isLoaded(resultPath, TextureAtlas.class)) {
		resultAtlas = managerPck.get(resultPath, TextureAtlas.class);
		TrgamecompleteBg = resultAtlas.findRegion("gamecompleteBg");
		TrWinBestScore = resultAtlas.findRegion("WinBestScore");
		TrwinBg = resultAtlas.findRegion("winBg");
		TrfailBg = resultAtlas.findRegion("failBg");
		Trmenu =  resultAtlas.findRegion("mbtnMenu");
		TrmenuClk =  resultAtlas.findRegion("mbtnMenu2");
		Trresume =  resultAtlas.findRegion("BtnResume");
		TrresumeClk =  resultAtlas.findRegion("BtnResume2");
		Trnext = resultAtlas.findRegion("mbtnNext");
		TrnextClk = resultAtlas.findRegion("mbtnNext2");
		Trretry = resultAtlas.findRegion("mbtnRetry");
		TrretryClk = resultAtlas.findRegion("mbtnRetry2");
		TrmbtnMore = resultAtlas.findRegion("mbtnMore");
		TrmbtnMore2 = resultAtlas.findRegion("mbtnMore2");
		for (int i = 0; i < 4; i++) {
			Trstareffect[i] = resultAtlas.findRegion("star" + (i+1));
		}
		Trnostareffect =  resultAtlas.findRegion("nostar");
		TrScoreframe = resultAtlas.findRegion("Scoreframe");
		Trshadow = resultAtlas.findRegion("shadow");
		Arretnumber = resultAtlas.findRegion("bscore");
		TrpauseText = resultAtlas.findRegion("titlepause");
		}
		loadeffectImage();
	}
	public void loadListImg() {
		// Unlike the other loaders, returning here means nothing after this point runs.
		if (!managerPck.isLoaded(listPath, TextureAtlas.class)) {
			return;
		}
		 	listAtlas = managerPck.get(listPath,  TextureAtlas.class);
		 	//lv目录数字
		 	Arnumber= listAtlas.findRegion("lvnumber");
		 	// Cuts the strip into ten equal cells of one row; e.g. a 300 by 40 region gives
		 	// lvnumberTr[0][0..9] of 30 by 40, and integer division drops any leftover width, so
		 	// 305 also yields 30.
		 	lvnumberTr = Arnumber.split(Arnumber.getRegionWidth()/10, Arnumber.getRegionHeight());
		 	
			 // Each pass sets slot i of five arrays from names ending i+1, such as "level1" and
			 // "locks1".
			 for (int i = 0; i < 4; i++) {
				 lockbgTr[i]= listAtlas.findRegion("level"+(i+1));
				 levelTr[i]= listAtlas.findRegion("f"+(i+1));
				 scoreTr[i]= listAtlas.findRegion("s"+(i+1));
				 questionTr[i]= listAtlas.findRegion("locks"+(i+1));
				 unStarTr[i] =  listAtlas.findRegion("star"+(i+1));
			 }
			 Trlocklv = listAtlas.findRegion("lock");//lock
			 starTr = listAtlas.findRegion("star");
			
			 Trleveltitle = listAtlas.findRegion("leveltitle");//頭部
			 Trtop = listAtlas.findRegion("top");
			 Trbuttom = listAtlas.findRegion("bottom");
			 Trlevelbg = listAtlas.findRegion("levelbg");
	}
	/**
	 * Entry point for the menu group once start and list have finished loading; it chains to
	 * loadListImg regardless of the start pack's state.
	 */
	public void loadMainMenuScreenImg(){
		Log.i(TAG,"loadMainMenuScreenImg");
		if (managerPck.isLoaded(startPath, TextureAtlas.class)) {
		 startAtlas = managerPck.get(startPath,  TextureAtlas.class);
		 Trbtnmore = startAtlas.findRegion("btnmore");
		 Trbtnmoreclick = startAtlas.findRegion("btnmoreclick");
		 Trbtnplay = startAtlas.findRegion("btnplay");
		 Trbtnplayclick = startAtlas.findRegion("btnplayclick");
		 Trlogo= startAtlas.findRegion("logo");
		 Trmusicoff = startAtlas.findRegion("musicoff");
		 Trmusicon = startAtlas.findRegion("musicon");
		 Trrate = startAtlas.findRegion("rate");
		 Trpaihang = startAtlas.findRegion("paihang");
		 Trmainbg = startAtlas.findRegion("mainbg");
		}
		 loadListImg();
	}
	public void managerPckFree(){
	}
	
	/**
	 * Queues the play group; if the menu atlas is still held, it is freed and the manager cleared
	 * first, so both groups are never requested together.
	 */
	public void loadPack1()
	{
		
		if (startAtlas != null && managerPck != null && managerPck.containsAsset(startAtlas))
		{
			freePack();
			managerPck.clear();
		}
		// Recreates the manager when it is null, since dispose does not set it back to null.
		if (managerPck == null)
		{
			initManagePck();
		}
		// AssetManager.load only queues the paths; the atlases become available after the
		// manager's update or finishLoading completes them.
		managerPck.load(normalPath, TextureAtlas.class);
		managerPck.load(resultPath, TextureAtlas.class);
		managerPck.load(effectPath, TextureAtlas.class);
	}

	/**
	 * Queues the menu group, mirroring loadPack1: the play group is released first when
	 * normalAtlas is still held by the manager.
	 */
	public void loadPack(){
		if(normalAtlas!= null&&managerPck!=null&&managerPck.containsAsset(normalAtlas)){
			freePack1();
			managerPck.clear();
		}
		if (managerPck == null)
		{
			initManagePck();
		}
		managerPck.load(startPath, TextureAtlas.class);
		managerPck.load(listPath, TextureAtlas.class);
		Log.i(TAG,"loadPack");
	}
	
	/**
	 * Each call replaces managerPck with a new manager without disposing the previous one.
	 */
	public void initManagePck(){
		managerPck = new AssetManager();
		managerPck.setLoader(Texture.class, new TextureLoader(resolver));
		managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
		 Texture.setAssetManager(managerPck);// Sets the asset manager to use in this libgdx context.
		 // With a single 480 by 800 entry, the resolver always picks this one and maps each path
		 // to its ".480800" variant.
		 ResolutionFileResolver.Resolution[] resolutions = {new ResolutionFileResolver.Resolution(480, 800, ".480800")};
		 resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
		 managerPck.setErrorListener(this);
		 // Registered a second time so both loaders use the resolver built just above rather than
		 // the one from the previous call.
		 managerPck.setLoader(Texture.class, new TextureLoader(resolver));
		 managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
	}
	 //mainmenu
	 public static TextureRegion TrmbtnMore,TrmbtnMore2;
	 public static TextureRegion Trmainbg,Trlevelbg;
	 public static TextureRegion Trbtnmore, Trbtnmoreclick,Trbtnplay,Trbtnplayclick,Trlogo,Trmusicoff,Trmusicon,Trpaihang,
	 Trrate;
	 public static TextureRegion Trleveltitle,Trtop,Trbuttom;
	 
	 public static TextureRegion Trnostar;
	//lock 
	 public static TextureRegion Trlocklv,Trhand;
	 public static TextureRegion starTr;
	 public static TextureRegion[] lockbgTr = new TextureRegion[4],
			 						questionTr = new TextureRegion[4],
			 						unStarTr = new TextureRegion[4];
	 public static TextureAtlas.AtlasRegion[] levelTr = new TextureAtlas.AtlasRegion[4],
			 								scoreTr = new TextureAtlas.AtlasRegion[4];
	 
	 /**
	  * Inner arrays are reallocated with eight slots by loadNormalImg each time it runs.
	  */
	 public static TextureRegion[][] TrKingStar = new TextureRegion[3][8];
	 //play
	 public static TextureRegion Trrect,Trframe,Trice,Trrank,Trtargeted,Trtargeted2,Trts3,Trts33,Trtimebackground,Trtimer;
	 public static TextureRegion Trj1,Trj2,Trj3,Trj4,Trj5,Trj6,Trj7,Trj8,
	 							Trj11,Trj12,Trj21,Trj22,Trj31,Trj32,Trj41,Trj42,Trj51,Trj52,Trj61,Trj62,Trj71,Trj72;
	 public static TextureRegion TrhintH1,TrhintH2,TrhintH3,TrhintH4,TrhintV1,TrhintV2,TrhintV3,TrhintV4;
	 public static TextureRegion[] TrhintHArray,TrhintVArray;

	 public static TextureRegion[] Trjg = new TextureRegion[4];
	 public static TextureRegion Trgold,Trgold2,Trgold3,Trnostareffect;
	 public static TextureRegion[] Trstareffect = new TextureRegion[4];
	 public static TextureRegion TrbscoreNum,TrScoreframe;
	 //bg
	 public static TextureRegion[] Trbg = new TextureRegion[4],
			 						Trl = new TextureRegion[4],//L路徑
			 						Trbomb = new TextureRegion[4],
			 						Trlight = new TextureRegion[4],
			 						TrpTime = new TextureRegion[2];
	 public static TextureRegion[] TrthunderArray = new TextureRegion[5];
	 public static TextureRegion[] TrebombArray =new TextureRegion[5];//Bomb
	 public static TextureRegion Trwhite,Trwhite2,Trwhite3,Trclassic,
	 Trscore,Trbestscore,Trscorefont,Trpause,Trpause_on,Trtip1,Trtip2,Trlay3,Trlay32,Trlay33;
	 public static TextureRegion Trlevel,Trtimeless,
	 							Trshadow,TrLaserH,TrLaserW;
	 public static TextureRegion TrTimerBg,TrfailBg,TrWinBestScore,TrwinBg,TrpauseText;
	 public static TextureRegion Trmenu,TrmenuClk,Trnext,TrnextClk,Trresume,TrresumeClk,Trretry,TrretryClk,Trgo;
	 
	 public static TextureRegion Trready;
		public static TextureRegion TrgamecompleteBg;
}
