/*
 * Invisible, empty placeholder that fills a removed node's slot in the 3D node list, with zero
 * size and a run that does nothing.
 */
package unnamed;

import javafx.scene.Group;

/**
 * 除去したNodeの代わりに置くダミー
 */
public class ARNodeDummy extends Group {

	/**
	 * ARNodeDummyオブジェクトを生成します。
	 *
	 * @param application ARApplication
	 */
	public ARNodeDummy(ARApplication application) {
		super();

		super.setVisible(false);
	}

	/**
	 * 処理を実行します。
	 */
	public void run() {
	}

	/**
	 * 幅を取得します。
	 */
	public double getWidth() {
		return 0;
	}

	/**
	 * 高さを取得します。
	 */
	public double getHeight() {
		return 0;
	}
}
