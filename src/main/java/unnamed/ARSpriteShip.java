/*
 * The player's ship, driven by a per-tick run() through four phases: a spiral entry, steering, a
 * frozen crash and a warp animation. start() resets it to the entry phase with invincibility on.
 * After 240 entry ticks it switches itself to the game phase, and 180 ticks later it drops
 * invincibility. clash() sets the crash flag, adds a bomb sprite and freezes the ship. warp()
 * restarts the timer for the warp sequence. setMode() decides whether up/down input is inverted.
 */
package unnamed;

import javafx.scene.input.KeyCode;
import javafx.scene.transform.Rotate;

public class ARSpriteShip extends ARSprite{
	//*********************************************************************
	//* 定数
	//*********************************************************************
	private final int PHASE_START = 0;
	private final int PHASE_GAME = 1;
	private final int PHASE_CLASH = 2;
	private final int PHASE_WARP = 3;

	//*********************************************************************
	//* フィールド
	//*********************************************************************
	private int phase = PHASE_START;

	/**
	 * time counts ticks within the current phase. start(), warp() and the switch to the game phase
	 * reset it to 0.
	 */
	private int time = 0;

	/** 移動量X */
	private double mx = 0.0;
	/** 移動量Y */
	private double my = 0.0;

	/** RotateX */
	private Rotate rotateX = null;
	/** 角度X */
	private int angleX = 0;
	/** RotateY */
	private Rotate rotateY = null;
	/** 角度Y */
	private int angleY = 0;

	/** 上移動のキー */
	private KeyCode moveUp = null;
	/** 下移動のキー */
	private KeyCode moveDown = null;
	/** 上移動のPADボタン */
	private int moveUpPAD = -1;
	/** 下移動のPADボタン */
	private int moveDownPAD = -1;

	/** 無敵モードフラグ */
	private boolean flgMuteki = false;
	/** クラッシュフラグ */
	private boolean flgClash = false;

	//*********************************************************************
	//* クラスメソッド
	//*********************************************************************
	public static void init(){
		try {
			ObjReader.init(ARSpriteShip.class, "3d/ship.obj");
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
	public ARSpriteShip(ARApplication arApplication){
		super(arApplication);
		try{
			super.setTranslateZ(10);
			ObjReader.create(this);
			super.setScaleX(0.1);
			super.setScaleY(0.1);
			super.setScaleZ(0.1);
			super.getTransforms().add(new Rotate(180, Rotate.Y_AXIS));		// 鼻(+X軸方向)
			this.rotateX = new Rotate(angleX, Rotate.Z_AXIS);	// 前顔向き(+Y軸方向)
			this.rotateY = new Rotate(angleY, Rotate.X_AXIS);	// 顔向き(+Z軸方向)
			super.getTransforms().add(rotateX);
			super.getTransforms().add(rotateY);

			// The ship is created invincible, in the same way start() does.
			this.flgMuteki = true;
		}
		catch (Exception e) {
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
		this.time++;

		if(phase == this.PHASE_START){
			// 登場時の渦巻き移動
			double x = 0;
			double y = 0;
			double z = 0;

			// w mirrors the spiral's direction depending on the sign of the layout X.
			int w = super.getLayoutX() > 0 ? -1 : 1;

			//T1
			if(time < 120){
				// For ticks 1–119 the ship circles at radius 0.8 and 0.6 radians per tick, at Z 10
				// - 0.8 * 8 = 3.6.
				double r = 0.8;
				x = r * Math.cos((time * 0.6)) * w;
				y = r * Math.sin((time * 0.6)) * w;
				z = 10 - r * 8;
			}
			//T2
			else if(time < 240){
				// Over ticks 120–239 the radius shrinks linearly to 0 and Z rises toward 10. At
				// time 180, for example, r is 0.4 and Z is 6.8.
				double r = 0.8 - ((time-120)/120.0 * 0.8);
				x = r *  Math.cos((time * 0.6)) * w;
				y = r *  Math.sin((time * 0.6)) * w;
				z = 10 - r * 8;
			}
			else{
				x = 0;
				y = 0;
				z = 10;
				// Resetting time here makes the invincibility blink below count from the start of
				// the game phase.
				this.time = 0;
				this.phase = this.PHASE_GAME;
			}

			super.setTranslateX(x);
			super.setTranslateY(y);
			super.setTranslateZ(z);
		}
		else if(phase == this.PHASE_GAME){
			// 現在の位置
			double x = super.getTranslateX();
			double y = super.getTranslateY();

			// 上
			if(super.application.isKeyPressed(this.moveUp) || (super.application.isPAD() && InputControl.isKeyPressed(this.moveUpPAD))){
				// Each held tick adds 0.002 of speed until about 0.08 is reached. The tilt changes
				// 1 degree per tick with no limit until the ship hits a wall.
				this.my += this.my > -0.08 ? -0.002 : 0;
				this.angleY -= 1;
			}

			// 下
			if(super.application.isKeyPressed(this.moveDown) || (super.application.isPAD() && InputControl.isKeyPressed(this.moveDownPAD))){
				this.my += this.my < 0.08 ? 0.002 : 0;
				this.angleY += 1;
			}

			// 左（PADの左は37）
			if(super.application.isKeyPressed(KeyCode.LEFT) || (super.application.isPAD() && InputControl.isKeyPressed(37))){
				this.mx += this.mx > -0.08 ? -0.002 : 0;
				this.angleX += 1;
			}

			// 右（PADの右は39）
			if(super.application.isKeyPressed(KeyCode.RIGHT) || (super.application.isPAD() && InputControl.isKeyPressed(39))){
				this.mx += this.mx < 0.08 ? 0.002 : 0;
				this.angleX -= 1;
			}

			// 新しい位置
			x += this.mx;
			y += this.my;

			// 上下限
			if(y < -2){
				y = -2;
				this.my = 0;
				this.angleY = 0;
			}
			if(y > 2){
				y = 2;
				this.my = 0;
				this.angleY = 0;
			}

			// 左右限
			if(x < -2){
				x = -2;
				this.mx = 0;
				this.angleX = 0;
			}
			if(x > 2){
				x = 2;
				this.mx = 0;
				this.angleX = 0;
			}

			super.setTranslateX(x);
			super.setTranslateY(y);

			this.rotateX.setAngle(this.angleX);
			this.rotateY.setAngle(this.angleY);

			// For the first 179 ticks the ship blinks in 25-tick cycles, hidden for 10 and shown
			// for 15. At tick 180 it becomes visible and loses invincibility.
			if(this.time < 180){
				// 0秒～3秒まで点滅
				if(this.time % 25 < 10){
					super.setVisible(false);
				}
				else{
					super.setVisible(true);
				}
			}
			else if(this.time == 180){
				super.setVisible(true);
				this.flgMuteki = false;
			}
		}
		else if(phase == this.PHASE_CLASH){
			// 爆発してるのでなにもしない
		}
		else if(phase == this.PHASE_WARP){
			if(this.time >= 90){
				if(this.time < 180){
					// During ticks 90–179, Z jitters by integer steps. For time 125, w is 35, (35
					// % 10) * 35 = 175, 175 / 30 = 5, so Z is 15.
					int w = this.time - 90;
					int z = (w % 10) * w;

					z = z / 30;
					z = z + 10;
					setTranslateZ(z);
				}
				else if(this.time == 180){
					// At tick 180 the ship snaps back to Z 10. For ticks 181–269 it then moves 20
					// per tick, reaching 1790, and stays there.
					setTranslateZ(10);
				}
				else if(this.time < 270){
					double z = this.getTranslateZ();
					this.setTranslateZ(z + 20);
				}
			}
		}
	}

	public boolean isMuteki(){
		return this.flgMuteki;
	}

	public boolean isClash(){
		return this.flgClash;
	}

	public void clash(){
		this.flgClash = true;

		// ボムクラッシュ
		ARSpriteBomb bomb = new ARSpriteBomb(this.application, this);
		this.application.addNode(bomb);

		this.phase = PHASE_CLASH;
	}
	/**
	 * 開始
	 */
	public void start(){
		this.time = 0;
		this.mx = 0.0;
		this.my = 0.0;
		this.angleY = 0;
		this.angleX = 0;

		// The angles are applied here because run() updates the rotations only during the game
		// phase.
		this.rotateX.setAngle(this.angleX);
		this.rotateY.setAngle(this.angleY);

		this.flgMuteki = true;
		this.phase = PHASE_START;
	}
	/**
	 * ワープ
	 */
	public void warp(){
		this.time = 0;
		// With time at 0, the warp motion begins only after 90 ticks.
		this.phase = PHASE_WARP;
	}
	/**
	 * 移動パターン
	 * @param mode 0:上下反転モード
	 */
	public void setMode(int mode){
		// Mode 0 inverts the controls, so the DOWN key or pad button 40 moves the ship up. Until
		// setMode() is called, both keys are null and both pad buttons are -1.
		if(mode == 0){
			this.moveUp = KeyCode.DOWN;
			this.moveDown = KeyCode.UP;
			this.moveUpPAD = 40;
			this.moveDownPAD = 38;
		}
		else{
			this.moveUp = KeyCode.UP;
			this.moveDown = KeyCode.DOWN;
			this.moveUpPAD = 38;
			this.moveDownPAD = 40;
		}
	}
}
