/*
 * Reads a game pad through JInput. activePAD stores the first GAMEPAD or STICK controller from the
 * default environment in the shared static pad. The other methods read pad without a null check,
 * so activePAD must return non-null before they are used. After poll refreshes the pad,
 * isKeyPressed maps 37 to 40 to hat or stick directions and other numbers to buttons counted in
 * order. The array form is true if any of its keys is held.
 */
package unnamed;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

/**
 * ゲームパッド入力(JInput)
 */
public class InputControl {
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	/** 使用中のパッド */
	static Controller pad = null;

	//*********************************************************************
	//* クラスメソッド
	//*********************************************************************
	/**
	 * 最初に見つかったゲームパッド(またはジョイスティック)を、使用中のパッドにします。
	 *
	 * @return パッド (見つからなければnull)
	 */
	public static Controller activePAD() {
		// Cleared first so that a failed search leaves null instead of an earlier pad.
		pad = null;
		for (Controller controller : ControllerEnvironment.getDefaultEnvironment().getControllers()) {
			if (controller.getType() == Controller.Type.GAMEPAD || controller.getType() == Controller.Type.STICK) {
				pad = controller;
				break;
			}
		}
		return pad;
	}

	/**
	 * パッドの状態を読み込みます。
	 *
	 * @return 読み込めたか否か (パッドが抜かれたらfalse)
	 */
	public static boolean poll() {
		return pad.poll();
	}

	/**
	 * 指定のボタンのどれかが押されているか否かを返します。
	 *
	 * @param keys ボタン番号の配列
	 * @return どれかが押されているか否か
	 */
	public static boolean isKeyPressed(int[] keys) {
		for (int key : keys) {
			if (isKeyPressed(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定のキーが押されているか否かを返します。<BR>
	 * 37:左 38:上 39:右 40:下 はハット(POV)かスティックで、それ以外はボタン番号(0～)です。
	 *
	 * @param key キー
	 * @return 押されているか否か
	 */
	public static boolean isKeyPressed(int key) {
		// A missing hat reads 0, which is JInput's POV.OFF, and missing axes read 0, so no
		// direction fires for them.
		float pov = getPollData(Component.Identifier.Axis.POV);
		float x = getPollData(Component.Identifier.Axis.X);
		float y = getPollData(Component.Identifier.Axis.Y);

		if (key == 37) {
			// A diagonal counts for both of its directions. The stick needs more than half
			// deflection, so x = -0.7 is left but -0.3 is not.
			return pov == Component.POV.UP_LEFT || pov == Component.POV.LEFT || pov == Component.POV.DOWN_LEFT || x < -0.5f;
		} else if (key == 38) {
			return pov == Component.POV.UP_LEFT || pov == Component.POV.UP || pov == Component.POV.UP_RIGHT || y < -0.5f;
		} else if (key == 39) {
			return pov == Component.POV.UP_RIGHT || pov == Component.POV.RIGHT || pov == Component.POV.DOWN_RIGHT || x > 0.5f;
		} else if (key == 40) {
			return pov == Component.POV.DOWN_LEFT || pov == Component.POV.DOWN || pov == Component.POV.DOWN_RIGHT || y > 0.5f;
		}

		//ボタン (ボタンだけを0から数える)
		int n = 0;
		// Only Button components advance n, so with components [X, Button, Y, Button], key 1 is
		// the fourth entry.
		for (Component component : pad.getComponents()) {
			if (component.getIdentifier() instanceof Component.Identifier.Button) {
				if (n == key) {
					return component.getPollData() > 0.5f;
				}
				n++;
			}
		}
		// A key at or past the button count, or a negative key, gives false.
		return false;
	}

	/**
	 * パッドの部品の値を返します。
	 *
	 * @param identifier 部品の識別子
	 * @return 値 (部品がなければ0)
	 */
	private static float getPollData(Component.Identifier identifier) {
		Component component = pad.getComponent(identifier);
		if (component == null) {
			return 0.0f;
		}
		return component.getPollData();
	}
}
