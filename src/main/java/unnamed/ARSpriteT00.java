/*
 * An abstract base between ARSprite and the asteroid sprite that only forwards the application to
 * ARSprite's constructor.
 */
package unnamed;

public abstract class ARSpriteT00 extends ARSprite{
	//*********************************************************************
	//* コンストラクタ
	//*********************************************************************
	/**
	 * コンストラクタ
	 * @param arApplication ARApplication
	 */
	public ARSpriteT00(ARApplication arApplication){
		super(arApplication);
	}
}
