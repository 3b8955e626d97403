/*
 * An asteroid obstacle that starts at a random X/Y at Z 300, drifts toward lower Z each tick while
 * spinning, and tests for a hit on the player's ship once it is close. The constructor uses the
 * stage number to choose one of three size and speed patterns. Each call to run() moves the
 * asteroid by mx/my/mz and turns it by s degrees. It removes itself once Z drops below 10, and
 * from Z 12 down it compares shrunken bounding boxes of itself and the ship. init() registers the
 * model file with ObjReader for this class, and the constructor builds from it with
 * ObjReader.create.
 */
package unnamed;

import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;

/**
 * Pattern 1 keeps the field defaults: a spin of 2–6 degrees per tick, X/Y drift in ±0.05 and Z
 * drift from -0.4 to -1.2 per tick. Patterns 2 and 3 overwrite these values in the constructor.
 */
public class ARSpriteAsteroid extends ARSpriteT00{
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	/** 回転速度 */
	private double s = Math.random() * 4 + 2;

	/** 移動量X */
	private double mx = Math.random() * 0.1 - 0.05;

	/** 移動量Y */
	private double my = Math.random() * 0.1 - 0.05;

	/** 移動量Z */
	private double mz = -Math.random() * 0.8 - 0.4;

	//*********************************************************************
	//* クラスメソッド
	//*********************************************************************
	public static void init(){
		try {
			ObjReader.init(ARSpriteAsteroid.class, "3d/Asteroid2.obj");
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
	public ARSpriteAsteroid(ARApplication arApplication, int stage){
		super(arApplication);
		try{
			int pattern = 0;
			double scale = 0;
			final double sScaleA = 1;
		    final double sScaleB = 0.6;
		    final double sScaleC = 2;
	        // Stage 0 gives pattern 1, and multiples of 3 give pattern 3; other stages use stage %
	        // 3. For example, stage 4 gives 1, stage 5 gives 2 and stage 6 gives 3.
	        if (stage==0) pattern = 1;
	        else if (stage%3==0) pattern = 3;
	        else pattern = stage % 3;

	        // 3ステージごとの段階（パターン2の速度に影響）
	        final int group = stage / 3;

			switch(pattern){
			case 1:
				scale = sScaleA;
				break;
			case 2:
				scale = sScaleB;
				s = Math.random() * 5 + 5;	// 5 ～ 10
				mx = Math.random() * 0.16 - 0.08;
				my = Math.random() * 0.16 - 0.08;
				// group is stage / 3, so each step adds 50% to the approach speed. Stage 5 has
				// group 1, which makes mz 1.5 times its random default, for example -0.6 becomes
				// -0.9.
				mz = mz * (1 + group * 0.5);
				break;
			case 3:
				scale = sScaleC;
				s = Math.random() * 2 + 1;		// 1 ～ 3
				mx = Math.random() * 0.06 - 0.03;
				my = Math.random() * 0.06 - 0.03;
				mz = -Math.random() * 0.4 - 0.2;
				break;
			default:
				// Reached only for a negative stage, where Java's % returns a negative value. The
				// exception is caught below and printed, so position, model and scale are left
				// unset.
				throw new IllegalStateException("pattern not found.");
			}

			// The random start covers [-10, 10) in X and Y.
			super.setTranslateX(Math.random() * 20 - 10);
			super.setTranslateY(Math.random() * 20 - 10);
			super.setTranslateZ(300);
			ObjReader.create(this);

		    // A random rotation axis, about which run() turns the asteroid by s degrees every
		    // tick.
		    super.setRotationAxis(new Point3D(Math.random()-0.5,Math.random()-0.5,Math.random()-0.5));
		    super.setScaleX(scale);
		    super.setScaleY(scale);
		    super.setScaleZ(scale);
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
		// 現在の位置
		double x = super.getTranslateX();
		double y = super.getTranslateY();
		double z = super.getTranslateZ();

		// 新しい位置
		x += this.mx;
		y += this.my;
		z += this.mz;

		// Removal is requested here, but this tick still updates the position and runs the hit
		// test.
		if(z < 10){
			super.remove();
		}

		super.setTranslateX(x);
		super.setTranslateY(y);
		super.setTranslateZ(z);
		super.setRotate(super.getRotate() + s);

		// The test is limited to the last few units of approach, close to the ship's resting depth
		// of 10.
		if(z < 12){
			// アステロイドの検出範囲
			Bounds boundsAsteroid = super.getBoundsInParent();
			// The hit box keeps the middle half of the width and height and the full depth. For a
			// width of 4, it starts 1 unit in from minX and is 2 wide, so grazing contact does not
			// count.
			Bounds bounds = new BoundingBox(
					boundsAsteroid.getMinX() + boundsAsteroid.getWidth() * 0.25,
					boundsAsteroid.getMinY() + boundsAsteroid.getHeight() * 0.25,
					boundsAsteroid.getMinZ(),
					boundsAsteroid.getWidth() * 0.5,
					boundsAsteroid.getHeight() * 0.5,
					boundsAsteroid.getDepth());

			// 自機
			ARSpriteShip ship = application.getARSpriteShip();
			// Without a ship, the hit test ends here.
			if(ship == null) return;

			// 自機の検出範囲
			Bounds boundsShip = ship.getBoundsInParent();
			// The ship's hit box is shrunk in the same way as the asteroid's.
			Bounds boundsShip2 = new BoundingBox(
					boundsShip.getMinX() + boundsShip.getWidth() * 0.25,
					boundsShip.getMinY() + boundsShip.getHeight() * 0.25,
					boundsShip.getMinZ(),
					boundsShip.getWidth() * 0.5,
					boundsShip.getHeight() * 0.5,
					boundsShip.getDepth());

			if(bounds.intersects(boundsShip2) == true){
				// An invincible or already crashed ship is ignored, so a single crash is triggered
				// at most once.
				if(ship.isMuteki() == false && ship.isClash() == false){
					super.application.clash();
				}
			}
		}
	}
}
