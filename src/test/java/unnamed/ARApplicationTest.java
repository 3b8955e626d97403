/*
 * Runs a full ARApplication through the ARTestBase helpers. Each test starts the game inside play,
 * advances it with tick or tickUntil, sends keys with push, press and release, and then checks the
 * 3D panel's sprites and the 2D overlay's texts. Time is counted in ticks, and one tick is four
 * runCtrl calls, so waits such as 170 and 20 ticks bracket the moment something happens. The audio
 * test runs its steps in separate FX tasks, so the FX thread is free between them and the media
 * players can change status while the test thread polls.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.media.MediaPlayer;
import javafx.scene.transform.Rotate;

import org.junit.jupiter.api.Test;

/**
 * ゲームの仕事(起動、タイトル、モード選択、飛行、衝突、ステージクリア、リサイズ、音)のテスト
 */
class ARApplicationTest extends ARTestBase {

	/**
	 * Finds the overlay text that starts with "SCORE:" and parses the digits after that
	 * six-character prefix. "HIGH-SCORE:30000" does not match, because it starts with "HIGH". If
	 * no score text exists, getAsInt throws.
	 */
	int score() {
		return texts().stream().filter(text -> text.startsWith("SCORE:")).mapToInt(text -> Integer.parseInt(text.substring(6))).findFirst().getAsInt();
	}

	/**
	 * Takes the first child of the overlay root, which the tests treat as the small ship whose X
	 * shows progress through the stage.
	 */
	ImageView shipMini() {
		return (ImageView) subScene(1).getRoot().getChildrenUnmodifiable().get(0);
	}

	@Test
	void startShowsWindowStardustAndHud() throws Throwable {
		play(() -> {
			assertEquals("ASTEROIDER", stage.getTitle());
			assertEquals(800, stage.getScene().getWidth());
			assertEquals(800, stage.getScene().getHeight());
			assertEquals(300, count(ARSpriteStardust.class));
			assertEquals(List.of("STAGE:0", "SCORE:0", "HIGH-SCORE:30000"), texts());
			assertFalse(shipMini().getImage().isError());
			assertEquals(0, shipMini().getTranslateX());

			//スターダストが流れる
			ARSpriteStardust dust = find(ARSpriteStardust.class);
			double z = dust.getTranslateZ();
			// A single tick must change the stardust's depth, which shows the stars move on each
			// runCtrl step.
			tick(1);
			assertNotEquals(z, dust.getTranslateZ());
		});
	}

	@Test
	void titleFliesInAfterThreeSecondsThenOpens() throws Throwable {
		play(() -> {
			// The title is absent after 170 ticks and present after 190, so it appears between
			// those counts. A Z above 100 then shows it is still far away and flying in.
			tick(170);
			assertEquals(0, count(ARSpriteTitleAsteroider.class));
			tick(20);
			assertEquals(1, count(ARSpriteTitleAsteroider.class));
			assertEquals(1, count(ARSpriteTitle3D.class));
			assertTrue(find(ARSpriteTitleAsteroider.class).getTranslateZ() > 100);

			assertTrue(tickUntil(() -> texts().contains("PUSH SPACE KEY"), 300));
			assertTrue(texts().containsAll(List.of("CONTROL STICK MODE", "REVERSE MODE", "PROGRAMED  BY  TARO  /  MUSIC  BY  Hana")));
			assertEquals(1, count(ARSpriteMode.class));
		});
	}

	@Test
	void spaceSkipsTheFlightOfTheTitle() throws Throwable {
		play(() -> {
			tick(10);
			push(KeyCode.SPACE);
			// A SPACE push ten ticks in jumps both title sprites straight to their final depth of
			// 13.6. The prompt still appears only after more ticks.
			assertEquals(13.6, find(ARSpriteTitleAsteroider.class).getTranslateZ());
			assertEquals(13.6, find(ARSpriteTitle3D.class).getTranslateZ());
			assertFalse(texts().contains("PUSH SPACE KEY"));
			assertTrue(tickUntil(() -> texts().contains("PUSH SPACE KEY"), 70));
		});
	}

	@Test
	void modeSelectAndGameStartWithBlinkingShip() throws Throwable {
		play(() -> {
			openTitle();
			ARSpriteMode marker = find(ARSpriteMode.class);
			push(KeyCode.DOWN);
			assertEquals(1.2, marker.getTranslateY(), 1e-9);
			push(KeyCode.UP);
			assertEquals(1.0, marker.getTranslateY(), 1e-9);

			push(KeyCode.SPACE);
			assertFalse(texts().contains("PUSH SPACE KEY"));
			assertEquals(0, count(ARSpriteMode.class));
			tick(1);
			assertTrue(texts().containsAll(List.of("STAGE 1", "STAGE:1")));
			ARSpriteShip ship = find(ARSpriteShip.class);

			//渦巻きで登場し、点滅(無敵)が約3秒続く
			tick(100);
			assertNotEquals(0.0, ship.getTranslateX());
			boolean hidden = false;
			for (int i = 0; i < 300; i++) {
				assertTrue(ship.isMuteki());
				hidden |= !ship.isVisible();
				tick(1);
			}
			assertTrue(hidden);
			assertTrue(tickUntil(() -> !ship.isMuteki(), 60));
			assertTrue(ship.isVisible());
			assertFalse(texts().contains("STAGE 1"));
		});
	}

	@Test
	void flyingScoresAndSteersTheShip() throws Throwable {
		play(() -> {
			ARSpriteShip ship = startGame(KeyCode.UP);
			int score = score();
			tick(1);
			// The score grows by 4 per tick. The mini ship's X is score/10000 of 800, so a score
			// of 2500 puts it at X 200.
			assertEquals(score + 4, score());
			assertEquals(score() / 10000.0 * 800.0, shipMini().getTranslateX(), 1e-9);
			assertTrue(texts().contains("HIGH-SCORE:30000"));

			//CONTROL STICK MODE: 上キーで下がる。右キーで右へ、傾く
			press(KeyCode.UP);
			press(KeyCode.RIGHT);
			tick(20);
			assertTrue(ship.getTranslateY() > 0.1);
			assertTrue(ship.getTranslateX() > 0.1);
			assertEquals(-20, ((Rotate) ship.getTransforms().get(1)).getAngle());
		});
	}

	@Test
	void reverseModeClimbsAndTheShipStaysInsideTwo() throws Throwable {
		play(() -> {
			ARSpriteShip ship = startGame(KeyCode.DOWN);
			press(KeyCode.UP);
			tick(20);
			assertTrue(ship.getTranslateY() < -0.1);

			press(KeyCode.LEFT);
			// Holding UP and LEFT for 300 ticks stops both coordinates at exactly -2, and the
			// opposite keys stop them at +2. So the ship is clamped to -2..2 on each axis.
			tick(300);
			assertEquals(-2, ship.getTranslateY());
			assertEquals(-2, ship.getTranslateX());
			release(KeyCode.UP);
			release(KeyCode.LEFT);
			press(KeyCode.DOWN);
			press(KeyCode.RIGHT);
			tick(300);
			assertEquals(2, ship.getTranslateY());
			assertEquals(2, ship.getTranslateX());
		});
	}

	@Test
	void asteroidHitsOnlyAfterBlinkingThenGameOverAndTitle() throws Throwable {
		play(() -> {
			ARSpriteShip ship = startGame(KeyCode.UP);
			// Puts a stage-1 asteroid on the ship's X and Y at Z 11 and calls runCtrl four times
			// directly. Going through tick would remove the asteroid before it could reach the
			// ship.
			Runnable rockOnShip = () -> {
				ARSpriteAsteroid rock = new ARSpriteAsteroid(application, 1);
				rock.setTranslateX(ship.getTranslateX());
				rock.setTranslateY(ship.getTranslateY());
				rock.setTranslateZ(11);
				application.addNode(rock);
				for (int i = 0; i < 4; i++) {
					application.runCtrl();
				}
			};

			//点滅中は当たらない
			assertTrue(ship.isMuteki());
			rockOnShip.run();
			assertFalse(ship.isClash());
			assertEquals(0, count(ARSpriteBomb.class));

			assertTrue(tickUntil(() -> !ship.isMuteki(), 300));
			rockOnShip.run();
			assertTrue(ship.isClash());
			assertEquals(1, count(ARSpriteBomb.class));
			int score = score();
			assertTrue(tickUntil(() -> texts().contains("GAME OVER"), 200));
			// The score stays frozen from the clash until GAME OVER shows. Then GAME OVER
			// disappears and the title with its prompt returns.
			assertEquals(score, score());
			assertTrue(tickUntil(() -> !texts().contains("GAME OVER"), 400));
			assertTrue(tickUntil(() -> texts().contains("PUSH SPACE KEY"), 500));
		});
	}

	@Test
	void asteroidSizeAndSpeedFollowTheStage() throws Throwable {
		play(() -> {
			// Each row holds a stage, the expected scale, and the bounds for 300 minus the rock's
			// Z after one run call. For example, stage 3 expects scale 2 and a value between 0.2
			// and 0.6, and stage 5 expects scale 0.6 and a value between 0.6 and 1.8.
			double[][] cases = { //ステージ, 大きさ, 速さの最小, 最大
				{ 0, 1, 0.4, 1.2 }, { 1, 1, 0.4, 1.2 }, { 2, 0.6, 0.4, 1.2 }, { 3, 2, 0.2, 0.6 },
				{ 4, 1, 0.4, 1.2 }, { 5, 0.6, 0.6, 1.8 }, { 6, 2, 0.2, 0.6 } };
			for (double[] c : cases) {
				ARSpriteAsteroid rock = new ARSpriteAsteroid(application, (int) c[0]);
				assertEquals(c[1], rock.getScaleX());
				rock.run();
				double speed = 300 - rock.getTranslateZ();
				assertTrue(speed >= c[2] && speed <= c[3], "stage " + c[0] + ": " + speed);
			}
		});
	}

	@Test
	void everyTenThousandPointsTheStageClearsAndHighScoreFollows() throws Throwable {
		play(() -> {
			startGame(KeyCode.UP);
			// At 4 points per tick, 10000 takes about 2500 ticks, so 2600 leaves some margin. The
			// score is still 10000 ten ticks later, so it does not grow at the stage boundary
			// while waiting for the warp.
			assertTrue(tickUntil(() -> score() == 10000, 2600));
			tick(10);
			assertEquals(10000, score());
			assertTrue(tickUntil(() -> count(ARSpriteWarp.class) == 1, 610));
			assertTrue(tickUntil(() -> texts().contains("STAGE 2"), 400));
			assertTrue(texts().contains("STAGE:2"));
			// When STAGE 2 appears, the mini ship is back at X 0.
			assertEquals(0, shipMini().getTranslateX());

			//ステージ2の隕石は小さい
			ARSpriteAsteroid rock = null;
			// Calls runCtrl directly instead of tick, so a randomly spawned asteroid is not
			// removed before it can be found.
			for (int i = 0; i < 400 && rock == null; i++) {
				application.runCtrl();
				rock = find(ARSpriteAsteroid.class);
			}
			assertEquals(0.6, rock.getScaleX());

			//HIGH-SCORE(30000)を超えると追従する
			assertTrue(tickUntil(() -> score() > 30000, 8000));
			assertTrue(texts().contains("STAGE:4"));
			assertTrue(texts().contains("HIGH-SCORE:" + score()));
		});
	}

	@Test
	void resizingScalesTheViewKeepingItsShape() throws Throwable {
		play(() -> {
			((Parent) stage.getScene().getRoot()).resize(1000, 600);
			for (int i = 0; i < 2; i++) {
				assertEquals(0.75, subScene(i).getScaleX(), 1e-6);
				assertEquals(0.75, subScene(i).getScaleY(), 1e-6);
				assertEquals(100, subScene(i).getLayoutX(), 1e-6);
			}
		});
	}

	/**
	 * Reads a private field of ARApplication by reflection, casts it to ARSoundMP3 and returns its
	 * MediaPlayer.
	 */
	MediaPlayer player(String name) throws Exception {
		java.lang.reflect.Field field = ARApplication.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((ARSoundMP3) field.get(application)).getMediaPlayer();
	}

	/**
	 * Polls every 50 ms, at most 400 times (about 20 seconds), until the player reaches the
	 * status, then asserts it. The waiting happens on the test thread, not the FX thread.
	 */
	void waitStatus(MediaPlayer player, MediaPlayer.Status status) throws InterruptedException {
		for (int i = 0; i < 400 && player.getStatus() != status; i++) {
			Thread.sleep(50);
		}
		assertEquals(status, player.getStatus());
	}

	@Test
	void titleMusicLoopsAndStopsWhenTheCreditSoundStarts() throws Throwable {
		// The title music loops with a cycle count of Integer.MAX_VALUE and the credit sound plays
		// once. Pushing SPACE in its own fx call must stop the title music and start the credit
		// sound.
		play(() -> openTitle());
		MediaPlayer title = player("mp3Title");
		MediaPlayer credit = player("mp3Credit");
		assertEquals(Integer.MAX_VALUE, title.getCycleCount());
		assertEquals(1, credit.getCycleCount());
		waitStatus(title, MediaPlayer.Status.PLAYING);

		fx(() -> push(KeyCode.SPACE));
		waitStatus(title, MediaPlayer.Status.STOPPED);
		waitStatus(credit, MediaPlayer.Status.PLAYING);
	}
}
