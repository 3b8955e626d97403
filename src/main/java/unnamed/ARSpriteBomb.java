/*
 * A yellow translucent sphere that marks an explosion at a sprite's position. For ticks 1–29 its
 * radius grows by 0.02 per tick, up to 0.58. After that, every 12 ticks it moves one step along a
 * colour ramp that brightens and then fades. At the brightest step it removes the exploded sprite
 * from the application, and after the last step it removes itself.
 */
package unnamed;

import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Sphere;

public class ARSpriteBomb extends ARSprite{
	//*********************************************************************
	//* 定数
	//*********************************************************************
	private static final Color[] COLORS = new Color[]{
		Color.color(0.6, 0.6, 0, 0.2),
		Color.color(0.6, 0.6, 0, 0.4),
		Color.color(0.8, 0.8, 0, 0.6),
		Color.color(0.8, 0.8, 0, 0.8),
		Color.color(0.9, 0.9, 0, 1),
		Color.color(0.8, 0.8, 0, 0.8),
		Color.color(0.8, 0.8, 0, 0.6),
		Color.color(0.6, 0.6, 0, 0.4),
		Color.color(0.6, 0.6, 0, 0.2)
	};

	//*********************************************************************
	//* フィールド
	//*********************************************************************
	public ARApplication application = null;
	public ARSprite sprite = null;

	private Sphere sphere = null;
	private PhongMaterial material = null;

	/**
	 * time counts run() calls and drives both the growth stage and the colour stepping.
	 */
	private int time = 0;
	private double aRadius = 0;

	/**
	 * posColors is the index into COLORS. It starts at 0, which is the colour used while the
	 * sphere grows.
	 */
	private int posColors = 0;


	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 * コンストラクタ
	 */
	public ARSpriteBomb(ARApplication arApplication, ARSprite arSprite){
		super(arApplication);
			this.application = arApplication;
			this.sprite = arSprite;

			super.setTranslateX(arSprite.getTranslateX());
			super.setTranslateY(arSprite.getTranslateY());
			super.setTranslateZ(arSprite.getTranslateZ() -1);

			this.aRadius = 0.02;
			// The sphere starts with radius 0, so it appears by growing.
			this.sphere = new Sphere(0);
			this.material = new PhongMaterial(COLORS[0]);
			this.sphere.setMaterial(material);
			super.getChildren().add(this.sphere);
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

		// The radius rises 0.02 per tick while time is below 30.
		if (this.time < 30) {
			this.sphere.setRadius(this.sphere.getRadius() + aRadius);
		}
		else if(this.time % 12 == 0){
			this.posColors++;
			if(this.posColors < this.COLORS.length){
				this.material.setDiffuseColor(this.COLORS[this.posColors]);
				if(this.posColors == 4){
					this.application.removeNode(this.sprite);
				}
			}
			else{
				this.application.removeNode(this);
			}
		}
	}
}
