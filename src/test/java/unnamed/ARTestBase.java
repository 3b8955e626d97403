/*
 * Starts the JavaFX runtime once and runs each game on the FX thread, so the game can be stepped
 * by hand. play builds a Stage and an ARApplication and runs the test body in the same FX task,
 * and tick advances the game by calling runCtrl. The lookup helpers use the two SubScenes of the
 * Scene root: index 0 holds the ARPanel3D with the sprites, and index 1 holds the 2D overlay with
 * its Text nodes.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.SubScene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * テスト用: ARApplicationを、launchと同じようにStageで開始して、キーと時間(runCtrl)で操作する
 */
abstract class ARTestBase {
	protected ARApplication application = null;
	protected Stage stage = null;

	@BeforeAll
	static void startFX() {
		try {
			// startup throws IllegalStateException when the toolkit is already running, which
			// happens when several test classes share one JVM. Turning implicit exit off keeps the
			// runtime alive after a stage is hidden between tests.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
			//起動済み
		}
		Platform.setImplicitExit(false);
	}

	@AfterEach
	void hideStage() throws Throwable {
		if (stage != null) {
			fx(() -> stage.hide());
		}
	}

	/**
	 * FXスレッドで実行して、終わるまで待ちます。
	 */
	static void fx(Runnable runnable) throws Throwable {
		// If the FX task fails, its cause is rethrown, so an AssertionError from the FX thread
		// fails the test as itself. The wait gives up after 300 seconds.
		FutureTask<Void> task = new FutureTask<>(runnable, null);
		Platform.runLater(task);
		try {
			task.get(300, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw e.getCause();
		}
	}

	/**
	 * ゲームをStageで開始し、同じFXスレッドの処理の中でbodyを実行します(Timelineが割り込まない)。
	 */
	void play(Runnable body) throws Throwable {
		fx(() -> {
			stage = new Stage();
			application = new ARApplication();
			application.start(stage);
			body.run();
		});
	}

	/**
	 * n回分(1回16msec)進めます。ランダムな隕石は、その都度取り除きます。
	 */
	void tick(int n) {
		// Each tick makes four control steps. After every step all asteroids are removed, so
		// random rocks never hit the ship during timed waits.
		for (int i = 0; i < n * 4; i++) {
			application.runCtrl();
			panel().getChildren().removeIf(node -> node instanceof ARSpriteAsteroid);
		}
	}

	/**
	 * 条件が成り立つまで進めます(最大max回)。
	 */
	boolean tickUntil(BooleanSupplier condition, int max) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			tick(1);
		}
		// Checks once more after the last tick, so a condition met on the final step still counts
		// as success.
		return condition.getAsBoolean();
	}

	void press(KeyCode code) {
		// Calls the application's handler directly instead of firing the event through the scene,
		// with empty character and text fields and no modifiers.
		application.sceneKeyPressed(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
	}

	void release(KeyCode code) {
		application.sceneKeyReleased(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", code, false, false, false, false));
	}

	/** キーを1回分押して離します。 */
	void push(KeyCode code) {
		press(code);
		tick(1);
		release(code);
	}

	SubScene subScene(int index) {
		return (SubScene) ((Parent) stage.getScene().getRoot()).getChildrenUnmodifiable().get(index);
	}

	ARPanel3D panel() {
		return (ARPanel3D) subScene(0).getRoot();
	}

	/** 2Dの文字列 */
	List<String> texts() {
		return subScene(1).getRoot().getChildrenUnmodifiable().stream()
				.filter(node -> node instanceof Text).map(node -> ((Text) node).getText()).collect(Collectors.toList());
	}

	long count(Class<? extends Node> type) {
		return panel().getChildren().stream().filter(type::isInstance).count();
	}

	<T extends Node> T find(Class<T> type) {
		return panel().getChildren().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	/** タイトル画面を(スキップして)開きます。 */
	void openTitle() {
		tick(1);
		push(KeyCode.SPACE);
		// Ticks once, pushes SPACE to skip the title flight, then waits up to 100 ticks for the
		// prompt.
		if (!tickUntil(() -> texts().contains("PUSH SPACE KEY"), 100)) {
			throw new AssertionError("title not opened: " + texts());
		}
	}

	/** モードを選んでゲームを開始し、"STAGE 1"の表示が消える(進行)まで進めます。 */
	ARSpriteShip startGame(KeyCode modeKey) {
		openTitle();
		// The mode key chooses the mode before SPACE: UP stays on CONTROL STICK MODE and DOWN
		// selects REVERSE MODE.
		push(modeKey);
		push(KeyCode.SPACE);
		tick(1);
		if (!tickUntil(() -> !texts().contains("STAGE 1"), 300)) {
			throw new AssertionError("game not started: " + texts());
		}
		return application.getARSpriteShip();
	}
}
