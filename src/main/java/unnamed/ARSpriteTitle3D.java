/*
 * A title-screen model that flies in, pauses and then spins. initPosition() places it at X -55.5,
 * Z 300, with no rotation, and restarts the phase sequence. run() steps +0.32 in X and -1.6 in Z
 * until Z reaches 14 or below, waits 61 ticks, then turns 6 degrees per tick without end.
 * skipTitle() jumps straight to the rest position and the wait phase.
 */
package unnamed;

import javafx.geometry.Point3D;

public class ARSpriteTitle3D extends ARSprite  implements ARConstant{
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	/** phase */
	private int phase = 0;

	/** time */
	private int time = 0;

	/** 回転速度 */
	private double s = 6;

	/** 移動量X */
	private double mx = 0.32;

	/** 移動量Z */
	private double mz = - 1.6;

	//*********************************************************************
	//* クラスメソッド
	//*********************************************************************
	public static void init(){
		try {
			ObjReader.init(ARSpriteTitle3D.class, "3d/3D.obj");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 * コンストラクタ
	 */
	public ARSpriteTitle3D(ARApplication arApplication){
		super(arApplication);
		try{
			ObjReader.create(this);
			super.setScaleX(1.5);
			super.setScaleY(1.5);
			super.setScaleZ(1.5);
		    super.setTranslateY(0.2);
		    Point3D point3d = new Point3D(0,1,0);
		    // The constructor's 45-degree turn about Y is reset to 0 by initPosition().
		    super.setRotate(45);
		    super.setRotationAxis(point3d);
		}
		catch(Exception e){
		    e.printStackTrace();
		}
	}
	//*********************************************************************
	//* インスタンスメソッド(public)
	//*********************************************************************
	/**
	 * 即時処理
	 */
	@Override
	public void run(){
		if(this.phase == 0){	// 初期化
			this.time = 0;
			this.phase = 1;
		}
		else if(this.phase == 1){	// 移動
			// 現在の位置
			double x = super.getTranslateX();
			double z = super.getTranslateZ();

			// From Z 300, the 179th step reaches 300 - 1.6 * 179 = 13.6, ending the flight. X has
			// then moved 0.32 * 179 = 57.28, from -55.5 to 1.78, which is the position skipTitle()
			// uses.
			if(z > 14){
				// 新しい位置
				x += this.mx;
				z += this.mz;

				if(z < 0){
					super.setVisible(false);
				}

				super.setTranslateX(x);
				super.setTranslateZ(z);
			}
			else{
				this.time = 0;
				this.phase = 2;
			}
		}
		else if(this.phase == 2){	// 待ち
			this.time++;

			// time runs 1–61 here, so the pause lasts 61 ticks.
			if(this.time > 60){
				this.time = 0;
				this.phase = 3;
			}
		}
		else if(this.phase == 3){	// 回転
			super.setRotate(super.getRotate() + s);
		}
	}
	/**
	 * 初期XZ座標設定
	 */
	public void initPosition(){
		this.phase = 0;
		super.setTranslateX(-55.5);
		super.setTranslateZ(300);
		super.setRotate(0);
	}
	/**
	 * タイトルのスキップ（カットイン）
	 */
	public void skipTitle(){
		// This is the same position a full flight ends at, so skipping and flying in leave the
		// model in the same place.
		super.setTranslateX(1.78);
		super.setTranslateZ(13.6);
		this.time = 0;
		this.phase = 2;
	}
}
