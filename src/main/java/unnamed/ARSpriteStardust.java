/*
 * A star-field dot: a 0.05-radius sphere at a random X/Y in [-20, 20) and Z in [0, 300). Each
 * run() moves it 0.4 toward lower Z and wraps it back by 300 below 0, so the field loops forever.
 */
package unnamed;

import javafx.scene.shape.Sphere;

public class ARSpriteStardust extends Sphere{
	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 * コンストラクタ
	 */
	public ARSpriteStardust(){
		super();
		super.setRadius(0.05);
		super.setTranslateX(Math.random() * 40 - 20);
		super.setTranslateY(Math.random() * 40 - 20);
		super.setTranslateZ(Math.random() * 300);
	}

	//*********************************************************************
	//* インスタンスメソッド(public)
	//*********************************************************************
	public void run(){
		double z = super.getTranslateZ();
		z -= 0.4;
		// For example, Z 0.2 becomes -0.2 and then wraps to 299.8.
		if(z < 0) z += 300;
		super.setTranslateZ(z);
	}
}
