/*
 * Runs a JavaFX game: start builds a StackPane holding a 3D SubScene of sprites under a 2D
 * SubScene of text overlays, loads every sound and starts a 4 ms Timeline. Each tick runCtrl
 * rotates between the game logic in run, updating the sprites through ARPanel3D, and compacting
 * its node list. run is a phase state machine (title, stage start, play, stage clear, crash, game
 * over) in which time counts ticks since the current phase was entered, so each phase that tests
 * time == 1 relies on time being reset to 0 on entry. Sprites call back through setPhase, clash,
 * addNode, removeNode and isKeyPressed.
 */
package unnamed;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.Group;
import javafx.scene.LightBase;
import javafx.scene.Node;
import javafx.scene.PerspectiveCamera;
import javafx.scene.PointLight;
import javafx.scene.Scene;
import javafx.scene.SubScene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * JavaFXを使う
 */
public class ARApplication extends Application implements ARConstant {
	/**
	 * Score that ends each stage; play adds 4 per tick, so a stage lasts 2500 ticks, about 40
	 * seconds, and the exact-multiple test in run needs this to stay divisible by 4.
	 */
	private static final int STAGE_CLEAR = 10000; //ステージクリアのスコア

	//インスタンス変数群
	private int phase = PHASE_INIT; //進行状況遷移の種類
	private int timeCtrl = 0; //時間経過(中枢の制御用)(1増える毎に、4 msec経過)
	private int time = 0; //フェーズ内時間経過(1増える毎に、16 msec経過)
	private int stage = 0; //ステージNo. (最初のステージはNo.1)
	private int score = 0; //スコア
	/**
	 * PHASE_INIT resets stage and score but not this, so a higher score carries over between
	 * games.
	 */
	private int scoreHigh = 30000; //HIGH-SCORE
	private int mode = 0; //モード (0:控えめ 1:激コン)
	private StackPane pane = null;
	private Scene scene = null; //シーン
	private SubScene scene3D = null; //3D用サブシーン
	private SubScene scene2D = null; //2D用サブシーン
	private PerspectiveCamera camera = null; //カメラ PerspectiveCamera(false):平行投影
	private LightBase light = null; //ライト
	private ARPanel3D panel3D = null; //Node描画用
	private Group panel2D = null; //2D用
	private Text textKey = null; //"PUSH SPACE KEY"
	private Text textControlStick = null; //"CONTROL STICK MODE"
	private Text textReverse = null; //"REVERSE MODE"
	private Text textStage = null; //画面上部の"STAGE:..."
	private Text textScore = null; //画面上部の"SCORE:..."
	private Text textScoreHigh = null; //画面上部の"HIGH-SCORE:..."
	private Text textBy = null; //ゲーム開始時の"PROGRAMED...."
	private Text textStage2 = null; //ステージ開始時の"STAGE ..."
	private Text textGameOver = null; //"GAME OVER"
	/**
	 * Only the key set is used; the stored values are never read.
	 */
	private HashMap<KeyCode, String> mapKeyPress = null; //押下されたキーを保持するMap(=今、押下されているキー)
	/**
	 * run sets it to false once polling fails, and nothing in this class sets it back.
	 */
	private boolean flagPAD = false; //ゲームパッドをつないだらtrue
	/**
	 * Stays null when no pad is found or the Input resource is missing.
	 */
	private int[] btnPauses = null; //ポーズボタンの設定値
	private boolean flgPause = false; //ポーズの状態管理
	private ARSpriteTitleAsteroider spriteTitleAsteroider = null; //タイトル画面の"Asteroider"
	private ARSpriteTitle3D spriteTitle3D = null; //タイトル画面の"3D"
	private ARSpriteMode spriteMode = null; //控えめ／激コンモード選択
	private ARSpriteShip spriteShip = null; //自機(中に、自分の子Spriteを持つ)
	private ImageView spriteShipMini = null; //画面上端に表示される、進捗を表す艇
	private ARSoundMP3 mp3Title = null; //タイトル画面用音楽
	private ARSoundMP3 mp3Credit = null; //クレジット用音楽
	private ARSoundMP3[] mp3Spaces = null; //宇宙空間用音楽
	private ARSoundMP3 mp3BGM = null; //BGM
	private ARSoundMP3 mp3Talk1 = null; //「小惑星帯を通過しています」
	private ARSoundMP3 mp3Talk2 = null; //「まだ、この先も小惑星帯です」
	private ARSoundMP3 mp3StageClear = null;
	private ARSoundMP3 mp3StageEnd = null;
	private ARSoundMP3 mp3StageStart = null;
	private ARSoundMP3 mp3Clash = null;
	private ARSoundMP3 mp3GameOver = null;
	/**
	 * Always 0 to 3, an index into the four mp3Spaces sounds.
	 */
	private int posBgm = 0; //次に鳴らすBGM(宇宙空間用)のインデックス
	private int timeBgm = 0; //フェーズ内時間経過
	/**
	 * Starts at 0, so the first space sound plays on the first eligible tick, when timeBgm becomes
	 * 1.
	 */
	private int timeBgmNext = 0; //このBGMが次に鳴るまでの時間

	/**
	 * ARApplicationオブジェクトを生成します。
	 */
	public ARApplication() {
		super();
	}

	/**
	 * メインメソッドです。
	 *
	 * @param args コマンド行
	 */
	public static void main(String[] args) {
		launch(args);
	}

	//--------------------------------------------------JavaFX--------------------------------------------------
	public void start(Stage stage) {
		// ObjReader is given this application before the sprite classes are initialised and any
		// sprite is built.
		ObjReader.setApplication(this); //ObjReaderクラスにアプリを設定する

		//staticな初期設定
		ARSpriteMode.init();
		// These static setups run before any instance of the sprite classes is created later in
		// this method.
		ARSpriteShip.init();
		ARSpriteAsteroid.init();
		ARSpriteTitleAsteroider.init();
		ARSpriteTitle3D.init();

		pane = new StackPane(); //Pane
		// The last argument enables a depth buffer; the window is WIDTH by HEIGHT, 800 by 800.
		scene = new Scene(pane, WIDTH, HEIGHT, true); //Scene
		scene.setFill(Color.BLACK);
		stage.setScene(scene);
		stage.setTitle("ASTEROIDER"); //タイトルを設定する

		//Windowの[x]押下時の処理を登録
		stage.setOnCloseRequest(event -> {
			// Exiting the JVM also ends the Timeline and any playing sound.
			Platform.exit();
			System.exit(0);
		});

		//音楽
		mp3Title = new ARSoundMP3(this, "sound/Asteroider.mp3", true);
		// Only the title music and the in-play BGM loop; the rest play once per start.
		mp3Credit = new ARSoundMP3(this, "sound/waveCredit.mp3", false);
		// The size must stay 4 to match the modulo 4 used when picking the next space sound in
		// run.
		mp3Spaces = new ARSoundMP3[4];
		mp3Spaces[0] = new ARSoundMP3(this, "sound/waveSpace0.mp3", false);
		mp3Spaces[1] = new ARSoundMP3(this, "sound/waveSpace1.mp3", false);
		mp3Spaces[2] = new ARSoundMP3(this, "sound/waveSpace2.mp3", false);
		mp3Spaces[3] = new ARSoundMP3(this, "sound/waveSpace3.mp3", false);
		mp3BGM = new ARSoundMP3(this, "sound/Asteroider2.mp3", true);
		mp3Talk1 = new ARSoundMP3(this, "sound/PasseThroughTheAsteroidBelt.mp3", false);
		mp3Talk2 = new ARSoundMP3(this, "sound/AlsoAsteroidBelt.mp3", false);
		mp3StageClear = new ARSoundMP3(this, "sound/waveStageClear.mp3", false);
		mp3StageEnd = new ARSoundMP3(this, "sound/waveStageEnd.mp3", false);
		mp3StageStart = new ARSoundMP3(this, "sound/waveStageStart.mp3", false);
		mp3Clash = new ARSoundMP3(this, "sound/waveClash.mp3", false);
		mp3GameOver = new ARSoundMP3(this, "sound/waveGameOver.mp3", false);

		//3Dキューブ
		panel3D = new ARPanel3D(this);
		// Added to the StackPane first, so the 2D SubScene added later is drawn on top.
		scene3D = new SubScene(panel3D, WIDTH, HEIGHT, true, null); //SubSceneを生成する
		pane.getChildren().add(scene3D); //SubSceneをPaneに配置する

		//カメラを初期化する
		initCamera();

		//光源を初期化する
		initLight();

		//2D
		panel2D = new Group();
		scene2D = new SubScene(panel2D, WIDTH, HEIGHT); //SubSceneを生成する
		pane.getChildren().add(scene2D); //SubSceneをPaneに配置する
		spriteShipMini = new ImageView(new Image("2d/ShipMini.png"));
		panel2D.getChildren().add(spriteShipMini);
		// These texts are created once and shown per phase by adding them to and removing them
		// from panel2D; only the three status texts added below stay on screen.
		textKey = new Text(300, 500, "PUSH SPACE KEY");
		textControlStick = new Text(320, 550, "CONTROL STICK MODE");
		textReverse = new Text(320, 580, "REVERSE MODE");
		// this.stage is the stage number field, not the Stage parameter.
		textStage = new Text(100, 20, "STAGE:" + this.stage);
		textScore = new Text(288, 20, "SCORE:" + score);
		textScoreHigh = new Text(512, 20, "HIGH-SCORE:" + scoreHigh);
		textBy = new Text(220, 720, "PROGRAMED  BY  TARO  /  MUSIC  BY  Hana");
		textStage2 = new Text(336, 400, "STAGE");
		textGameOver = new Text(320, 400, "GAME OVER");
		textKey.setFont(new Font(32.0D));
		textControlStick.setFont(new Font(20.0D));
		textReverse.setFont(new Font(20.0D));
		textStage.setFont(new Font(null, 20.0D));
		textScore.setFont(new Font(null, 20.0D));
		textScoreHigh.setFont(new Font(20.0D));
		textBy.setFont(new Font(20.0D));
		textStage2.setFont(new Font(32.0D));
		textGameOver.setFont(new Font(32.0D));
		textKey.setFill(Color.WHITE);
		textControlStick.setFill(Color.YELLOW);
		textReverse.setFill(Color.LIGHTGRAY);
		textStage.setFill(Color.WHITE);
		textScore.setFill(Color.WHITE);
		textScoreHigh.setFill(Color.WHITE);
		textBy.setFill(Color.WHITE);
		textStage2.setFill(Color.WHITE);
		textGameOver.setFill(Color.WHITE);
		panel2D.getChildren().add(textStage);
		panel2D.getChildren().add(textScore);
		panel2D.getChildren().add(textScoreHigh);

		//スターダスト
		for (int i = 0; i < 300; i++) {
			// Stardust nodes are never removed, so they keep running through every phase.
			addNode(new ARSpriteStardust());
		}

		//タイトル
		spriteTitleAsteroider = new ARSpriteTitleAsteroider(this);
		// Built now but added to the 3D panel only during PHASE_TITLE_1.
		spriteTitle3D = new ARSpriteTitle3D(this);

		//キー
		mapKeyPress = new HashMap<>();
		// The handlers only record keys in mapKeyPress; run reads that set each tick.
		scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> sceneKeyPressed(event));
		scene.addEventHandler(KeyEvent.KEY_RELEASED, event -> sceneKeyReleased(event));

		//PADを初期化
		initPAD();

		//イベント登録
		pane.widthProperty().addListener((observable, oldValue, newValue) -> windowResized());
		// Either dimension changing rescales and recentres both layers.
		pane.heightProperty().addListener((observable, oldValue, newValue) -> windowResized());

		//ステージを表示する
		stage.show();

		//時間経過
		timeCtrl = 0;
		// Firing every 4 ms means run, panel3D.run and clean each execute once per 16 ms.
		time = 0;
		Timeline timeline = new Timeline(
				new KeyFrame(Duration.millis(4),
				event -> runCtrl()));
		timeline.setCycleCount(Animation.INDEFINITE);
		timeline.play();
	}

	/**
	 * 全体進行を制御する
	 */
	public synchronized void runCtrl() {
		timeCtrl++;
		// Every four ticks form a cycle: remainder 0 runs the game logic, 1 moves sprites, 3
		// compacts nodes and 2 does nothing; timeCtrl 8 runs run, 9 panel3D.run, 11 clean.
		if ((timeCtrl % 4) == 0) { //4発に1発
			run();
		} else if ((timeCtrl % 4) == 1) { //4発に1発
			panel3D.run();
		} else if ((timeCtrl % 4) == 3) { //4発に1発
			panel3D.clean();
		}
	}

	/**
	 * 全体進行を制御する<BR>
	 * runCtrlから4回に1回呼び出される (1増える毎に、16msec経過)。
	 */
	public synchronized void run() {
		// Since phases reset time to 0 on entry, time == 1 marks a phase's first tick.
		time++;

		//パッド
		if (flagPAD==true) {
			// Once poll returns false, pad input is ignored for the rest of the session.
			flagPAD = InputControl.poll();
		}

		//フェーズ制御1：初期化
		if (phase == PHASE_INIT) {
			// time is reset too, so PHASE_TITLE_1's 180-tick delay counts from here.
			stage = 0;
			score = 0;
			time = 0;
			spriteTitleAsteroider.initPosition();
			spriteTitle3D.initPosition();
			phase = PHASE_TITLE_1;

		//フェーズ制御2：タイトル出現。スペースキー押下を待つ
		} else if (phase == PHASE_TITLE_1) {
			// 180 ticks at 16 ms is about 2.9 seconds.
			if (time == 180) {
				//~3秒後に、Asteroiderが出てくる
				addNode(spriteTitleAsteroider);
				//Asteroidが出てくると同時に、3Dキューブも出てくる
				addNode(spriteTitle3D);
			}

			//スペースキー、ポーズボタン押下でフェーズ変更
			if (isKeyPressed(KeyCode.SPACE) || (flagPAD==true && InputControl.isKeyPressed(btnPauses))) {
				// Adds the title sprites only if the time == 180 branch has not yet run, so each
				// is added once.
				if (time < 180) {
					//~3秒経過していなければ、スキップして、Asteroiderも出現
					addNode(spriteTitleAsteroider);
					//Asteroidが出てくると同時に、3Dキューブも出てくる
					addNode(spriteTitle3D);
				}
				spriteTitleAsteroider.skipTitle();
				spriteTitle3D.skipTitle();
				// PHASE_TITLE_2 has no work in run and never advances by itself; only setPhase or
				// clash move the phase on.
				phase = PHASE_TITLE_2;
			}

		//フェーズ制御3：Asteroiderが横に動くだけ
		} else if (phase == PHASE_TITLE_2) {

		//フェーズ制御4：3Dキューブ縮小。各種出現
		} else if (phase == PHASE_TITLE_3) {
			// First tick of PHASE_TITLE_3, entered through setPhase which zeroed time: shows the
			// menu texts and mode selector and starts the title music.
			if (time == 1) {
				panel2D.getChildren().add(textKey);
				panel2D.getChildren().add(textControlStick);
				panel2D.getChildren().add(textReverse);
				panel2D.getChildren().add(textBy);
				spriteMode = new ARSpriteMode(this);
				addNode(spriteMode);
				mp3Title.start();
			}

			//パッドの方向キー(38:上 40:下)
			if (isKeyPressed(KeyCode.UP) || (flagPAD==true && InputControl.isKeyPressed(38))) {
				// UP is checked before DOWN and SPACE, so UP wins when several are held.
				mode = 0;
				spriteMode.setMode(mode);

			} else if (isKeyPressed(KeyCode.DOWN) || (flagPAD==true && InputControl.isKeyPressed(40))) {
				mode = 1;
				spriteMode.setMode(mode);

			} else if (isKeyPressed(KeyCode.SPACE) || (flagPAD==true && InputControl.isKeyPressed(btnPauses))) {
				// Resetting time makes PHASE_STAGE_START's time == 1 setup run on the next tick.
				time = 0;
				removeNode(spriteTitleAsteroider);
				removeNode(spriteTitle3D);
				panel2D.getChildren().remove(textKey);
				panel2D.getChildren().remove(textControlStick);
				panel2D.getChildren().remove(textReverse);
				panel2D.getChildren().remove(textBy);
				removeNode(spriteMode);
				mp3Title.stop();
				mp3Credit.start();
				// A new ship is built for each game and given the chosen mode.
				spriteShip = new ARSpriteShip(this);
				spriteShip.setMode(mode);
				addNode(spriteShip);
				phase = PHASE_STAGE_START;
			}

		//フェーズ制御5：ステージ開始
		} else if (phase == PHASE_STAGE_START) {
			if (time == 1) {
				// stage goes from 0 to 1 on the first start, switching progress from title rates
				// to stage rates.
				stage++; //ステージ+1

				textStage.setText("STAGE:" + stage);
				textStage2.setText("STAGE " + stage);
				textScore.setText("SCORE:" + score);
				panel2D.getChildren().add(textStage2);
				// Progress x is the score within the stage over STAGE_CLEAR times WIDTH; score
				// 2500 gives 0.25 * 800 = 200, and at a stage start after a clear it is 0.
				spriteShipMini.setTranslateX((double)(score % STAGE_CLEAR) / STAGE_CLEAR * WIDTH); //進捗表示の自機の位置

				spriteShip.start();

			} else if (time == 180) {
				// The second announcement is skipped on stage 1.
				if (stage >= 2) {
					mp3Talk2.start();
				}

			} else if (time == 240) {
				// After 240 ticks, about 3.8 seconds, the banner goes and play begins.
				panel2D.getChildren().remove(textStage2);
				mp3BGM.start();
				phase = PHASE_GAME;
			}

		//フェーズ制御6：ゲーム進行。時間経過で、隕石を発生させる
		} else if (phase == PHASE_GAME) {
			score += 4;

			//NUM値画面表示
			textScore.setText("SCORE:" + score);
			if (score > scoreHigh) {
				scoreHigh = score;
				textScoreHigh.setText("HIGH-SCORE:" + scoreHigh);
			}

			//ステージクリア判定
			if ((score % STAGE_CLEAR) == 0) {
				time = 0;
				phase = PHASE_STAGE_CLEAR_1;
			} else {
				spriteShipMini.setTranslateX((double)(score % STAGE_CLEAR) / STAGE_CLEAR * WIDTH); //進捗表示の自機の位置
			}

		//フェーズ制御7：ステージクリア。
		} else if (phase == PHASE_STAGE_CLEAR_1) {
			// Clear sequence in ticks: 240 (about 3.8 s) announcement, 480 (about 7.7 s) music
			// change, 600 (about 9.6 s) warp.
			if (time == 240) {
				mp3Talk1.start();

			} else if (time == 480) {
				mp3BGM.stop();
				mp3StageClear.start();

			} else if (time == 600) {
				time = 0;
				mp3StageEnd.start();
				// time restarts at 0 so PHASE_STAGE_CLEAR_2 counts its 360 ticks from the warp.
				spriteShip.warp();
				addNode(new ARSpriteWarp(this, spriteShip));
				phase = PHASE_STAGE_CLEAR_2;
			}

		//フェーズ制御8：ステージクリア。
		} else if (phase == PHASE_STAGE_CLEAR_2) {
			// After about 5.8 seconds it returns to PHASE_STAGE_START, which increments stage.
			if (time >= 360) {
				time = 0;
				mp3StageStart.start();

				phase = PHASE_STAGE_START;
			}

		//フェーズ制御9：隕石との衝突を確定
		} else if (phase == PHASE_CLASH) {
			// Entered through clash with time at 0; game over follows after 120 ticks, about 1.9
			// seconds.
			if (time > 120) {
				//ゲームオーバ
				mp3GameOver.start();
				panel2D.getChildren().add(textGameOver);
				time = 0;
				phase = PHASE_GAMEOVER;
			}

		//フェーズ制御10：ゲームオーバ
		} else if (phase == PHASE_GAMEOVER) {
			// After about 4.8 seconds the ship is removed and PHASE_INIT leads back to the title.
			if (time > 300) {
				removeNode(spriteShip);
				time = 0;
				panel2D.getChildren().remove(textGameOver);
				phase = PHASE_INIT;
			}
		}

		//隕石を出現させる
		if ((phase != PHASE_STAGE_CLEAR_1) && (phase != PHASE_STAGE_CLEAR_2)) {
			// Runs in every phase but the two clear phases, so asteroids also appear on the title
			// and game-over screens.
			progress();
		}

		//宇宙BGM
		if ((phase != PHASE_TITLE_1) && (phase != PHASE_TITLE_2) && (phase != PHASE_TITLE_3)
			&& (phase != PHASE_STAGE_CLEAR_1) && (phase != PHASE_STAGE_CLEAR_2)
			&& (phase != PHASE_CLASH) && (phase != PHASE_GAMEOVER)) {
			// Reached only in PHASE_INIT, PHASE_STAGE_START and PHASE_GAME; timeBgm is not reset
			// on phase changes, so the wait carries across them.
			timeBgm++;
			if (timeBgm > timeBgmNext) {
				mp3Spaces[posBgm].init();
				mp3Spaces[posBgm].start();
				timeBgm = 0;
				// A gap of 300 to 599 ticks, about 4.8 to 9.6 seconds.
				timeBgmNext = 300 + (int)(Math.random() * 300.0D); //次に鳴らすまでの時間
				// Adds 1 to 3 modulo 4, so the index always changes; posBgm 3 with random part 2
				// gives (3 + 3) % 4 = 2.
				posBgm = ((posBgm + 1 + ((int)(Math.random() * 3.0D)))) % 4; //次は、必ず異なったMP3にする
			}
		}
	}

	/**
	 * ステージごとの進行を制御します。
	 */
	private void progress() {
		// Spawn chance per tick rises every three stages; stage % 3 picks one of three base rates.
		int group = stage / 3;

		// Stage 0 (title) and stages 1, 4, 7 use 0.15 + 0.05 per group: stage 1 gives 0.15, stage
		// 4 gives 0.20.
		if ((stage == 0) || ((stage % 3) == 1)) {
			if (Math.random() < 0.15 + 0.05 * group) {
				addNode(new ARSpriteAsteroid(this, stage));
			}

		} else if ((stage % 3) == 2) {
			// Stages 2, 5, 8 are densest: 0.4, 0.6, 0.8, and from stage 11 the chance reaches 1.0,
			// a spawn every tick.
			if (Math.random() < 0.4 + 0.2 * group) {
				addNode(new ARSpriteAsteroid(this, stage));
			}

		} else if ((stage % 3) == 0) {
			// Stages 3, 6, 9 are sparsest: stage 3 gives 0.09, stage 6 gives 0.12.
			if (Math.random() < 0.06 + 0.03 * group) {
				addNode(new ARSpriteAsteroid(this, stage));
			}
		}
	}

	/**
	 * フェーズを設定します。
	 *
	 * @param phase フェーズ
	 */
	public void setPhase(int phase) {
		// Zeroing time lets the new phase's time checks count from its entry.
		this.time = 0;
		this.phase = phase;
	}

	/**
	 * ポーズ状態か否かを返します。
	 *
	 * @return ポーズ状態か否か
	 */
	public boolean isPause() {
		// ARPanel3D skips every sprite update while this returns true.
		return flgPause;
	}

	/**
	 * 描画対象のNodeを追加します。
	 *
	 * @param node Node
	 */
	public void addNode(Node node) {
		panel3D.addNode(node);
	}

	/**
	 * 描画対象のNodeを除去します。
	 *
	 * @param node Node
	 */
	public void removeNode(Node node) {
		// ARPanel3D swaps the node for an invisible placeholder instead of deleting it, keeping
		// list indices stable.
		panel3D.removeNode(node);
	}

	/**
	 * 描画対象のNodeを追加します。
	 *
	 * @param mp ARSoundMP3(MediaView拡張)
	 */
	public void addMediaView(ARSoundMP3 mp) {
		// ARSoundMP3 is a MediaView, so it can sit in the pane like any node.
		pane.getChildren().add(mp);
	}

	/**
	 * 描画対象のNodeを除去します。
	 *
	 * @param mp ARSoundMP3(MediaView拡張)
	 */
	public void removeMediaView(ARSoundMP3 mp) {
		ObservableList<Node> lst = pane.getChildren();
		int pos = lst.indexOf(mp);
		if (pos != -1) {
			lst.remove(mp);
		}
	}

	/**
	 * 自機を取得します。
	 *
	 * @return 自機
	 */
	public ARSpriteShip getARSpriteShip() {
		return spriteShip;
	}

	/**
	 * 自機を破壊します。<BR>
	 * ゲームオーバー処理を行います。
	 */
	public void clash() {
		//自機破壊
		spriteShip.clash();

		//音楽
		mp3BGM.stop();
		// Resetting time makes PHASE_CLASH wait its 120 ticks from this moment.
		mp3Clash.start();

		//フェーズ遷移
		time = 0;
		phase = PHASE_CLASH;
	}

	/**
	 * カメラを初期化します。
	 */
	private void initCamera() {
		// true fixes the eye at the camera's origin; with far clip 300, nothing beyond 300 units
		// is drawn.
		camera = new PerspectiveCamera(true);

		camera.setFarClip(300.0D);

		scene3D.setCamera(camera);
	}

	/**
	 * 光源を初期化します。
	 */
	private void initLight() {
		// A point light at the origin, where the fixed-eye camera also sits.
		light = new PointLight(); //点光源

		light.setTranslateX(0.0D);
		light.setTranslateY(0.0D);
		light.setTranslateZ(0.0D);

		panel3D.getChildren().add(light);
	}

	/**
	 * 指定のキーが押されているか否かを返します。
	 *
	 * @param keyCode キーコード
	 * @return キーが押されているか否か
	 */
	public boolean isKeyPressed(KeyCode keyCode) {
		// True from KEY_PRESSED until KEY_RELEASED, so a held key counts on every tick;
		// auto-repeat only rewrites the same entry.
		return mapKeyPress.containsKey(keyCode);
	}

	/**
	 * [keyPressed]イベント用ハンドラです。
	 *
	 * @param event イベント
	 */
	public void sceneKeyPressed(Event event) {
		KeyCode keycode = ((KeyEvent)event).getCode();
		mapKeyPress.put(keycode, "");
	}

	/**
	 * [keyReleased]イベント用ハンドラです。
	 *
	 * @param event イベント
	 */
	public void sceneKeyReleased(Event event) {
		KeyCode keycode = ((KeyEvent)event).getCode();
		mapKeyPress.remove(keycode);
	}

	/**
	 * Windowのリサイズ時のイベント処理です。
	 */
	public void windowResized() {
		double widthNow = pane.getWidth(); //現在の幅
		double heightNow = pane.getHeight(); //現在の高さ

		//拡大縮小率
		double rateW = widthNow / WIDTH;
		// The smaller ratio keeps the 800 by 800 area inside the pane: 1200 by 800 gives 1.5 and
		// 1.0, so 1.0.
		double rateH = heightNow / HEIGHT;
		double rateMin = rateW;
		if (rateH < rateW) {
			rateMin = rateH;
		}

		//Scaleを適用
		scene3D.setScaleX(rateMin);
		scene3D.setScaleY(rateMin);
		scene2D.setScaleX(rateMin);
		scene2D.setScaleY(rateMin);

		//Translateを適用
		scene3D.setLayoutX((widthNow - WIDTH) / 2.0D);
		scene3D.setLayoutY((heightNow - HEIGHT) / 2.0D);
		scene2D.setLayoutX((widthNow - WIDTH) / 2.0D);
		scene2D.setLayoutY((heightNow - HEIGHT) / 2.0D);
	}

	/**
	 * パッドを初期化します。
	 */
	private void initPAD() {
		flagPAD = InputControl.activePAD() != null;
		if (flagPAD) {
			System.out.println("パッドは見つかりました");
			try {
				//設定読み込み
				ResourceBundle resource = ResourceBundle.getBundle("Input");
				String str = resource.getString("PAUSE");
				StringTokenizer tokenizer = new StringTokenizer(str, ",");
				// For a PAUSE value of "3,7,0" this reads {3, 7}.
				int n = tokenizer.countTokens() - 1; //最後のトークンは読み込まない
				btnPauses = new int[n];
				for (int i = 0; i < n; i++) {
					btnPauses[i] = Integer.parseInt(tokenizer.nextToken());
				}

			} catch (MissingResourceException exception) {
				// btnPauses then stays null.
				System.out.println("Input.propertiesは読み込めませんでした。");
			}
		} else {
			System.out.println("パッドは見つかりませんでした");
		}
	}

	/**
	 * ゲームパッド使用か否かを返す。
	 */
	public boolean isPAD() {
		return flagPAD;
	}

	/**
	 * Windowのリサイズのイベント処理クラスです。
	 */
	private class ARApplicationWindowResizedListener implements ChangeListener<Object> {

		@Override
		public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
			double widthNow = pane.getWidth(); //現在の幅
			double heightNow = pane.getHeight(); //現在の高さ

			//拡大縮小率
			double rateW = widthNow / WIDTH;
			double rateH = heightNow / HEIGHT;
			double rateMin = rateW;
			if (rateH < rateW) {
				rateMin = rateH;
			}

			//Scaleを適用
			scene3D.setScaleX(rateMin);
			scene3D.setScaleY(rateMin);
			scene2D.setScaleX(rateMin);
			scene2D.setScaleY(rateMin);

			//Translateを適用
			scene3D.setLayoutX((widthNow - WIDTH) / 2.0D);
			scene3D.setLayoutY((heightNow - HEIGHT) / 2.0D);
			scene2D.setLayoutX((widthNow - WIDTH) / 2.0D);
			scene2D.setLayoutY((heightNow - HEIGHT) / 2.0D);
		}
	}
}
