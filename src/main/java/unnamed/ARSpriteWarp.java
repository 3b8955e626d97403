/*
 * A yellow translucent box at the ship's X/Y that forms a warp tunnel. Over ticks 1–59 its depth
 * grows toward 300 while its far face stays at Z 300. It holds until tick 210, shrinks back over
 * ticks 210–269 and removes itself at tick 270.
 */
package unnamed;

import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Box;

public class ARSpriteWarp extends ARSprite{
	//*********************************************************************
	//* 定数
	//*********************************************************************
	private static final PhongMaterial MATERIAL =  new PhongMaterial(Color.color(0.9, 0.9, 0, 0.3));

	//*********************************************************************
	//* フィールド
	//*********************************************************************
	public ARApplication application = null;

	private Box boxWarp = null;
	private int time = 0;

	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 * コンストラクタ
	 */
	public ARSpriteWarp(ARApplication arApplication, ARSpriteShip arSpriteShip){
		super(arApplication);
		this.application = arApplication;

		// The box is 0.8 wide and 0.4 high, with depth 0 until run() stretches it.
		this.boxWarp = new Box(0.8, 0.4, 0);
		this.boxWarp.setMaterial(MATERIAL);

		this.boxWarp.setTranslateX(arSpriteShip.getTranslateX());
		this.boxWarp.setTranslateY(arSpriteShip.getTranslateY());
		this.boxWarp.setTranslateZ(300);

		super.getChildren().add(this.boxWarp);
	}

	//*********************************************************************
	//* インスタンスメソッド(public)
	//*********************************************************************
	/**
	 * 即時処理
	 */
	@Override
	public void run(){
		this.time++;

		if(this.time < 60){
			// Centring the box at 300 - depth / 2 pins its far face at 300. At time 30, for
			// example, the depth is 150 and the centre is 225, so the box spans Z 150–300.
			double z = this.time / 60.0 * 300;
			this.boxWarp.setTranslateZ(300-(z/2));
			this.boxWarp.setDepth(z);
		}
		else if(this.time >= 210){
			if(this.time < 270){
				// This mirrors the growth in reverse. At time 240 the depth is (60 - 30) / 60 *
				// 300 = 150.
				double z = (60-(this.time-210)) / 60.0 * 300;
				this.boxWarp.setTranslateZ(300-(z/2));
				this.boxWarp.setDepth(z);
			}
			else if(this.time == 270){
				this.application.removeNode(this);
			}
		}
	}
}
