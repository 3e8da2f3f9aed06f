/*
 * Declares the callbacks that game code can invoke on its host: progress and popup display, chat
 * messaging, sign-out, resizing the game view, in-app purchase and advert setup, sound playback,
 * and filling the game and invite lists. It holds no state or logic, so call order and threading
 * are left to whichever class implements it.
 */
package com.cyvonor.ChatterGames;

public interface CCHarness {

	public void LoadQBWrapper();
	public void showProgress(String message);
	public void hideProgress();
	public void showConfirmPopup();
	public void LaunchStartGame(String sGameID);
	/**
	 * Every argument is passed as a string, including flag-like ones such as sIsString and
	 * sCheckOrCheckmate, so an implementation must parse any value it needs as another type.
	 */
	public void sendQBChatMessageViaHarness(String dialog_Id, String playerQBId, String OpponentQBId, String text, String dateSent, String sIsString, String sPromotion, String sCheckOrCheckmate);
	
	public void EstablishChatLink(String Player1ID, String Player1Login, String Player1QBID, String Player2Login, String Player2QBID, String DialogID);
	public void pressBackAndLogout();

	public void	reshapeGame(int xPos, int yPos, int wid, int hei);
	public void showDialog(String message);
	
	public void GUIMessageViaHarness(final String message);
	public void updateLabels(String GameID, String ID1, String ID1Value, String ID2, String ID2Value, String ID3);	
	
	public void initializeIAP();
	public void purchaseNoAdverts();
	
	public void loadAdvertisement();
	
	public void IOSplaySound(String sound);
	public void AddIOSGamesListItem(String game_id, String execution_code, String win_lose_draw, String whites_turn, 
										String player1num, String player2num, String player1QBID, String player2QBID, String time);
	public void AddIOSPlayerToListForInvite(final String sPlayer, final String sQBID);
	public void setStatusText(String text);
}
