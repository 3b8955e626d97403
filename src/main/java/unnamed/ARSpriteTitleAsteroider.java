/*
 * The title word model, which flies in along Y and Z, pauses and then spins. initPosition() puts
 * it at Y -58, Z 300 and restarts the phases. run() steps +0.32 in Y and -1.6 in Z until Z reaches
 * 14 or below, then waits 61 ticks. When the wait ends it advances the application to
 * PHASE_TITLE_3 and then turns 2 degrees per tick.
 */
package unnamed;

import javafx.geometry.Point3D;

public class ARSpriteTitleAsteroider extends ARSprite implements ARConstant{
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	/** phase */
	private int phase = 0;

	/** time */
	private int time = 0;

	/** 回転速度 */
	private double s = 2;

	/** 移動量Y */
	private double my = 0.32;

	/** 移動量Z */
	private double mz = - 1.6;

	//*********************************************************************
	//* クラスメソッド
	//*********************************************************************
	public static void init(){
		try {
			ObjReader.init(ARSpriteTitleAsteroider.class, "3d/ASTEROIDER.obj");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ARSpriteTitleAsteroider(ARApplication arApplication){
		super(arApplication);
		try{
			ObjReader.create(this);
		    // The axis points along negative Y, so a positive angle turns the model the opposite
		    // way to a +Y axis.
		    Point3D point3d = new Point3D(0,-0.1,0);		// 回転軸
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
		else if(this.phase == 1){	// 移動1
			// 現在の位置
			double y = super.getTranslateY();
			double z = super.getTranslateZ();

			// After 179 steps Z is 13.6 and Y is -58 + 57.28 = -0.72, which matches skipTitle().
			if(z > 14){
				// 新しい位置
				y += this.my;
				z += this.mz;

				if(z < 0){
					super.setVisible(false);
				}

				super.setTranslateY(y);
				super.setTranslateZ(z);
			}
			else{
				this.time = 0;
				this.phase = 2;
			}
		}
		else if(this.phase == 2){	// 待ち
			this.time++;

			if(this.time > 60){
				this.time = 0;
				this.phase = 3;
				// This runs once, when the wait ends, and hands the title screen on to its next
				// phase. A skipped title also reaches it, because skipTitle() enters the wait
				// phase.
				super.application.setPhase(PHASE_TITLE_3);
			}
		}
		else if(this.phase == 3){	// 回転
			super.setRotate(super.getRotate() + s);
		}
	}
	/**
	 * 初期YZ座標設定
	 */
	public void initPosition(){
		this.phase = 0;
		super.setTranslateY(-58);
		super.setTranslateZ(300);
		super.setRotate(0);
	}
	/**
	 * タイトルのスキップ（カットイン）
	 */
	public void skipTitle(){
		super.setTranslateY(-0.72);
		super.setTranslateZ(13.6);
		this.time = 0;
		this.phase = 2;
	}
}
