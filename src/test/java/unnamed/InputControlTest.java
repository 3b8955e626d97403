/*
 * Tests gamepad input in two ways. The first plays the whole game with a virtual pad, driven by
 * writing text to the file named by the virtualpad.file system property. The second installs a
 * hand-built controller in the static InputControl.pad and polls it directly. Both use shared
 * static state, so each test leaves the pad released afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.input.KeyCode;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.Rumbler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * ゲームパッド(InputControl)のテスト。パッドはstubs/の仮想パッド
 */
class InputControlTest extends ARTestBase {

	/** 仮想パッドで押す入力を書きます。 */
	static void pad(String held) {
		try {
			// Overwrites the whole file each time, so the text is the full set of held inputs. An
			// empty string releases everything.
			Files.writeString(Path.of(System.getProperty("virtualpad.file")), held);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@AfterEach
	void releasePad() {
		pad("");
	}

	@Test
	void padStartsAndSteersTheGameAndUnpluggingLeavesTheKeyboard() throws Throwable {
		pad("");
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Sends System.out to a UTF-8 buffer so the console message can be checked after the game
		// ends. The finally block always restores the original stream.
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
		try {
			play(() -> {
				assertTrue(application.isPAD());
				tick(1);

				//START(Input.propertiesのPAUSE)でタイトルをスキップ
				pad("9");
				tick(1);
				pad("");
				assertEquals(13.6, find(ARSpriteTitleAsteroider.class).getTranslateZ());
				assertTrue(tickUntil(() -> texts().contains("PUSH SPACE KEY"), 70));

				//ハットの下でREVERSE MODE、STARTで開始
				pad("down");
				tick(1);
				pad("");
				assertEquals(1.2, find(ARSpriteMode.class).getTranslateY(), 1e-9);
				pad("9");
				tick(1);
				pad("");
				ARSpriteShip ship = find(ARSpriteShip.class);
				tick(1);
				assertTrue(tickUntil(() -> !texts().contains("STAGE 1"), 300));

				//ハットで操縦 (REVERSE MODE: 上で上がる)
				pad("up right");
				tick(20);
				assertTrue(ship.getTranslateX() > 0.1);
				assertTrue(ship.getTranslateY() < -0.1);

				//パッドが抜かれたら、キーボード
				pad("unplugged");
				tick(1);
				assertFalse(application.isPAD());
				double x = ship.getTranslateX();
				press(KeyCode.LEFT);
				tick(60);
				assertTrue(ship.getTranslateX() < x);
			});
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString(StandardCharsets.UTF_8).contains("パッドは見つかりました"));
	}

	/** テスト用の部品: 値を直接設定する */
	static class Part extends AbstractComponent {
		/**
		 * The value returned on every poll. The tests set it directly to fake stick axes, the hat
		 * and buttons.
		 */
		float value = 0.0f;

		Part(Component.Identifier identifier) {
			super(identifier.getName(), identifier);
		}

		@Override
		protected float poll() {
			return value;
		}

		@Override
		public boolean isRelative() {
			return false;
		}
	}

	@Test
	void hatAndStickAreDirectionsAndButtonsAreCountedAmongButtons() {
		Part x = new Part(Component.Identifier.Axis.X);
		Part y = new Part(Component.Identifier.Axis.Y);
		Part pov = new Part(Component.Identifier.Axis.POV);
		Part a = new Part(Component.Identifier.Button.A);
		Part b = new Part(Component.Identifier.Button.B);
		// The components are listed as x, a, y, pov, b, with buttons mixed among the axes. This
		// shows that button numbering skips the axes, so b is button 1 and not 4.
		InputControl.pad = new AbstractController("stick", new Component[] { x, a, y, pov, b }, new Controller[0], new Rumbler[0]) {
			@Override
			protected boolean getNextDeviceEvent(net.java.games.input.Event event) {
				return false;
			}
		};
		// Key codes 37 to 40 stand for left, up, right and down. Hat diagonals press two
		// directions, and full stick deflections press the matching pair. A stick at 0.3 and -0.3
		// presses nothing, so that deflection is below the threshold.
		int[] keys = { 37, 38, 39, 40 };
		float[][] cases = { //x, y, pov, 左 上 右 下
			{ 0, 0, Component.POV.UP_LEFT, 1, 1, 0, 0 },
			{ 0, 0, Component.POV.DOWN_RIGHT, 0, 0, 1, 1 },
			{ 0, 0, Component.POV.LEFT, 1, 0, 0, 0 },
			{ -1, 1, Component.POV.OFF, 1, 0, 0, 1 },
			{ 1, -1, Component.POV.OFF, 0, 1, 1, 0 },
			{ 0.3f, -0.3f, Component.POV.OFF, 0, 0, 0, 0 },
		};
		for (float[] c : cases) {
			x.value = c[0];
			y.value = c[1];
			pov.value = c[2];
			assertTrue(InputControl.poll());
			for (int i = 0; i < 4; i++) {
				assertEquals(c[3 + i] == 1, InputControl.isKeyPressed(keys[i]), "key " + keys[i] + " at " + c[0] + "," + c[1] + "," + c[2]);
			}
		}

		//ボタン番号は、ボタンだけを0から数える
		b.value = 1;
		InputControl.poll();
		assertFalse(InputControl.isKeyPressed(0));
		assertTrue(InputControl.isKeyPressed(1));
		assertFalse(InputControl.isKeyPressed(2));
		// The array form is true if any listed button is pressed: {0, 1} is true because of button
		// 1, and {0, 2} is false.
		assertTrue(InputControl.isKeyPressed(new int[] { 0, 1 }));
		assertFalse(InputControl.isKeyPressed(new int[] { 0, 2 }));
	}
}
