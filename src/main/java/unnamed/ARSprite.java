/*
 * Base for 3D sprites: each holds the application, is driven once per cycle through run, and
 * removes itself through removeNode.
 */
package unnamed;

import javafx.scene.Group;

/**
 * スプライト(抽象クラス)
 */
public abstract class ARSprite extends Group {
	public ARApplication application = null;

	/**
	 * ARSpriteオブジェクトを生成します。
	 *
	 * @param application ARApplication
	 */
	public ARSprite(ARApplication application) {
		this.application = application;
	}

	/**
	 * 処理を実行します。
	 */
	public abstract void run();

	/**
	 * Spriteを除去します。
	 */
	public void remove() {
		application.removeNode(this);
	}
}
