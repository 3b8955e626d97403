/*
 * Plays one MP3 resource through a MediaPlayer held in a MediaView, so it can be placed in the
 * scene graph. start and stop are queued with Platform.runLater and run on the FX thread; start
 * pauses, seeks and plays, so it restarts even a sound that is already playing.
 */
package unnamed;

import java.net.URL;

import javafx.application.Platform;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

/**
 * MP3
 */
public class ARSoundMP3 extends MediaView {
	private boolean flgLoop = true; //ループ再生するか否か
	private MediaPlayer mediaPlayer = null; //MediaPlayer

	/**
	 * ARSoundMP3オブジェクトを生成します。
	 *
	 * @param cls クラス
	 * @param filePath ファイルパス
	 * @param loop ループ再生するか否か
	 */
	public ARSoundMP3(Object cls, String filePath, boolean loop) {
		super();

		if (cls == null) {
			cls = this;
		}
		flgLoop = loop;

		// The path is resolved against the package of cls's class, or of this class when cls is
		// null.
		URL mediaUrl = cls.getClass().getResource(filePath);
		Media media = new Media(mediaUrl.toString());
		mediaPlayer = new MediaPlayer(media);
		super.setMediaPlayer(mediaPlayer);

		//終了/ループの設定
		flgLoop = loop;
		if (flgLoop) {
			mediaPlayer.setCycleCount(Integer.MAX_VALUE);
		}
	}

	/**
	 * 再生を開始します。時間指定なし(先頭から再生)
	 */
	public void start() {
		start(0);
	}

	/**
	 * 再生を開始します。
	 *
	 * @param timeMilli 再生開始時間(msec)
	 */
	public void start(double timeMilli) {
		Platform.runLater(() -> {
			mediaPlayer.pause();
			mediaPlayer.seek(new Duration(timeMilli));
			mediaPlayer.play();
		});
	}

	/**
	 * 停止します。
	 */
	public void stop() {
		Platform.runLater(() -> {
			mediaPlayer.stop();
		});
	}

	/**
	 * 一時停止します。
	 */
	public void pause() {
		mediaPlayer.pause();
	}

	/**
	 * 先頭に戻します。
	 */
	public void init() {
		mediaPlayer.seek(Duration.ZERO);
	}

	/**
	 * 音量を設定します。
	 *
	 * @param volume 音量(0.0～1.0)
	 */
	public void setVolume(double volume) {
		mediaPlayer.setVolume(volume);
	}
}
