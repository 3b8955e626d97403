/*
 * Holds every 3D sprite as a child of one Group: run calls run on each ARSprite and
 * ARSpriteStardust child unless paused, removeNode swaps a child for an invisible ARNodeDummy, and
 * clean later drops the dummies. ARApplication calls run and clean in separate 4 ms slots.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.Node;

/**
 * Node表示用
 */
public class ARPanel3D extends Group implements ARConstant {
	private ARApplication application = null;

	/**
	 * ARPanel3Dオブジェクトを生成します。
	 *
	 * @param apl ARApplication
	 */
	public ARPanel3D(ARApplication apl) {
		application = apl;
		init();
	}

	/**
	 * 初期化します。
	 */
	public void init() {
	}

	/**
	 * 開始時の処理を行います。
	 */
	public void start() {
	}

	/**
	 * 処理を実行します。
	 */
	public synchronized void run() {
		if (application.isPause() == false) {
			ObservableList<Node> nodeLst = getNodeLst();
			int size = nodeLst.size();
			// size is read once, so nodes added during a pass wait for the next one, and since
			// removal replaces rather than deletes, get(i) stays in range.
			for (int i = 0; i < size; i++) {
				Node node = nodeLst.get(i);
				if (node instanceof ARNodeDummy) {
				} else if (node instanceof ARSpriteStardust) {
					((ARSpriteStardust)node).run();
				} else if (node instanceof ARSprite) {
					((ARSprite)node).run();
				}
			}
		}
	}

	/**
	 * Node整理します。
	 */
	public synchronized void clean() {
		ObservableList<Node> nodeLst = getNodeLst();
		int size = nodeLst.size();
		// Dummies pile up until there are more than 1000 children; then every non-dummy, the light
		// included, is kept in order.
		if (size > 1000) { //ノード1000で、整理する
			ArrayList<Node> list = new ArrayList<>(1000);
			for (int i = 0; i < size; i++) {
				Node node = nodeLst.get(i);
				if (node instanceof ARNodeDummy) {
				} else {
					list.add(node);
				}
			}
			nodeLst.setAll(list);
		}
	}

	/**
	 * 描画対象のNodeを追加します。
	 *
	 * @param node Node
	 */
	public void addNode(Node node) {
		//Node配列に設定
		getNodeLst().add(node);
	}

	/**
	 * 描画対象のNodeを除去します。
	 *
	 * @param node Node
	 */
	public void removeNode(Node node) {
		//Node配列から除去
		List<Node> nodeLst = getNodeLst();
		int pos = nodeLst.indexOf(node);
		if (pos != -1) {
			nodeLst.set(pos, new ARNodeDummy(application));
		}
	}

	/**
	 * ObservableList<Node>を返します。
	 *
	 * @return ObservableList<Node>
	 */
	public ObservableList<Node> getNodeLst() {
		return getChildren();
	}

	/**
	 * ARApplicationを返します。
	 *
	 * @return ARApplication
	 */
	public ARApplication getApplication() {
		return application;
	}
}
