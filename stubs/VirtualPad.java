/*
 * 仮想パッド: ゲームパッドの代わり(スタンドイン)。このマシンにはパッドがないため、
 * JInputのプラグイン(システムプロパティ jinput.plugins=VirtualPad)として、
 * ボタン12個とハット(POV)を持つGAMEPADを1つ提供する。
 * poll()のたびに、システムプロパティ virtualpad.file のファイルから押されている入力を読む。
 *   例) "9 down" … ボタン9とハットの下。ファイルがない・空なら何も押されていない。
 *   "unplugged" … パッドが抜かれた(poll()がfalseを返す)。
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

public class VirtualPad extends ControllerEnvironment {
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	/** 押されている入力 ("0"～"11", "up", "down", "left", "right") */
	private final Set<String> held = new HashSet<>();

	/** パッド */
	private final Controller pad;

	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 * コンストラクタ
	 */
	public VirtualPad() {
		Component[] components = new Component[13];
		for (int i = 0; i < 12; i++) {
			components[i] = new Input("Button " + i, new Component.Identifier.Button(String.valueOf(i)));
		}
		components[12] = new Input("Hat", Component.Identifier.Axis.POV);
		pad = new AbstractController("Virtual Pad", components, new Controller[0], new Rumbler[0]) {
			@Override
			public Type getType() {
				return Type.GAMEPAD;
			}

			@Override
			public synchronized boolean poll() {
				// Values come from the file read here instead of from hardware. An IOException is
				// printed and leaves nothing held.
				return read() && super.poll();
			}

			@Override
			protected boolean getNextDeviceEvent(Event event) {
				// Always false, so this pad never queues events, unlike a real JInput pad, which
				// reports button and hat changes. Only polled values change here.
				return false;
			}
		};
	}

	//*********************************************************************
	//* インスタンスメソッド(public)
	//*********************************************************************
	@Override
	public Controller[] getControllers() {
		return new Controller[] { pad };
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	//*********************************************************************
	//* インスタンスメソッド(private)
	//*********************************************************************
	/**
	 * ファイルから押されている入力を読む
	 * @return パッドがつながっているか否か
	 */
	private boolean read() {
		held.clear();
		try {
			Path path = Path.of(System.getProperty("virtualpad.file", "virtual-pad.txt"));
			if (Files.exists(path)) {
				held.addAll(Arrays.asList(Files.readString(path).trim().split("\\s+")));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return !held.contains("unplugged");
	}

	/**
	 * ハットの値
	 * @return Component.POV の値
	 */
	private float pov() {
		boolean left = held.contains("left");
		boolean right = held.contains("right");
		if (held.contains("up")) {
			return left ? Component.POV.UP_LEFT : right ? Component.POV.UP_RIGHT : Component.POV.UP;
		}
		if (held.contains("down")) {
			return left ? Component.POV.DOWN_LEFT : right ? Component.POV.DOWN_RIGHT : Component.POV.DOWN;
		}
		return left ? Component.POV.LEFT : right ? Component.POV.RIGHT : Component.POV.OFF;
	}

	/**
	 * パッドの部品 (ボタンかハット)
	 */
	private class Input extends AbstractComponent {
		Input(String name, Component.Identifier identifier) {
			super(name, identifier);
		}

		@Override
		protected float poll() {
			if (getIdentifier() == Component.Identifier.Axis.POV) {
				return pov();
			}
			return held.contains(getIdentifier().getName()) ? 1.0f : 0.0f;
		}

		@Override
		public boolean isRelative() {
			return false;
		}
	}
}
