package unnamed;

/**
 * 定数定義(インターフェース)
 */
public interface ARConstant {
	/** 画面横幅サイズ */
	public static final int WIDTH = 800;
	/** 画面高さ幅サイズ */
	public static final int HEIGHT = 800;

	//フェーズ
	/** フェーズ: 初期化 */
	public static final int PHASE_INIT = 0;
	/** フェーズ: タイトル(1) */
	public static final int PHASE_TITLE_1 = 1;
	/** フェーズ: タイトル(2) */
	public static final int PHASE_TITLE_2 = 2;
	/** フェーズ: タイトル(3) */
	public static final int PHASE_TITLE_3 = 3;
	/** フェーズ: ステージ開始 */
	public static final int PHASE_STAGE_START = 4;
	/** フェーズ: 進行 */
	public static final int PHASE_GAME = 5;
	/** フェーズ: ステージクリア(1) */
	public static final int PHASE_STAGE_CLEAR_1 = 6;
	/** フェーズ: ステージクリア(2) */
	public static final int PHASE_STAGE_CLEAR_2 = 7;
	/** フェーズ: ぶつかった。降参 */
	public static final int PHASE_CLASH = 8;
	/** フェーズ: ゲームオーバ */
	public static final int PHASE_GAMEOVER = 9;
}
