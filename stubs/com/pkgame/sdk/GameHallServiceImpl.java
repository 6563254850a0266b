// Stand-in for the PK-hall SDK (not available here): no hall; a single game starts at once.
package com.pkgame.sdk;

import java.util.List;

import android.app.Activity;
import android.content.Context;

import com.norvavel.pkgame.apis.Apis;
import com.norvavel.pkgame.apis.CpInvokeOnGameEnd;
import com.norvavel.pkgame.apis.GameHallService;
import com.norvavel.pkgame.apis.PKGameListener;

public class GameHallServiceImpl implements GameHallService {

	// Apis.init writes appId and appKey on it, so the same object is returned every time.
	private final HallStatus hallStatus = new HallStatus();

	public GameHallServiceImpl(Context context) {
	}

	public LoginResult login(String userId, String sessionId, String pass) {
		return null;
	}

	public String getHallToken() {
		return "";
	}

	public PlayerState getPlayerState(String appId, int channel) {
		return null;
	}

	public GameInfo getGameInfo(String gameIndex) {
		return null;
	}

	public MatchInfo getMatchInfo(String platform, String appId, int networkCode, int gameMode) {
		return null;
	}

	public GameRecord getGameRecord(String recordId) {
		return null;
	}

	public HallStatus getHallStatus() {
		return hallStatus;
	}

	public TaskList getTaskList() {
		return null;
	}

	public NoticeList getNoticeList() {
		return null;
	}

	public void startGame(Activity activity, String appId, int networkCode, int subCode, GameCallback startDelegate, GameCallback errorDelegate, boolean hallMonitor) {
	}

	public void startGameWithParams(Activity activity, String appId, int networkCode, int subCode, GameCallback startDelegate, GameCallback errorDelegate, boolean hallMonitor, String paramName, String paramValue, String authName, String authValue) {
	}

	public void startPurchase(Activity activity, String extId, String productId, String extra, int param) {
	}

	public void queryItems(Activity activity, String userToken, List itemIds, ResultCallback callback, int requestId) {
	}

	public boolean isGameAvailable(String index) {
		return false;
	}

	// Hands straight back to the game's listener, with a score hook that does nothing.
	public void startSingleGame(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PKGameListener listener = Apis.getInstance().getGameListener();
				if (listener != null) {
					listener.onStartGame(new CpInvokeOnGameEnd() {
						public void submitScore(Context context, int score, String extra) {
						}
					});
				}
			}
		});
	}

	public void openGameRecord(Activity activity, GameRecord ga, int loginMode) {
	}

	public HallInfo getHallInfo() {
		return null;
	}

	public HallPage getHallPage(int min, int max) {
		return null;
	}

	public HallItemList getHallItems(int page, int type) {
		return null;
	}

	public RoomInfo getRoomInfo(int posId) {
		return null;
	}

	public RoomList getRoomList() {
		return null;
	}

	public ShopInfo getShopInfo() {
		return null;
	}

	public ItemInfo getItemInfo(int key) {
		return null;
	}

	public ServerInfo getServerInfo(String appId) {
		return null;
	}
}
