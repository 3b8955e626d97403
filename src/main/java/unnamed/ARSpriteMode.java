/*
 * A small ship model used as an indicator. Each run() turns it 4 degrees about its X axis, in a
 * direction set by the mode. setMode() also raises the model by 0.2 per mode value.
 */
package unnamed;

import javafx.scene.transform.Rotate;

public class ARSpriteMode extends ARSprite{
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	private int mode = 0;

	private Rotate rotateY = null;
	private int angleY = 0;

	//*********************************************************************
	//* クラスメソッド
	//*********************************************************************
	public static void init(){
		try {
			ObjReader.init(ARSpriteMode.class, "3d/ship.obj");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 *　コンストラクタ
	 */
	public ARSpriteMode(ARApplication arApplication){
		super(arApplication);
		try {
			super.setTranslateX(-0.7);
			super.setTranslateY(1);
			super.setTranslateZ(10);
			ObjReader.create(this);
			super.setScaleX(0.02);
			super.setScaleY(0.02);
			super.setScaleZ(0.02);
			super.getTransforms().add(new Rotate(180, Rotate.Y_AXIS));		// 鼻(+X軸方向)
			// Despite its name, rotateY turns about the X axis. run() updates its angle every
			// tick.
			this.rotateY = new Rotate(angleY, Rotate.X_AXIS);
			super.getTransforms().add(rotateY);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//*********************************************************************
	//* インスタンスメソッド(public)
	//*********************************************************************
	@Override
	public void run(){
		// 新しい角度
		this.angleY += this.mode == 0 ? -4 : 4;
		// These two lines wrap the angle back into 0–360. For example, -4 becomes 356 and 364
		// becomes 4, while 360 itself is kept.
		this.angleY  = this.angleY > 360 ? this.angleY - 360 : this.angleY;
		this.angleY  = this.angleY < 0 ? this.angleY + 360 : this.angleY;

		this.rotateY.setAngle(this.angleY);
	}

	public void setMode(int mode){
		this.mode = mode;
		// Mode 0 sits at Y 1 and mode 1 at Y 1.2.
		super.setTranslateY(1 + this.mode*0.2);
	}
}
