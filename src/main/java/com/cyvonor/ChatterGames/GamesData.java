/*
 * Keeps a process-wide registry of game records, each a bag of typed values stored by key name in
 * five separate maps. Callers create entries with getNew or add, then read and update them through
 * the static accessors. Those accessors look the game up by ID under the class lock and delegate
 * to the matching instance getter or setter. Unknown IDs are absorbed: the static setters do
 * nothing, and the static getters return -1, false or "unknown".
 */
package com.cyvonor.ChatterGames;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class GamesData {
	
	/**
	 * Keyed by the IDs given to add or getNew, and touched only inside synchronized static
	 * methods, so the class lock guards it.
	 */
	private static HashMap<String, GamesData> games = new HashMap<String, GamesData>();
	private String GameID;
	/**
	 * Each value type has its own map, so one key name can hold a float and a string at once
	 * without either overwriting the other.
	 */
	private HashMap<String, Float> floatData = new HashMap<>();
	private HashMap<String, Integer> intData = new HashMap<>();
	private HashMap<String, Long> longData = new HashMap<>();
	private HashMap<String, Boolean> booleanData = new HashMap<>();
	private HashMap<String, String> stringData = new HashMap<>();

	public GamesData(String keyVal)
	{
		GameID = keyVal;
	}
	
	public GamesData(String keyVal, String status) {
		GameID = keyVal;
		setData("Status",status);
	}

	/**
	 * The flags arrive boxed and are unboxed by setData(String, boolean), so a null flag throws
	 * NullPointerException here; the strings and the int count go to stringData and intData.
	 */
	public GamesData(String keyVal, String game_type, String status, String turn, String player1, String player2, String player1QBID, String player2QBID, 
				String time, int items, String player1Colour, Boolean XXWK, Boolean XXBK, Boolean XXWKR, Boolean XXWQR, Boolean XXBKR, Boolean XXBQR, String sOppType)
	{
		GameID = keyVal;
		setData("Status", status);
		setData("GameType", game_type);
		setData("Turn",turn);
		setData("Player1",player1);
		setData("Player2",player2);
		setData("Player1QBID", player1QBID);
		setData("Player2QBID", player2QBID);
		setData("Started",time);
		setData("Items", items);
		setData("Player1Colour", player1Colour);
		setData("XXWK", XXWK);
 		setData("XXBK", XXBK);
 		setData("XXWKR", XXWKR);
 		setData("XXWQR", XXWQR);
 		setData("XXBQR", XXBQR);
 		setData("XXBKR", XXBKR);
 		setData("OpponentType", sOppType);
	}
	public static synchronized List<GamesData> getGames() 
	{ 
		// Copies the values while holding the lock so callers can iterate without it, but the
		// GamesData objects inside are still shared, and their instance methods are not
		// synchronized.
		return new LinkedList<GamesData>(games.values()); 
	}
	public synchronized static void remove(String key)
	{
		games.remove(key);
	}
	
	public static synchronized void getNew(String keyVal, String game_type, String status, String turn, String player1, String player2, String sPlayer1QB, String sPlayer2QB,
											String time, int items, String player1Colour, boolean XXWK, boolean XXBK, boolean XXWKR, boolean XXWQR, boolean XXBKR, 
											boolean XXBQR, String sOppType) {
		// An existing entry under the same key is replaced, discarding every value it held.
		games.put(keyVal, new GamesData(keyVal, game_type, status, turn, player1, player2, sPlayer1QB, sPlayer2QB,
										time, items, player1Colour, XXWK, XXBK, XXWKR, XXWQR, XXBKR, XXBQR, sOppType));
	}

	public static synchronized void add(String Id, GamesData entity)
	{
		games.put(Id, entity);
	}
	
	public static synchronized float getFloatData(String Id, String key)
	{
		if (games.containsKey(Id)) {
			return games.get(Id).getFloatData(key);
		}
		// Returns -1 for an unknown ID, so a stored -1 reads the same as a missing game.
		return -1;
	}

	public static synchronized void setData(String Id, String key, float value)
	{
		if (games.containsKey(Id)) {
			games.get(Id).setData(key, value);
		}
	}

	public static synchronized  int getIntData(String Id, String key)
	{
		if (games.containsKey(Id)) {
			return games.get(Id).getIntData(key);
		}
		return -1;
	}

	public static synchronized void setData(String Id, String key, int value)
	{
		if (games.containsKey(Id)) {
			games.get(Id).setData(key, value);
		}
	}

	public static synchronized long getLongData(String Id, String key)
	{
		if (games.containsKey(Id)) {
			return games.get(Id).getLongData(key);
		}
		return -1;
	}

	public static synchronized void setData(String Id, String key, long value)
	{
		if (games.containsKey(Id)) {
			games.get(Id).setData(key, value);
		}
	}

	public static synchronized boolean getBooleanData(String Id, String key)
	{
		if (games.containsKey(Id)) {
			return games.get(Id).getBooleanData(key);
		}
		return false;
	}

	public static synchronized void setData(String Id, String key, boolean value)
	{
		if (games.containsKey(Id)) {
			games.get(Id).setData(key, value);
		}
	}

	public static synchronized String getStringData(String Id, String key)
	{
		if (games.containsKey(Id)) {
			return games.get(Id).getStringData(key);
		}
		return "unknown";
	}

	public static synchronized void setData(String Id, String key, String value)
	{
		if (games.containsKey(Id)) {
			games.get(Id).setData(key, value);
		}
	}

	public String getId()
	{
		return GameID;
	}
	public float getFloatData(String key)
	{
		// Unboxes the map value, so the key must have been set first; a missing key gives null and
		// throws NullPointerException, even through the static getter for a known ID.
		return floatData.get(key);
	}
	public void setData(String key, float value)
	{
		floatData.put(key, value);
	}
	public int getIntData(String key)
	{
		return intData.get(key);
	}
	public void setData(String key, int value)
	{
		intData.put(key, value);
	}
	public long getLongData(String key)
	{
		return longData.get(key);
	}
	public void setData(String key, long value)
	{
		longData.put(key, value);
	}
	public boolean getBooleanData(String key)
	{
		return booleanData.get(key);
	}
	public void setData(String key, boolean value)
	{
		booleanData.put(key, value);
	}
	public String getStringData(String key)
	{
		// Unlike the numeric and boolean getters, a missing key here returns null instead of
		// throwing.
		return stringData.get(key);
	}
	public void setData(String key, String value)
	{
		stringData.put(key, value);
	}
}
