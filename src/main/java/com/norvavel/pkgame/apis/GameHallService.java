/*
 * Declares the hall operations the rest of the program uses: login and token, lookups of player,
 * game, match, record, task, notice, hall, room, shop, item and server data, and actions that
 * start games, purchases and item queries from an Activity. Apis.init assigns a
 * GameHallServiceImpl to a field of this type and exposes it through getGamehallService, so that
 * class supplies these methods.
 */
package com.norvavel.pkgame.apis;

import android.app.Activity;

import com.pkgame.sdk.HallInfo;
import com.pkgame.sdk.HallItemList;
import com.pkgame.sdk.HallPage;
import com.pkgame.sdk.RoomList;
import com.pkgame.sdk.RoomInfo;
import com.pkgame.sdk.GameInfo;
import com.pkgame.sdk.ShopInfo;
import com.pkgame.sdk.ItemInfo;
import com.pkgame.sdk.ServerInfo;
import com.pkgame.sdk.LoginResult;
import com.pkgame.sdk.ResultCallback;
import com.pkgame.sdk.GameCallback;
import com.pkgame.sdk.PlayerState;
import com.pkgame.sdk.MatchInfo;
import com.pkgame.sdk.GameRecord;
import com.pkgame.sdk.HallStatus;
import com.pkgame.sdk.TaskList;
import com.pkgame.sdk.NoticeList;

import java.util.List;

public interface GameHallService {
	
	public LoginResult login(String userId, String sessionId, String pass);

	/**
	 * get token
	 * @return token
	 */
	public String getHallToken();
	
	public PlayerState getPlayerState(String appId, int channel);
	
	public GameInfo getGameInfo(String gameIndex);
	
	public MatchInfo getMatchInfo(String platform, String appId, int networkCode, int gameMode);
	
	public GameRecord getGameRecord(String recordId);	
	
	/**
	 * Apis.init writes appId and appKey into the returned object, so those settings only stick if
	 * repeated calls return the same instance.
	 */
	public HallStatus getHallStatus();
	
	public TaskList getTaskList();
	
	public NoticeList getNoticeList();
	
	/**
	 * start the game
	 */
	public void startGame(Activity activity, String appId, int networkCode, int subCode, GameCallback startDelegate, GameCallback errorDelegate, boolean hallMonitor);

	/**
	 * start the game with extra parameters
	 */
	public void startGameWithParams(Activity activity, String appId, int networkCode, int subCode, GameCallback startDelegate, GameCallback errorDelegate, boolean hallMonitor, String paramName, String paramValue, String authName, String authValue);

	public void startPurchase(Activity activity, String extId, String productId, String extra, int param);

	/**
	 * The method returns nothing, so any result of the query must come back through the callback.
	 */
	public void queryItems(Activity activity, String userToken, List itemIds, ResultCallback callback, int requestId);

	public boolean isGameAvailable(String index);
	
	public void startSingleGame(Activity activity);
	
	public void openGameRecord(Activity activity, GameRecord ga, int loginMode);
	
	public HallInfo getHallInfo();

	/**
	 * The page is chosen by a min and max pair rather than a page number, unlike getHallItems
	 * below.
	 */
	public HallPage getHallPage(int min, int max);
	
	public HallItemList getHallItems(int page, int type);
	
	public RoomInfo getRoomInfo(int posId);
	
	public RoomList getRoomList();
	
	public ShopInfo getShopInfo();

	public ItemInfo getItemInfo(int key);

	public ServerInfo getServerInfo(String appId);
}
